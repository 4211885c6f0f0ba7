/*
 * Lets the user choose friends to follow from a server-loaded friend list, sorted by letter, with
 * a side letter index and a text filter. underCreate asks for the list. onSuccess for
 * req_code_first drops TV users and hands the rest to initDatas, which sets letters, sorts, keeps
 * the full list in mMembersList and shows it. Tapping a row sends a follow or unfollow request at
 * once. The confirm button sends all selected party IDs in one comma-joined follow request. A
 * successful follow or unfollow posts an updateAttentionFriends event and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.AddAttentionFriendsAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparator;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener and as the response listener for its HttpRequest calls. Replies
 * are told apart by request code: req_code_first for the list, req_code_second for follow and
 * req_code_third for unfollow.
 */
public class AddAttentionFriendsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed to sideBar in setListener through setTextView.
     */
    TextView dialog;
    SideBar sideBar;
    NoDataView noDataView;
    private ListView lvMember;
    private Button btnSure;
    /**
     * Full sorted list set by initDatas. search filters it, and an empty search box puts it back
     * in the adapter. It stays null until the friend list arrives.
     */
    private List<Friend> mMembersList;

    private AddAttentionFriendsAdapter mAdapter;
    private PyComparator pyComparator;
    private EditText etSearch;
    private LinearLayout lyTitleBar;
    private ImageView ivClearText;
    private TextView tvCancle;

    /**
     * Rebuilt on each confirm click as the selected party IDs, each followed by a comma.
     */
    private String selectStr;

    @Override
    public int setLayout() {
        return R.layout.activity_add_attention_friends;
    }

    @Override
    public void findView() {
        lvMember = (ListView) findViewById(R.id.lvMember);
        btnSure = (Button) findViewById(R.id.btnSure);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        noDataView = (NoDataView) findViewById(R.id.noDataView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        tvCancle = (TextView) findViewById(R.id.tvCancle);
    }

    @Override
    public void setListener() {
        btnSure.setOnClickListener(this);
        ivClearText.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter's current list, so the position matches even while a
                // filtered list is shown.
                Friend friend = mAdapter.getItem(position);

                ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);

                // An already-followed friend is unfollowed and any other friend is followed, each
                // with its own request code. The selected flag and icon change before the reply
                // arrives.
                if (friend.isHealthAttention()) {
                    friend.setSelected(false);
                    ivSelect.setImageResource(R.mipmap.friends_radio_icon);

                    showWaitDialog();
                    HttpRequest.DeleteAttention(friend.getPartyId(), R.id.req_code_third, AddAttentionFriendsActivity.this, this);
                    return;
                } else {
                    friend.setSelected(true);
                    ivSelect.setImageResource(R.mipmap.radio_blue_icon_remind);

                    showWaitDialog();
                    HttpRequest.CreateAttention(friend.getPartyId(), R.id.req_code_second, AddAttentionFriendsActivity.this, this);

                    return;
                }
            }
        });
        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no friend has that letter, so the list is left where it is.
                if (position != -1) {
                    lvMember.setSelection(position);
                }
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = etSearch.getText().toString();
                List<Friend> fileterList;

                if ("".equals(content)) {
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }

                // 当输入框里面的值为空，更新为原来的列表，否则为filter数据列表
                if (content.length() > 0) {
                    fileterList = search(content);
                    mAdapter.refresh((ArrayList<Friend>) fileterList);
                } else {
                    mAdapter.refresh(mMembersList);
                }

                // Scrolls back to the top after each change so the refreshed list is seen from its
                // start.
                lvMember.setSelection(0);
            }
        });
    }

    /**
     * 搜索 姓名 姓 名 全称
     */
    private List<Friend> search(String str) {
        List<Friend> filterList = new ArrayList<Friend>();// 过滤后的list
        // Input starting with a digit, '/' or '+' is matched case-sensitively against first and
        // last name only, with no full-name or family-name check.
        if (str.matches("^([0-9]|[/+]).*")) {
            // 正则搜索数字和+号开头的匹配
            for (Friend contact : mMembersList) {
                // Friends with either name null are skipped in this branch.
                if (contact.getFirstName() != null && contact.getLastName() != null) {
                    if (contact.getFirstName().contains(str) || contact.getLastName().contains(str)) {
                        if (!filterList.contains(contact)) {
                            filterList.add(contact);
                        }
                    }
                }

            }
        } else {
            // 按姓、名、全名及家庭称呼（不区分大小写）匹配
            for (Friend contact : mMembersList) {
                if (contact.getFirstName() != null && contact.getLastName() != null) {
                    // With last name "Li" and first name "Ming", the joined name is "LiMing", so
                    // input "imi" matches only through the third test.
                    if (contact.getLastName().toLowerCase(Locale.CHINESE)
                            .contains(str.toLowerCase(Locale.CHINESE))
                            || contact.getFirstName().toLowerCase(Locale.CHINESE)
                            .contains(str.toLowerCase(Locale.CHINESE))
                            || (contact.getLastName() + contact.getFirstName()).toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
                        if (!filterList.contains(contact)) {
                            filterList.add(contact);
                        }
                    }
                }


                // The family call name is checked even when a name is null, so such friends can
                // still match. The contains check keeps a friend who matched above from being
                // added twice.
                if (contact.getFamilyCallName() != null &&
                        contact.getFamilyCallName().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }

        return filterList;
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("添加关注人");
        showWaitDialog();
        // Starts the list load under req_code_first. The wait dialog stays up until onSuccess
        // handles the reply or onFailure closes it.
        HttpRequest.getFriendList(false, false, true, R.id.req_code_first, this, this);
        // The adapter starts empty; initDatas fills it when the list arrives.
        mAdapter = new AddAttentionFriendsAdapter(this);

        lvMember.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:


                // nums counts selected friends plus friends already followed, so a friend who is
                // both counts twice.
                selectStr = "";
                int nums = 0;
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        selectStr = selectStr + mAdapter.getItem(i).getPartyId() + ",";
                        nums++;
                    }
                    if (mAdapter.getItem(i).isHealthAttention()) {
                        nums++;
                    }
                }

                // An empty string means no row is selected, so only a prompt is shown.
                if (TextUtils.isEmpty(selectStr)) {

                    ToastUtils.getInstance().showToast("请选择关注的亲友");
                    return;
                } else {
                    // A request goes out only while the count is at most 8. For example, 3
                    // followed plus 6 selected gives 9, which shows the limit toast and sends
                    // nothing.
                    if (nums > 8) {
                        ToastUtils.getInstance().showToast("最多只能关注9位亲友,请重新选择");
                    } else {
                        // The trailing comma is cut, so selected IDs 11 and 12 are sent as
                        // "11,12".
                        HttpRequest.CreateAttention(selectStr.substring(0, selectStr.length() - 1), R.id.req_code_second, this, this);
                    }

                }


                break;
            case R.id.ivClearText:
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // this icon.
                etSearch.setText("");
                break;
            case R.id.tvCancle:
                // Cancel likewise only clears the search text.
                etSearch.setText("");
                break;
        }
    }

    /**
     * Holds the last loaded friends and is cleared before each refill. initDatas keeps this same
     * list object as mMembersList.
     */
    List<Friend> friends = new ArrayList<>();

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_first:
                FriendResponse friendResponse = JSON.parseObject(result, FriendResponse.class);

                friends.clear();

                for (Friend friend : friendResponse.getContent()) {
                    // Friends flagged as TV users are left out of the list.
                    if (!friend.isTvUser()) {
                        friends.add(friend);
                    }
                }

                initDatas(friends);
                cancelWaitDialog();
                break;

            case R.id.req_code_second:
                // Reached both from a row tap and from the confirm button. Listeners are told
                // through the event bus before the screen closes.
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("关注成功");
                EventMsg msg = new EventMsg();
                // Code updateAttentionFriends tells listeners that the follow list changed. It is
                // posted for both follow and unfollow.
                msg.setMsgCode(EventBusCode.updateAttentionFriends);
                EventBus.getDefault().post(msg);
                AddAttentionFriendsActivity.this.finish();
                break;
            case R.id.req_code_third:
                // Unfollow success notifies the same event code and closes the screen.
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("取消关注成功");
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateAttentionFriends));
                AddAttentionFriendsActivity.this.finish();
                break;
        }

    }

    private void initDatas(List<Friend> content) {
        for (Friend friend : content) {
            // Each friend's first letter is derived from its remark name before the sort.
            friend.setFirstLetter(MyUtils.getInstance().getSortLetter(friend.getRemarkName()));
        }
        pyComparator = new PyComparator();
        // 通过a-z将字母表排序
        Collections.sort(content, pyComparator);
        mMembersList = content;
        mAdapter.refresh(content);
        // An empty list shows the no-friends message instead of the list.
        if (content.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            // 显示暂无数据视图
            noDataView.setShowText(getString(R.string.no_friends_pleass_add));
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // Every failure closes the wait dialog. Only a failed unfollow shows a message and closes
        // the screen; other failures leave it open.
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_third:
                ToastUtils.getInstance().showToast("取消关注失败");
                AddAttentionFriendsActivity.this.finish();
                break;
        }
    }
}
