/*
 * Lets the user pick whose health data to follow from a reorderable grid of friends, and saves the
 * grid order when the dialog goes away. The constructor only stores the given list; onCreate
 * builds the views, fills the adapter and registers with EventBus. onDetachedFromWindow
 * unregisters it. A follow-list change event triggers a friend-list request; its success rebuilds
 * the tiles as self, then the server's friends, then an add tile. On detach the current order is
 * sent as a second request, and its success posts the same change event to other screens.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddAttentionFriendsActivity;
import com.dalbemex.tyhealthapp.adapter.AttentionFriendsAdapter;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.dragGridView.DragGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog showing followed friends in a draggable grid. Picking one stores it in shared preferences
 * and posts event updateAttentionFamily before closing.
 */
public class WithCloseDialog extends Dialog implements ResponseListener, View.OnClickListener{

    private Context context;
    /**
     * Only seeds the grid in onCreate; a reload replaces the adapter's content but not this field.
     */
    private List<Friend> friends;

    private ImageView ivClose;
    private TextView tvEdit;
    private DragGridView gvMember;

    /**
     * Also holds edit mode, which both the item taps and the Edit/Complete label depend on.
     */
    private AttentionFriendsAdapter mAdapter;

    /**
     * Receives events only between registration in onCreate and unregistration on detach.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        switch (msg.getMsgCode()){
            // The follow list changed elsewhere (a friend followed from the add screen), so the
            // friend list is reloaded from the server.
            case EventBusCode.updateAttentionFriends:
                //关注好友列表排序
                HttpRequest.getFriendList(false,true,true,R.id.req_code_first,this,this);
                break;
            default:
                break;
        }
    }

    /**
     * The views don't exist yet; they are created in onCreate when the dialog is first shown.
     */
    public WithCloseDialog(Context context,List<Friend> friends) {
        super(context, R.style.UIAlertViewStyle);
        this.context = context;
        this.friends = friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDetachedFromWindow, so the dialog stops reacting once it
        // leaves the window.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dialog_with_close);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvEdit = (TextView) findViewById(R.id.tvEdit);

        tvEdit.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        gvMember = (DragGridView) findViewById(R.id.gvMember);

        mAdapter = new AttentionFriendsAdapter(context);
        gvMember.setAdapter(mAdapter);
        mAdapter.refresh(friends);

        gvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while editing, so touching a tile to drag it doesn't also
                // select it or close the dialog.
                if(!mAdapter.getEditMode()) {
                    Friend friend = mAdapter.getItem(position);
                    // The add tile is the button entry that onSuccess appends as the last item.
                    if(friend.isButton()){
                        //添加
                        context.startActivity(new Intent(context, AddAttentionFriendsActivity.class));
                    }else{
                        // These values are stored before event updateAttentionFamily is posted, so
                        // receivers read the new selection.
                        SharedPreUtil.getInstance().putData("attentionPartyId",friend.getPartyId());
                        SharedPreUtil.getInstance().putData("attentionHeadImg",friend.getProfileImgUrl());
                        SharedPreUtil.getInstance().putData("attentionGender",friend.getGender());
                        // Marks the tapped tile selected just before the dialog closes.
                        view.setSelected(true);
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgCode(EventBusCode.updateAttentionFamily);
                        EventBus.getDefault().post(eventMsg);
                        dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(int requestId, String responseString){
        if(requestId==R.id.req_code_first){
            FriendResponse friendResponse = JSON.parseObject(responseString, FriendResponse.class);
            List<Friend> friends = new ArrayList<Friend>();
            // Puts the current user first in the list, built from the global user object and
            // marked as followed.
            Friend friend = new Friend();
            friend.setRemarkName("自己");
            friend.setProfileImgUrl(CWGlobal.instance().getUser().HEAD_PORTRAIT);
            friend.setTvUser(false);
            friend.setGeneValue(CWGlobal.instance().getUser().getSex());
            friend.setPartyId(CWGlobal.instance().getUser().USER_ID);
            friend.setUserLoginId(CWGlobal.instance().getUser().MOBILE);
            friend.setHealthAttention(true);
            friend.setButton(false);
            friends.add(friend);
            friends.addAll(friendResponse.getContent());
            // Appends the add tile as the last entry, after all server friends.
            Friend friend1 = new Friend();
            friend1.setButton(true);
            friends.add(friend1);
            mAdapter.refresh(friends);
        }else if(requestId==R.id.req_code_second){
            // The new order is stored: the other screens reload the follow list.
            LogUtils.d("WithCloseDialog",responseString);
            EventBus.getDefault().post(new EventMsg(EventBusCode.updateAttentionFriends));
        }
    }

    /**
     * A failed request does nothing, so the current tiles and the stored order stay as they are.
     */
    @Override
    public void onFailure(int requestId, String responseString){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvEdit:
                // One button switches between the two modes, and its label names the action that
                // the next tap takes.
                if(!mAdapter.getEditMode()){
                    tvEdit.setText(context.getString(R.string.complete));
                    mAdapter.setEditMode(true);
                }else{
                    tvEdit.setText(context.getString(R.string.edit));
                    mAdapter.setEditMode(false);
                    // The new order stays shown; it is uploaded when the dialog closes.
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering happens before the order upload, so the change event that the upload's
        // success posts reaches other screens but not this dialog.
        EventBus.getDefault().unregister(this);
        String orderJson = "{";
        // Each position is the adapter index plus one, so entries with an empty partyId are
        // skipped but still use up a number. Example: ids a, b, then the add tile give
        // {"a":1,"b":2}.
        for(int i=0;i<mAdapter.getCount();i++){
            if(!TextUtils.isEmpty(mAdapter.getItem(i).getPartyId())){
                orderJson = orderJson+"\""+mAdapter.getItem(i).getPartyId()+"\":"+(i+1)+",";
            }
        }
        // Removes the trailing comma left by the last appended pair.
        orderJson = orderJson.substring(0,orderJson.length()-1);
        orderJson = orderJson+"}";
        // The order is sent on every detach, whether or not the user reordered anything.
        HttpRequest.changeHealthAttentionOrder(orderJson,this,R.id.req_code_second,this);
    }
}
