/*
 * Shows a family health dashboard for one person picked from a horizontal list of followed
 * contacts. It draws that person's newest vital-sign readings in a circular gauge and five
 * tappable bubbles, adds weight and urine summaries, and fills shop and diet suggestion grids plus
 * an auto-scrolling service ad pager. underCreate binds the adapters and, when the user is logged
 * in, sends network requests; their replies come back through onSuccess or onFailure, keyed by
 * request id, and EventBus messages send some of them again later. The chosen person's id, name,
 * avatar and gender are kept in shared preferences, and initAttentionFriends copies them into
 * mPartyId and the header views. sortByMeasureTypes puts the readings into fixed slots that the
 * gauge and bubble methods index directly, while mIndex and selectStr remember which measurement
 * is shown across refreshes.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.NewestHealthDataEntity;
import com.dalbemex.base.model.baby.BabyInfo;
import com.dalbemex.base.model.tuijian.TuijianJsonsRootBean;
import com.dalbemex.base.response.FindAdByCategoryResponse;
import com.dalbemex.base.response.FindNewestHealthDataResponse;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddBabyActivity;
import com.dalbemex.tyhealthapp.activity.BabyVaccineActivity;
import com.dalbemex.tyhealthapp.activity.HDDiseaseKnowledgeActivity;
import com.dalbemex.tyhealthapp.activity.HealthNewsActivity;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.healthScale.HealthScaleMainActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.HealthFoodActivity;
import com.dalbemex.tyhealthapp.activity.niaoDoctor.NiaoTestMainActivity;
import com.dalbemex.tyhealthapp.activity.shopping.HealthShoppingActivity;
import com.dalbemex.tyhealthapp.adapter.AttentionFriendsAdapter;
import com.dalbemex.tyhealthapp.adapter.HealthyShopSuggestAdapter;
import com.dalbemex.tyhealthapp.adapter.NewServiceAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.CircleBar;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.HorizontalListView;
import com.dalbemex.tyhealthapp.view.MyTextView;
import com.dalbemex.tyhealthapp.view.RaiseNumberAnimTextView;
import com.dalbemex.tyhealthapp.view.RoundNavigationBlueIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every HttpRequest call passes this fragment as its ResponseListener, so all replies share
 * onSuccess and onFailure and are told apart only by request id. Clicks on every view registered
 * in setListener share the one onClick switch.
 */
public class NewFamilyHealthMainFragment extends BaseFragment implements ResponseListener, View.OnClickListener {
    /**
     * Shown or hidden by the updateinmageback message; tapping it finishes the host activity.
     */
    private ImageView aipaynewfamily__imgBack; // 隐藏返回按钮
    /**
     * Horizontal list of followed people; its adapter receives the friends list, whose first entry
     * is always the current user.
     */
    private HorizontalListView lvPersons;
    private AttentionFriendsAdapter mAdapter;
    private CircleBar circleBar;
    private ImageView ivLeft, ivRight;
    private RaiseNumberAnimTextView tvWeightValue;
    private TextView tvUrineValue;
    private CircleImageView ivHead;
    private LinearLayout layoutReport;
    private RelativeLayout rlScale, rlUrine, rLayoutShopping, rLayoutDiet;
    private LinearLayout layoutVaccine;
    private LinearLayout layoutOnlineVisit;
    private LinearLayout layoutHealthInfo;
    private RelativeLayout layoutAttention;
    private TextView tvUrineStatus, tvWeightUnit;
    /**
     * The shop grid and the diet grid each use their own instance of this adapter type, refreshed
     * by separate request ids.
     */
    private HealthyShopSuggestAdapter mShopSuggestAdapter;
    private HealthyShopSuggestAdapter mDietSuggestAdapter;
    private MyTextView tvHealthyShop, tvHealthTool, tvHealthyDiet;
    private GridView gvShopping, gvDiet;
    private ImageView ivBloodPress,
            ivHeartRate,
            ivBodyTemp,
            ivBloodOxy,
            ivBloodGlu;
    private TextView tvBloodPress,
            tvHeartRate,
            tvBodyTemp,
            tvBloodOxy, tvBloodGlu;
    private TextView tvType;
    private LinearLayout lyScan;
    /**
     * Gauge position as used by setSelectedPosition: 0 and 1 are blood pressure, 2 heart rate, 3
     * glucose, 4 oxygen, 5 temperature. It stays 0 until something sets a position, and onSuccess
     * reads 0 as "first load" and then defaults to blood pressure.
     */
    private int mIndex = 0;
    private NewServiceAdapter mNewServiceAdapter;
    private AutoScrollViewPager vpPsy;
    private RoundNavigationBlueIndicator roundIndicatorPsy;
    private RelativeLayout roundIndicatorPsyRelativeLayout;
    /**
     * Request code for the scanner activity; onActivityResult acts only on results carrying this
     * code.
     */
    private final int SCANNIN_GREQUEST_CODE = 0x11;
    private TextView tvName;
    private NestedScrollView activity_new_family_ScrollView;
    private RelativeLayout activity_family_info_RelativeLayout;
    /**
     * Newest readings after sortByMeasureTypes, in slot order Nibp, Tmp, Ecg, Glu, Spo2, Weight,
     * Niao, that is 0 to 6. It is null until the first reply, and the bubble and gauge methods
     * return early while it is null.
     */
    private List<NewestHealthDataEntity> content;
    /**
     * Id of the person whose data is shown; passed to the newest-data and user-detail requests and
     * to the report and gauge screens as the "partyId" extra.
     */
    private String mPartyId;
    private TextView tvHealthName;
    /**
     * Set from the child list reply and forced to false when that request fails; decides whether
     * the vaccine tile opens the vaccine screen or the add-baby screen.
     */
    private boolean mIsHaveBaby;

    /**
     * Reacts to app-wide EventBus messages by code. Code LoginStatusChange repeats the logged-in
     * loading done in underCreate, except for the service ad request. Code updateAttentionFamily is
     * posted by this fragment's own person list after a selection.
     */
    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        // Each case only re-sends requests or re-reads preferences; the visible changes happen
        // later in onSuccess when the replies arrive.
        switch (eventMsg.getMsgCode()) {
            case EventBusCode.updateVaccineStatus:
                // Refreshing the child list keeps mIsHaveBaby current, so the vaccine tile routes
                // to the right screen after a vaccine change.
                HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
                break;
            case EventBusCode.LoginStatusChange:
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    // The raw preference value is replaced right after by initAttentionFriends,
                    // which falls back to the user's own id when nothing is stored; that is why it
                    // runs before findNewestHealthData.
                    mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
                    HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
                    HttpRequest.getFriendList(false, true, true, R.id.req_code_first, this, this);
                    initAttentionFriends();
                    HttpRequest.findNewestHealthData(mPartyId, this, R.id.req_code_second, this);
                    HttpRequest.findByCategory("health.shop", this,
                            R.id.req_code_third, this);
                    HttpRequest.findByCategory("health.food", this,
                            R.id.req_code_fource, this);
                }
                break;
            case EventBusCode.updateinmageback:
                // The object is turned into a string by concatenation, so a null object gives
                // "null" and hides the button; only an object whose string form is "1" shows it.
                if (("1").equals(eventMsg.getObject() + ""))
                    aipaynewfamily__imgBack.setVisibility(View.VISIBLE);
                else
                    aipaynewfamily__imgBack.setVisibility(View.GONE);
                break;
            case EventBusCode.updateAttentionFamily:
                // The list click has already written the four attention preferences, so this
                // rereads them into the header and mPartyId before the data request goes out for
                // the new person.
                initAttentionFriends();
                HttpRequest.findNewestHealthData(mPartyId, this, R.id.req_code_second, this);
                break;
            case EventBusCode.updateAttentionFriends:
            case EventBusCode.updateMyAttentionList:
                // Both messages lead to the same friend list reload, which rebuilds the person
                // list from scratch in onSuccess.
                HttpRequest.getFriendList(false, true, true, R.id.req_code_first,
                        this, this);
                break;
            case EventBusCode.updateHealthMainDatas:
                HttpRequest.findNewestHealthData(mPartyId, this, R.id.req_code_second, this);
                break;
        }
    }

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // rootView is the base fragment's field; findView and initPopViews look up every child
        // through it, so this must run first.
        rootView = inflater.inflate(R.layout.activity_new_family_health_main, container, false);
    }

    @Override
    public void findView() {
        // Each cast must match the view class used in the layout, or the lookup throws
        // ClassCastException at runtime.
        activity_new_family_ScrollView = (NestedScrollView) rootView.findViewById(R.id.activity_new_family_ScrollView);
        aipaynewfamily__imgBack = (ImageView) rootView.findViewById(R.id.aipaynewfamily__imgBack);
        lvPersons = (HorizontalListView) rootView.findViewById(R.id.lvPersons);
        circleBar = (CircleBar) rootView.findViewById(R.id.circleBar);
        ivLeft = (ImageView) rootView.findViewById(R.id.ivLeft);
        ivRight = (ImageView) rootView.findViewById(R.id.ivRight);
        tvWeightValue = (RaiseNumberAnimTextView) rootView
                .findViewById(R.id.tvWeightValue);
        tvUrineValue = (TextView) rootView.findViewById(R.id.tvUrineValue);
        ivHead = (CircleImageView) rootView.findViewById(R.id.ivHead);
        layoutReport = (LinearLayout) rootView.findViewById(R.id.layoutReport);
        rlScale = (RelativeLayout) rootView.findViewById(R.id.rlScale);
        rlUrine = (RelativeLayout) rootView.findViewById(R.id.rlUrine);
        rLayoutShopping = (RelativeLayout) rootView
                .findViewById(R.id.rLayoutShopping);
        rLayoutDiet = (RelativeLayout) rootView.findViewById(R.id.rLayoutDiet);
        layoutVaccine = (LinearLayout) rootView.findViewById(R.id.layoutVaccine);
        layoutOnlineVisit = (LinearLayout) rootView
                .findViewById(R.id.layoutOnlineVisit);
        layoutHealthInfo = (LinearLayout) rootView
                .findViewById(R.id.layoutHealthInfo);
        layoutAttention = (RelativeLayout) rootView.findViewById(R.id.layoutAttention);
        tvUrineStatus = (TextView) rootView.findViewById(R.id.tvUrineStatus);
        tvWeightUnit = (TextView) rootView.findViewById(R.id.tvWeightUnit);
        tvHealthyShop = (MyTextView) rootView.findViewById(R.id.tvHealthyShop);
        tvHealthTool = (MyTextView) rootView.findViewById(R.id.tvHealthTool);
        tvHealthyDiet = (MyTextView) rootView.findViewById(R.id.tvHealthyDiet);
        // Each title gets a gradient from a start colour to an end colour, given as ARGB ints with
        // full alpha.
        tvHealthyShop.setStartColorAndEndColor(0xFFF544B9, 0xFFFF7800);
        tvHealthTool.setStartColorAndEndColor(0xFF00D0E3, 0xFF0060FF);
        tvHealthyDiet.setStartColorAndEndColor(0xFFFF8A00, 0xFFFF2D04);
        gvShopping = (GridView) rootView.findViewById(R.id.gvShopping);
        gvDiet = (GridView) rootView.findViewById(R.id.gvDiet);
        ivBloodPress = (ImageView) rootView.findViewById(R.id.ivBloodPress);
        ivHeartRate = (ImageView) rootView.findViewById(R.id.ivHeartRate);
        ivBodyTemp = (ImageView) rootView.findViewById(R.id.ivBodyTemp);
        ivBloodOxy = (ImageView) rootView.findViewById(R.id.ivBloodOxy);
        ivBloodGlu = (ImageView) rootView.findViewById(R.id.ivBloodGlu);
        tvBloodPress = (TextView) rootView.findViewById(R.id.tvBloodPress);
        tvHeartRate = (TextView) rootView.findViewById(R.id.tvHeartRate);
        tvBodyTemp = (TextView) rootView.findViewById(R.id.tvBodyTemp);
        tvBloodOxy = (TextView) rootView.findViewById(R.id.tvBloodOxy);
        tvBloodGlu = (TextView) rootView.findViewById(R.id.tvBloodGlu);
        tvType = (TextView) rootView.findViewById(R.id.tvType);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvHealthName = (TextView) rootView.findViewById(R.id.tvHealthName);
        roundIndicatorPsyRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.roundIndicatorPsyRelativeLayout);
        activity_family_info_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.activity_family_info_RelativeLayout);
        lyScan = (LinearLayout) rootView.findViewById(R.id.lyScan);
        vpPsy = (AutoScrollViewPager) rootView.findViewById(R.id.vpPsy);
        roundIndicatorPsy = (RoundNavigationBlueIndicator) rootView.findViewById(R.id.roundIndicatorPsy);
    }

    @Override
    public void setListener() {
        lyScan.setOnClickListener(this);
        ivBloodPress.setOnClickListener(this);
        ivHeartRate.setOnClickListener(this);
        ivBodyTemp.setOnClickListener(this);
        ivBloodOxy.setOnClickListener(this);
        ivBloodGlu.setOnClickListener(this);
        aipaynewfamily__imgBack.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        layoutReport.setOnClickListener(this);
        rlScale.setOnClickListener(this);
        rlUrine.setOnClickListener(this);
        rLayoutShopping.setOnClickListener(this);
        layoutVaccine.setOnClickListener(this);
        layoutOnlineVisit.setOnClickListener(this);
        layoutHealthInfo.setOnClickListener(this);
        rLayoutDiet.setOnClickListener(this);
        circleBar.setOnClickListener(this);
        layoutAttention.setOnClickListener(this);
        // Picking a person stores their identity in preferences, tells the fragment by EventBus to
        // reload, and clears that person's new-data flag.
        lvPersons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick drops repeated taps, so one selection does not post several reload
                // messages and requests.
                if (!MyUtils.getInstance().isFastClick()) {
                    // These four preference keys hold the selection that initAttentionFriends
                    // reads back. They must be written before message updateAttentionFamily is
                    // posted, because its handler rereads them.
                    SharedPreUtil.getInstance().putData("attentionPartyId", mAdapter.getItem(position).getPartyId());
                    // The family call name is used only when both last and first name are empty;
                    // otherwise last name plus first name are joined with no space, for example
                    // "Wang" and "Fang" give "WangFang".
                    SharedPreUtil.getInstance().putData("attentionName", TextUtils.isEmpty(mAdapter.getItem(position).getLastName()) && TextUtils.isEmpty(mAdapter.getItem(position).getFirstName())
                            ? mAdapter.getItem(position).getFamilyCallName() : mAdapter.getItem(position).getLastName() + mAdapter.getItem(position).getFirstName());
                    SharedPreUtil.getInstance().putData("attentionHeadImg", mAdapter.getItem(position).getProfileImgUrl());
                    SharedPreUtil.getInstance().putData("attentionGender", mAdapter.getItem(position).getGender());
                    // Marks the tapped row as selected before the adapter is redrawn.
                    view.setSelected(true);

                    EventMsg msg = new EventMsg();
                    msg.setMsgCode(EventBusCode.updateAttentionFamily);
                    EventBus.getDefault().post(msg);

                    // Only a person flagged with new data triggers the mark-as-read request, and
                    // the flag is cleared locally at once rather than after the reply; onSuccess
                    // has no case for req_code_sixth, so the reply is not processed.
                    if(mAdapter.getItem(position).isHasNewHealthData()) {
                        HttpRequest.setHealthDataReaded(mAdapter.getItem(position).getPartyId(), NewFamilyHealthMainFragment.this, R.id.req_code_sixth, this);
                        mAdapter.getItem(position).setHasNewHealthData(false);
                    }

                    // Redraws the list so the cleared new-data flag and the selection show.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The scroll listener exists only from API 23; on older devices the header keeps whatever
        // background it has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity_new_family_ScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Past 100 px of vertical scroll the header gets a solid colour, and at 100 px
                    // or less its background is cleared; the delayed resets in underCreate and
                    // onResume also clear it after scrolling back to the top.
                    if (scrollY > 100)
                        activity_family_info_RelativeLayout.setBackgroundColor(getResources().getColor(R.color.c009dd9));
                    else
                        activity_family_info_RelativeLayout.setBackground(null);
                }
            });
        }
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        // Adapters are attached before any request is sent, because onSuccess calls refresh on
        // them as soon as replies arrive.
        mAdapter = new AttentionFriendsAdapter(getActivity());
        lvPersons.setAdapter(mAdapter);
        lvPersons.setFocusable(false);
        mNewServiceAdapter = new NewServiceAdapter(getActivity());
        vpPsy.setAdapter(mNewServiceAdapter);
        // The service ad pager advances every 5000 ms.
        vpPsy.setInterval(5000);
        vpPsy.startAutoScroll();
        // The page indicator follows vpPsy starting from page 0.
        roundIndicatorPsy.setViewPager(vpPsy, 0);
        mShopSuggestAdapter = new HealthyShopSuggestAdapter(getActivity());
        gvShopping.setAdapter(mShopSuggestAdapter);
        mDietSuggestAdapter = new HealthyShopSuggestAdapter(getActivity());
        gvDiet.setAdapter(mDietSuggestAdapter);
        // Posted 100 ms later so the scroll happens after layout; it puts the scroll at the top
        // and clears the header background to match the listener's state for a small scroll.
        activity_new_family_ScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_new_family_ScrollView.scrollTo(0, 0);
                activity_family_info_RelativeLayout.setBackground(null);
            }
        },100);
        // Without a login no data request is sent, so content stays null and the bubble and gauge
        // methods do nothing until a LoginStatusChange message arrives.
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
            HttpRequest.getChildList(R.id.req_code_get_child_list, this, this);
            // Dismissed by the child list or friend list success, or by any failure.
            showWaitDialog();
            mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
            HttpRequest.getFriendList(false, true, true,
                    R.id.req_code_first, this, this);
            // Must run after mPartyId is read and before findNewestHealthData, because it replaces
            // mPartyId with the stored id or the user's own id.
            initAttentionFriends();
            HttpRequest.findNewestHealthData(mPartyId, this,
                    R.id.req_code_second, this);
            HttpRequest.findByCategory("health.shop", this,
                    R.id.req_code_third, this);
            HttpRequest.findByCategory("health.food", this,
                    R.id.req_code_fource, this);
            // Only this first load asks for the service ads; the login-change handler does not.
            HttpRequest.findByCategory("service.ad", this,
                    R.id.req_code_tuijian, this);
        }
        // The bubble animations run whether or not the user is logged in.
        initPopViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the delayed scroll-to-top each time the fragment resumes, so the page always
        // reopens at the top with a clear header.
        activity_new_family_ScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity_new_family_ScrollView.scrollTo(0, 0);
                activity_family_info_RelativeLayout.setBackground(null);
            }
        },100);
    }

    /**
     * Loads the same up_down animator five times, one instance per bubble container, started after
     * 0, 200, 400, 600 and 800 ms so the bubbles move one after another.
     */
    private void initPopViews() {
        FrameLayout layoutBloodPress = (FrameLayout) rootView.findViewById(R.id.layoutBloodPress);
        Animator animatorIn = AnimatorInflater.loadAnimator(getActivity(), R.animator.up_down);
        animatorIn.setTarget(layoutBloodPress);
        animatorIn.start();

        FrameLayout layoutHeartRate = (FrameLayout) rootView.findViewById(R.id.layoutHeartRate);
        Animator animatorIn1 = AnimatorInflater.loadAnimator(getActivity(), R.animator.up_down);
        animatorIn1.setTarget(layoutHeartRate);
        animatorIn1.setStartDelay(200);
        animatorIn1.start();

        FrameLayout layoutBodyTemp = (FrameLayout) rootView.findViewById(R.id.layoutBodyTemp);
        Animator animatorIn2 = AnimatorInflater.loadAnimator(getActivity(), R.animator.up_down);
        animatorIn2.setTarget(layoutBodyTemp);
        animatorIn2.setStartDelay(400);
        animatorIn2.start();

        FrameLayout layoutBloodOxy = (FrameLayout) rootView.findViewById(R.id.layoutBloodOxy);
        Animator animatorIn3 = AnimatorInflater.loadAnimator(getActivity(), R.animator.up_down);
        animatorIn3.setTarget(layoutBloodOxy);
        animatorIn3.setStartDelay(600);
        animatorIn3.start();

        FrameLayout layoutBloodGlu = (FrameLayout) rootView.findViewById(R.id.layoutBloodGlu);
        Animator animatorIn4 = AnimatorInflater.loadAnimator(getActivity(), R.animator.up_down);
        animatorIn4.setTarget(layoutBloodGlu);
        animatorIn4.setStartDelay(800);
        animatorIn4.start();
    }



    /**
     * Reads the four attention preferences, using the current user's own id, name, avatar and sex
     * as defaults. The avatar is drawn with gender code 0 when the stored gender matches
     * SexType.MAN and 1 otherwise, and the label reads "自己" when the stored id is the user's own.
     * For example, with no stored preferences partyId is the user's id, so the label is "自己" and
     * mPartyId becomes that id.
     */
    private void initAttentionFriends() {
        // 默认为自己
        String partyId = SharedPreUtil.getInstance().getString(
                "attentionPartyId",
                CWGlobal.instance().getUser().getUSER_ID());
        String name = SharedPreUtil
                .getInstance()
                .getString(
                        "attentionName",
                        CWGlobal.instance().getUser().getLastName()
                                + CWGlobal.instance().getUser().getFirstName());
        String headImg = SharedPreUtil.getInstance().getString(
                "attentionHeadImg",
                CWGlobal.instance().getUser().getHEAD_PORTRAIT());
        String gender = SharedPreUtil.getInstance().getString("attentionGender",
                CWGlobal.instance().getUser().getSex());
        BitmapUtil.displayImageWithGender(headImg, ivHead,
                gender.equals(SexType.MAN.getSex()) ? 0 : 1, false);
        // Compares ids rather than names, so the user is labelled "自己" even if a name was stored
        // for them.
        if (CWGlobal.instance().getUser().getUSER_ID().equals(partyId)) {
            tvName.setText("自己");
        } else {
            tvName.setText(name);
        }
        // Every later data request and screen extra uses this value, so callers must run this
        // before findNewestHealthData.
        mPartyId = partyId;

    }

    /**
     * Each case handles one request id; ids sent but not listed here, such as req_code_sixth, are
     * ignored.
     */
    @Override
    public void onSuccess(int code, String result) {
        FindAdByCategoryResponse response;
        switch (code) {
            // Reply to the scale tile's user-detail request. A height of exactly 0.0 blocks the
            // scale screen behind a dialog; any other height opens the scale screen directly.
            case R.id.req_code_get_user_detail:
                UserDetailResponse userDetailResponse = JSON.parseObject(result, UserDetailResponse.class);
                if (0.0 == userDetailResponse.getContent().getHeight()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.please_add_user_height));
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Height can be edited only for the user's own account; for a relative
                            // the user is only told, by a toast, to ask that person.
                            if (mPartyId.equals(CWGlobal.instance().getUser().USER_ID)) {
                                Intent heightIntent = new Intent(getActivity()
                                        , HeightAndWeightActivity.class);
                                heightIntent.putExtra("type", "height");
                                startActivity(heightIntent);
                            } else {
                                ToastUtils.getInstance().showToast("请告知亲友维护其身高信息");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    startActivity(new Intent(getActivity(), HealthScaleMainActivity.class));
                }

                break;
            // Any non-empty child list counts as having a baby.
            case R.id.req_code_get_child_list:
                cancelWaitDialog();
                BabyInfo babyInfo = JSON.parseObject(result, BabyInfo.class);
                if (babyInfo.getContent().size() == 0) {
                    mIsHaveBaby = false;
                } else {
                    mIsHaveBaby = true;
                }
                break;
            // Builds a "self" entry from the logged-in user and puts it ahead of the server's
            // friends. Both lists are cleared first so repeated reloads do not stack duplicates.
            // The adapter receives friends only; friendsWithBtn gets the same entries plus a
            // trailing placeholder marked as a button.
            case R.id.req_code_first:
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(result,
                        FriendResponse.class);
                friends.clear();
                friendsWithBtn.clear();
                Friend friend = new Friend();
                friend.setRemarkName("自己");
                friend.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
                friend.setTvUser(false);
                friend.setGeneValue(CWGlobal.instance().getUser().getSex());
                friend.setPartyId(CWGlobal.instance().getUser().USER_ID);
                friend.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
                friend.setHealthAttention(true);
                friends.add(friend);
                friends.addAll(friendResponse.getContent());

                friendsWithBtn.add(friend);
                friendsWithBtn.addAll(friendResponse.getContent());
                mAdapter.refresh(friends);
                Friend addButton = new Friend();
                addButton.setButton(true);
                friendsWithBtn.add(addButton);
                break;
            // content is first set to the raw list, then sortByMeasureTypes replaces it with the
            // sorted list, so the size check sees the sorted list. The views refresh only when
            // exactly seven entries remain; for example, a reply with two Nibp entries gives eight
            // and leaves the views unchanged.
            case R.id.req_code_second:
                FindNewestHealthDataResponse newestHealthDataResponse = JSON.parseObject(result,
                        FindNewestHealthDataResponse.class);
                content = newestHealthDataResponse.getContent();
                sortByMeasureTypes(newestHealthDataResponse.getContent());
                if (content.size() == 7) {
                    // mIndex 0 means no position was chosen yet, so blood pressure is shown first;
                    // otherwise the bubble named by selectStr is restored.
                    if (mIndex == 0) {
                        setSelectedPosition(1);//先将血压显示出来
                        initViews();
                        setSelectedBloodPress(true);
                        setSelectedHeartRate(false);
                        setSelectedBodyTemp(false);
                        setSelectedBloodOxy(false);
                        setSelectedBloodGlu(false);
                    } else {
                        // selectStr maps to a gauge position and a bubble: Nibp to 1, Ecg to 2,
                        // Glu to 3, Spo2 to 4, Tmp to 5. The bubble setters read content slots 0,
                        // 2, 3, 4 and 1 for those same measurements.
                        switch (selectStr) {
                            case "Nibp":
                                setSelectedPosition(1);
                                initViews();
                                setSelectedBloodPress(true);
                                setSelectedHeartRate(false);
                                setSelectedBodyTemp(false);
                                setSelectedBloodOxy(false);
                                setSelectedBloodGlu(false);
                                break;
                            case "Ecg":
                                setSelectedPosition(2);
                                initViews();
                                setSelectedBloodPress(false);
                                setSelectedHeartRate(true);
                                setSelectedBodyTemp(false);
                                setSelectedBloodOxy(false);
                                setSelectedBloodGlu(false);
                                break;
                            case "Tmp":
                                setSelectedPosition(5);
                                initViews();
                                setSelectedBloodPress(false);
                                setSelectedHeartRate(false);
                                setSelectedBodyTemp(true);
                                setSelectedBloodOxy(false);
                                setSelectedBloodGlu(false);
                                break;
                            case "Spo2":
                                setSelectedPosition(4);
                                initViews();
                                setSelectedBloodPress(false);
                                setSelectedHeartRate(false);
                                setSelectedBodyTemp(false);
                                setSelectedBloodOxy(true);
                                setSelectedBloodGlu(false);
                                break;
                            case "Glu":
                                setSelectedPosition(3);
                                initViews();
                                setSelectedBloodPress(false);
                                setSelectedHeartRate(false);
                                setSelectedBodyTemp(false);
                                setSelectedBloodOxy(false);
                                setSelectedBloodGlu(true);
                                break;
                        }
                    }
                }
                break;
            // The shop and diet replies share the same response type and differ only in which grid
            // adapter they refresh.
            case R.id.req_code_third:
                response = JSON.parseObject(result,
                        FindAdByCategoryResponse.class);
                mShopSuggestAdapter.refresh(response.getContent());
                break;
            case R.id.req_code_fource:
                response = JSON.parseObject(result,
                        FindAdByCategoryResponse.class);
                mDietSuggestAdapter.refresh(response.getContent());
                break;
            // The ad indicator and its container are shown only when the list is non-empty; a null
            // content leaves everything as it was.
            case R.id.req_code_tuijian:
                TuijianJsonsRootBean b = JSON.parseObject(result, TuijianJsonsRootBean.class);
                if (b.getContent() != null) {
                    mNewServiceAdapter.refresh(b.getContent());
                    if (b.getContent().size() > 0 && !b.getContent().equals("[]")) {
                        roundIndicatorPsy.setVisibility(View.VISIBLE);
                        roundIndicatorPsyRelativeLayout.setVisibility(View.VISIBLE);
                    } else {
                        roundIndicatorPsy.setVisibility(View.GONE);
                        roundIndicatorPsyRelativeLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Measurement code of the last tapped bubble, defaulting to Nibp; the arrow buttons do not
     * change it, so a data refresh restores the last tapped bubble, not the last arrow position.
     */
    private String selectStr = "Nibp";

    private void setIndicatorDiet() {

    }

    private void setIndicator() {

    }

    /**
     * Fills the weight and urine tiles from content slots 5 and 6, so it must run only after
     * sortByMeasureTypes has produced all seven slots.
     */
    private void initViews() {
        // A zero weight shows "--" and hides the unit; any other value counts up to the value over
        // 500 ms with an accelerating curve.
        if (content.get(5).getRulerData().getData().floatValue() != 0.0) {
            tvWeightValue.setDuration(500);
            tvWeightValue.setAnimInterpolator(new AccelerateInterpolator());
            tvWeightValue.setNumberWithAnim(content.get(5).getRulerData()
                    .getData().floatValue());
            tvWeightUnit.setVisibility(View.VISIBLE);
        } else {
            tvWeightValue.setText("--");
            tvWeightUnit.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(content.get(6).getStatusName())) {
            tvUrineStatus.setText("--");
        } else {
            tvUrineStatus
                    .setText(content.get(6).getStatusName());
        }

        // The status only needs to contain "0" anywhere to get the first colour, so "0" and "10"
        // both match; anything else uses the second colour.
        if (content.get(6).getStatus().contains("0")) {
            tvUrineStatus.setTextColor(getResources()
                    .getColor(R.color.c333333));
        } else {
            tvUrineStatus.setTextColor(getResources().getColor(R.color.ce70012));
        }
    }

    /**
     * Makes seven passes over the list, one per measurement type, and appends matches in the fixed
     * order Nibp, Tmp, Ecg, Glu, Spo2, Weight, Niao. Entries of other types, or with a null type,
     * are dropped, and several entries of one type stay together in their original order. The
     * result replaces the content field; the list passed in is left unchanged.
     */
    private void sortByMeasureTypes(List<NewestHealthDataEntity> contentList) {
        List<NewestHealthDataEntity> sortList = new ArrayList<>();

        for (NewestHealthDataEntity entity : contentList) {
            if ("Nibp".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Tmp".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Ecg".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Glu".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Spo2".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Weight".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }

        for (NewestHealthDataEntity entity : contentList) {
            if ("Niao".equals(entity.getDataType())) {
                sortList.add(entity);
            }
        }
        content = sortList;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure closes the wait dialog, whichever request it belongs to.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_get_child_list:
                // Without a child list the vaccine tile sends the user to the add-baby screen.
                mIsHaveBaby = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aipaynewfamily__imgBack:
                getActivity().finish();
                break;
            case R.id.lyScan:
                // These tiles open only after checkIsLogin passes with true as its flag; the
                // vaccine tile calls it with false and shows its own login toast instead.
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), MyEquipmentActivity.class));
                }
                break;
            case R.id.rLayoutDiet:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), HealthFoodActivity.class));
                }
                break;
            case R.id.layoutHealthInfo:
                startActivity(new Intent(getActivity(), HealthNewsActivity.class));
                break;
            case R.id.layoutOnlineVisit:
                startActivity(new Intent(getActivity(), HDDiseaseKnowledgeActivity.class));
                break;
            case R.id.layoutVaccine:
                boolean isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
                if (isLogin) {
                    if (mIsHaveBaby) {
                        startActivity(new Intent(getActivity(), BabyVaccineActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), AddBabyActivity.class));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }
                break;
            case R.id.rLayoutShopping:
                startActivity(new Intent(getActivity(), HealthShoppingActivity.class));
                break;
            case R.id.rlUrine:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    startActivity(new Intent(getActivity(), NiaoTestMainActivity.class));
                }
                break;
            case R.id.rlScale:
                if (MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    // The scale screen is not opened here; the user-detail reply in onSuccess
                    // decides between the height dialog and the scale screen.
                    HttpRequest.getUserDetail(mPartyId, R.id.req_code_get_user_detail, this, this);
                }
                break;
            case R.id.layoutAttention:
                startActivity(new Intent(getActivity(), AttentionFamilyHealthActivity.class));
                break;
            case R.id.layoutReport:
                intent = new Intent(getActivity(), HealthRecordActivity.class);
                intent.putExtra("partyId", mPartyId);
                startActivity(intent);
                break;
            // The gauge opens the detail screen at tab PERF_INDEX equal to mIndex minus one for
            // positions 1 to 5, for example position 3 (glucose) gives index 2; any other position
            // adds no index extra.
            case R.id.circleBar:
                if (!MyUtils.getInstance().checkIsLogin(getContext(), true)) {
                    return;
                }
                intent = new Intent(getContext(), FamilyHealthActivity.class);
                switch (mIndex) {
                    case 1:
                        intent.putExtra("PERF_INDEX", 0);
                        break;
                    case 2:
                        intent.putExtra("PERF_INDEX", 1);
                        break;
                    case 3:
                        intent.putExtra("PERF_INDEX", 2);
                        break;
                    case 4:
                        intent.putExtra("PERF_INDEX", 3);
                        break;
                    case 5:
                        intent.putExtra("PERF_INDEX", 4);
                        break;
                }
                intent.putExtra("partyId", mPartyId);
                if (tvName != null) {
                    // Own data is labelled "自己", matching the header; for anyone else the header's
                    // current text is passed on.
                    if (CWGlobal.instance().getUser().getUSER_ID().equals(mPartyId)) {
                        intent.putExtra("userName", "自己");
                    } else {
                        intent.putExtra("userName", tvName.getText().toString());
                    }
                }
                startActivity(intent);
                break;
            // The left arrow steps the gauge back one position and wraps from the first position
            // to the last. From 1 it briefly draws position 1, sets mIndex to 6 and then decreases
            // it to 5, which shows temperature; from 3 it goes to 2, heart rate. The arrows move
            // only the gauge and leave the bubble highlights and selectStr as they were.
            case R.id.ivLeft:
                if (mIndex == 1) {
                    setSelectedPosition(mIndex);
                    mIndex = 6;
                }
                if (mIndex <= 6) {
                    mIndex--;
                    setSelectedPosition(mIndex);
                }

                Log.e("mIndex", mIndex + "");
                break;
            // The right arrow steps forward and wraps from the last position to the first. From 5
            // it draws position 5, resets mIndex to 0 and then increases it to 1, which shows
            // blood pressure; from 2 it goes to 3, glucose.
            case R.id.ivRight:
                if (mIndex == 5) {
                    setSelectedPosition(mIndex);
                    mIndex = 0;
                }
                if (mIndex <= 4) {
                    mIndex++;
                    setSelectedPosition(mIndex);
                } else {
                    setSelectedPosition(0);
                }
                Log.e("mIndex", mIndex + "");
                break;
            // A bubble tap highlights that bubble, resets the other four, moves the gauge to the
            // matching position and records selectStr so the next data refresh keeps the same
            // bubble.
            case R.id.ivBloodPress:
                setSelectedBloodPress(true);
                setSelectedHeartRate(false);
                setSelectedBodyTemp(false);
                setSelectedBloodOxy(false);
                setSelectedBloodGlu(false);
                setSelectedPosition(1);
                selectStr = "Nibp";
                break;
            case R.id.ivHeartRate:
                setSelectedBloodPress(false);
                setSelectedHeartRate(true);
                setSelectedBodyTemp(false);
                setSelectedBloodOxy(false);
                setSelectedBloodGlu(false);
                setSelectedPosition(2);
                selectStr = "Ecg";
                break;
            case R.id.ivBloodGlu:
                setSelectedBloodPress(false);
                setSelectedHeartRate(false);
                setSelectedBodyTemp(false);
                setSelectedBloodOxy(false);
                setSelectedBloodGlu(true);
                setSelectedPosition(3);
                selectStr = "Glu";
                break;
            case R.id.ivBloodOxy:
                setSelectedBloodPress(false);
                setSelectedHeartRate(false);
                setSelectedBodyTemp(false);
                setSelectedBloodOxy(true);
                setSelectedBloodGlu(false);
                setSelectedPosition(4);
                selectStr = "Spo2";
                break;
            case R.id.ivBodyTemp:
                setSelectedBloodPress(false);
                setSelectedHeartRate(false);
                setSelectedBodyTemp(true);
                setSelectedBloodOxy(false);
                setSelectedBloodGlu(false);
                setSelectedPosition(5);
                selectStr = "Tmp";
                break;
        }

    }

    /**
     * friends feeds the person list; both lists are rebuilt on each friend list reply.
     */
    private final List<Friend> friends = new ArrayList<>();
    private final List<Friend> friendsWithBtn = new ArrayList<>();

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; other codes are ignored after the base call.
        switch (requestCode) {
            case 1:
                // An empty result array, which Android returns when the permission request is
                // interrupted, gets an error toast instead.
                if (grantResults.length > 0) {
                    boolean permissionGranted = true;
                    for (int result : grantResults) {
                        // The first denied permission shows the missing-permission dialog and
                        // stops the loop; the scanner opens only when every permission was
                        // granted.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = false;
                            NewPermissionsChecker.getInstance().
                                    showMissingPermissionDialog(getActivity(), getString(R.string.scan_pemisstion_tips));

                            break;
                        }
                    }
                    if (permissionGranted) {
                        openMipca();

                    }
                } else {
                    Toast.makeText(getActivity(), "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the scanner with FLAG_ACTIVITY_CLEAR_TOP; the scan text comes back through
     * onActivityResult under SCANNIN_GREQUEST_CODE.
     */
    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Cancelled or failed results are ignored; only RESULT_OK with the scanner's code is
        // processed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    // The scanner returns its decoded text in the "result" extra, which actionScan
                    // then handles.
                    String scanResult = bundle.getString("result");
                    MyUtils.getInstance().actionScan(getActivity(), scanResult);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 是否选择血压
     *
     * @param isSelect
     */
    private void setSelectedBloodPress(boolean isSelect) {
        // Blood pressure reads content slot 0. When selected, the bubble gets the focus icon and a
        // 60 dp centred square, and its text colour is c009dd9 for status "0" and cff4e00
        // otherwise. When not selected, it goes back to the plain icon at wrap-content size, with
        // white text for status "0" and cff4e00 otherwise.
        if (content == null) return;
        if (isSelect) {
            ivBloodPress.setImageResource(R.drawable.healthy_focus_icon);
            NewestHealthDataEntity entity = content.get(0);

            // Status must equal "0" exactly here, unlike the urine tile, which only checks that
            // the status contains "0".
            if (entity.getStatus().equals("0")) {
                tvBloodPress.setTextColor(getResources().getColor(R.color.c009dd9));
            } else {
                tvBloodPress.setTextColor(getResources().getColor(R.color.cff4e00));
            }

            // A new params object is built from the icon's current params, then its size and
            // gravity are overwritten before it is applied.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodPress.getLayoutParams());
            layoutParams.height = Resolution.getInstance().dp2px(60);
            layoutParams.width = Resolution.getInstance().dp2px(60);
            layoutParams.gravity = Gravity.CENTER;
            ivBloodPress.setLayoutParams(layoutParams);
        } else {
            NewestHealthDataEntity entity = content.get(0);
            if (entity.getStatus().equals("0")) {
                ivBloodPress
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            } else {
                ivBloodPress
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            }

            if (entity.getStatus().equals("0"))
                tvBloodPress.setTextColor(getResources().getColor(R.color.white));
            else
                tvBloodPress.setTextColor(getResources().getColor(R.color.cff4e00));

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodPress.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            ivBloodPress.setLayoutParams(layoutParams);
            // Only the not-selected branch makes the label visible; the selected branch leaves its
            // visibility as it was.
            tvBloodPress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否选择心率
     *
     * @param isSelect
     */
    private void setSelectedHeartRate(boolean isSelect) {
        // Heart rate reads content slot 2, which sortByMeasureTypes fills with the Ecg entry; the
        // selected and plain looks match the blood-pressure bubble.
        if (content == null) return;
        if (isSelect) {
            ivHeartRate.setImageResource(R.drawable.healthy_focus_icon);
            NewestHealthDataEntity entity = content.get(2);
            if (entity.getStatus().equals("0")) {
                tvHeartRate.setTextColor(getResources().getColor(R.color.c009dd9));
            } else {
                tvHeartRate.setTextColor(getResources().getColor(R.color.cff4e00));
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivHeartRate.getLayoutParams());
            layoutParams.height = Resolution.getInstance().dp2px(60);
            layoutParams.width = Resolution.getInstance().dp2px(60);
            layoutParams.gravity = Gravity.CENTER;
            ivHeartRate.setLayoutParams(layoutParams);
        } else {
            NewestHealthDataEntity entity = content.get(2);
            if (entity.getStatus().equals("0")) {
                ivHeartRate
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            } else {
                ivHeartRate
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivHeartRate.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            ivHeartRate.setLayoutParams(layoutParams);
            tvHeartRate.setVisibility(View.VISIBLE);
            if (entity.getStatus().equals("0"))
                tvHeartRate.setTextColor(getResources().getColor(R.color.white));
            else
                tvHeartRate.setTextColor(getResources().getColor(R.color.cff4e00));
        }
    }

    /**
     * 是否选择体温
     *
     * @param isSelect
     */
    private void setSelectedBodyTemp(boolean isSelect) {
        // Body temperature reads content slot 1, the Tmp entry, even though its gauge position is
        // 5.
        if (content == null) return;
        if (isSelect) {
            ivBodyTemp.setImageResource(R.drawable.healthy_focus_icon);
            NewestHealthDataEntity entity = content.get(1);
            if (entity.getStatus().equals("0")) {
                tvBodyTemp.setTextColor(getResources().getColor(R.color.c009dd9));
            } else {
                tvBodyTemp.setTextColor(getResources().getColor(R.color.cff4e00));
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBodyTemp.getLayoutParams());
            layoutParams.height = Resolution.getInstance().dp2px(60);
            layoutParams.width = Resolution.getInstance().dp2px(60);
            layoutParams.gravity = Gravity.CENTER;
            ivBodyTemp.setLayoutParams(layoutParams);
        } else {
            NewestHealthDataEntity entity = content.get(1);
            if (entity.getStatus().equals("0")) {
                ivBodyTemp
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            } else {
                ivBodyTemp
                        .setImageResource(R.mipmap.healthy_not_selected_icon);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBodyTemp.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            ivBodyTemp.setLayoutParams(layoutParams);
            tvBodyTemp.setVisibility(View.VISIBLE);

            if (entity.getStatus().equals("0"))
                tvBodyTemp.setTextColor(getResources().getColor(R.color.white));
            else
                tvBodyTemp.setTextColor(getResources().getColor(R.color.cff4e00));
        }
    }

    /**
     * 是否选择血氧
     *
     * @param isSelect
     */
    private void setSelectedBloodOxy(boolean isSelect) {
        // Blood oxygen reads content slot 4, the Spo2 entry, matching gauge position 4.
        if (content == null) return;
        if (isSelect) {
            ivBloodOxy.setImageResource(R.drawable.healthy_focus_icon);
            NewestHealthDataEntity entity = content.get(4);
            if (entity.getStatus().equals("0")) {
                tvBloodOxy.setTextColor(getResources().getColor(R.color.c009dd9));
            } else {
                tvBloodOxy.setTextColor(getResources().getColor(R.color.cff4e00));
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodOxy.getLayoutParams());
            layoutParams.height = Resolution.getInstance().dp2px(60);
            layoutParams.width = Resolution.getInstance().dp2px(60);
            layoutParams.gravity = Gravity.CENTER;
            ivBloodOxy.setLayoutParams(layoutParams);
        } else {
            NewestHealthDataEntity entity = content.get(4);
            if (entity.getStatus().equals("0")) {
                ivBloodOxy.setImageResource(R.mipmap.healthy_not_selected_icon);
            } else {
                ivBloodOxy.setImageResource(R.mipmap.healthy_not_selected_icon);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodOxy.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            ivBloodOxy.setLayoutParams(layoutParams);
            tvBloodOxy.setVisibility(View.VISIBLE);
            if (entity.getStatus().equals("0"))
                tvBloodOxy.setTextColor(getResources().getColor(R.color.white));
            else
                tvBloodOxy.setTextColor(getResources().getColor(R.color.cff4e00));
        }
    }

    /**
     * 是否选择血糖
     *
     * @param isSelect
     */
    private void setSelectedBloodGlu(boolean isSelect) {
        // Blood glucose reads content slot 3, the Glu entry, matching gauge position 3.
        if (content == null) return;
        if (isSelect) {
            ivBloodGlu.setImageResource(R.drawable.healthy_focus_icon);
            NewestHealthDataEntity entity = content.get(3);
            if (entity.getStatus().equals("0")) {
                tvBloodGlu.setTextColor(getResources().getColor(R.color.c009dd9));
            } else {
                tvBloodGlu.setTextColor(getResources().getColor(R.color.cff4e00));
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodGlu.getLayoutParams());
            layoutParams.height = Resolution.getInstance().dp2px(60);
            layoutParams.width = Resolution.getInstance().dp2px(60);
            layoutParams.gravity = Gravity.CENTER;
            ivBloodGlu.setLayoutParams(layoutParams);
        } else {
            NewestHealthDataEntity entity = content.get(3);
            if (entity.getStatus().equals("0")) {
                ivBloodGlu.setImageResource(R.mipmap.healthy_not_selected_icon);
            } else {
                ivBloodGlu.setImageResource(R.mipmap.healthy_not_selected_icon);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ivBloodGlu.getLayoutParams());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            ivBloodGlu.setLayoutParams(layoutParams);
            tvBloodGlu.setVisibility(View.VISIBLE);
            if (entity.getStatus().equals("0"))
                tvBloodGlu.setTextColor(getResources().getColor(R.color.white));
            else
                tvBloodGlu.setTextColor(getResources().getColor(R.color.cff4e00));
        }
    }

    /**
     * 设置选中的位置 0、1-血压 2-心率 3-血糖 4-血氧 5-体温
     *
     * @param mIndex
     */
    private void setSelectedPosition(int mIndex) {
        NewestHealthDataEntity entity;
        // mIndex is stored before the null check, so a position chosen before any data arrives is
        // still remembered and later picked up by onSuccess.
        this.mIndex = mIndex;
        if (content == null) return;

        // Each case draws one content slot into the gauge: the wheel colour when the diagnosis
        // supplies one, the value text, the status text, the unit, the sweep angle, and a caption
        // with the measurement date. A position outside 0 to 5 draws nothing.
        switch (mIndex) {
            case 0:
            case 1:
                entity = content.get(0);
                String dataName = entity.getDataName();
                // The date is formatted up front here, while the other cases format it only when
                // the caption is shown.
                String date = DateUtil.ToMD(entity.getBeginDate());
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed().getColorData())) {
                    String color = entity.getHealthMeasureDiagnosed().getColorData();
                    // Color.parseColor accepts strings such as "#RRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse; without a colour value the
                    // wheel keeps its previous colour.
                    circleBar.setWheelColor(Color.parseColor(color));
                }
                circleBar.setDesText(dataName);
                // A zero first reading shows "--"; otherwise the two ruler values are joined as
                // integers, for example 120 and 80 give "120/80".
                if (entity.getRulerData().getData().compareTo(BigDecimal.ZERO) != 0) {
                    circleBar.setShowValues(entity.getRulerData().getData()
                            .intValue() + "/" + entity.getRulerData2().getData()
                            .intValue());
                } else {
                    circleBar.setShowValues("--");
                }

                // The rate value sets both the sweep and the displayed number, as degrees of a
                // 180-degree arc; for example a rate of 0.5 gives 90.
                circleBar.setText((int) (entity.getRulerData().getRateData()
                        .floatValue() * 180) + "");
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed()
                        .getDiagConclusons())) {
                    circleBar.setStatusName(entity.getHealthMeasureDiagnosed()
                            .getDiagConclusons());
                } else {
                    circleBar.setStatusName("");
                }

                circleBar.setUnitStr("mmHg");
                circleBar.setSweepAngle(entity.getRulerData().getRateData()
                        .floatValue() * 180);
                circleBar.startCustomAnimation();

                // A begin-date string containing "1970" blanks the caption instead of showing the
                // date and the measurement name.
                if (!entity.getBeginDateStr().contains("1970"))
                    tvType.setText("(" + date + dataName + "值)");
                else
                    tvType.setText("");
                break;
            case 2:
                // Heart rate uses slot 2 and shows its value as a whole number, so 72.6 would show
                // as "72".
                entity = content.get(2);
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed().getColorData())) {
                    String color = entity.getHealthMeasureDiagnosed().getColorData();
                    circleBar.setWheelColor(Color.parseColor(color));
                }
                circleBar.setDesText(entity.getDataName());
                if (entity.getRulerData().getData().compareTo(BigDecimal.ZERO) != 0) {
                    circleBar.setShowValues(entity.getRulerData().getData()
                            .intValue() + "");
                } else {
                    circleBar.setShowValues("--");
                }

                circleBar.setText((int) (entity.getRulerData().getRateData()
                        .floatValue() * 180) + "");
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed()
                        .getDiagConclusons())) {
                    circleBar.setStatusName(entity.getHealthMeasureDiagnosed()
                            .getDiagConclusons());
                } else {
                    circleBar.setStatusName("");
                }

                circleBar.setUnitStr("次/分");
                circleBar.setSweepAngle(entity.getRulerData().getRateData()
                        .floatValue() * 180);
                circleBar.startCustomAnimation();

                if (!entity.getBeginDateStr().contains("1970")) {
                    date = DateUtil.ToMD(entity.getBeginDate());
                    tvType.setText("(" + date + entity.getDataName() + "值)");
                } else {
                    tvType.setText("");
                }

                break;
            case 3:
                // Glucose uses slot 3 and keeps the decimal value, so 5.6 shows as "5.6".
                entity = content.get(3);
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed().getColorData())) {
                    String color = entity.getHealthMeasureDiagnosed().getColorData();
                    circleBar.setWheelColor(Color.parseColor(color));
                }
                circleBar.setDesText(entity.getDataName());
                if (entity.getRulerData().getData().compareTo(BigDecimal.ZERO) != 0) {
                    circleBar.setShowValues(entity.getRulerData().getData()
                            .floatValue() + "");
                } else {
                    circleBar.setShowValues("--");
                }
                circleBar.setText((int) (entity.getRulerData().getRateData()
                        .floatValue() * 180) + "");
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed()
                        .getDiagConclusons())) {
                    circleBar.setStatusName(entity.getHealthMeasureDiagnosed()
                            .getDiagConclusons());
                } else {
                    circleBar.setStatusName("");
                }

                circleBar.setUnitStr("mmol/L");
                circleBar.setSweepAngle(entity.getRulerData().getRateData()
                        .floatValue() * 180);
                circleBar.startCustomAnimation();

                if (!entity.getBeginDateStr().contains("1970")) {
                    date = DateUtil.ToMD(entity.getBeginDate());
                    tvType.setText("(" + date + entity.getDataName() + "值)");

                } else {
                    tvType.setText("");
                }

                break;
            case 4:
                // Oxygen uses slot 4 and shows its value as a whole number; unlike the other
                // cases, its sweep comes from the reading itself, not from the rate.
                entity = content.get(4);
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed().getColorData())) {
                    String color = entity.getHealthMeasureDiagnosed().getColorData();
                    circleBar.setWheelColor(Color.parseColor(color));
                }
                circleBar.setDesText(entity.getDataName());
                if (entity.getRulerData().getData().compareTo(BigDecimal.ZERO) != 0) {

                    circleBar.setShowValues(entity.getRulerData().getData()
                            .intValue() + "");
                } else {
                    circleBar.setShowValues("--");
                }
                circleBar.setText((int) entity.getRulerData().getData()
                        .floatValue() * 180 + "");

                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed()
                        .getDiagConclusons())) {
                    circleBar.setStatusName(entity.getHealthMeasureDiagnosed()
                            .getDiagConclusons());
                } else {
                    circleBar.setStatusName("");
                }

                circleBar.setUnitStr("%");

                // The percentage maps onto the 180-degree arc; for example 98 gives 98 / 100 × 180
                // = 176.4 degrees.
                circleBar.setSweepAngle(entity.getRulerData().getData()
                        .floatValue() / 100f * 180);

                circleBar.startCustomAnimation();

                if (!entity.getBeginDateStr().contains("1970")) {
                    date = DateUtil.ToMD(entity.getBeginDate());
                    tvType.setText("(" + date + entity.getDataName() + "值)");
                } else {
                    tvType.setText("");
                }

                break;
            case 5:
                // Temperature is gauge position 5 but reads content slot 1, where
                // sortByMeasureTypes puts the Tmp entry.
                entity = content.get(1);
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed().getColorData())) {
                    String color = entity.getHealthMeasureDiagnosed().getColorData();
                    circleBar.setWheelColor(Color.parseColor(color));
                }
                circleBar.setDesText(entity.getDataName());

                // A zero reading shows "--"; otherwise the decimal value is kept, so 36.5 shows as
                // "36.5".
                if (entity.getRulerData().getData().compareTo(BigDecimal.ZERO) != 0) {
                    circleBar.setShowValues(entity.getRulerData().getData()
                            .floatValue() + "");
                } else {
                    circleBar.setShowValues("--");
                }
                circleBar.setText((int) (entity.getRulerData().getRateData()
                        .floatValue() * 180) + "");
                if (entity.getHealthMeasureDiagnosed() != null && !TextUtils.isEmpty(entity.getHealthMeasureDiagnosed()
                        .getDiagConclusons())) {
                    circleBar.setStatusName(entity.getHealthMeasureDiagnosed()
                            .getDiagConclusons());
                } else {
                    circleBar.setStatusName("");
                }

                circleBar.setUnitStr("℃");
                circleBar.setSweepAngle(entity.getRulerData().getRateData()
                        .floatValue() * 180);
                circleBar.startCustomAnimation();

                if (!entity.getBeginDateStr().contains("1970")) {
                    date = DateUtil.ToMD(entity.getBeginDate());
                    tvType.setText("(" + date + entity.getDataName() + "值)");
                } else {
                    tvType.setText("");
                }
                break;
        }
    }
}
