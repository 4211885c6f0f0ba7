/*
 * Shows two tabs, each backed by one entry of a label list fetched from the server, and swaps a
 * SuitableAndRestrictionFragment into the content area for whichever tab is highlighted. The first
 * tab is highlighted before the request is sent. When the response arrives, the list is stored in
 * a field and the matching fragment is loaded, and later clicks change both the highlight and the
 * fragment. Entry 0 feeds the first tab and entry 1 the second, and no fragment is loaded unless
 * the list holds exactly two entries.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.healthFood.FindProperAndRestrictionTabLabelResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.SuitableAndRestrictionFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.LogUtils;

import java.util.List;

public class SuitableAndRestrictionActivity extends BaseActivity implements ResponseListener, View.OnClickListener {

    private TextView tvSuitable, tvRestriction;

    private FragmentManager fm;
    private FragmentTransaction ft;

    /**
     * Stays null until the label request succeeds, and while it is null a tab click only moves the
     * highlight.
     */
    private List<FindProperAndRestrictionTabLabelResponse.FindProperAndRestrictionTabLabel> list;

    @Override
    public int setLayout() {
        return R.layout.activity_suitable_restriction;
    }

    @Override
    public void findView() {
        tvSuitable = (TextView) findViewById(R.id.tvSuitable);
        tvRestriction = (TextView) findViewById(R.id.tvRestriction);

    }

    @Override
    public void setListener() {
        tvSuitable.setOnClickListener(this);
        tvRestriction.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        selectSuitable();
        // The request id comes back as the what argument of onSuccess or onFailure, which is how
        // the response is routed to the right case.
        HttpRequest.findProperAndRestrictionTabLabel(R.id.req_code_find_proper_and_restriction_tab_label, this, this);
    }

    @Override
    public void onSuccess(int what, String result) {
        switch (what) {
            case R.id.req_code_find_proper_and_restriction_tab_label:
                LogUtils.i("SuitableAndRestrictionActivity", result);
                FindProperAndRestrictionTabLabelResponse response = JSON.parseObject(result, FindProperAndRestrictionTabLabelResponse.class);
                list = response.getContent();
                // Loads the highlighted tab's fragment as soon as the labels arrive, to match the
                // highlight set in underCreate or by a click made while the request was pending.
                if (tvRestriction.isSelected()) {
                    setRestriction();
                } else {
                    setSuitable();
                }
                // The tab texts from the layout are kept unless the server sends exactly two
                // labels.
                if (list.size() == 2) {
                    tvSuitable.setText(list.get(0).getTabName());
                    tvRestriction.setText(list.get(1).getTabName());
                }
                break;
        }
    }

    @Override
    public void onFailure(int what, String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSuitable:
                selectSuitable();
                setSuitable();
                break;
            case R.id.tvRestriction:
                selectRestriction();
                setRestriction();
                break;
        }
    }

    /**
     * Replaces whatever fragment sits in fragmentContent with one built from entry 1's sub-labels
     * and tab id. fm and ft are fetched again on each call, so an earlier transaction is never
     * reused.
     */
    private void setRestriction() {
        if (list != null && list.size() == 2) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContent, new SuitableAndRestrictionFragment(list.get(1).getSubTabLabels(), list.get(1).getTabId()));
            ft.commit();
        }
    }

    private void setSuitable() {
        if (list != null && list.size() == 2) {
            fm = getSupportFragmentManager();
            ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContent, new SuitableAndRestrictionFragment(list.get(0).getSubTabLabels(), list.get(0).getTabId()));
            ft.commit();
        }
    }

    /**
     * The selected flag is what onSuccess reads to tell which tab is active. The text colors
     * mirror it, with the accent color for the active tab and white for the other.
     */
    private void selectRestriction() {
        tvRestriction.setSelected(true);
        tvRestriction.setTextColor(ContextCompat.getColor(SuitableAndRestrictionActivity.this,R.color.cff4e00));
        tvSuitable.setSelected(false);
        tvSuitable.setTextColor(Color.WHITE);
    }

    private void selectSuitable() {
        tvSuitable.setSelected(true);
        tvSuitable.setTextColor(ContextCompat.getColor(SuitableAndRestrictionActivity.this,R.color.cff4e00));
        tvRestriction.setSelected(false);
        tvRestriction.setTextColor(Color.WHITE);
    }
}
