/*
 * Lists the locally stored friends sorted by PyComparator with a SideBar letter index, and returns
 * the tapped friend to the caller as the "friend" extra with RESULT_OK. underCreate reads the
 * "haveMyself" and "havename" extras and calls getFriendsFromDb once with a leading true.
 * initDatas then loads the list with a leading false, and it runs again whenever an
 * updateAddFriendList event arrives. initDatas drops any friend whose first name followed by last
 * name equals the "havename" value. The screen also offers adding a friend by mobile number, from
 * phone contacts, by scanning a code or through AddTvDialog, with runtime permission checks for
 * contacts (request code 1) and the camera (request code 2).
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.FriendAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.ContactsActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.PyComparator;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AddTvDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择亲友，从本地亲友列表中选取一位并返回
 */
public class SelectedFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    EditText etMobile;
    TextView tvAdd;
    LinearLayout ly_mobile_contact;
    LinearLayout ly_scan_code;

    LinearLayout lyAddTv;
    /** 返回结果码 */
    private static final int SCANNIN_GREQUEST_CODE = 0x01;
    /**
     * Handled in onActivityResult by rerunning underCreate, which reloads the friends and rebuilds
     * the list.
     */
    private static final int REQUEST_RELATIVE_DETAIL = 0x02;
    /**
     * Holds the permissions still missing from the last check in onClick. An empty array means all
     * are granted, and the action runs at once.
     */
    private String[] deniedPermissions;

    ListView lvFriend;
    SideBar sideBar;
    TextView dialog;
    private List<Friend> friends;
    private FriendAdapter adapter;
    private PyComparator pyComparator;
    NoDataView noDataView;

    /**
     * Chooses the second argument to getFriendsFromDb in both underCreate and initDatas: true
     * passes false, and false passes true.
     */
    private boolean haveMyself;
    /**
     * Holds a first name plus last name, concatenated with no separator, to leave out of the list.
     * It stays null when "havename" is absent, and then no friend is removed.
     */
    private String NAME;

    @Override
    public int setLayout() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void findView() {

        etMobile = (EditText) findViewById(R.id.etMobile);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        ly_mobile_contact = (LinearLayout) findViewById(R.id.ly_mobile_contact);
        ly_scan_code = (LinearLayout) findViewById(R.id.ly_scan_code);
        lvFriend = (ListView) findViewById(R.id.lvFriend);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        noDataView = (NoDataView) findViewById(R.id.noDataView);

        lyAddTv = (LinearLayout) findViewById(R.id.lyAddTv);
    }

    /**
     * Message code updateAddFriendList reloads the list and other codes are ignored. Delivery
     * depends on setOpenEventBus(true) in underCreate.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateAddFriendList:
                initDatas();
                break;
        }
    }

    @Override
    public void setListener() {

        // The search and contacts rows of the layout are hidden, so only the add controls and the
        // friend list show on this screen.
        findViewById(R.id.llSearch).setVisibility(View.GONE);
        findViewById(R.id.llContacts).setVisibility(View.GONE);

        // initDatas refreshes this adapter, so the adapter has to exist before the first initDatas
        // call.
        adapter = new FriendAdapter(SelectedFriendActivity.this);
        lvFriend.setAdapter(adapter);
        ly_mobile_contact.setOnClickListener(this);
        lyAddTv.setOnClickListener(this);
        ly_scan_code.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The section is the first character of the touched letter. A result of -1 means
                // no row belongs to that section, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lvFriend.setSelection(position);
                }
            }
        });

        lvFriend.setOnItemClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.select_friends));
        setOpenEventBus(true);

        haveMyself = getIntent().getBooleanExtra("haveMyself", false);

        if (getIntent().getStringExtra("havename") != null) {
            NAME = getIntent().getStringExtra("havename");

        }

        // This call passes a leading true, unlike the read in initDatas, and it uses the same
        // haveMyself-based second argument.
        if (haveMyself) {
            MyUtils.getInstance().getFriendsFromDb(true, false, true);
        } else {
            MyUtils.getInstance().getFriendsFromDb(true, true, true);
        }

        initDatas();

    }

    /**
     * 查询本地亲友列表
     */
    public void initDatas() {

        if (haveMyself) {
            friends = MyUtils.getInstance().getFriendsFromDb(false, false, true);
        } else {
            friends = MyUtils.getInstance().getFriendsFromDb(false, true, true);
        }

        //过滤有者本人
        if (friends != null && friends.size() > 0) {

            // Walks backwards so that removing index i does not shift the entries still to visit.
            // For example, with 3 friends, removing index 2 leaves indices 0 and 1 in place.
            for (int i = friends.size() - 1; i >= 0; i--) {
                if (NAME != null) {
                    if (NAME.equals(friends.get(i).getFirstName()+friends.get(i).getLastName())) {
                        friends.remove(friends.get(i));
                    } else {
                        // The sort letter comes from the remark name, not from the first and last
                        // names used for matching. It is set only when NAME is non-null.
                        friends.get(i).setFirstLetter(MyUtils.getInstance().getSortLetter(friends.get(i).getRemarkName()));
                    }
                }
            }
        }

        pyComparator = new PyComparator();
        // Sorts the list in place before the adapter is refreshed, so the rows appear in
        // PyComparator order.
        Collections.sort(friends, pyComparator);
        adapter.refresh(friends);

        // An empty list shows NoDataView with a prompt to add friends; otherwise the view is
        // hidden.
        if (friends.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setShowText(getString(R.string.no_friends_pleass_add));
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAdd:
                // Trimming lets a number typed with surrounding spaces still match the user's own
                // MOBILE and the stored login ids.
                String mobile = etMobile.getText().toString().trim();

                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_num_to_add));
                } else {
                    if (!TextUtils.isEmpty(mobile)) {
                        // Entering the logged-in user's own number only shows a toast.
                        if (mobile.equals(CWGlobal.instance().getUser().MOBILE)) {
                            ToastUtils.getInstance().showToast(getString(R.string.can_not_add_oneself));
                        } else {
                            List<Friend> listFriend = MyUtils.getInstance()
                                    .getFriendsFromDb(true, true, true);
                            // A stored friend whose userLoginId equals the number stops the flow
                            // with an "already friends" toast, before NewAddRelationActivity is
                            // opened.
                            for (Friend friend : listFriend) {
                                if (friend.getUserLoginId().equals(mobile)) {
                                    ToastUtils.getInstance()
                                            .showToast(getString(R.string.already_friends));
                                    return;
                                }
                            }
                            Intent intent = new Intent(SelectedFriendActivity.this,
                                    NewAddRelationActivity.class);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.ly_mobile_contact:
                // Request code 1 marks a contacts request, so onRequestPermissionsResult knows to
                // call readContacts once the permission is granted.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSION_READ_CONTACTS);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions, 1);
                } else {
                    readContacts();
                }
                break;
            case R.id.ly_scan_code:
                // Request code 2 marks a camera request, which leads to openMipca once the
                // permission is granted.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSIONS_CAMERACAPTURE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions, 2);
                } else {
                    openMipca();
                }
                break;

            case R.id.lyAddTv:
                AddTvDialog addTvDialog = new AddTvDialog(this);
                addTvDialog.show();
                break;
        }
    }


    private void readContacts() {
        Intent intent = new Intent(SelectedFriendActivity.this, ContactsActivity.class);
        intent.putExtra("rootIn", "AddFriendActivity");
        startActivity(intent);

    }

    private void openMipca() {
        Intent intent = new Intent();
        intent.setClass(SelectedFriendActivity.this, MipcaActivityCapture.class);
        // With CLEAR_TOP, an existing MipcaActivityCapture in the task is brought forward and the
        // activities above it are closed, instead of a new copy being stacked. The scan result
        // comes back under SCANNIN_GREQUEST_CODE.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, the dialog for that request code is shown and the method
        // stops; the action runs only when all are granted. An empty grantResults array, which
        // Android delivers when the request is interrupted, shows a generic error toast instead.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 1) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.read_contacts_pemisstion_tips));
                    } else if (requestCode == 2) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.scan_pemisstion_tips));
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
            Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled scan, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCANNIN_GREQUEST_CODE:
                    Bundle bundle = data.getExtras();
                    // The scan screen's text arrives under the "result" key and is handed to
                    // MyUtils.actionScan together with this activity.
                    String result = bundle.getString("result");
                    MyUtils.getInstance().actionScan(this, result);
                    break;
                case REQUEST_RELATIVE_DETAIL:
                    underCreate();
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's Friend goes into the result intent as a serializable or parcelable
        // extra. The screen then closes, so the caller receives it in its own onActivityResult.
        Friend friend = adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("friend", friend);
        setResult(RESULT_OK, intent);
        finish();
    }
}
