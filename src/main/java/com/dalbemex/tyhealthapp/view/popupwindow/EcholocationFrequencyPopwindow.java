/*
 * Shows a popup for choosing a frequency. initViews binds the views and requests the option list,
 * and onSuccess fills a RecyclerView and preselects the entry that matches times. Item clicks
 * replace times, and the Sure button hands times to the hosting LocalizerSettingsActivity. The
 * times field is the state shared by the constructor, setData, the list callback and the Sure
 * handler.
 */
package com.dalbemex.tyhealthapp.view.popupwindow;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.positioner.deviceInfo.EcholocationFrequequencyBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.setting.LocalizerSettingsActivity;
import com.dalbemex.tyhealthapp.adapter.EcholocationFrequencyAdapter;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.ItemDivider;

import java.util.List;

public class EcholocationFrequencyPopwindow extends BasePopupWindow implements ResponseListener {

    private RecyclerView mRecyclerView;
    private ItemDivider itemDivider = new ItemDivider().setDividerColor(Color.GRAY).setDividerWith(1);
    private TextView tvSure, tvCancel;
    private EcholocationFrequencyAdapter adapter;
    private List<EcholocationFrequequencyBean.ContentBean> contentBeans;
    /**
     * Index of the highlighted row; -1 means no row has matched or been picked yet.
     */
    private int pos = -1;
    /**
     * Value sent on Sure. It is first matched against each option's description, then replaced by
     * the picked option's enum id.
     */
    private String times;

    public EcholocationFrequencyPopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public EcholocationFrequencyPopwindow(View contentView, int width, int height, boolean focusable, List mDatas) {
        super(contentView, width, height, focusable, mDatas);
    }

    public EcholocationFrequencyPopwindow(View contentView, int width, int height, boolean focusable, List data, Object... params) {
        super(contentView, width, height, focusable, data, params);
        // Requires params to hold at least one element, and the first must be a String, or the
        // index or the cast throws.
        times = (String) params[0];
    }

    @Override
    public void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.echlocation_frequency_recyclerview);
        tvSure = (TextView) findViewById(R.id.tv_echlocation_sure);
        tvCancel = (TextView) findViewById(R.id.tv_echlocation_cancel);
        initData();
    }

    private void initData() {
        // Starts the request with this popup as the response listener, so the list arrives later
        // in onSuccess rather than here.
        HttpRequest.getTrailTimeList(R.id.getTrailTimeList, this, this);

    }

    @Override
    public void initEvents() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LocalizerSettingsActivity) mContext).requestFrequency(times);
                dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only affects the preselection if called before the list response arrives, since onSuccess
     * reads times at that point.
     */
    public void setData(String data) {
        times = data;
    }

    @Override
    public void onSuccess(int taskId, String responseString) {
        EcholocationFrequequencyBean table = JSON.parseObject(responseString, EcholocationFrequequencyBean.class);
        contentBeans = table.getContent();
        if (contentBeans != null) {
            if (contentBeans.size() > 0 && !contentBeans.equals("[]")) {
                adapter = new EcholocationFrequencyAdapter(contentBeans, mContext, times);
                for (int i = 0; i < contentBeans.size(); i++) {

                    // Keeps the last match: with descriptions "5 min" and "15 min" and times "5",
                    // both contain "5", so pos ends at 1. times must be non-null here because
                    // contains throws on null.
                    if (contentBeans.get(i).getDescription().contains(times)) {
                        pos = i;
                    }
                }
                adapter.setSelectPosition(pos);

                // Removing first stops the divider from being added twice if this handler runs
                // again.
                mRecyclerView.removeItemDecoration(itemDivider);
                mRecyclerView.addItemDecoration(itemDivider);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickLinsener(new OnItemClickLinsener() {
                    @Override
                    public void onItemClick(int position) {
                        pos = position;
                        adapter.setSelectPosition(position);
                        // From here on, times holds an enum id rather than description text.
                        times = contentBeans.get(position).getEnumId();
                    }
                });
            }
        }
    }



    @Override
    public void onFailure(int taskId, String error_msg) {

    }

}
