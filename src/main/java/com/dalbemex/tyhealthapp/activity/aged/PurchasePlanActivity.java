/*
 * Shows the purchasable plans in a grid under a banner image and a benefits text, all filled from
 * one list request. Tapping a plan opens a full-width payment dialog at the bottom of the screen
 * for that single plan. The title's right button opens the purchase history screen.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.SuitEntity;
import com.dalbemex.base.response.FindSuitListResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AdgeSuitAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.GoodsInfoPayDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买套餐
 */
public class PurchasePlanActivity
        extends BaseActivity implements View.OnClickListener, ResponseListener {
    private LinearLayout lyTitleBar;
    private TextView titleRight;
    private ImageView ivTopImg;
    private TextView tvMemberDesc;
    private GridView gridView;

    private AdgeSuitAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_purchase_plan;
    }

    @Override
    public void findView() {

        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(PurchasePlanActivity.this, R.color.c009dd9));
        ivTopImg = (ImageView) findViewById(R.id.ivTopImg);
        titleRight = (TextView) findViewById(R.id.titleRight);
        tvMemberDesc = (TextView) findViewById(R.id.tvMemberDesc);
        // The right title button is shown and labelled here; its click in onClick starts
        // HistoryPurchaseActivity.
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText("历史套餐");
        gridView = (GridView) findViewById(R.id.gridView);

        mAdapter = new AdgeSuitAdapter(PurchasePlanActivity.this);
        gridView.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog takes a list, so the tapped plan is wrapped in a one-item list and
                // index 0 selects it.
                SuitEntity suit = mAdapter.getItem(position);
                List<SuitEntity> list = new ArrayList<>();
                list.add(suit);
                GoodsInfoPayDialog dialog = new GoodsInfoPayDialog(PurchasePlanActivity.this, R.style.bottom_dialog,
                        list, 0);
                dialog.show();
                // Window settings are applied once the dialog is shown: gravity keeps it at the
                // bottom, and the animation style controls how it enters.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                dialogWindow.setWindowAnimations(R.style.showdialog); // 添加动画
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                // The dialog's width is set to the default display's width, so it spans the screen
                // horizontally.
                p.width = d.getWidth(); // 宽度设置为屏幕宽度
                dialogWindow.setAttributes(p); // 设置生效

            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("购买套餐");
        // The plan list, banner URL and benefit text all come from this single response.
        HttpRequest
                .findSuitList(R.id.req_code_first, PurchasePlanActivity.this, PurchasePlanActivity.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleRight:
                startActivity(new Intent(PurchasePlanActivity.this, HistoryPurchaseActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first://查询套餐列表
                FindSuitListResponse response = JSON.parseObject(result, FindSuitListResponse.class);
                // With no content, the grid, banner and description are all left as they are;
                // failures are likewise ignored in onFailure.
                if (response.getContent() != null) {
                    mAdapter.refresh(response.getContent().getSuitList());
                    // The banner is loaded asynchronously from the returned URL by the shared
                    // ImageLoader instance.
                    ImageLoader.getInstance().displayImage(response.getContent().getTopImgUrl(), ivTopImg);
                    tvMemberDesc.setText(response.getContent().getBenefitString());
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

}
