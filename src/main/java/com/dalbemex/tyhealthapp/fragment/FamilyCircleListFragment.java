/*
 * Shows the logged-in user's family circles in a list, plus a horizontal strip of phone contacts
 * suggested as relatives. Family data is requested through HttpRequest.queryFamilyList from
 * underCreate and from several EventBus codes. It comes back in onSuccess, which fills familyList,
 * refreshes the adapter and sets familyId. Suggestions are built on a worker thread: contacts are
 * copied into TablePhoneDirectory, matched by name against relationship keywords, filtered to
 * exclude existing friends and saved as TableSuggestPeople. mHandler then runs updateBottomUI on
 * its own thread.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.family.FamilyImageBean;
import com.dalbemex.base.model.family.FamilyInfo;
import com.dalbemex.base.model.family.FamilyListResponse;
import com.dalbemex.base.response.FamilyImgsResponse;
import com.dalbemex.base.table.TablePhoneDirectory;
import com.dalbemex.base.table.TableRelationshipKeys;
import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyDetailActivity;
import com.dalbemex.tyhealthapp.activity.SuggestFriendsActivity;
import com.dalbemex.tyhealthapp.adapter.FamilyCircleAdapter;
import com.dalbemex.tyhealthapp.adapter.SuggestFriendsRecyclerViewAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.FamilyGuideDialog;
import com.dalbemex.tyhealthapp.util.HorzontalItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家的圈子  列表
 */
public class FamilyCircleListFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    /**
     * Request code passed to queryFamilyList; onSuccess uses it to tell family-list responses
     * apart from the resource-id codes it also handles.
     */
    private static final int REQUEST_CODE_FAMILY_LIST = 1;//获取家圈列表CODE

    @ViewInject(id = R.id.lvFamily)
    ListView lvFamily;

    /**
     * Shown by onSuccess only when the user has exactly one family with at most one member; hidden
     * when logged out.
     */
    @ViewInject(id = R.id.lyAddFriendTips)
    LinearLayout lyAddFriendTips;//提示添加家成员

    private FamilyCircleAdapter familyCircleAdapter;
    private ImageView ivAdd;
    /**
     * Holds the last family list from the server; onSuccess replaces the reference with the parsed
     * content, and the item click handler indexes it by list position, so it must stay the same
     * list the adapter was refreshed with.
     */
    private List<FamilyInfo> familyList;

    private RecyclerView lvPersons;
    private TextView tip;
    private RelativeLayout layoutBottom;
    private SuggestFriendsRecyclerViewAdapter mSuggestAdapter;
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    /**
     * A single decoration instance lets underCreate remove it before adding it again; a fresh
     * instance per call would stack the spacing.
     */
    HorzontalItemDecoration horzontalItemDecoration = new HorzontalItemDecoration(Resolution.getInstance().px2dp(15),
            Resolution.getInstance().px2dp(15));


    /**
     * 保存家圈默认id（默认为第一个）
     */
    private String familyId;
    /**
     * Returns the first family's id from the last family-list response, or an empty string before
     * any family has been loaded.
     */
    public String getFamilyId() {

        return familyId == null ? "" : familyId;
    }

    /**
     * Created without an explicit Looper, so it delivers on the thread that built the fragment;
     * the contact-matching worker sends what 0 here so updateBottomUI touches the views on that
     * thread rather than on the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                updateBottomUI();
            }
        }
    };

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // Needed for onEventMainThread to receive its event codes through the base class.
        setOpenEventBus(true);
        rootView = inflater.inflate(R.layout.frag_family_circle_list, container, false);
    }

    @Override
    public void findView() {
        ivAdd = (ImageView) rootView.findViewById(R.id.ivAdd);
        lvPersons = (RecyclerView) rootView.findViewById(R.id.lvPersons);
        layoutBottom = (RelativeLayout) rootView.findViewById(R.id.layoutBottom);
        tip = (TextView) rootView.findViewById(R.id.tip);

    }

    @Override
    public void setListener() {

        ivAdd.setOnClickListener(this);
        // familyList and the adapter are created here, so underCreate and onSuccess, which use
        // both, depend on this having run first.
        familyList = new ArrayList<>();
        familyCircleAdapter = new FamilyCircleAdapter(getActivity());
        lvFamily.setAdapter(familyCircleAdapter);

        lvFamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), FamilyDetailActivity.class);
                // position is used directly as an index into familyList, which lines up with the
                // adapter's rows because both come from the same response in onSuccess.
                intent.putExtra("familyId", familyList.get(position).getFamilyId());
                intent.putExtra("myFamily", familyList.get(position).isMyFamily());
                // customImgUrl is only added when non-empty, so the detail screen gets no such
                // extra otherwise.
                if (!TextUtils.isEmpty(familyList.get(position).getCustomImgUrl())) {
                    intent.putExtra("customImgUrl", familyList.get(position).getCustomImgUrl());
                }
                startActivity(intent);
            }
        });
        lvPersons.setOnClickListener(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Reruns the whole setup: rebuilds the suggestion strip and, when logged in, reloads
            // families; when logged out it hides the list and the add button.
            case EventBusCode.LoginStatusChange://成功转让家
                underCreate();
                break;
            case EventBusCode.UpdateFamilyGroup:
            case EventBusCode.DelFamilyGroup:
            case EventBusCode.ManualAddFamilyMember:
                // These three codes reload the family list only for a logged-in user;
                // addFamilydynamics below reloads without that check.
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    HttpRequest.queryFamilyList(true, REQUEST_CODE_FAMILY_LIST, this, this);
                }
                break;
            case EventBusCode.updateBooksKeys:
                if (MyUtils.getInstance().checkIsLogin(getActivity(), false)) {
                    String[] permissions = NewPermissionsChecker.getInstance().checkPermissions(getActivity(), PermissionGroup.PERMISSION_READ_CONTACTS);
                    if (permissions.length > 0) {
                        // Request code 1 is the value onRequestPermissionsResult checks. The
                        // rematch thread below starts only when permission was already granted.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                    } else {
                        //判断如果手机通讯录不为空，则删除手机上保存的通讯录内容，并更新
                        if (DbUtils.findAll(TablePhoneDirectory.class).size() > 0) {
                            // Old contact rows are cleared first because queryContactPhoneNumber
                            // only appends, so a second import would duplicate every contact.
                            DbUtils.deleteAll(TablePhoneDirectory.class);
                        }
                        // Reading contacts and matching them run off the main thread; mHandler
                        // brings the result back for the UI update.
                        runOnNewTaskThread();
                    }

                }
                break;
            case EventBusCode.hintBooksSuggest:
                //如果有使用过的，直接隐藏掉列表
                lvPersons.setVisibility(View.GONE);
                tip.setVisibility(View.GONE);
                setIvAddMargin(30);
                break;
            case EventBusCode.addFamilydynamics:
                HttpRequest.queryFamilyList(true, REQUEST_CODE_FAMILY_LIST, this, this);
                break;
        }
    }

    /**
     * ivAdd gets dpValue as its bottom margin, while layoutBottom gets 20 dp only when dpValue is
     * 0 and 0 dp otherwise. For example setIvAddMargin(0), used while suggestions show, gives
     * ivAdd 0 dp and layoutBottom 20 dp; setIvAddMargin(30), used when they are hidden, gives
     * ivAdd 30 dp and layoutBottom 0 dp.
     */
    private void setIvAddMargin(float dpValue) {
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivAdd.getLayoutParams();
        ivParams.bottomMargin = Resolution.getInstance().dp2px(dpValue);
        ivAdd.setLayoutParams(ivParams);
        float bottomValue = 20;
        if (dpValue != 0) {
            bottomValue = 0;
        }

        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) layoutBottom.getLayoutParams();
        bottomParams.bottomMargin = Resolution.getInstance().dp2px(bottomValue);
        layoutBottom.setLayoutParams(bottomParams);

    }

    /**
     * Rebuilds the suggestion adapter from the saved TableSuggestPeople rows and, if logged in,
     * clears familyList and requests families behind a wait dialog that onSuccess or onFailure
     * dismisses.
     */
    @Override
    public void underCreate() {

        //判断用户是否用过多好友添加功能，如果有使用过，则直接隐藏掉好友列表，不再显示出来。
        List<TableSuggestPeople> peopleList = DbUtils.findAll(TableSuggestPeople.class);
        mSuggestAdapter = new SuggestFriendsRecyclerViewAdapter(getActivity(), peopleList);

        // True once the multi-friend add has been used; the strip is then hidden even when
        // suggestions exist.
        boolean isCanshow = CWGlobal.instance().getUser().isMuiltiFriendAddUsed();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvPersons.setLayoutManager(linearLayoutManager);


        // Removing before adding keeps exactly one spacing decoration when underCreate runs again,
        // e.g. after a LoginStatusChange event.
        lvPersons.removeItemDecoration(horzontalItemDecoration);
        lvPersons.addItemDecoration(horzontalItemDecoration);

        lvPersons.setAdapter(mSuggestAdapter);
        mSuggestAdapter.setItemOnClickListener(new SuggestFriendsRecyclerViewAdapter.MyItemOnClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Any suggestion opens the full suggestion screen; the tapped position is not
                // passed on.
                startActivity(new Intent(getActivity(), SuggestFriendsActivity.class));
            }
        });

        // Shown only when at least one suggestion is saved and the feature has not been used: 3
        // suggestions with the flag false shows the strip, while 3 with the flag true, or 0 with
        // either value, hides it.
        if (peopleList.size() > 0 && !isCanshow) {
            lvPersons.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            setIvAddMargin(0);

        } else {
            lvPersons.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            setIvAddMargin(30);

        }

        boolean isLogin = MyUtils.getInstance().checkIsLogin(getActivity(), false);
        if (isLogin) {
            showWaitDialog();
            // Cleared before the request, but the rows the adapter shows are only replaced when
            // onSuccess refreshes it.
            familyList.clear();
            HttpRequest.queryFamilyList(true, REQUEST_CODE_FAMILY_LIST, this, this);
            lvFamily.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            familyList.clear();
            lyAddFriendTips.setVisibility(View.GONE);
            lvFamily.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
        }


    }

    /**
     * Same visibility rule as underCreate, but refreshes the existing adapter instead of building
     * a new one, so underCreate must have created mSuggestAdapter first.
     */
    private void updateBottomUI() {

        boolean isCanshow = CWGlobal.instance().getUser().isMuiltiFriendAddUsed();
        List<TableSuggestPeople> peopleList = DbUtils.findAll(TableSuggestPeople.class);
        mSuggestAdapter.refresh(peopleList);

        if (peopleList.size() > 0 && !isCanshow) {
            lvPersons.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            setIvAddMargin(0);

        } else {
            lvPersons.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            setIvAddMargin(30);

        }
    }


    /**
     * Order matters: contacts must be in TablePhoneDirectory before searchRelationship reads them,
     * and the handler message comes last so the strip refreshes only after matching has saved its
     * rows.
     */
    private void runOnNewTaskThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                queryContactPhoneNumber();
                searchRelationship();
                mHandler.sendEmptyMessage(0);// 执行耗时的方法之后发送消给handler
            }
        }.start();
    }

    //查询亲密度关系
    /**
     * 获取与手机通讯录匹配的好友姓名以及对应的关系（按姓名关键词）
     */
    private void searchRelationship() {

        //清空已保存的推荐人，重新匹配
        if (DbUtils.findAll(TableSuggestPeople.class).size() > 0) {
            // Suggestions are rebuilt from scratch on each run, so matches from earlier contact
            // imports don't survive.
            DbUtils.deleteAll(TableSuggestPeople.class);
        }

        List<TableRelationshipKeys> list = MyUtils.getInstance().getRelationShipFromDb(false);
        if (list != null && list.size() > 0) {

            for (TableRelationshipKeys entity : list) {

                String keysStr = entity.getKeywordList();
                // keywordList is a comma-separated string; each keyword is matched on its own, so
                // one relationship can collect contacts for several keywords.
                String[] keys = keysStr.split(",");
                for (String key : keys) {
                    List<TablePhoneDirectory> directory = new ArrayList<>();
                    // Contacts are reloaded for every keyword and filtered by substring: with key
                    // "Lee", a contact named "Ann Lee" matches.
                    List<TablePhoneDirectory> directoryList = DbUtils.findAll(TablePhoneDirectory.class);
                    for (TablePhoneDirectory contact : directoryList) {
                        if (contact.getName().contains(key)) {
                            directory.add(contact);
                        }
                    }

                    //找出通讯录中与亲密度关键字匹配但不是好友的
                    List<Friend> friendList = MyUtils.getInstance().getFriendsFromDb(false, false, true);
                    List<TablePhoneDirectory> directoryExFriends = new ArrayList<>();
                    // A contact is kept only if the inner loop reaches the last friend without a
                    // phone match, since a match breaks out first. With friends [A, B] and a
                    // contact whose phone equals B's login id, the break happens at j = 1 before
                    // the j == 1 check, so the contact is dropped. With an empty friend list the
                    // inner loop never runs and no contact is kept.
                    for (int i = 0; i < directory.size(); i++) {

                        for (int j = 0; j < friendList.size(); j++) {

                            if (directory.get(i).getPhoneNum().equals(friendList.get(j).getUserLoginId())) {
                                break;
                            }

                            if (j == friendList.size() - 1) {
                                directoryExFriends.add(directory.get(i));
                            }
                        }
                    }

                    for (int i1 = 0; i1 < directoryExFriends.size(); i1++) {
                        TableSuggestPeople people = new TableSuggestPeople();
                        people.setName(directoryExFriends.get(i1).getName());
                        people.setPhoneNum(directoryExFriends.get(i1).getPhoneNum());
                        people.setMatched(false);
                        people.setRelationshipId(entity.getRelativeId());
                        people.setRelationshipName(entity.getFamilyCallName());
                        people.setGender(entity.getGender());
                        people.setUniqueRelative(entity.isUniqueRelative());

                        // Saved rows are reloaded for each candidate so that rows saved earlier in
                        // this same run count. A candidate is skipped if its phone number is
                        // already saved, or if the relationship is unique and a row with that
                        // relationship id already exists. A unique relative therefore gets at most
                        // one suggestion.
                        List<TableSuggestPeople> alreadySave = DbUtils.findAll(TableSuggestPeople.class);
                        boolean isCanAdd = true;
                        for (TableSuggestPeople p : alreadySave) {
                            if (p.getRelationshipId().equals(entity.getRelativeId()) && entity.isUniqueRelative()) {
                                isCanAdd = false;
                            }
                            if (p.getPhoneNum().equals(directoryExFriends.get(i1).getPhoneNum())) {
                                isCanAdd = false;
                            }

                        }
                        if (isCanAdd) {
                            DbUtils.save(people);
                        }

                    }


                }

            }

        }
    }


    //获取联系人号码
    private void queryContactPhoneNumber() {
        // 查询的字段
        String[] cols = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Reads every phone row and appends one TablePhoneDirectory per row, so a contact with two
        // numbers yields two rows; nothing is deleted here.
        Cursor cursor = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols, null, null, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // 取得联系人名字和号码
            int nameFieldColumnIndex = cursor.getColumnIndex("display_name");
            int numberFieldColumnIndex = cursor.getColumnIndex("data1");
            String name = cursor.getString(nameFieldColumnIndex);
            String number = cursor.getString(numberFieldColumnIndex);
            TablePhoneDirectory tablePhoneDirectory = new TablePhoneDirectory();
            tablePhoneDirectory.setName(name);
            tablePhoneDirectory.setPhoneNum(number);
            DbUtils.save(tablePhoneDirectory);
        }
        cursor.close();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied result stops processing and shows the missing-permission dialog for request
        // code 1. An empty result array, which Android reports when the request is interrupted,
        // shows an error toast instead.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(getActivity(),
                                getString(R.string.read_contacts_pemisstion_tips));
                    }
                    return;
                }
            }
            if (requestCode == 1) {
                // Only imports contacts here; clearing, matching and the strip refresh run when
                // the next updateBooksKeys event finds the permission granted.
                queryContactPhoneNumber();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the add button in step with login state each time the fragment resumes.
        if (MyUtils.getInstance().checkIsLogin(getActivity(), false)) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }

        Log.e("wly", "请求时间: " + "aaaaaa");


    }


    @Override
    public void onSuccess(int code, String result) {
        // The wait dialog is cancelled for every response code.
        cancelWaitDialog();
        if (REQUEST_CODE_FAMILY_LIST == code) {
            Log.e("wlyt", result);

            MyUtils.getInstance().getRelationShipFromDb(true);

            FamilyListResponse familyListResponse = JSONObject.parseObject(result, FamilyListResponse.class);
            familyList = new ArrayList<>();
            familyList = familyListResponse.getContent();
            // familyId is the first family's id whenever at least one family is returned. With one
            // family, the tips show only if it has at most one member; with two or more families
            // they are hidden. With none, familyId and the tips keep their previous state.
            if (familyList.size() >= 1) {
                if (familyList.size() == 1) {
                    familyId = familyList.get(0).getFamilyId();
                    if (familyList.get(0).getMembers().size() <= 1)
                        lyAddFriendTips.setVisibility(View.VISIBLE);
                    else
                        lyAddFriendTips.setVisibility(View.GONE);
                } else {
                    familyId = familyList.get(0).getFamilyId();
                    lyAddFriendTips.setVisibility(View.GONE);
                }
            }
            familyCircleAdapter.refresh(familyList);
            // Tells other screens the family list changed, after the adapter already has the new
            // data.
            EventBus.getDefault().post(new EventMsg(EventBusCode.updateFamilyList));


        } else if (code == R.id.req_code_find_family_imgs) {


            FamilyImgsResponse familyImgsResponse = JSON.parseObject(result, FamilyImgsResponse.class);
            List<FamilyImageBean> list = familyImgsResponse.getContent();
            familyCircleAdapter.setFamilyImgs(list);

        }else if (code == R.id.req_code_first) {

            //使用多好友添加功能之后，直接隐藏掉列表并标记用户已经使用过该功能
            CWGlobal.instance().getUser().setMuiltiFriendAddUsed(true);
            lvPersons.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            setIvAddMargin(30);

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the dialog is dismissed; a failed reload leaves the previous list on screen.
        cancelWaitDialog();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        // Only ivAdd is handled; clicks from any other view registered with this listener fall
        // through.
        switch (v.getId()) {
            case R.id.ivAdd:
                if (MyUtils.getInstance().checkIsLogin(getActivity(), false)) {
                    // Rotates the add icon a quarter turn as the guide dialog opens.
                    rotateAnimatorStart(ivAdd, 0, 90);
                    FamilyGuideDialog dialog = new FamilyGuideDialog(getActivity());
                    dialog.setmFamilyId("");
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.setStatusBarColor(0xFF0000);
                    }
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Both dimensions are set to MATCH_PARENT so the guide dialog's window covers
                    // the whole screen.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(lp);
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.please_login));
                }
                break;
        }
    }

    private void rotateAnimatorStart(View view, float startValue, float endValue) {
        // Animates rotation from startValue to endValue degrees over 500 ms; the
        // anticipate-overshoot interpolator swings back slightly first and past the target before
        // settling.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", startValue, endValue);
        rotateAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        rotateAnimator.setDuration(500).start();
    }
}
