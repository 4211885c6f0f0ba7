package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.shop.ProductResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ShopVoucherAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's voucher cards, the usable or the unusable ones. A picked usable voucher is
 * returned to the calling activity.
 */
public class ShopVoucherCardFragment extends BaseFragment implements ResponseListener{

    private RecyclerView cardList;
    private LinearLayoutManager layoutmanager;
    private List<ProductBean.Voucher> couponList;
    private ShopVoucherAdapter couponAdapter;
    private OnRequestDataLinstsner onRequestDataLinstsner;
    private  List<ProductBean.Voucher> canList;
    private  List<ProductBean.Voucher> notList;
    public static final int TYPE_USABLE = 111101;
    public static final int TYPE_UNUSABLE = 111102;
    /**
     * This is read when a response arrives, so a later requestData call also decides how an
     * earlier pending reply is split.
     */
    private int currentType = TYPE_USABLE;
    /** Whether requestData asked for the vouchers of the selected products. */
    private boolean bySelectedProducts;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container){
        rootView = inflater.inflate(R.layout.fragment_coupon_card,container,false);
    }

    @Override
    public void findView() {
        cardList = (RecyclerView) rootView.findViewById(R.id.cardList);
        layoutmanager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        cardList.setLayoutManager(layoutmanager);
        cardList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(30),Resolution.getInstance().getRateHeight(20)));
        couponList = new ArrayList<>();
        couponAdapter = new ShopVoucherAdapter(couponList, getActivity());
        cardList.setAdapter(couponAdapter);
        if (canList != null) {
            // The cards came before this view was made: they are shown now.
            List<ProductBean.Voucher> arrived = new ArrayList<>(canList);
            arrived.addAll(notList);
            parseAvailable(arrived);
        }
        couponAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // In TYPE_USABLE mode the adapter rows come from canList, so the click position
                // indexes canList directly.
                if(TYPE_USABLE == currentType){
                    Intent intent  = new Intent();
                    intent.putExtra("voucherCardId",canList.get(position).getVoucherCardId());
                    intent.putExtra("amout",canList.get(position).getAmout().doubleValue());
                    // The caller reads result code 201 with "voucherCardId" and "amout". The coupon
                    // fragment uses 101.
                    getActivity().setResult(201,intent);
                    getActivity().finish();
                }else {
                    ToastUtils.getInstance().newNormalToast(getActivity(),"不可使用该卡券");
                }

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // All the user's vouchers are asked for only when requestData has not asked for those of
        // the selected products: the reply goes through the same onSuccess branch and, coming
        // later, would replace the filtered list.
        if (!bySelectedProducts) HttpRequest.findMyVoucherCards(this,R.id.req_code_my_car_coupon,this);
    }

    public void requestData(int type,String idsJson) {
        this.currentType = type;
        bySelectedProducts = true;
        HttpRequest.findMyVoucherCardsBySelectedProducts(idsJson,this,R.id.req_code_my_car_coupon,this);
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id){
            case R.id.req_code_my_car_coupon:
                Log.e("lw","购物车优惠券: "+result);
                ProductResponse productResponse = JSON.parseObject(result,ProductResponse.class);
                ProductBean productBean = productResponse.getContent();
                // The field now points at the server's list. parseAvailable must finish splitting
                // it before it clears this same list.
                couponList = productBean.getVoucherList();
                parseAvailable(couponList);
                if(onRequestDataLinstsner != null){
                    onRequestDataLinstsner.onSuccess();
                }
                break;
        }
    }

    /**
     * Splits the vouchers by isCanUse(), then shows the group for currentType. If the unusable
     * group is empty, the adapter keeps its earlier rows.
     */
    private void parseAvailable(List<ProductBean.Voucher> couponList){
        canList = new ArrayList<>();
        notList = new ArrayList<>();
        for (ProductBean.Voucher coupon : couponList) {
            if(coupon.isCanUse()){
                canList.add(coupon);
            }else {
                notList.add(coupon);
            }
        }

        if(TYPE_USABLE == currentType){
            if(canList != null && canList.size()>0){
                this.couponList.clear();
                this.couponList.addAll(canList);
                if (couponAdapter != null) couponAdapter.refresh(this.couponList);
            }else {
                this.couponList.clear();
                if (couponAdapter != null) couponAdapter.refresh(this.couponList);
            }
        }else {
            if(notList != null && notList.size()>0){
                // Only the first unusable voucher gets the top-line flag.
                notList.get(0).setTopLine(true);
                this.couponList.clear();
                this.couponList.addAll(notList);
                if (couponAdapter != null) couponAdapter.refresh(this.couponList);
            }
        }

    }
    /**
     * Returns the number of vouchers in the group for currentType. It is 0 before any reply
     * arrives.
     */
    public int getSize(){
        int size = 0;
        if(TYPE_USABLE == currentType){
            if(canList != null){
                size = canList.size();
            }
        }else {
            if(notList != null){
                size =  notList.size();
            }
        }
        return size;
    }


    /**
     * Failures leave the list unchanged and do not notify onRequestDataLinstsner.
     */
    @Override
    public void onFailure(int id, String exceptionMsg) {

    }

    public void setOnRequestDataLinstsner(OnRequestDataLinstsner onRequestDataLinstsner) {
        this.onRequestDataLinstsner = onRequestDataLinstsner;
    }

    public interface OnRequestDataLinstsner{
        void onSuccess();
    }
}
