/*
 * Lists TV-side friends for sharing a family show, sorted by the first letter of their remark
 * names. The loaded list is kept whole in listTv. The search box filters it, the side bar jumps to
 * a letter's first row, and row taps change the adapter's selection. onSelect shows the share
 * button only while something is selected. Sharing sends the familyShowId extra with the party id
 * of the first selected friend, and a successful share closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ShareWithTvUserListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SideBar;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.PyComparatorFriend;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ShareWithTvUserListActivity extends BaseActivity implements View.OnClickListener, ShareWithTvUserListAdapter.OnSelectListener,
        ResponseListener {
    /**
     * Request codes that route the list and share replies in onSuccess.
     */
    private static final int REQUEST_GET_TV_LIST=1;
    private static final int REQUEST_SHARE_FAMILY_SHOW=2;
    /**
     * The full sorted list. Search results are built from it, and clearing the search restores it.
     */
    private List<Friend> listTv;
    @ViewInject(id = R.id.lvTvUser)
    ListView lvTvUser;
    private ShareWithTvUserListAdapter adapter;
    @ViewInject(id = R.id.sideBar)
    SideBar sideBar;
    @ViewInject(id = R.id.dialog)
    TextView dialog;
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(id = R.id.titleRight)
    TextView titleRight;

    private PyComparatorFriend pyComparator;
    /**
     * Taken from the "familyShowId" extra and sent with the share request.
     */
    private String familyShowId;
    @ViewInject(id = R.id.etQinbanId)
    EditText etQinbanId;

    @Override
    public int setLayout() {
        return R.layout.activity_share_with_tv_user_list;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        familyShowId=getIntent().getStringExtra("familyShowId");
        adapter = new ShareWithTvUserListAdapter(this);
        adapter.setOnSelectListener(this);
        lvTvUser.setAdapter(adapter);
        // Starts as an empty list, so a search typed before the reply arrives finds nothing rather
        // than failing.
        if (listTv == null) {
            listTv = new ArrayList<>();
        }
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Only the first character of the touched letter is used. A -1 from the adapter
                // means no row for that letter, and the list is not scrolled.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    lvTvUser.setSelection(position);
                }
            }
        });
        etQinbanId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input is trimmed first, so text of only spaces has length 0 and shows the full
                // list again.
                String content=etQinbanId.getText().toString().trim();
                if(content.length()>0)
                    adapter.refresh(search(content));
                else
                    adapter.refresh(listTv);
            }
        });
        lvTvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.clickItem(position);
            }
        });
        titleRight.setOnClickListener(this);
    }

    /**
     * A friend matches when the remark name or the login id contains the text as typed, or when
     * the remark name contains it ignoring case. The login id test is case-sensitive: "ab" matches
     * the remark name "AB" but not the login id "AB". Matches keep listTv's sorted order.
     */
    private List<Friend> search(String content)
    {
        List<Friend> searchFriendList = new ArrayList<>();
        for(Friend friend:listTv)
            if(friend.getRemarkName().contains(content)||friend.getUserLoginId().contains(content)||friend.getRemarkName().toLowerCase().contains(content.toLowerCase()))
                searchFriendList.add(friend);
        return searchFriendList;
    }
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("分享给TV用户");
        pyComparator = new PyComparatorFriend();
        HttpRequest.getShareTvUserList(REQUEST_GET_TV_LIST, this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.titleRight:
                // However many friends are selected, only the first one's party id is sent.
                List<Friend>friendListTv=adapter.getSelectItems();
                if(friendListTv.size()==0) {
                    ToastUtils.getInstance().showToast("请选择要分享的亲友");
                    return;
                }
                showWaitDialog();
                HttpRequest.shareFamilyShow(friendListTv.get(0).getPartyId(),familyShowId,REQUEST_SHARE_FAMILY_SHOW,this,this);
                break;
        }
    }

    /**
     * Called as the selection changes; the title button is shown with the share text only while at
     * least one friend is selected.
     */
    @Override
    public void onSelect() {
        if(adapter.getSelectItems().size()>0) {
            titleRight.setText("分享");
            titleRight.setVisibility(View.VISIBLE);
        }else
            titleRight.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int type, String response) {
        switch (type)
        {
            case REQUEST_GET_TV_LIST:
                FriendResponse friendResponse= JSON.parseObject(response,FriendResponse.class);
                listTv = friendResponse.getContent();
                // Each friend gets a first letter from its remark name before sorting, which the
                // comparator and the side bar's section lookup use.
                for (Friend item : listTv) {
                    String pinyin = MyUtils.getInstance().getSortLetter(item.getRemarkName());
                    item.setFirstLetter(pinyin);
                }
                Collections.sort(listTv, pyComparator);
                adapter.refresh(listTv);
                // An empty reply shows noDataView with its message instead of an empty list.
                if (listTv.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setShowText("还没有可选择的TV亲友");
                    noDataView.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_SHARE_FAMILY_SHOW:
                ToastUtils.getInstance().showToast("分享成功");
                finish();
                break;
        }
    }

    /**
     * Any failure only dismisses the wait dialog; no message is shown and the screen stays open.
     */
    @Override
    public void onFailure(int type, String error) {
        cancelWaitDialog();
    }
}
