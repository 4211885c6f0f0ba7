/*
 * Shows the reminders set for one device, allows at most four, and opens screens to add a reminder
 * or view one in detail. underCreate reads the device extras, wires the title button, sends the
 * list request and sets up the RecyclerView and adapter. onSuccess parses the response, passes the
 * list to the adapter and toggles the empty-state panel with a count of remaining slots. An
 * UpdataDeviceRemind event repeats the same request, so the list reloads whenever another screen
 * posts that code. The adapter is told to stop in onPause.
 */
package com.dalbemex.tyhealthapp.activity.positioner.remind;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.positioner.remind.RemindListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RemindMessageAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageRemindActivity extends BaseActivity implements ResponseListener {

    @Bind(R.id.remind_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_nodata_text)
    TextView tvNodata;

    @Bind(R.id.ll_no_data)
    LinearLayout llNoData;
    /**
     * Created in underCreate; onSuccess refreshes it and onPause calls stop on it.
     */
    private RemindMessageAdapter adapter;
    private final String TAG = getClass().getSimpleName();

    private MediaPlayer mPlayer;
    private boolean mIsPlay = false;

    /**
     * Set to true when the first request is sent and cleared by any success for the list request
     * or by any failure.
     */
    private boolean isRefeshing;

    private String deviceId;

    /**
     * Replaced as a whole by each successful list response; item clicks index into it, so a
     * position from the adapter maps to the list last passed to refresh.
     */
    private List<RemindListBean.ContentBean> remindList = new ArrayList<RemindListBean.ContentBean>();


    /**
     * Defaults to an empty string so the extra passed on to RemindAddActivity is never null when
     * the caller gave none; imgUrl below follows the same rule.
     */
    private String deviceName = "";
    private String imgUrl = "";

    @Override
    public int setLayout() {
        return R.layout.activity_message_remind;
    }

    @Override
    public void findView() {
    }

    @Override
    public void setListener() {
        // The empty-state panel also opens the add screen with the same three extras as the title
        // button.
        llNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageRemindActivity.this, RemindAddActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.message_remind_title));
        // Turns on the event subscription that onEventMainThread relies on for reload events.
        setOpenEventBus(true);

        // No default here, so deviceId stays null when the caller did not pass it, and that null
        // goes into the request and the add screen.
        deviceId = getIntent().getStringExtra("deviceId");
        if (getIntent().getStringExtra("deviceName") != null) {
            deviceName = getIntent().getStringExtra("deviceName");
        }

        if (getIntent().getStringExtra("imgUrl") != null) {
            imgUrl = getIntent().getStringExtra("imgUrl");
        }

        setRightBtnText(R.id.titleRight, getString(R.string.message_remind_title_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MessageRemindActivity.this, RemindAddActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);
            }
        }, false);
        isRefeshing = true;
        // The request code R.id.getAiqianguaAlertList is what onSuccess switches on to recognise
        // this response.
        HttpRequest.getAiqianguaAlertList(deviceId, R.id.getAiqianguaAlertList, this, this);
        adapter = new RemindMessageAdapter(this);
        // Adds a vertical gap of 10 units, scaled to the screen by Resolution, between list items.
        mRecyclerView.addItemDecoration(new HorzontalItemDecoration(0, Resolution.getInstance().getRateHeight(10)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Registered with an empty body, so this adapter callback does nothing here.
        adapter.setOnclick(new RemindMessageAdapter.onclick() {
            @Override
            public void onClick(int position) {
            }
        });
        adapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MessageRemindActivity.this, DeviceRemindDetailActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires ContentBean to be Serializable; otherwise it throws
                // ClassCastException before the detail screen opens.
                bundle.putSerializable("remindBean", (Serializable) remindList.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the adapter's activity whenever the screen leaves the foreground.
        adapter.stop();

    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Event code UpdataDeviceRemind reloads the list from the server; every other code is
            // ignored.
            case EventBusCode.UpdataDeviceRemind:
                HttpRequest.getAiqianguaAlertList(deviceId, R.id.getAiqianguaAlertList, this, this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {

        switch (code) {

            case R.id.getAiqianguaAlertList:
                isRefeshing = false;
                RemindListBean bean = JSON.parseObject(result, RemindListBean.class);
                // The content may be null; the adapter then keeps its previous items, while the
                // panel logic below treats the list as empty.
                remindList = bean.getContent();
                if(remindList != null) {
                    adapter.refresh(remindList);
                }
                // at most 4 reminders; show how many can still be added
                if (remindList != null && remindList.size() > 0) {
                    if (remindList.size() >= 4) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        // Example: with 1 reminder the format receives 4 - 1 = 3 remaining slots;
                        // with 4 or more reminders the panel is hidden instead.
                        tvNodata.setText(String.format(getString(R.string.message_remind_nodata_txt), 4 - remindList.size()));
                    }
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    // A null or empty list shows the panel with all 4 slots available.
                    tvNodata.setText(String.format(getString(R.string.message_remind_nodata_txt), 4));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Clears the flag for any failed request; the list and panel keep their previous state.
        isRefeshing = false;
    }

}
