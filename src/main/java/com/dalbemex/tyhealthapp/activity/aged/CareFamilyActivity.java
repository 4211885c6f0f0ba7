/*
 * Runs a four-page family screen: underCreate builds the fragment list and pager, and tapping a
 * bottom tab, swiping or an EventBus message all go through setSelectedPosition, which repaints
 * the tabs, sets the title and records mCurrentPosition. The ivAdd button reads that shared
 * position to pick its action: a popup menu on page 0, adding an album on page 1, publishing an
 * event on page 2, or a camera scan on page 3. Scans and album adds come back through
 * onActivityResult, and a missing camera permission is requested with code 1, whose result either
 * opens the scanner or shows a dialog.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendActivity;
import com.dalbemex.tyhealthapp.activity.AlbumAddActivity;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.NewPubCallEventActivity;
import com.dalbemex.tyhealthapp.activity.PubBigEventActivity;
import com.dalbemex.tyhealthapp.adapter.MainFragAdapter;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.CareFamilyChatFragment;
import com.dalbemex.tyhealthapp.fragment.FamilyAlbumFragment;
import com.dalbemex.tyhealthapp.fragment.MomentsOfLifeFragment;
import com.dalbemex.tyhealthapp.fragment.PrivateMsgFragment;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Top_Title 亲情速递
 */
public class CareFamilyActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private LinearLayout lyTitleBar;
    private ViewPager viewPager;
    private LinearLayout layoutChat;
    private LinearLayout layoutExpress;
    private LinearLayout layoutAlbum;
    private LinearLayout layoutLifeSome;
    private ImageView ivChat;
    private ImageView ivExpress;
    private ImageView ivAlbum;
    private ImageView ivLifeSome;
    private TextView tvChat;
    private TextView tvExpress;
    private TextView tvAlbum;
    private TextView tvLifeSome;
    private ImageView ivAdd;
    private MainFragAdapter mAdapter;
    /**
     * Pager pages in order: index 0 to 3 match the tab layouts layoutChat, layoutExpress,
     * layoutAlbum and layoutLifeSome, and the position numbers used in setSelectedPosition and
     * onClick.
     */
    private List<Fragment> fragments;
    /**
     * Created lazily on the first popup request and then reused; null until page 0's add button is
     * first tapped.
     */
    private PopupWindow morePopuwindow;
    /**
     * 扫描跳转Activity RequestCode
     */
    private final int SCANNIN_GREQUEST_CODE = 17;

    /**
     * 添加相册 RequestCode
     */
    private final int ALBUM_ADD = 1226;
    /**
     * Kept as a field, apart from the list, so onActivityResult can call refreshAlbum on the
     * page-1 fragment after an album is added.
     */
    private FamilyAlbumFragment familyAlbumFragment;

    /**
     * No thread mode is given, so EventBus delivers on the posting thread despite the method name.
     * The view calls here assume events are posted from the main thread. Codes other than
     * updateCareFamilyActivity_index and addFamilydynamics are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Only the message code is read; the message's object payload is not used here.
        switch (msg.getMsgCode()) {
            case EventBusCode.updateCareFamilyActivity_index:
                // Both calls are needed: setSelectedPosition repaints the tabs at once, and
                // setCurrentItem moves the pager, whose onPageSelected repeats the same repaint if
                // the page actually changes.
                setSelectedPosition(0);
                viewPager.setCurrentItem(0);
                break;

            case EventBusCode.addFamilydynamics:
                // Starts the same screen with the same extras as the page-2 add button in onClick,
                // so the two entry points behave alike.
                Intent intent = new Intent(CareFamilyActivity.this,
                        PubBigEventActivity.class);
                intent.putExtra("familyId", CWGlobal.instance().getUser()
                        .getFamilyId());
                intent.putExtra("Familytype", "家族圈");
                startActivity(intent);
                break;
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_care_family;
    }

    @Override
    public void findView() {
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        lyTitleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.c009dd9));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        layoutChat = (LinearLayout) findViewById(R.id.layoutChat);
        layoutExpress = (LinearLayout) findViewById(R.id.layoutExpress);
        layoutAlbum = (LinearLayout) findViewById(R.id.layoutAlbum);
        layoutLifeSome = (LinearLayout) findViewById(R.id.layoutLifeSome);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivExpress = (ImageView) findViewById(R.id.ivExpress);
        ivAlbum = (ImageView) findViewById(R.id.ivAlbum);
        ivLifeSome = (ImageView) findViewById(R.id.ivLifeSome);
        tvChat = (TextView) findViewById(R.id.tvChat);
        tvExpress = (TextView) findViewById(R.id.tvExpress);
        tvAlbum = (TextView) findViewById(R.id.tvAlbum);
        tvLifeSome = (TextView) findViewById(R.id.tvLifeSome);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
    }

    @Override
    public void setListener() {
        layoutChat.setOnClickListener(this);
        layoutExpress.setOnClickListener(this);
        layoutAlbum.setOnClickListener(this);
        layoutLifeSome.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        // Called first in underCreate, before the delayed post below and before any event can
        // reach onEventMainThread.
        setOpenEventBus(true);
        setAppTitle("亲情速递");
        // The fragments are created fresh each time underCreate runs, and familyAlbumFragment is
        // the same object stored at index 1.
        fragments = new ArrayList<>();
        familyAlbumFragment = new FamilyAlbumFragment();
        fragments.add(new PrivateMsgFragment());
        fragments.add(familyAlbumFragment);
        fragments.add(new MomentsOfLifeFragment());
        fragments.add(new CareFamilyChatFragment());
        // The adapter receives the list built just above, so the pager page order is exactly the
        // add order: PrivateMsgFragment, FamilyAlbumFragment, MomentsOfLifeFragment,
        // CareFamilyChatFragment.
        mAdapter = new MainFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
        // Relies on findView having assigned every tab view already; it sets page 0's title and
        // the login-dependent visibility of ivAdd without waiting for a pager callback.
        setSelectedPosition(0);

        // 延迟50ms发送事件
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after underCreate returns, on this thread's looper. The post is not
                // sticky, so only subscribers registered by then receive code updatetitle with "1".
                EventMsg eventMsg = new EventMsg();
                eventMsg.setMsgCode(EventBusCode.updatetitle);
                eventMsg.setObject("1");
                EventBus.getDefault().post(eventMsg);
            }
        }, 50);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs, title and mCurrentPosition in step when the user swipes instead of
        // tapping a tab.
        setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        // Tab cases mirror the event handler. They repaint first, then move the pager; if the
        // pager is already on that page, onPageSelected does not fire again.
        switch (v.getId()) {
            case R.id.layoutChat:
                setSelectedPosition(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.layoutExpress:
                setSelectedPosition(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.layoutAlbum:
                setSelectedPosition(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.layoutLifeSome:
                setSelectedPosition(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.ivAdd:
                // The action follows mCurrentPosition, the last value setSelectedPosition stored,
                // so the same button does four different things; any other value does nothing.
                if (mCurrentPosition == 0) {
                    // On a repeat tap this dismisses the open popup; that runs the dismiss
                    // listener, which resets alpha to 1, before the show below dims it again to
                    // 0.7.
                    getMorePopuwindow();
                    // A negative y offset lifts the popup by the scaled height for 19 units, so it
                    // overlaps the button instead of sitting fully below it.
                    morePopuwindow.showAsDropDown(v, 0,
                            -Resolution.getInstance().getRateHeight(19));
                    MyUtils.getInstance().backgroundAlpha(this, 0.7f);
                } else if (mCurrentPosition == 1) {
                    // This branch passes getFamilyTreeId as the "familyId" extra, while the page-2
                    // branch and the event handler pass getFamilyId under the same key.
                    String familyId = CWGlobal.instance().getUser()
                            .getFamilyTreeId();
                    Intent intent = new Intent(CareFamilyActivity.this,
                            AlbumAddActivity.class);
                    intent.putExtra("familyId", familyId);
                    // Started for a result so a RESULT_OK reply with ALBUM_ADD refreshes the album
                    // page in onActivityResult.
                    startActivityForResult(intent, ALBUM_ADD);

                } else if (mCurrentPosition == 2) {
                    Intent intent = new Intent(CareFamilyActivity.this,
                            PubBigEventActivity.class);
                    intent.putExtra("familyId", CWGlobal.instance().getUser()
                            .getFamilyId());
                    intent.putExtra("Familytype", "家族圈");
                    startActivity(intent);
                } else if (mCurrentPosition == 3) {
                    // The page-3 scan path checks login first; checkPermissions returns the
                    // permissions from PERMISSIONS_CAMERACAPTURE that are still missing, and an
                    // empty array means all are held.
                    if (MyUtils.getInstance().checkIsLogin(this, true)) {
                        // 缺少权限时, 进入权限配置页面
                        String[] mPermissionList;
                        mPermissionList = NewPermissionsChecker
                                .getInstance()
                                .checkPermissions(
                                        this,
                                        PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                        if (mPermissionList.length > 0) {//有权限没有通过
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Request code 1 is the one onRequestPermissionsResult handles;
                                // there it opens the scanner only if every grant succeeded.
                                requestPermissions(mPermissionList, 1);
                            }
                        } else {
                            openMipca();
                        }
                    }
                }
                break;
            // No click listener is set for titleRight in setListener, so this case runs only if
            // something else routes that view's clicks here.
            case R.id.titleRight:
                if (MyUtils.getInstance().checkIsLogin(this, true)) {
                    // 缺少权限时, 进入权限配置页面
                    String[] mPermissionList;
                    mPermissionList = NewPermissionsChecker.getInstance()
                            .checkPermissions(
                                    this,
                                    PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                    if (mPermissionList.length > 0) {//有权限没有通过
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(mPermissionList, 1);
                        } else {
                            openMipca();
                        }
                    }
                }
                break;
        }

    }

    /*
     * 初始化popupwondow
     */
    private void getMorePopuwindow() {
        // Creates the popup once and reuses it; the else branch only dismisses, so the caller
        // shows it again right after.
        if (morePopuwindow == null) {
            initMorePopupWindow();
        } else {
            morePopuwindow.dismiss();
        }
    }

    private void initMorePopupWindow() {

        /* 下拉式 */
        View view = LayoutInflater.from(this).inflate(
                R.layout.popuwindow_family_more, null, false);
        // Passing true makes the window focusable, so it takes touches and key events while shown.
        morePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background is set together with outside-touchable so a tap outside
        // the list closes the popup and triggers the dismiss listener.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        morePopuwindow.setBackgroundDrawable(dw);

        morePopuwindow.setOutsideTouchable(true);

        // Labels and icons come from two separate resource arrays, and the adapter receives both.
        // Row i pairs popuText[i] with popuImg[i], so the arrays must keep the same order and
        // length.
        String[] popuText = getResources().getStringArray(R.array.family_chat_popu_text2);

        // Each icon entry becomes a resource id, with 0 where an entry is not a resource; the
        // TypedArray is recycled once the ids are copied, because it must not be read after
        // recycle.
        TypedArray t = getResources().obtainTypedArray(R.array.private_msg1_popu_img);
        int popuImg[] = new int[t.length()];
        for (int i = 0; i < t.length(); i++) {
            popuImg[i] = t.getResourceId(i, 0);
        }
        t.recycle();
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The list's right margin and width go through Resolution, so they scale with the screen.
        Resolution.getInstance().setViewMargin(listView, 0, 0, 5, 0);
        Resolution.getInstance().setViewWidth(listView, 200);
        listView.setAdapter(new PopuwindowAdapter(this, popuText, popuImg));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismissing first restores the window alpha through the dismiss listener before
                // any new screen starts.
                morePopuwindow.dismiss();
                if (MyUtils.getInstance().checkIsLogin(CareFamilyActivity.this, true)) {
                    switch (position) {
                        // The position values are the row indexes of family_chat_popu_text2: 0
                        // adds a friend, 1 scans, 2 publishes an event.
                        case 0:// 添加亲友
                            if (MyUtils.getInstance().checkIsLogin(CareFamilyActivity.this, true)) {
                                Intent intent = new Intent(CWApplication
                                        .getLastActivity(), AddFriendActivity.class);
                                intent.putExtra("isAddFriends", false);
                                CWApplication.getLastActivity().startActivity(
                                        intent);
                            }
                            break;
                        case 1:// 扫一扫
                            if (MyUtils.getInstance().checkIsLogin(CareFamilyActivity.this, true)) {
                                // 缺少权限时, 进入权限配置页面
                                String[] mPermissionList;
                                mPermissionList = NewPermissionsChecker
                                        .getInstance()
                                        .checkPermissions(
                                                CareFamilyActivity.this,
                                                PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                                if (mPermissionList.length > 0) {//有权限没有通过
                                    // The request goes to whatever activity CWApplication reports
                                    // as last, so the permission result is delivered to that
                                    // activity; this class's onRequestPermissionsResult only sees
                                    // it when that activity is this one.
                                    CWApplication.getLastActivity()
                                            .requestPermissions(mPermissionList, 1);
                                } else {
                                    openMipca();
                                }
                            }
                            break;
                        case 2:// 发布事件
                            if (MyUtils.getInstance().checkIsLogin(CareFamilyActivity.this, true)) {
                                // The intent uses the last activity as its context, but it is
                                // started from this activity.
                                startActivity(new Intent(CWApplication.getLastActivity(), NewPubCallEventActivity.class));
                            }
                            break;
                    }
                }
            }
        });
        // Registered once when the popup is created. Every dismissal, by item tap, outside touch
        // or repeat tap, resets the background alpha to 1, undoing the 0.7 dim set in onClick.
        morePopuwindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        MyUtils.getInstance().backgroundAlpha(CareFamilyActivity.this, 1f);
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes, so a cancelled scan or
        // album add changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    // The scanner returns its text under the extras key "result", which is handed
                    // unchanged to MyUtils.actionScan.
                    Bundle bundle = data.getExtras();
                    // 处理扫描到的内容
                    String scanResult = bundle.getString("result");
                    MyUtils.getInstance().actionScan(CareFamilyActivity.this,
                            scanResult);
                    break;
                case ALBUM_ADD:
                    // Reaches the page-1 fragment through the field rather than the pager, so the
                    // refresh runs whichever page is on screen.
                    familyAlbumFragment.refreshAlbum();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 调相机扫描
     */
    public void openMipca() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        // CLEAR_TOP takes effect when a MipcaActivityCapture instance is already in the task: the
        // activities above it are finished instead of a second scanner being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: // 扫描申请相机权限回调
                // An empty grantResults array is treated as an error and shown as a toast.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        // A single denial among the requested permissions is enough to show the
                        // settings dialog and return without scanning; for example, a result of
                        // [GRANTED, DENIED] never reaches openMipca.
                        if (grantResult != PackageManager.PERMISSION_GRANTED) { // 如果有拒绝的权限
                            NewPermissionsChecker.getInstance()
                                    .showMissingPermissionDialog(
                                            this,
                                            getString(R.string.scan_pemisstion_tips));
                            return;
                        }
                    }
                    // Reached only when every entry was GRANTED.
                    openMipca();
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Holds the page last applied by setSelectedPosition and starts at 0. onClick reads it to
     * choose what ivAdd does.
     */
    private int mCurrentPosition = 0;

    private void setSelectedPosition(int position) {

        // Each case sets all four tab icons and colours, not just the new one, so no earlier
        // highlight is left behind. It also sets ivAdd's icon and visibility and the title. Any
        // other position changes nothing, mCurrentPosition included.
        switch (position) {
            case 0:
                ivChat.setImageResource(R.mipmap.aged_focus_friends_chat_icon);
                tvChat.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.cff4e00));
                ivExpress.setImageResource(R.mipmap.aged_family_album_icon);
                tvExpress.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivAlbum.setImageResource(R.mipmap.aged_life_some_icon);
                tvAlbum.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivLifeSome.setImageResource(R.mipmap.focus_mail_list_icon);
                tvLifeSome.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                mCurrentPosition = 0;
                ivAdd.setImageResource(R.mipmap.add_n);
                // Only page 0 hides the add button for a logged-out user; pages 1 to 3 always show
                // it and check login, if at all, when it is tapped.
                if (MyUtils.getInstance().checkIsLogin(CareFamilyActivity.this, false)) {
                    ivAdd.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.GONE);
                }
                setAppTitle("亲情速递");
                break;
            case 1:
                ivChat.setImageResource(R.mipmap.aged_friends_chat_icon);
                tvChat.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivExpress.setImageResource(R.mipmap.aged_focus_family_album_icon);
                tvExpress.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.cff4e00));
                ivAlbum.setImageResource(R.mipmap.aged_life_some_icon);
                tvAlbum.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivLifeSome.setImageResource(R.mipmap.focus_mail_list_icon);
                tvLifeSome.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                mCurrentPosition = 1;
                ivAdd.setImageResource(R.mipmap.add_big_events_icon);
                ivAdd.setVisibility(View.VISIBLE);
                setAppTitle("家族相册");
                break;
            case 2:
                ivChat.setImageResource(R.mipmap.aged_friends_chat_icon);
                tvChat.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivExpress.setImageResource(R.mipmap.aged_family_album_icon);
                tvExpress.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivAlbum.setImageResource(R.mipmap.aged_focus_life_some_icon);
                tvAlbum.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.cff4e00));
                ivLifeSome.setImageResource(R.mipmap.focus_mail_list_icon);
                tvLifeSome.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                mCurrentPosition = 2;
                ivAdd.setImageResource(R.mipmap.add_big_events_icon);
                ivAdd.setVisibility(View.VISIBLE);
                setAppTitle("生活点滴");
                break;
            case 3:
                ivChat.setImageResource(R.mipmap.aged_friends_chat_icon);
                tvChat.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivExpress.setImageResource(R.mipmap.aged_family_album_icon);
                tvExpress.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivAlbum.setImageResource(R.mipmap.aged_life_some_icon);
                tvAlbum.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.c454545));
                ivLifeSome.setImageResource(R.mipmap.mail_list_icon);
                tvLifeSome.setTextColor(ContextCompat.getColor(CareFamilyActivity.this, R.color.cff4e00));
                mCurrentPosition = 3;
                ivAdd.setImageResource(R.mipmap.scan_code_icon);
                ivAdd.setVisibility(View.VISIBLE);
                setAppTitle("通信录");
                break;
            default:
                break;
        }
    }
}
