/*
 * Lets the user pick a nearby place to attach to a share. It sends the coordinates from the
 * launching Intent to the server, lists the places that come back, and on "done" returns the
 * adapter's selected entry to the caller. Views arrive through ButterKnife fields, the list comes
 * back through onSuccess, and the choice leaves through setResult with code 999 and a "Mycont"
 * extra.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.fabulocation.Content;
import com.dalbemex.base.model.fabulocation.FenxiangJsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.Recyclerfabulocatin_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.List;

public class ChoseshareLocation_Activity extends BaseActivity implements ResponseListener {
    @Bind(R.id.titleLeftText)
    TextView titleLeftText;
    @Bind(R.id.sharelocaton_RecyclerView)
    RecyclerView sharelocatonRecyclerView;
    @Bind(R.id.sharelocaton_NoDataView)
    NoDataView sharelocatonNoDataView;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.titleRight)
    TextView titleRight;
    @Bind(R.id.tv_title)
    MarqueeTextView tvTitle;
    Recyclerfabulocatin_Adapter recyclerfabulocatin_Adapter;
    private List<Content> content;
    /**
     * Stored as strings built from the Intent extras.
     */
    String mLongitude;
    String mLatitude;
    @Override
    public int setLayout() {
        // Runs the full-screen setup before the layout id is handed back.
        MyUtils.fullScreen(this);
        return R.layout.acitivty_sharelocatin;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        tvTitle.setText("所在地点");
        imgBack.setVisibility(View.GONE);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText("取消");
        titleRight.setText("完成");
        sharelocatonRecyclerView.setNestedScrollingEnabled(false);
        sharelocatonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerfabulocatin_Adapter = new Recyclerfabulocatin_Adapter(this);
        sharelocatonRecyclerView.setAdapter(recyclerfabulocatin_Adapter);
        // Tapping a row marks it selected in the adapter and makes the done action visible.
        recyclerfabulocatin_Adapter.setOnItemClickListener(new Recyclerfabulocatin_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                titleRight.setVisibility(View.VISIBLE);
                recyclerfabulocatin_Adapter.setSelectPosition(position);
            }
        });
        // Concatenating with "" turns an absent extra into the text "null", which is then sent to
        // the server as is.
        mLongitude = ""+getIntent().getStringExtra("mLongitude");
        mLatitude = ""+getIntent().getStringExtra("mLatitude");
        // Latitude goes first in this call, the reverse of the order in which the fields are read.
        HttpRequest.getListByLocation(mLatitude,mLongitude, R.id.getListByLocation, this, this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the @Bind fields and hooks myonchecked to the title views.
        ButterKnife.bind(this);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.getListByLocation:
                Log.e("asaasss", result);
                FenxiangJsonsRootBean locationListResponse = JSON.parseObject(result, FenxiangJsonsRootBean.class);
                // A null or empty content list hides the list and shows the no-data view instead;
                // otherwise the adapter is refreshed and the list is shown.
                if (locationListResponse.getContent() != null && locationListResponse.getContent().size() > 0) {
                    content = locationListResponse.getContent();
                    recyclerfabulocatin_Adapter.refresh(content);
                    sharelocatonRecyclerView.setVisibility(View.VISIBLE);
                    sharelocatonNoDataView.setVisibility(View.GONE);
                } else {
                    sharelocatonRecyclerView.setVisibility(View.GONE);
                    sharelocatonNoDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @OnClick({R.id.titleLeftText, R.id.titleRight})
    public void myonchecked(View view) {
        switch (view.getId()) {
            case R.id.titleRight:
                // With no selection nothing is set, so the caller gets the default cancelled
                // result. With a selection, result code 999 carries the chosen entry as a
                // serializable "Mycont" extra. Both paths finish the screen.
                if (recyclerfabulocatin_Adapter.Mycont() != null) {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Mycont", recyclerfabulocatin_Adapter.Mycont());
                    resultIntent.putExtras(bundle);
                    setResult(999, resultIntent);
                }
               finish();
                break;
            // Cancel closes the screen without setting a result.
            case R.id.titleLeftText:
                finish();
                break;
        }
    }
}
