/*
 * Lists followed friends with their display name, avatar and one follow-state control, and sends
 * follow or unfollow requests from the row buttons. Status -1 shows the follow button, status 1
 * shows the waiting text, and any other status shows the cancel button. The adapter is itself the
 * ResponseListener for both requests, which it tells apart by req_code_first for follow and
 * req_code_second for cancel. Results do not touch the list: success posts EventBus messages and
 * failure shows a toast. New data arrives only through refresh.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.AttentionFriendsEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description：我关注的好友列表
 */
public class MyAttentionFriendsAdapter extends RecyclerView.Adapter<MyAttentionFriendsAdapter.MyViewHolder> implements ResponseListener {
    /**
     * Used only for inflating rows.
     */
    private Context mContext;
    /**
     * Starts as an empty list so getItemCount can call size() before any refresh.
     */
    private List<AttentionFriendsEntity> content;//我关注的好友列表

    public MyAttentionFriendsAdapter(Context context){
        mContext = context;
        content = new ArrayList<>();
    }

    /**
     * A null argument is ignored without a redraw. An empty list is accepted and clears the rows,
     * unlike the music adapters.
     */
    public void refresh(List<AttentionFriendsEntity> content){
        if(content != null){
            this.content = content;
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_my_attention_friends,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if(content != null){
            AttentionFriendsEntity entity = content.get(position);
            // Both name parts must be non-empty. With call name "X", last name "Y" and first name
            // "Z" the text is "X(YZ)"; if either part is empty, only "X" is shown.
            if(!TextUtils.isEmpty(entity.getLastName()) && !TextUtils.isEmpty(entity.getFirstName())){
                holder.tvName.setText(entity.getFamilyCallName()+
                        "("+entity.getLastName()+entity.getFirstName()+")");
            }else{
                holder.tvName.setText(entity.getFamilyCallName());
            }
            ImageLoader.getInstance().displayImage(entity.getProfileImgUrl(),holder.ivHead);
            //根据关注状态显示按钮
            if(entity.getHealthAttentionStatus() == -1){
                // All three views are set on every branch, so a recycled row never shows two
                // controls at once.
                holder.btnAttention.setVisibility(View.VISIBLE);
                holder.btnCancelAttention.setVisibility(View.GONE);
                holder.tvWait.setVisibility(View.GONE);
            }else  if(entity.getHealthAttentionStatus() == 1){
                holder.tvWait.setVisibility(View.VISIBLE);
                holder.btnCancelAttention.setVisibility(View.GONE);
                holder.btnAttention.setVisibility(View.GONE);

            }else {
                holder.btnCancelAttention.setVisibility(View.VISIBLE);
                holder.tvWait.setVisibility(View.GONE);
                holder.btnAttention.setVisibility(View.GONE);
            }

            // The party id is read from the entity bound here, so the request targets the row as
            // it was at bind time.
            holder.btnAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注好友
                    HttpRequest.attentionCreate(entity.getPartyId(),
                            MyAttentionFriendsAdapter.this,
                            R.id.req_code_first,this);
                }
            });
            // DeleteAttention takes the request code before the response listener, the reverse of
            // attentionCreate's order, so keep the argument order when editing either call.
            holder.btnCancelAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消关注
                    HttpRequest.DeleteAttention(entity.getPartyId(),
                            R.id.req_code_second,
                            MyAttentionFriendsAdapter.this,this);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Safe without a null check because the constructor and refresh never store null.
        return content.size();
    }
    /**
     * Casts to concrete widget types; the layout must supply these ids with matching classes.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvWait;
        ImageView ivHead;
        Button btnCancelAttention;
        Button btnAttention;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvWait = (TextView) view.findViewById(R.id.tvWait);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            btnCancelAttention = (Button) view.findViewById(R.id.btnCancelAttention);
            btnAttention = (Button) view.findViewById(R.id.btnAttention);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // On success the adapter changes neither its list nor its buttons. It only posts events:
        // updateMyAttentionList for both requests, plus updateAttentionFriends after cancelling.
        switch (code){
            case R.id.req_code_first:
                //关注成功
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateMyAttentionList));
                break;
            case R.id.req_code_second:
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateMyAttentionList));
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateAttentionFriends));
                break;
        }
    }

    /**
     * The row buttons stay as they were, so the user can tap again to retry. Codes other than the
     * two request ids are ignored.
     */
    @Override
    public void onFailure(int code, String msg) {
        switch (code){
            case R.id.req_code_first:
                ToastUtils.getInstance().showToast("关注失败");
                break;
            case R.id.req_code_second:
                ToastUtils.getInstance().showToast("取消关注失败");
                break;
        }
    }
}
