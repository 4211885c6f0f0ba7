/*
 * Lists suggested people from the local TableSuggestPeople table and lets the user tick rows,
 * which switches the bottom button between a decline mode and an add mode. Tapping the button
 * while nothing is ticked declines the suggestion with one request. With rows ticked, the tap
 * builds phone and relationship entries, asks for confirmation in a dialog, and then sends them
 * all in one request. On either success the global user is marked, an EventBus event is posted and
 * the screen closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.PersonPhoneEntity;
import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.SuggestFriendsAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AddMultFriendsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuggestFriendsActivity extends BaseActivity implements ResponseListener {

    private Button btnAddFriend;
    private ListView lvPersons;
    private SuggestFriendsAdapter mAdapter;
    /**
     * Suggested people read from the local database in underCreate.
     */
    private List<TableSuggestPeople> list;

    /**
     * Rebuilt from the adapter's ticked rows on each add-mode press and passed to the confirmation
     * dialog.
     */
    private List<TableSuggestPeople> selectedList;

    @Override
    public int setLayout() {
        return R.layout.activity_suggest_friends;
    }

    @Override
    public void findView() {

        selectedList = new ArrayList<>();

        btnAddFriend = (Button) findViewById(R.id.btnAddFriend);
        lvPersons = (ListView) findViewById(R.id.lvPersons);
        // Flips the tapped row, then checks every row so the button shows whether any row is still
        // ticked.
        lvPersons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mAdapter.getItem(position).isSelected()) {
                    mAdapter.getItem(position).setSelected(false);
                } else {
                    mAdapter.getItem(position).setSelected(true);
                }

                boolean isHaveSelected = false;
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    if (mAdapter.getItem(i).isSelected()) {
                        isHaveSelected = true;
                    }
                }

                // The button's selected flag is the state the click handler reads to choose
                // between declining and adding.
                if (isHaveSelected) {
                    btnAddFriend.setText(getResources().getString(R.string.add_to_family_circle));
                    btnAddFriend.setBackgroundColor(0xff009dd9);
                    btnAddFriend.setSelected(true);
                } else {
                    btnAddFriend.setText(getResources().getString(R.string.add_to_family_circle_no));
                    btnAddFriend.setBackgroundColor(0xff999999);
                    btnAddFriend.setSelected(false);
                }

                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void setListener() {
        btnAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not selected means no row is ticked, so the suggestion is declined with
                // setInviteAddressBook(false) and the reply comes back as req_code_third.
                if (!v.isSelected()){
                    showWaitDialog();
                    HttpRequest.setInviteAddressBook(false,SuggestFriendsActivity.this,R.id.req_code_third,this);
                }else {
                    selectedList.clear();
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (mAdapter.getItem(i).isSelected()) {
                            selectedList.add(mAdapter.getItem(i));
                        }
                    }

                    // Checks the rows again, so an empty selection shows a prompt instead of
                    // sending a request.
                    if (selectedList.size() == 0) {
                        ToastUtils.getInstance().showToast(getString(R.string.please_select_people));
                    } else {
                        // The list is a field reused across presses, so it is cleared first; for
                        // example, two ticked rows give two entries, each with a phone number and
                        // a relationship id.
                        submitList.clear();
                        for (int i = 0; i < selectedList.size(); i++) {
                            PersonPhoneEntity entity = new PersonPhoneEntity();

                            entity.setMobile(selectedList.get(i).getPhoneNum());
                            entity.setRelativeId(selectedList.get(i).getRelationshipId());
                            submitList.add(entity);
                        }

                        // The add request goes out only after the dialog is confirmed, and
                        // touching outside the dialog does not close it.
                        AddMultFriendsDialog dialog = new AddMultFriendsDialog(SuggestFriendsActivity.this, selectedList, new AddMultFriendsDialog.OnClickListener() {
                            @Override
                            public void onClickSureBtn() {
                                //添加
                                showWaitDialog();
                                HttpRequest.applyMulti(JSON.toJSONString(submitList), SuggestFriendsActivity.this, R.id.req_code_first, SuggestFriendsActivity.this);
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle("推荐亲友");

        list = DbUtils.findAll(TableSuggestPeople.class);
        mAdapter = new SuggestFriendsAdapter(SuggestFriendsActivity.this, list);
        lvPersons.setAdapter(mAdapter);


    }

    /**
     * Entries serialized by fastjson into the JSON body of the add request.
     */
    List<PersonPhoneEntity> submitList = new ArrayList<>();

    @Override
    public void onSuccess(int code, String result) {

        // Closes the wait dialog for every code before dispatching.
        cancelWaitDialog();
        switch (code){
            // Adding succeeded: this screen finishes, the success screen opens and
            // hintBooksSuggest is posted on the default EventBus.
            case R.id.req_code_first:
                LogUtils.d("resutl", result);
                finish();
                startActivity(new Intent(this, AddFriendsSuccessActivity.class));
                EventBus.getDefault().post(new EventMsg(EventBusCode.hintBooksSuggest));
                // Both success paths set this flag and post event hintBooksSuggest, whether people
                // were added or the suggestion was declined.
                CWGlobal.instance().getUser().setMuiltiFriendAddUsed(true);
                break;
            case R.id.req_code_third:
                CWGlobal.instance().getUser().setMuiltiFriendAddUsed(true);
                EventBus.getDefault().post(new EventMsg(EventBusCode.hintBooksSuggest));
                finish();
                break;
            default:
                break;
        }


    }

    /**
     * Only a failed add shows a toast; a failed decline just closes the dialog and leaves the
     * screen open.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        switch (code){
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast("添加失败");
                break;
            default:
                break;
        }
    }
}
