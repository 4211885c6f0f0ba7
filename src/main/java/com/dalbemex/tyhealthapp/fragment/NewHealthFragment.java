/*
 * Shows a health dashboard: a chart filled by a dashboard request, rows leading to health
 * features, three game rows, and a banner for incoming friend requests. underCreate sizes the top
 * rows, clears the chart and reads the attentionPartyId preference. When the user is logged in, it
 * sends the dashboard and child-list requests, and later events repeat them. Both requests report
 * to onSuccess and onFailure by code. Code 1 updates or clears the chart, and the child-list code
 * sets mIsHaveBaby, which picks the vaccine page or the add-baby page. Friend-request events pass
 * the nickname through mHandler to show the banner, and tapping or closing it posts an event that
 * hides it.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.BabyInfo;
import com.dalbemex.base.response.HealthDashboardResponse;
import com.dalbemex.base.table.TableFriendNotify;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.BabyVaccineActivity;
import com.dalbemex.tyhealthapp.activity.ColorBlindnessActivity;
import com.dalbemex.tyhealthapp.activity.ColorSensitiveActivity;
import com.dalbemex.tyhealthapp.activity.HDDiseaseKnowledgeActivity;
import com.dalbemex.tyhealthapp.activity.HealthNewsActivity;
import com.dalbemex.tyhealthapp.activity.HeartRateStartActivity;
import com.dalbemex.tyhealthapp.activity.healthScale.HealthScaleMainActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.NiaoTestMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MyHealthChart;
import com.dalbemex.tyhealthapp.view.MySportChart;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This fragment is its own ResponseListener: each HttpRequest call passes this twice, and replies
 * come back to onSuccess or onFailure keyed by the request code given.
 */
public class NewHealthFragment extends BaseLazyFragment implements View.OnClickListener, ResponseListener {
    @ViewInject(id = R.id.lyQbMedical)
    LinearLayout lyQbMedical;
    @ViewInject(id = R.id.lyOnlineInquiry)
    LinearLayout lyOnlineInquiry;
    @ViewInject(id = R.id.lyHealthNews)
    LinearLayout lyHealthNews;
    @ViewInject(id = R.id.lyHealthMall)
    LinearLayout lyHealthMall;

    /**
     * Gets null (an empty chart) in underCreate, on logout and on dashboard failure, and the
     * response content on success.
     */
    @ViewInject(id = R.id.myHealthChart)
    MyHealthChart myHealthChart;
    @ViewInject(id = R.id.lyMedicalRecord)
    LinearLayout lyMedicalRecord;

    @ViewInject(id = R.id.lyGame0)
    LinearLayout lyGame0;
    @ViewInject(id = R.id.lyGame1)
    LinearLayout lyGame1;
    @ViewInject(id = R.id.lyGame2)
    LinearLayout lyGame2;
    /**
     * Made visible by mHandler when a friend request arrives, and set to GONE when a
     * CloseAddFriendNotify event is handled.
     */
    @ViewInject(id = R.id.rlAddFriendNotify)
    RelativeLayout rlAddFriendNotify;
    @ViewInject(id = R.id.tvAddFriendTips)
    TextView tvAddFriendTips;
    @ViewInject(id = R.id.ivCloseNotify)
    ImageView ivCloseNotify;
    LinearLayout lyVaccine;
    LinearLayout lyHealthScales;
    MySportChart mySportChart;

    LinearLayout lyNiaoTest;

    /**
     * This is read from the "attentionPartyId" preference in underCreate, and read again each
     * time an event arrives so that refreshes use the current value.
     */
    private String mPartyId;

    /**
     * Starts false and is set only by the child-list reply: true when the content has at least one
     * entry, false when it is empty or the request fails.
     */
    private boolean mIsHaveBaby;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // findView reads rootView, so this must run before it does.
        rootView = inflater.inflate(R.layout.fragment_new_health, container, false);
    }

    @Override
    public void findView() {
        lyVaccine = (LinearLayout) rootView.findViewById(R.id.lyVaccine);
        lyHealthScales = (LinearLayout) rootView.findViewById(R.id.lyHealthScales);
        lyNiaoTest = (LinearLayout) rootView.findViewById(R.id.lyNiaoTest);
        mySportChart = (MySportChart) rootView.findViewById(R.id.mySportChart);
    }

    @Override
    public void setListener() {
        lyQbMedical.setOnClickListener(this);
        lyOnlineInquiry.setOnClickListener(this);
        lyHealthMall.setOnClickListener(this);
        lyHealthNews.setOnClickListener(this);
        lyMedicalRecord.setOnClickListener(this);
        lyGame0.setOnClickListener(this);
        lyGame1.setOnClickListener(this);
        lyGame2.setOnClickListener(this);
        rlAddFriendNotify.setOnClickListener(this);
        ivCloseNotify.setOnClickListener(this);
        lyVaccine.setOnClickListener(this);
        lyHealthScales.setOnClickListener(this);
        lyNiaoTest.setOnClickListener(this);
    }

    /**
     * Event codes: UpdateHealthRecord reloads the dashboard, LoginStatusChange reloads both
     * requests or clears the chart when logged out, CloseAddFriendNotify hides the banner, and
     * updateVaccineStatus reloads the child list.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        switch (msg.getMsgCode()){
            // Unlike case LoginStatusChange, this one does not check login before requesting.
            case EventBusCode.UpdateHealthRecord:
                HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                break;
            case EventBusCode.LoginStatusChange:
                // When logged in, both requests are sent again. Otherwise only the chart is
                // cleared, and mIsHaveBaby keeps its last value.
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
                    HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
                }else{
                    myHealthChart.updateHealthChart(null);
                }
                break;
            case EventBusCode.CloseAddFriendNotify:
                rlAddFriendNotify.setVisibility(View.GONE);
                break;
            case EventBusCode.updateVaccineStatus:
                HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(TableFriendNotify tableFriendNotify){

        // The nickname travels in a Bundle under "name" to mHandler, which updates the views; the
        // no-argument Handler is bound to the looper of the thread that created the fragment.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", tableFriendNotify.getNickName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Each message shows the banner and formats the nickname into the tip. A missing name is
     * formatted as the text null.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            rlAddFriendNotify.setVisibility(View.VISIBLE);
            tvAddFriendTips.setText(String.format("%s申请加您为亲友", bundle.getString("name")));

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenEventBus(true);
    }

    @Override
    public void underCreate() {
        // Resolution sets the large medical row to 300 and the other four rows to 150, so the
        // first row is twice as tall in the same units.
        Resolution.getInstance().setViewHeight(lyQbMedical, 300);
        Resolution.getInstance().setViewHeight(lyOnlineInquiry, 150);
        Resolution.getInstance().setViewHeight(lyHealthMall, 150);
        Resolution.getInstance().setViewHeight(lyHealthNews, 150);
        Resolution.getInstance().setViewHeight(lyMedicalRecord, 150);
        // The chart starts empty. The requests go out only when checkIsLogin(…, false) passes, so
        // a logged-out user keeps the empty chart.
        myHealthChart.updateHealthChart(null);
        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        if (MyUtils.getInstance().checkIsLogin(getContext(),false)) {
            HttpRequest.getHealthDashboard(mPartyId, 1, this, this);
            HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isLogin;

        switch (v.getId()){
            case R.id.lyQbMedical:
                // These rows check login with false and show the please_login toast themselves on
                // failure. The news, knowledge, scale and game rows open with no check.
                isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), HealthShoppingActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }
                break;
            case R.id.lyOnlineInquiry:
                startActivity(new Intent(getActivity(), HDDiseaseKnowledgeActivity.class));
                break;
            case R.id.lyHealthNews:
                startActivity(new Intent(getActivity(), HealthNewsActivity.class));
                break;
            case R.id.lyHealthMall:
                isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), HealthFoodActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }
                break;

            // intent is declared in this case and reassigned in the next two, since every case
            // shares one switch scope.
            case R.id.lyGame0:
                Intent intent = new Intent(getContext(), ColorSensitiveActivity.class);
                startActivity(intent);
                break;

            case R.id.lyGame1:
                intent = new Intent(getContext(), ColorBlindnessActivity.class);
                startActivity(intent);
                break;
            case R.id.lyGame2:
                intent = new Intent(getContext(), HeartRateStartActivity.class);
                startActivity(intent);
                break;

            case R.id.lyHealthScales:
                startActivity(new Intent(getActivity(), HealthScaleMainActivity.class));
                break;

            case R.id.lyVaccine:
                isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
                if (isLogin) {
                    // Opens the vaccine page or the add-baby page based on the last child-list
                    // reply. Before any reply arrives, the add-baby page opens.
                    if(mIsHaveBaby) {
                        startActivity(new Intent(getActivity(), BabyVaccineActivity.class));
                    }else{
                        startActivity(new Intent(getActivity(), AddBabyActivity.class));
                    }

                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }

                break;
            case R.id.lyNiaoTest:
                isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
                if (isLogin) {
                    startActivity(new Intent(getActivity(), NiaoTestMainActivity.class));
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }
                break;
            case R.id.rlAddFriendNotify:
                // A banner tap posts gotoPrivatePage and then CloseAddFriendNotify. Code
                // CloseAddFriendNotify hides the banner through onEventMainThread, and the close
                // icon posts only 65.
                EventBus.getDefault().post(new EventMsg(EventBusCode.gotoPrivatePage));
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
                break;
            case R.id.ivCloseNotify:
                // Only posts the event. The banner is hidden when onEventMainThread handles it,
                // which depends on event delivery being on.
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code){
            case 1:
                // Code 1 is the request code passed to getHealthDashboard, and the parsed content
                // goes straight to the chart.
                HealthDashboardResponse healthDashboardResponse = JSON.parseObject(result, HealthDashboardResponse.class);
                myHealthChart.updateHealthChart(healthDashboardResponse.getContent());
                break;
            case R.id.req_code_get_child_list:
                BabyInfo info = JSON.parseObject(result, BabyInfo.class);
                // An empty content list means no child is registered. For example, content of size
                // 2 sets mIsHaveBaby to true, and size 0 sets it to false.
                if(info.getContent().size() == 0){
                    mIsHaveBaby = false;
                }else{
                    mIsHaveBaby = true;
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code){
            case 1:
                // A failed dashboard request leaves the chart empty.
                myHealthChart.updateHealthChart(null);
                break;
            case R.id.req_code_get_child_list:
                // A failed child-list request counts as an empty list, so the vaccine row leads to
                // adding a child.
                mIsHaveBaby = false;
                break;
        }
    }
}
