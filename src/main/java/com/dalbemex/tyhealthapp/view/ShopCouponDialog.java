/*
 * Full-screen dialog that lists coupons the user can claim, either for one product or for the
 * shopping cart. initView picks the source by currentType. Product mode asks for vouchers by
 * productId with request code 2. Cart mode first fetches the cart with req_code_shopping_id, reads
 * content.shoppingListId, and then asks for that list's vouchers with req_code_shop_car_coupon.
 * Both voucher replies go through ProductResponse into the shared list field and the
 * CouponAdapter. Tapping an unclaimed coupon sends a claim request with code 1, and on success the
 * dialog closes and reloads the list.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.shop.ProductResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.CouponAdapter;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCouponDialog extends Dialog implements ResponseListener {

    private Context mContext;
    private String productId;
    private RecyclerView couponList;
    private CouponAdapter couponAdapter;
    private LinearLayoutManager layoutmanager;
    private Window window;
    private ImageView iconClose;
    private List<ProductBean.Coupon> list;
    private LoadingView loadingView;
    /**
     * Defaults to product mode, which the productId constructor keeps. Only the type constructor
     * changes it, and that constructor leaves productId null.
     */
    private int currentType = TYPE_SHOP_DATEL;
    public static final int TYPE_SHOP_DATEL = 1;
    public static final int TYPE_SHOP_CAR = 2;

    public ShopCouponDialog(Context context, int type) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
        currentType = type;
    }

    public ShopCouponDialog(Context context, String productId) {
        super(context, R.style.UIAlertViewStyle);
        mContext = context;
        this.productId = productId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_coupon);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    /**
     * Overridden with an empty body, so calls to it have no effect on this dialog.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
    }

    private void initView() {
        // Shifts the window 80 px on x and 50 px on y from its gravity position.
        windowDeploy(80, 50);
        iconClose = (ImageView) findViewById(R.id.iconClose);
        couponList = (RecyclerView) findViewById(R.id.couponList);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layoutmanager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        couponList.setLayoutManager(layoutmanager);
        couponList.addItemDecoration(new HorzontalItemDecoration(Resolution.getInstance().getRateHeight(30), Resolution.getInstance().getRateHeight(20)));
        // Starts empty so the adapter has a list before any reply arrives. Replies later replace
        // this reference rather than filling it.
        list = new ArrayList<>();
        couponAdapter = new CouponAdapter(list, mContext);
        couponList.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // Reads the list field at click time, so it sees whatever list the latest reply
                // installed. An already-claimed coupon gets only a toast and sends no request.
                if (list.get(position).isHaveFlag()) {
                    ToastUtils.getInstance().newNormalToast(mContext, "您已经领取过了");
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    HttpRequest.getVoucherCard(list.get(position).getVoucherDefineId(), ShopCouponDialog.this, 1, this);
                }
            }
        });
        // The loading view covers the list until onSuccess or onFailure hides it.
        loadingView.setVisibility(View.VISIBLE);
        if (currentType == TYPE_SHOP_DATEL) {
            HttpRequest.findCanGetVoucherByProductId(productId, this, 2, this);
        } else {
            HttpRequest.findShoppingCarts(R.id.req_code_shopping_id,this,this);
        }
    }


    /**
     * Usable only after onCreate, because couponAdapter is created in initView; before that, the
     * refresh call would hit a null adapter.
     */
    public void setList(List<ProductBean.Coupon> list) {
        this.list = list;
        couponAdapter.refresh(list);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Hidden on every reply, including the cart step that immediately starts a second request.
        loadingView.setVisibility(View.GONE);
        switch (code) {
            case 1:
                Log.e("lw", "领券: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int statusCode = jsonObject.optInt("statusCode");
                    // optInt yields 0 when statusCode is absent, so such a reply also counts as
                    // success. Any non-zero status does nothing beyond hiding the loading view.
                    if (statusCode == 0) {
                        ToastUtils.getInstance().newNormalToast(mContext, "领取成功");
                        // The dialog is dismissed, but the reload below still runs and refreshes
                        // the adapter while the dialog is hidden.
                        dismiss();
                        loadingView.setVisibility(View.VISIBLE);
                        if (currentType == TYPE_SHOP_DATEL) {
                            HttpRequest.findCanGetVoucherByProductId(productId, this, 2, this);
                        } else {
                            HttpRequest.findShoppingCarts(R.id.req_code_shopping_id,this,this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                Log.e("lw", "领券列表: " + result);
                // Product and cart voucher replies are parsed the same way: fastjson maps the
                // reply, and the content's coupon list becomes the new list.
                ProductResponse productResponse = JSON.parseObject(result, ProductResponse.class);
                ProductBean product = productResponse.getContent();
                list = product.getCouponList();
                couponAdapter.refresh(list);
                break;
            case R.id.req_code_shopping_id:
                Log.e("lw", "购物车信息: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject content = jsonObject.getJSONObject("content");
                    // Second step of cart mode: the shoppingListId from this reply keys the
                    // voucher request, whose answer arrives under req_code_shop_car_coupon.
                    HttpRequest.findCanGetVoucherByShoppingListId(content.getString("shoppingListId"),this,R.id.req_code_shop_car_coupon,this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.req_code_shop_car_coupon:
                Log.e("lw", "购物车优惠券: " + result);
                ProductResponse shopCarProductResponse = JSON.parseObject(result, ProductResponse.class);
                ProductBean shopCarProduct = shopCarProductResponse.getContent();
                list = shopCarProduct.getCouponList();
                couponAdapter.refresh(list);
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure hides the loading view. Only codes 1 and 2 are logged, so cart request
        // failures pass silently.
        loadingView.setVisibility(View.GONE);
        switch (code) {
            case 1:
                Log.e("lw", "领券onFailure: " + msg);
                break;
            case 2:
                Log.e("lw", "领券列表onFailure: " + msg);
                break;
        }
    }


    /**
     * The x and y values are pixel offsets from the window's gravity position. The transparent
     * background leaves only the layout's own shapes visible.
     */
    public void windowDeploy(int x, int y) {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
        window.setBackgroundDrawableResource(R.color.transparent); // 设置对话框背景为透明
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x; // 设置坐标
        wl.y = y;
        window.setAttributes(wl);
    }

}
