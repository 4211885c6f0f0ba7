/*
 * Lists past diagnosis sessions kept in local storage through DiagnosisGuideRecordDataManager,
 * with pull-to-refresh, swipe-to-delete and an empty-state view. Every reload goes through
 * onRefresh into loadComplete, which reads the whole record list again and hands it to the
 * adapter. Reloads come from a pull, load more, a delete, a return from a chat, an UpdateNoData
 * event, and a first load 200 ms after creation. Tapping a row opens HDDiagnosisAskActivity for
 * that session with an empty question, so that screen shows the stored chat without sending
 * anything.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.table.HDDiagnosisGuideRecordBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HDDiagnosisHisAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.DiagnosisGuideRecordDataManager;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HDDiagnosisAskHisActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {

    PullToRefreshLayout refresh_view;
    SwipeMenuListView lstDataList;
    NoDataView noDataView;
    private HDDiagnosisHisAdapter diagnosisHisAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_hd_diagnosis_ask_his;
    }

    @Override
    public void findView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        lstDataList = (SwipeMenuListView) findViewById(R.id.lstDataList);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {
        refresh_view.setOnPullListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle(getString(R.string.history_inquiry_record));
        // Opening the history sets the "unReadAskIllness" flag in shared preferences to false.
        SharedPreUtil.getInstance().putData("unReadAskIllness", false);
        diagnosisHisAdapter = new HDDiagnosisHisAdapter(this);
        lstDataList.setAdapter(diagnosisHisAdapter);
        lstDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HDDiagnosisGuideRecordBean guideRecordBean = (HDDiagnosisGuideRecordBean) diagnosisHisAdapter.getItem(position);
                if (guideRecordBean != null) {
                    Intent intent = new Intent(HDDiagnosisAskHisActivity.this, HDDiagnosisAskActivity.class);
                    intent.putExtra("diagnoseSessionId", guideRecordBean.diagnoseSessionId);
                    intent.putExtra("question", "");
                    // Started for a result so that onActivityResult reloads the list when the chat
                    // screen closes.
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Each row gets exactly one swipe item, a delete button, so a tap on it always arrives as
        // index 0 in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(HDDiagnosisAskHisActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                // The width is given in dp and converted to pixels for the current screen.
                deleteItem.setWidth(Resolution.getInstance().dp2px(50.0F));
                deleteItem.setTitle(getString(R.string.del));
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lstDataList.setMenuCreator(creator);
        lstDataList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        HDDiagnosisGuideRecordBean guideRecordBean = (HDDiagnosisGuideRecordBean) diagnosisHisAdapter.getItem(position);
                        if (guideRecordBean != null) {
                            // The record is deleted from storage, and then the whole list is
                            // reloaded instead of one row being taken out of the adapter.
                            DiagnosisGuideRecordDataManager.getInstance().delete(guideRecordBean);
                            onRefresh(refresh_view);

                        }
                        break;
                }
                return false;
            }
        });


        // The first load is posted 200 ms later through a one-shot handler message; the message
        // content is ignored.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onRefresh(refresh_view);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        loadComplete();
    }

    /**
     * Set to true by both onRefresh and onLoadMore before loadComplete reads it.
     */
    boolean isRefresh;

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        loadComplete();
    }

    /**
     * Reloads all records from storage and passes them to the adapter along with the isRefresh
     * flag. It ends the matching refresh or load-more animation with SUCCEED, then shows the
     * no-data view when the adapter has zero items.
     */
    private void loadComplete() {
        List<HDDiagnosisGuideRecordBean> dataArrayList = DiagnosisGuideRecordDataManager.getInstance().getRecord(this);
        diagnosisHisAdapter.refresh(dataArrayList, isRefresh);
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (diagnosisHisAdapter.getCount() == 0) {
            noDataView.setShowText(getString(R.string.no_inquiry_record));
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return, whatever the request and result codes are.
        onRefresh(refresh_view);
    }

    /**
     * Message code UpdateNoData triggers a reload; other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateNoData:
                onRefresh(refresh_view);
                break;
        }
    }
}
