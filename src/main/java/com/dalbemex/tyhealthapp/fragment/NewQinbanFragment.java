/*
 * Hosts a one-page pager holding a family show feed, plus the header around it: a drop-down action
 * menu, a search box and a banner that announces friend requests. Friend-request and login events
 * arrive over EventBus. A friend request is handed to mHandler, which shows the banner. A login
 * change starts the sign-in check, and so does creation for a logged-in user who has not signed.
 * Replies come back through onSuccess, matched by request id, and a successful check is broadcast
 * as code UpdateSignInfo. Each popup window is built once on first use and then reused; it dims
 * the activity background while shown and restores it on dismiss.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.integration.SignInForWeekBean;
import com.dalbemex.base.response.SignCheckResponse;
import com.dalbemex.base.response.SignWeekResponse;
import com.dalbemex.base.table.TableFriendNotify;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.PrivateMsgActivity;
import com.dalbemex.tyhealthapp.activity.PubFamilyShowActivity;
import com.dalbemex.tyhealthapp.activity.SearchActivity;
import com.dalbemex.tyhealthapp.activity.SquarePersonDetailActivity;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewQinbanFragment extends BaseLazyFragment implements View.OnClickListener,ResponseListener{
    @ViewInject(id = R.id.ivAdd)
    ImageView ivAdd;
    @ViewInject(id = R.id.ivSearch)
    ImageView ivSearch;
    @ViewInject(id = R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(id = R.id.rlAddFriendNotify)
    RelativeLayout rlAddFriendNotify;
    @ViewInject(id = R.id.tvAddFriendTips)
    TextView tvAddFriendTips;
    @ViewInject(id = R.id.ivCloseNotify)
    ImageView ivCloseNotify;
    @ViewInject(id = R.id.lyNewMsg)
    LinearLayout lyNewMsg;
    /**
     * Pages for viewPager; underCreate puts one FamilyShowFrag in it, so the pager has a single
     * item.
     */
    private List<Fragment> fragments;
    private MainFragAdapter adapter;
    /**
     * Null until the add button is first pressed. initMorePopupWindow then builds it, and the same
     * window is kept for the fragment's life.
     */
    private PopupWindow morePopuwindow;
    /**
     * Created by the first showSearchWindow call and reused afterwards, so its listeners are
     * attached only once.
     */
    private PopupWindow searchWindow;
    /**
     * This week's record from the server. It stays null until req_code_get_sign_in_this_week
     * succeeds, and each later reply replaces it with that reply's content.
     */
    private SignInForWeekBean weekBean;
    /**
     * Built with no Looper argument, so it delivers on the thread that creates the fragment. Each
     * message carries the requester's nickname under "name" and makes the banner visible with that
     * name in the tip text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            rlAddFriendNotify.setVisibility(View.VISIBLE);
            tvAddFriendTips.setText(String.format("%s申请加您为亲友", bundle.getString("name")));
        }
    };

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_qinban, container, false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // All four click targets go to onClick, which tells them apart by view id.
        ivSearch.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        rlAddFriendNotify.setOnClickListener(this);
        ivCloseNotify.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Code LoginStatusChange runs the sign-in check only for a logged-in user who has not
            // signed yet. In every other case the new-message layout is hidden.
            case EventBusCode.LoginStatusChange:
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)&&!CWGlobal.instance().getUser().isSigned()) {
                    // 校验签到
                    HttpRequest.checkUserSignIn(0l, R.id.req_code_check_sign_in, this, getActivity());
                    // Runs in the same branch as the sign-in check, so friends are read from the
                    // database only for a logged-in user who has not signed.
                    MyUtils.getInstance().getFriendsFromDb(true, false,false);
                } else {
                    lyNewMsg.setVisibility(View.GONE);
                }

                break;
            // Code CloseAddFriendNotify is posted by the close button and by a click on the banner,
            // so every subscribed instance hides its banner.
            case EventBusCode.CloseAddFriendNotify:
                rlAddFriendNotify.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(final TableFriendNotify tableFriendNotify) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("name", tableFriendNotify.getNickName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the base class's EventBus option in onCreate, before the views are set up; both
        // @Subscribe methods in this class depend on it.
        setOpenEventBus(true);
    }

    /**
     * Runs once the views are in place. It sets up the one-page pager and, for a logged-in user
     * who has not signed, asks for this week's sign-in record. That reply may in turn start the
     * sign-in check in onSuccess.
     */
    @Override
    public void underCreate() {
        fragments = new ArrayList<Fragment>();
        FamilyShowFrag square = new FamilyShowFrag();
        fragments.add(square);

        adapter = new MainFragAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // 获取周签到数据
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)&&!CWGlobal.instance().getUser().isSigned()) {
            HttpRequest.getUserSignInRecordForThisWeek(R.id.req_code_get_sign_in_this_week, this, this);
        }
    }

    /**
     * Shows a full-width search box below view and dims the screen to half alpha. The keyboard's
     * search action dismisses the box and broadcasts the query, while the cancel text only
     * dismisses it. However the box is dismissed, the keyboard is hidden and full alpha comes
     * back.
     */
    public void showSearchWindow(View view){
        if (searchWindow == null) {
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_search, null, false);
            // The true argument makes the window focusable so the EditText can take input; the
            // transparent background set next, together with setOutsideTouchable, lets a touch
            // outside the box close it.
            searchWindow = new PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            searchWindow.setBackgroundDrawable(dw);
            searchWindow.setOutsideTouchable(true);
            searchWindow.setFocusable(true);
            TextView tvCancel = (TextView) mView.findViewById(R.id.tvCancle);
            final EditText etSearch = (EditText) mView.findViewById(R.id.etSearch);
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_SEARCH is consumed; returning false for any other action
                    // leaves it to the default handling.
                    boolean flag = false;
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_SEARCH:
                            searchWindow.dismiss();
                            ToastUtils.getInstance().showToast("正在搜索" + etSearch.getText().toString());
                            Bundle mBundle = new Bundle();
                            // Subscribers to code FilterSearch get the trimmed query under "data".
                            // The toast above shows the untrimmed text.
                            mBundle.putString("data", etSearch.getText().toString().trim());
                            EventMsg msg = new EventMsg();
                            msg.setMsgCode(EventBusCode.FilterSearch);
                            msg.setBundle(mBundle);
                            EventBus.getDefault().post(msg);
                            flag = true;
                            break;
                    }
                    return flag;
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchWindow.dismiss();
                }
            });
            searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().hintKbTwo(getActivity());
                    MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
                }
            });
        }
        searchWindow.showAsDropDown(view);
        // Dimming is applied after the window is shown; the dismiss listener sets alpha back to 1.
        MyUtils.getInstance().backgroundAlpha(getActivity(), 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivAdd:
                // The first press builds the window. A later press dismisses the open one, which
                // fires its dismiss listener and restores alpha 1. In both cases the next two
                // lines show it again and dim to 0.7, and the negative y offset from
                // Resolution.getRateHeight(15) lifts the menu up against the button.
                getMorePopuwindow();
                morePopuwindow.showAsDropDown(v, 0, -Resolution.getRateHeight(15));
                MyUtils.getInstance().backgroundAlpha(getActivity(), 0.7f);
                break;

            case R.id.ivCloseNotify:
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
                break;

            case R.id.ivSearch:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rlAddFriendNotify:
                Intent intent1 = new Intent(getActivity(), PrivateMsgActivity.class);
                startActivity(intent1);
                // The message screen is started first, then the banner is closed through the same
                // event the close button posts.
                EventBus.getDefault().post(new EventMsg(EventBusCode.CloseAddFriendNotify));
                break;
        }
    }

    /**
     * Returns nothing despite its name: it either creates morePopuwindow or dismisses the open
     * one, and onClick shows the window afterwards in both cases.
     */
    private void getMorePopuwindow() {
        if (morePopuwindow == null) {
            initMorePopupWindow();
        } else {
            morePopuwindow.dismiss();
        }
    }

    private void initMorePopupWindow() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.popuwindow_family_more, null, false);
        morePopuwindow = new PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        morePopuwindow.setBackgroundDrawable(dw);
        morePopuwindow.setOutsideTouchable(true);

        // The text and icon arrays are read in parallel, so row i of the list pairs textArray[i]
        // with imgArray[i]. An icon entry that is not a resource gives id 0.
        String[] textArray = getResources().getStringArray(R.array.private_msg_popu_text);
        TypedArray arr = getResources().obtainTypedArray(R.array.private_msg_popu_img);
        int[] imgArray = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            imgArray[i] = arr.getResourceId(i, 0);
        }
        // Recycled once its ids are copied into imgArray, as the platform requires after
        // obtainTypedArray.
        arr.recycle();

        ListView listView = (ListView) mView.findViewById(R.id.list);
        Resolution.setViewMargin(listView, 0, 0, 5, 0);
        Resolution.setViewWidth(listView, 200);
        listView.setAdapter(new PopuwindowAdapter(getActivity(), textArray, imgArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The menu is dismissed before the login check, so it closes even when
                // checkIsLogin with true stops the action. Row 0 opens the publish screen; any
                // other row opens the user's own detail page with their USER_ID and head image.
                morePopuwindow.dismiss();
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)){
                    if (i == 0) {
                        startActivity(new Intent(getActivity(), PubFamilyShowActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), SquarePersonDetailActivity.class);
                        intent.putExtra("PARTY_ID", CWGlobal.instance().getUser().USER_ID);
                        intent.putExtra("HEAD_IMG", CWGlobal.instance().getUser().getHEAD_PORTRAIT());
                        startActivity(intent);
                    }
                }
            }
        });

        morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
            }
        });

    }

    @Override
    public void onSuccess(int reqCode, String result) {
        switch (reqCode){
            case R.id.req_code_check_sign_in:
                // The content is not inspected. Any successful check posts code UpdateSignInfo.
                SignCheckResponse signCheckResponse = JSON.parseObject(result, SignCheckResponse.class);
                signCheckResponse.getContent();
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateSignInfo);
                EventBus.getDefault().post(msg);
                break;

            case R.id.req_code_get_sign_in_this_week:
                SignWeekResponse response = JSON.parseObject(result, SignWeekResponse.class);
                weekBean = response.getContent();
                if (weekBean != null){
                    // Starts one check for each entry that is both today and not yet signed; an
                    // entry for another day, or today's once it is signed, starts nothing.
                    // Example: a week whose today entry has alreadySignIn false sends one check,
                    // and its success then posts UpdateSignInfo.
                    for (int i = 0; i<weekBean.getSignList().size(); i++){
                        if (weekBean.getSignList().get(i).isToday()&&!weekBean.getSignList().get(i).isAlreadySignIn()){
                            // 校验签到
                            HttpRequest.checkUserSignIn(0l, R.id.req_code_check_sign_in, this, getActivity());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Failures of both requests are ignored: no banner, retry or message follows.
     */
    @Override
    public void onFailure(int reqCode, String msg) {

    }
}
