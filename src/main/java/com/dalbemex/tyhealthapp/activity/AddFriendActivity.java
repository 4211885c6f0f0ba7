/*
 * Shows the signed-in user's friend list in one of two modes, chosen by the boolean extra
 * "isAddFriends". In browse mode, tapping a row opens that friend's detail screen, and the header
 * rows let the user add someone by mobile number, from phone contacts, by scanning a code, or as a
 * TV device. In select mode, tapping a row toggles its selection, and the submit button either
 * opens a single chat or requests a new group chat. The list comes from HttpRequest.getFriendList
 * tagged req_code_first; onSuccess keeps only non-TV friends, and sortFirends orders them and
 * marks the rows that start a letter section. A group-chat response tagged req_code_second is
 * stored locally before GroupChatActivity opens. underCreate reads isAddFriends, so setListener
 * must have set it from the intent first.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.response.CreateGroupChatResponse;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FriendAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.dataprovider.GroupChatInfoProvider;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.PyComparator;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AddTvDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 通讯录
 */
public class AddFriendActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, ResponseListener {

    EditText etMobile;
    TextView tvAdd;
    LinearLayout ly_mobile_contact;
    LinearLayout ly_scan_code;

    ListView lvFriend;
    SideBar sideBar;
    TextView dialog;
    NoDataView noDataView;
    LinearLayout lyAddTv;
    TextView titleRight;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Permission requests
     * use their own literal codes 1 and 2, which onRequestPermissionsResult matches.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int REQUEST_RELATIVE_DETAIL = 2;

    /**
     * Holds the permissions that checkPermissions reports as still missing; each contacts or scan
     * click overwrites it.
     */
    private String[] deniedPermissions;
    private FriendAdapter adapter;

    /**
     * Backing list for the adapter. onSuccess appends to it and nothing here clears it.
     */
    private List<Friend> friends = new ArrayList<>();
    private boolean isAddFriends; //是否添加好友进入该通讯录页面

    /**
     * Comma-joined partyIds of the checked rows, rebuilt from scratch on each submit tap.
     */
    private String partyIdList; //所有被选好友的的partyId
    /**
     * Adapter index of the last checked row found by the submit scan, or -1 when none is checked.
     */
    private int selectedPerson = -1;

    @Override
    public int setLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void findView() {
        etMobile = (EditText)findViewById(R.id.etMobile);
        tvAdd = (TextView)findViewById(R.id.tvAdd);
        ly_mobile_contact = (LinearLayout)findViewById(R.id.ly_mobile_contact);
        ly_scan_code = (LinearLayout)findViewById(R.id.ly_scan_code);

        lvFriend = (ListView)findViewById(R.id.lvFriend);
        sideBar = (SideBar)findViewById(R.id.sideBar);
        dialog = (TextView)findViewById(R.id.dialog);
        noDataView = (NoDataView)findViewById(R.id.noDataView);
        lyAddTv = (LinearLayout)findViewById(R.id.lyAddTv);
        titleRight = (TextView)findViewById(R.id.titleRight);
    }

    @Override
    public void setListener() {
        // When the caller passes no extra, this defaults to browse mode (true).
        isAddFriends = getIntent().getBooleanExtra("isAddFriends", true);

        // Select mode hides the search and contacts rows and turns the title's right-hand text
        // into a submit button.
        if (!isAddFriends) {
            findViewById(R.id.llSearch).setVisibility(View.GONE);
            findViewById(R.id.llContacts).setVisibility(View.GONE);
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText(getString(R.string.const_submit));
        }
        adapter = new FriendAdapter(this);
        adapter.setIsAddFriends(isAddFriends);
        lvFriend.setAdapter(adapter);

        ly_mobile_contact.setOnClickListener(this);
        lyAddTv.setOnClickListener(this);
        ly_scan_code.setOnClickListener(this);
        tvAdd.setOnClickListener(this);

        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row whose section matches the touched letter. The adapter
                // returns -1 when no friend has that letter, and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvFriend.setSelection(position);
                }
            }
        });
        lvFriend.setOnItemClickListener(this);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are reset on every tap, so selections from an earlier submit don't
                // carry over.
                partyIdList = "";
                selectedPerson = -1;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).isSelected()) {
                        // Example: rows 2 and 5 checked with partyIds "A" and "B" give "A,B," and
                        // selectedPerson 5. The trailing comma is cut below, leaving "A,B".
                        partyIdList += adapter.getItem(i).getPartyId() + ",";
                        selectedPerson = i;
                    }
                }
                if (TextUtils.isEmpty(partyIdList)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_select_people_to_chat));
                } else {
                    partyIdList = partyIdList.substring(0, partyIdList.length() - 1);
                    // No comma means only one id was collected, so the user goes to a one-to-one
                    // chat with the row at selectedPerson.
                    if (!partyIdList.contains(",")) {
                        if (selectedPerson != -1) {
                            goSingleChat(selectedPerson);
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.please_select_people_to_chat));
                        }
                    } else {
                        // isFastClick drops rapid repeat taps, so one submit can't send the
                        // create-group request twice.
                        if (!MyUtils.getInstance().isFastClick()) {
                            showWaitDialog();
                            HttpRequest.createGroupChat(partyIdList, R.id.req_code_second, AddFriendActivity.this, this);
                        }
                    }
                }
            }
        });
    }
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);

        setAppTitle(getString(R.string.address_book));

        // Overrides the title set just above when the screen was opened for choosing chat members.
        if(!isAddFriends)
            setAppTitle(getString(R.string.select_friends));

        initDatas();
    }

    public void initDatas() {
        // The wait dialog is dismissed in onSuccess or onFailure for req_code_first.
        showWaitDialog();
        HttpRequest.getFriendList(false, false,false,R.id.req_code_first,this, this);
    }

    /**
     * Works in four steps. It gives each friend a sort letter taken from the TV remark name when
     * one exists, or otherwise from the family call name. It then sorts with PyComparator and
     * walks the sorted list so that only the first row of each letter run shows a section title.
     * Finally it hands the list to the adapter and switches between the side bar and the empty
     * view.
     */
    public void sortFirends(){
        for(Friend friend : friends){
            if(friend.isTvUser()){
                if(!TextUtils.isEmpty(friend.getTvRemarkName()))
                {
                    friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getTvRemarkName()));
                }else{
                    friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getFamilyCallName()));
                }
            }else{
                friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getFamilyCallName()));
            }
        }

        pyComparator = new PyComparator();
        Collections.sort(friends, pyComparator);
        String oldWord = "";
        // The letter is computed again here the same way as in the first loop, so it matches the
        // key the list was sorted on.
        for(int i = 0;i<friends.size();i++){
            String name = "";
            if (friends.get(i).isTvUser()) {
                if(TextUtils.isEmpty(friends.get(i).getTvRemarkName())){
                    name = MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
                }else{
                    name = MyUtils.getInstance().getSortLetter(friends.get(i).getTvRemarkName());
                }
            } else {
                name = MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
                String origin = MyUtils.getInstance().getSortLetter(friends.get(i).getFamilyCallName());
            }
            Log.e("lw", "首字母: " + name);

            // The first row always starts a section. Later rows show a title only when their
            // letter differs, ignoring case, from the previous row's. Example: letters A, A, B
            // give titles shown, hidden, shown.
            if (i == 0) {
                oldWord = name;

                friends.get(i).setFirstLetter(name);
                friends.get(i).setShowTitle(true);
            } else {
                if (oldWord.equalsIgnoreCase(name)) {
                    friends.get(i).setFirstLetter(name);
                    friends.get(i).setShowTitle(false);
                } else {
                    friends.get(i).setFirstLetter(name);
                    friends.get(i).setShowTitle(true);
                }
                oldWord = name;
            }

        }

        adapter.refresh(friends);

        // With no friends, the side bar is hidden and the empty view asks the user to add some.
        if(friends.size()>0){
            noDataView.setVisibility(View.GONE);
            sideBar.setVisibility(View.VISIBLE);
        }else{
            sideBar.setVisibility(View.GONE);
            noDataView.setShowText(getString(R.string.no_friends_pleass_add));
            noDataView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Recreated on every sort.
     */
    PyComparator pyComparator;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvAdd:
                // Trimmed input. The checks below stop an empty number, the user's own mobile, or
                // an existing friend before NewAddRelationActivity opens.
                String phone = etMobile.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_num_to_add));
                } else if (!TextUtils.isEmpty(phone)) {
                    if(phone.equals(CWGlobal.instance().getUser().MOBILE)){
                        ToastUtils.getInstance().showToast(getString(R.string.can_not_add_oneself));
                    }else{

                       // This local list shadows the friends field and is read from the local
                       // database rather than the adapter. A friend matches when their userLoginId
                       // equals the typed number.
                       List<Friend> friends =  MyUtils.getInstance().getFriendsFromDb(true,true,false);

                       for(Friend friend:friends){
                           if(friend.getUserLoginId().equals(phone)){
                               ToastUtils.getInstance().showToast(getString(R.string.already_friends));
                               // Returning here skips opening the add-relation screen for an
                               // existing friend.
                               return;
                           }
                       }

                        Intent intent = new Intent(this, NewAddRelationActivity.class);
                        intent.putExtra("mobile",phone);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ly_mobile_contact:
                // An empty array means everything is already granted, so the action runs at once.
                // Otherwise a permission request is made under code 1 for contacts or 2 for the
                // camera, and onRequestPermissionsResult resumes it.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSION_READ_CONTACTS);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(AddFriendActivity.this, deniedPermissions, 1);
                } else {
                    readContacts();
                }
                break;
            case R.id.lyAddTv:
                AddTvDialog addTvDialog = new AddTvDialog(AddFriendActivity.this);
                addTvDialog.show();
                break;
            case R.id.ly_scan_code:
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(AddFriendActivity.this, deniedPermissions, 2);
                } else {
                    openMipca();
                }
                break;
        }
    }

    private void readContacts() {
        Intent intent = new Intent(this, ContactsActivity.class);
        intent.putExtra("rootIn", "AddFriendActivity");
        startActivity(intent);
    }

    private void openMipca() {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(this, MipcaActivityCapture.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(openCameraIntent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied result shows the missing-permission dialog for that request code and
        // stops, so the action runs only when every result is granted. An empty results array gets
        // a generic error toast.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(AddFriendActivity.this, getString(R.string.read_contacts_pemisstion_tips));
                    } else if (requestCode == 2) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(AddFriendActivity.this, getString(R.string.scan_pemisstion_tips));
                    }
                    return;
                }
            }
            if (requestCode == 1) {
                readContacts();
            } else if (requestCode == 2) {
                openMipca();
            }

        } else {
            Toast.makeText(AddFriendActivity.this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. For a scan, the extras are read without a null
        // check, and the "result" string goes to MyUtils.actionScan.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    MyUtils.getInstance().actionScan(this, scanResult);
                    break;
                case REQUEST_RELATIVE_DETAIL:
                    // Runs underCreate again to refresh the title and reload the friend list.
                    this.underCreate();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isAddFriends = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Browse mode opens the friend's detail screen. Select mode flips the row's checked state
        // and redraws the list.
        if (isAddFriends) {
            goPersonInfo(position);
        } else {
            adapter.getItem(position).setSelected(!adapter.getItem(position).isSelected());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a one-to-one chat with the row at index i. For a TV user, the partyId doubles as
     * userLoginId, and the name shown is the remark name or else the family call name. For an app
     * user, the name is last name followed by first name. Any "chatContent" or "chatContentGroup"
     * extra is passed on, and when either is present this screen finishes after starting the chat.
     */
    public void goSingleChat(int i) {
        Intent intentChat = new Intent(this, SingleChatActivity.class);
        intentChat.putExtra("headImg", adapter.getItem(i).getProfileImgUrl());
        intentChat.putExtra("partyId", adapter.getItem(i).getPartyId());
        if (adapter.getItem(i).isTvUser()) {
            intentChat.putExtra("userLoginId", adapter.getItem(i).getPartyId());
            intentChat.putExtra("userType", "TV");
            if(TextUtils.isEmpty(adapter.getItem(i).getTvRemarkName())){
                intentChat.putExtra("userName", adapter.getItem(i).getFamilyCallName());
            }else{
                intentChat.putExtra("userName", adapter.getItem(i).getTvRemarkName());
            }
        } else {
            intentChat.putExtra("userName", adapter.getItem(i).getLastName() + adapter.getItem(i).getFirstName());
            intentChat.putExtra("userLoginId", adapter.getItem(i).getUserLoginId());
            intentChat.putExtra("userType", "APP");
        }
        if (getIntent().getSerializableExtra("chatContent") != null)
            intentChat.putExtra("chatContent", getIntent().getSerializableExtra("chatContent"));

        if (getIntent().getSerializableExtra("chatContentGroup") != null)
            intentChat.putExtra("chatContentGroup", getIntent().getSerializableExtra("chatContentGroup"));


        startActivity(intentChat);
        if (getIntent().getSerializableExtra("chatContentGroup") != null||getIntent().getSerializableExtra("chatContent") != null)
            finish();

    }

    /**
     * Writes a local TablePrivateMsg row that announces the new group, with the member list stored
     * as JSON. It then broadcasts UPDATE_PRIVATE_MSG so that receivers of that action can refresh.
     */
    private void saveGroupChatNormalToPrivateMsg(String familyGroupId, String familyGroupName, List<MemberInfo> memberInfos) {
        MemberInfoList entity = new com.dalbemex.base.model.MemberInfoList();
        entity.setMemberInfos(memberInfos);

        TablePrivateMsg tablePrivateMsg = new TablePrivateMsg();
        tablePrivateMsg.setGroupChatId(familyGroupId);
        tablePrivateMsg.setMsgType(MajorEventType.DISCUSSION_GROUP_NORMAL.value());
        tablePrivateMsg.setGroupChatName(familyGroupName);
        tablePrivateMsg.setGroupChatMember(com.alibaba.fastjson.JSON.toJSONString(entity));
        tablePrivateMsg.setMsgName(familyGroupName);
        // Takes the text after the first "、" in the group name; with no "、", indexOf gives -1 and
        // the whole name is kept. Example: "A、B、C" gives "B、C".
        String compereName = familyGroupName.substring(familyGroupName.indexOf("、") + 1);
        tablePrivateMsg.setMsgContent(String.format(getString(R.string.you_invite_join_group_chat), compereName));
        tablePrivateMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        tablePrivateMsg.setCreateTime(System.currentTimeMillis());
        tablePrivateMsg.save();
        CWApplication.getContext().sendBroadcast(new Intent("UPDATE_PRIVATE_MSG"));
    }

    /**
     * Opens the new group's chat as a normal group with empty activity id and name, passes the
     * members as JSON, and finishes this screen.
     */
    public void goGroupChat(String familyGroupId, String familyGroupName, List<MemberInfo> memberInfos) {
        com.dalbemex.base.model.MemberInfoList entity = new com.dalbemex.base.model.MemberInfoList();
        entity.setMemberInfos(memberInfos);

        Intent intentChat = new Intent(this, GroupChatActivity.class);
        intentChat.putExtra("familyGroupId", familyGroupId);
        intentChat.putExtra("familyGroupName", familyGroupName);
        intentChat.putExtra("familyActivityId", "");
        intentChat.putExtra("familyActivityName", "");
        intentChat.putExtra("isGroupChatNormal", true);
        intentChat.putExtra("groupChatMembers", JSON.toJSONString(entity));

        startActivity(intentChat);
        finish();
    }

    /**
     * App users open NewPersonDetailActivity. TV users open EquipmentTVDetailActivity with the
     * signed-in user's family id.
     */
    public void goPersonInfo(int i) {

        if (!adapter.getItem(i).isTvUser()) {
            Intent intent = new Intent(this, NewPersonDetailActivity.class);
            intent.putExtra("PARTY_ID", adapter.getItem(i).getPartyId());
            intent.putExtra("HEAD_IMG", adapter.getItem(i).getProfileImgUrl());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, EquipmentTVDetailActivity.class);
            intent.putExtra("PARTY_ID", adapter.getItem(i).getPartyId());
            intent.putExtra("family_id", CWGlobal.instance().getUser().getFamilyId());
            intent.putExtra("name", adapter.getItem(i).getFamilyCallName());
            intent.putExtra("userLoginId", adapter.getItem(i).getUserLoginId());
            startActivity(intent);
        }

    }

    @Override
    public void onSuccess(int what, String result) {
        switch (what) {
            case R.id.req_code_first:
                cancelWaitDialog();
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);

                // TV users in the response are skipped, so only app users enter the list.
                for(Friend friend :friendResponse.getContent()){
                    if(!friend.isTvUser())
                        friends.add(friend);
                }

                sortFirends();
                break;
            // The group is saved as a private message row first and then through
            // GroupChatInfoProvider, before goGroupChat navigates away and finishes this screen.
            case R.id.req_code_second:
                cancelWaitDialog();
                LogUtils.d(AddFriendActivity.class.getSimpleName(), result);
                CreateGroupChatResponse createGroupChatResponse = JSON.parseObject(result, CreateGroupChatResponse.class);
                saveGroupChatNormalToPrivateMsg(createGroupChatResponse.getContent().getFamilyGroupId(),
                        createGroupChatResponse.getContent().getFamilyGroupName(), createGroupChatResponse.getContent().getMemberList());
                GroupChatInfoProvider.saveGroupChatInfo(createGroupChatResponse.getContent().getFamilyGroupId(),
                        createGroupChatResponse.getContent().getFamilyGroupName(),createGroupChatResponse.getContent().getMemberList());
                goGroupChat(createGroupChatResponse.getContent().getFamilyGroupId(),createGroupChatResponse.getContent().getFamilyGroupName(),
                        createGroupChatResponse.getContent().getMemberList());
                break;
        }
    }

    @Override
    public void onFailure(int what, String error) {
        cancelWaitDialog();
        switch (what) {
            // On failure of the list request, sortFirends still runs so the screen shows either
            // the entries already held or the empty view.
            case R.id.req_code_first:
                sortFirends();
                break;
        }
    }
}
