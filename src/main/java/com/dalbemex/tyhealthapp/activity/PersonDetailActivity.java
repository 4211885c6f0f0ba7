/*
 * Shows one person's profile above a paged list, with actions to rename, remove the person from a
 * family or start a chat. underCreate reads the party and family ids from the intent and requests
 * the user detail. For the signed-in user's own id it marks the view authorized and loads trends
 * at once; for anyone else it first runs the chat-permission check. Each request answers through
 * onSuccess or onFailure with an integer code that picks the branch: 1 detail, 2 removal, 4
 * trends, 5 permission, 6 shows. The shared isAuth flag decides whether phone and birthday are
 * shown or masked, which adapter the list uses and which endpoint paging calls.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.New.FamilyShowVO;
import com.dalbemex.base.response.BigEventListResponse;
import com.dalbemex.base.response.ChatPermissionContent;
import com.dalbemex.base.response.ChatPermissionResponse;
import com.dalbemex.base.response.FamilyShowResponse;
import com.dalbemex.base.response.PersonDetailContent;
import com.dalbemex.base.response.UserDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.BigEventListAdp;
import com.dalbemex.tyhealthapp.adapter.FamilyShowAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.DelConfirmDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance listens for clicks, network callbacks and pull gestures, so it is passed as the
 * listener to every HttpRequest call.
 */
public class PersonDetailActivity extends BaseActivity implements View.OnClickListener, ResponseListener, PullToRefreshLayout.OnPullListener {


    @Override
    public int setLayout() {
        return R.layout.activity_person_detail;
    }

    ImageView headImg;
    LinearLayout lyAppend, lyRemove, lyPhone, lyBirthday, lyPhoneBirthday, lyLocation;
    TextView tvName, tvModify, tvPhone, tvBirthday, tvShowName, tvLocation, tvRelation;
    RelativeLayout rl1, rlName;
    PullToRefreshLayout refresh_view;
    ListView listView;
    Button btnSendMsg;
    NoDataView noDataView;

    @Override
    public void findView() {
        headImg = (ImageView) findViewById(R.id.headImg);
        lyAppend = (LinearLayout) findViewById(R.id.lyAppend);
        lyRemove = (LinearLayout) findViewById(R.id.lyRemove);
        lyPhone = (LinearLayout) findViewById(R.id.lyPhone);
        lyBirthday = (LinearLayout) findViewById(R.id.lyBirthday);
        lyPhoneBirthday = (LinearLayout) findViewById(R.id.lyPhoneBirthday);
        lyLocation = (LinearLayout) findViewById(R.id.lyLocation);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rlName = (RelativeLayout) findViewById(R.id.rlName);
        tvName = (TextView) findViewById(R.id.tvName);
        tvModify = (TextView) findViewById(R.id.tvModify);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvBirthday = (TextView) findViewById(R.id.tvBirthday);
        tvShowName = (TextView) findViewById(R.id.tvShowName);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvRelation = (TextView) findViewById(R.id.tvRelation);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        btnSendMsg = (Button) findViewById(R.id.btnSendMsg);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
    }

    private BigEventListAdp eventListAdp;
    FamilyShowAdapter adapter;

    @Override
    public void setListener() {
        // listView is the pullable child of refresh_view rather than a view looked up by id, so
        // refresh_view must already be found.
        listView = (ListView) refresh_view.getPullableView();
        // Both adapters are built up front; the list is bound to only one of them, once isAuth is
        // known.
        eventListAdp = new BigEventListAdp(this);
        adapter = new FamilyShowAdapter(this);

        lyAppend.setOnClickListener(this);
        lyRemove.setOnClickListener(this);
        tvModify.setOnClickListener(this);

        // Pull-down is disabled, so the first page is loaded by the explicit onRefresh calls in
        // this class, while pulling up still triggers onLoadMore.
        refresh_view.setPullDownEnable(false);
        refresh_view.setOnPullListener(this);

        btnSendMsg.setOnClickListener(this);
    }

    /**
     * Request code for the event-detail screen, opened from either trends-list click handler.
     */
    private final int REQUEST_EVENT_DETAIL = 16;

    /**
     * Receives EventMsg posts; underCreate turns on EventBus delivery for this activity with
     * setOpenEventBus(true).
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.UpdateUserInfo:
                MyUtils.getInstance().getFriendsFromDb(true, true,true);
                setResult(RESULT_OK);
                // Re-requests the detail under code 1, so the header is redrawn from fresh data
                // after the user info changes.
                HttpRequest.getUserDetail(partyId, 1, this, this);
                break;
            default:
                break;
        }

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        // Page size sent with every trends or shows request.
        viewSize = 5;
        setAppTitle("资料详情");
        Resolution.getInstance().setViewParms(headImg, 154, 154);
        Resolution.getInstance().setViewMargin(rl1, 0, 20, 0, 10);
        Resolution.getInstance().setViewMargin(lyAppend, 50, 50, 0, 0);
        Resolution.getInstance().setViewMargin(lyRemove, 30, 50, 0, 0);

        Resolution.getInstance().setViewMargin(tvName, 0, 0, 10, 0);
        Resolution.getInstance().setViewMargin(rlName, 0, 0, 0, 20);

        Resolution.getInstance().setViewMargin(lyPhoneBirthday, 0, 20, 0, 20);
        Resolution.getInstance().setViewMargin(tvPhone, 20, 0, 0, 0);
        Resolution.getInstance().setViewMargin(tvBirthday, 20, 0, 0, 0);
        Intent intent = getIntent();
        partyId = intent.getStringExtra("PARTY_ID");
        familyId = intent.getStringExtra("family_id");
        // Opened with FromSquare set, the screen hides the rename action from the start.
        boolean isFromSquare = intent.getBooleanExtra("FromSquare", false);

        if (isFromSquare) {
            tvModify.setVisibility(View.GONE);
        }
        BitmapUtil.displayImage(intent.getStringExtra("HEAD_IMG"), headImg, 1);
        // The first detail request carries familyId; the later re-requests in this class use the
        // overload without it.
        HttpRequest.getUserDetail(familyId, partyId, 1, this, this);

        // Viewing one's own profile skips the permission check, because the user may always see
        // their own trends.
        if (CWGlobal.instance().getUser().USER_ID.equals(partyId)) {
            listView.setAdapter(eventListAdp);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(PersonDetailActivity.this, BigEventDeatilActivity.class);
                    intent.putExtra("data", eventListAdp.getItem(i));
                    intent.putExtra("position", i);
                    intent.putExtra("EVENT_ID", eventListAdp.getItem(i).getEventsId());
                    intent.putExtra("EVENT_TITLE", eventListAdp.getItem(i).getEventsName());
                    startActivityForResult(intent, REQUEST_EVENT_DETAIL);
                }
            });
            lyAppend.setVisibility(View.GONE);
            // isAuth must be set before onRefresh so that it requests trends under code 4 instead
            // of shows under code 6; the wait dialog is closed by the code-1 reply or by any
            // failure.
            isAuth = true;
            onRefresh(refresh_view);
            showWaitDialog();
        } else {
            // If the viewed person is in the locally stored friend list, adding is hidden and
            // renaming shown; removal additionally needs a family id. The loop does not stop at a
            // match, but further matches change nothing.
            List<Friend> friends = MyUtils.getInstance().getFriendsFromDb(false, true,false);
            for (Friend bean : friends) {
                if (bean.getPartyId().equals(partyId)) {
                    lyAppend.setVisibility(View.GONE);
                    tvModify.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(familyId)){
                        lyRemove.setVisibility(View.VISIBLE);
                    }
                }
            }

            showWaitDialog();
            // The code-5 reply sets isAuth, binds the list and only then starts the list load and
            // a second detail request.
            HttpRequest.ChatPermissionCheck(partyId, 5, this, this);
        }
    }

    /**
     * Id of the viewed person from the intent, sent with every request this screen makes.
     */
    String partyId;
    /**
     * True when the viewer may see private fields and trends; it stays false for strangers and
     * whenever the permission check fails.
     */
    boolean isAuth;

    /**
     * tvModify and btnSendMsg read personDetailContent, which is set only when the code-1
     * response arrives; until then a tap does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyAppend:
                // Adding here only shows a toast; no request is sent.
                ToastUtils.getInstance().showToast("无法通过partyId添加");

                break;
            case R.id.lyRemove:
                // The confirm dialog is built on the first tap and reused afterwards, so its
                // listener is attached only once.
                if (delDialog == null) {
                    delDialog = new DelConfirmDialog(this, "您确定与此亲友解除家庭关系吗？\n提示：解除关系后家族其他成员都无法看到他/她。", "暂不解除", "解除");
                    delDialog.setClicklistener(new DelConfirmDialog.ClickListenerInterface() {
                        @Override
                        public void doRight() {
                            // Sends the removal under code 2; a successful reply is handled in
                            // onSuccess case 2.
                            HttpRequest.removeRelation(familyId, partyId, 2, PersonDetailActivity.this, this);
                        }
                    });
                }
                delDialog.show();
                break;
            case R.id.tvModify:
                if (personDetailContent == null) {
                    break;
                }
                Intent intent = new Intent(this, ModifyGNameActivity.class);
                // The remark name and login id go out as groupName and groupId, with type 2
                // telling the rename screen which kind of name it edits.
                intent.putExtra("groupName", personDetailContent.getRemarkName());
                intent.putExtra("groupId", personDetailContent.getUserLoginId());
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.btnSendMsg:
                if (personDetailContent == null) {
                    break;
                }
                Intent chatIntent = new Intent(this, SingleChatActivity.class);
                // The chat title is the last name directly followed by the first name with no
                // separator, e.g. "Li" and "Ming" give "LiMing".
                chatIntent.putExtra("userName", personDetailContent.getLastName() + personDetailContent.getFirstName());
                chatIntent.putExtra("headImg", personDetailContent.getProfileImgUrl());
                chatIntent.putExtra("partyId", personDetailContent.getPartyId());
                chatIntent.putExtra("userLoginId", personDetailContent.getUserLoginId());
                // The TV flag becomes the string "TV" or "APP" for the chat screen.
                chatIntent.putExtra("userType", personDetailContent.isTvUser() ? "TV" : "APP");
                startActivity(chatIntent);
                break;

        }

    }

    PersonDetailContent personDetailContent;
    private DelConfirmDialog delDialog;

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case 1:
                UserDetailResponse response = JSON.parseObject(result, UserDetailResponse.class);
                personDetailContent = response.getContent();
                // The branch depends on isAuth when the reply arrives. For another person the
                // first detail reply can come before the permission result, and show masked
                // values; the re-request made in case 5 then redraws with the granted state.
                if (isAuth) {
                    lyPhoneBirthday.setVisibility(View.VISIBLE);
                    tvPhone.setText(personDetailContent.getUserLoginId());
                    // An empty formatted birth date shows a placeholder instead of a blank.
                    String birth = DateUtil.ToYMD(personDetailContent.getBirthDate());
                    if (!TextUtils.isEmpty(birth)) {
                        tvBirthday.setText(birth);
                    } else {
                        tvBirthday.setText("未设置生日");
                    }
                    tvRelation.setText(personDetailContent.getFamilyCallName());
                    // With no address the location text is left unchanged.
                    if (personDetailContent.getAddress() != null) {
                        tvLocation.setText(personDetailContent.getAddress().getCityText());
                    }
                    tvRelation.setVisibility(View.VISIBLE);
                    lyLocation.setVisibility(View.VISIBLE);
                } else {
                    tvPhone.setText("******");
                    tvBirthday.setText("******");
                }
                // A login id equal to the signed-in user's mobile means the profile is the user's
                // own, so renaming is hidden.
                if (personDetailContent.getUserLoginId().equals(CWGlobal.instance().getUser().getMOBILE())) {
                    tvModify.setVisibility(View.GONE);
                }
                BitmapUtil.displayImage(personDetailContent.getProfileImgUrl(), headImg, 1);
                // Name priority: the remark name; otherwise, if a family call name is set, last
                // name plus first name; otherwise the nickname. Example: with an empty remark and
                // call name "Dad" the full name is shown, not "Dad".
                if (!TextUtils.isEmpty(personDetailContent.getRemarkName())) {
                    tvName.setText(personDetailContent.getRemarkName());
                } else if (!TextUtils.isEmpty(personDetailContent.getFamilyCallName())) {
                    tvName.setText(personDetailContent.getLastName() + personDetailContent.getFirstName());
                } else {
                    tvName.setText(personDetailContent.getNickname());
                }
                cancelWaitDialog();
                // Removal appears only when the server allows it and a family id came with the
                // intent, adding to the friend check in underCreate.
                if(personDetailContent.isCanRemove()&&!TextUtils.isEmpty(familyId)){
                    lyRemove.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // RESULT_OK tells the opener the relationship changed. Event UpdateFamilyGroup
                // notifies other EventBus subscribers.
                setResult(RESULT_OK);
                MyUtils.getInstance().getFriendsFromDb(true, true,true);
                ToastUtils.getInstance().showToast("已解除家庭关系");
                // After removal the rename, chat and remove actions are all hidden, since the
                // relationship no longer exists.
                tvModify.setVisibility(View.GONE);
                btnSendMsg.setVisibility(View.GONE);
                lyRemove.setVisibility(View.GONE);

                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateFamilyGroup);
                EventBus.getDefault().post(msg);

                break;
            case 3:
                // Shows the sent-friend-request toast for code 3, which no request in this class
                // issues.
                ToastUtils.getInstance().showToast("好友申请已向对方发送", 2000);
                break;
            case 4://动态
                BigEventListResponse bigEventListResponse = JSON.parseObject(result, BigEventListResponse.class);
                List<BigEvent> events = bigEventListResponse.getContent().getDataList();
                // isRefresh tells the adapter whether this page is the first page or a further
                // page.
                eventListAdp.refresh(events, isRefresh);
                // Runs after the adapter update so the empty check counts the new items.
                loadComplete();
                break;
            case 5:
                ChatPermissionResponse chatPermissionResponse = JSON.parseObject(result, ChatPermissionResponse.class);
                ChatPermissionContent content = chatPermissionResponse.getContent();
                // Either a social relation or a shared family group is enough to grant access.
                isAuth = content.isSnsRelation() || content.isFamilyGroupRelation();
                if (isAuth) {
                    tvShowName.setText("动态");
                    btnSendMsg.setVisibility(View.VISIBLE);
                    // Authorized viewers get the trends list, whose items open the event detail
                    // for a result.
                    listView.setAdapter(eventListAdp);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(PersonDetailActivity.this, BigEventDeatilActivity.class);
                            intent.putExtra("data", eventListAdp.getItem(i));
                            intent.putExtra("position", i);
                            intent.putExtra("EVENT_ID", eventListAdp.getItem(i).getEventsId());
                            intent.putExtra("EVENT_TITLE", eventListAdp.getItem(i).getEventsName());
                            startActivityForResult(intent, REQUEST_EVENT_DETAIL);
                        }
                    });
                } else {
                    tvShowName.setText("秀");
                    Log.i("xlc", "无查看资料权限");
                    // Others get the shows list, whose items open the show detail without
                    // expecting a result.
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(PersonDetailActivity.this, FamilyShowDetailActivity.class);
                            intent.putExtra("data", adapter.getItem(i));
                            intent.putExtra("position", i);
                            startActivity(intent);
                        }
                    });
                }

                // Started only now, with isAuth settled, so the refresh calls the right endpoint;
                // the detail request that follows redraws the profile with the same flag.
                onRefresh(refresh_view);
                HttpRequest.getUserDetail(partyId, 1, this, this);

                break;
            case 6://秀
                FamilyShowResponse familyShowResponse = JSON.parseObject(result, FamilyShowResponse.class);
                List<FamilyShowVO> showVOs = familyShowResponse.getContent().getDataList();
                // Same paging contract as the trends branch, applied to the shows adapter.
                adapter.refresh(showVOs, isRefresh);
                loadComplete();

                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        loadComplete();
    }

    /**
     * Ends the gesture that isRefresh says was in progress, then shows the no-data view when the
     * adapter chosen by isAuth holds no items.
     */
    private void loadComplete() {
        if (isRefresh) {
            refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
        if (isAuth) {
            if (eventListAdp.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            if (adapter.getCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * One-based page number of the last list request.
     */
    int viewIndex;
    int viewSize;
    /**
     * True when the last list request was for the first page, false for a load-more.
     */
    boolean isRefresh;

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging: a refresh asks for page 1, and two later load-mores ask for pages 2 and
        // 3, each of viewSize items.
        viewIndex = 1;
        isRefresh = true;
        if (isAuth) {
            HttpRequest.findTrendsForUser(partyId, viewIndex, viewSize, 4, this, this);
        } else {
            HttpRequest.getFamilyShowsByPartyId(partyId, "", viewIndex, viewSize, 6, this, this);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page number is advanced before the request is sent, so the reply fills the next
        // page.
        viewIndex++;
        isRefresh = false;
        if (isAuth) {
            HttpRequest.findTrendsForUser(partyId, viewIndex, viewSize, 4, this, this);
        } else {
            HttpRequest.getFamilyShowsByPartyId(partyId, "", viewIndex, viewSize, 6, this, this);
        }
    }

    /**
     * Family id from the intent; when it is empty the removal action is never shown.
     */
    private String familyId;
}
