/*
 * Lists the user's vouchers, valid ones ahead of expired ones, in the same card layout as the
 * coupon screen. A single request at creation fills the list. onSuccess pulls the voucher list
 * from the response and shows it once as received, then parseAvailable regroups it by thru time
 * and shows it again. The optional listener then receives the count. The adapter comes from
 * findView, so findView must run before any response arrives.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.shop.ProductResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MyVoucherAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherFragment extends BaseFragment implements ResponseListener {
    private RecyclerView cardList;
    private LinearLayoutManager layoutmanager;
    private MyVoucherAdapter couponAdapter;
    /**
     * Holds vouchers; it starts as the empty list given to the adapter in findView and is replaced
     * by the response list in onSuccess.
     */
    private List<ProductBean.Voucher> couponList;
    private OnRequestDataLinstsner onRequestDataLinstsner;
    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        this.rootView = inflater.inflate(R.layout.fragment_coupon_card, container, false);
    }

    @Override
    public void findView() {
        cardList = (RecyclerView) rootView.findViewById(R.id.cardList);
        layoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        cardList.setLayoutManager(layoutmanager);
        /*设置水平间距*/
        cardList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(30),
                Resolution.getInstance().getRateHeight(20)));
        couponList = new ArrayList<>();
        couponAdapter = new MyVoucherAdapter(couponList, getActivity());
        cardList.setAdapter(couponAdapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Sends the same request with the same request code as the coupon screen, and onSuccess
        // then reads the voucher list out of the response.
        HttpRequest.findMyVoucherCards(this, R.id.req_code_my_car_coupon, this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_my_car_coupon://购物车优惠券
                Log.e("lw", "购物车优惠券: " + result);
                ProductResponse productResponse = JSON.parseObject(result, ProductResponse.class);
                ProductBean productBean = productResponse.getContent();
                couponList = productBean.getVoucherList();
                // The adapter is refreshed twice: first here in server order, then inside
                // parseAvailable in sorted order, which is the order left on screen.
                couponAdapter.refresh(couponList);
                parseAvailable(couponList);
                // The listener receives the total voucher count, expired ones included.
                if (onRequestDataLinstsner != null)
                    onRequestDataLinstsner.onSuccess(couponList.size());
                break;
        }
    }

    /***
     * 根据过期时间 对优惠券进行排序
     * @param couponList
     */
    private void parseAvailable(List<ProductBean.Voucher> couponList) {
        // Both groups are filled before the field is cleared, because when onSuccess calls this
        // the field and the parameter are one list object.
        List<ProductBean.Voucher> canList = new ArrayList<>();
        List<ProductBean.Voucher> notList = new ArrayList<>();
        for (ProductBean.Voucher coupon : couponList) {
            // A voucher is valid while its thru time lies after the current time. Example: a thru
            // time 500 ms ahead gives -500, so it is valid; 0 or more means expired.
            if (System.currentTimeMillis() - coupon.getThruTime() < 0) {
                canList.add(coupon);
            } else {
                notList.add(coupon);
            }
        }
        this.couponList.clear();
        if (canList != null && canList.size() > 0) {
            this.couponList.addAll(canList);
            canList.clear();
        }
        if (notList != null && notList.size() > 0) {
            // The first expired voucher gets the top-line flag, marking the boundary after the
            // valid ones.
            notList.get(0).setTopLine(true);
            this.couponList.addAll(notList);
            notList.clear();
        }
        couponAdapter.refresh(this.couponList);
    }

    /**
     * A failed request is dropped silently; the list keeps its current contents and the listener
     * is not called.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    public void setOnRequestDataLinstsner(OnRequestDataLinstsner onRequestDataLinstsner) {
        this.onRequestDataLinstsner = onRequestDataLinstsner;
    }

    /**
     * Lets the host learn the voucher count once a load succeeds.
     */
    public interface OnRequestDataLinstsner {
        void onSuccess(int vouchersSize);
    }
}
