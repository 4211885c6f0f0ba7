/*
 * Binds a list of Friend records to rows that show a display name, an avatar and, depending on
 * each record's attention status, either a cancel button or an approve/reject pair. Button taps
 * send requests through HttpRequest with this adapter as the listener and a request code that
 * onSuccess and onFailure switch on. The adapter never edits its own list after a request; it only
 * posts an event, and new rows arrive only when the owner calls refresh.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists who follows the user and also serves as the ResponseListener for requests started from
 * item buttons. Any successful request posts EventMsg(updateWhoAttentionMyList) so the owning
 * screen can reload.
 */
public class WhoAttentionMyAdapter extends RecyclerView.Adapter<WhoAttentionMyAdapter.MyViewHolder> implements ResponseListener {

    private Context mContext;
    /**
     * Never null, because it starts empty and refresh ignores null, so getItemCount can call
     * size() directly. refresh stores the caller's list itself rather than a copy.
     */
    private List<Friend> content;

    public WhoAttentionMyAdapter (Context mContext) {
        this.mContext = mContext;
        content = new ArrayList<>();
    }

    /**
     * A null argument keeps the current rows and skips the redraw.
     */
    public void refresh(List<Friend> content) {
        if (content != null) {
            this.content = content;
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivHead;
        Button btnCancelAttention,
                btnOk, btnDissOk;
        RelativeLayout okLayout;

        public MyViewHolder (View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivHead = (ImageView) view.findViewById(R.id.ivHead);
            btnCancelAttention = (Button) view.findViewById(R.id.btnCancelAttention);
            btnOk = (Button) view.findViewById(R.id.btnOk);
            btnDissOk = (Button) view.findViewById(R.id.btnDissOk);
            okLayout = (RelativeLayout) view.findViewById(R.id.okLayout);
        }
    }

    @Override
    public WhoAttentionMyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_who_attention_my, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (content != null) {
            final Friend entity = content.get(position);
            // Both name parts are needed for the bracketed real name: call name "Grandpa" with
            // last "Li" and first "Ming" gives "Grandpa(LiMing)", while an empty first name gives
            // just "Grandpa".
            if (TextUtils.isEmpty(entity.getLastName()) || TextUtils.isEmpty(entity.getFirstName()))
                holder.tvName.setText(entity.getFamilyCallName());
            else holder.tvName.setText(entity.getFamilyCallName() + "(" + entity.getLastName() + entity.getFirstName() + ")");
            ImageLoader.getInstance().displayImage(entity.getProfileImgUrl(), holder.ivHead);
            // Each case sets both views because holders are recycled and would otherwise keep the
            // previous row's visibility; a status with no case here, such as 1, leaves the holder
            // as it was last bound.
            switch (entity.getHealthAttentionStatus()) {
                case -1:    //未关注
                    holder.okLayout.setVisibility(View.GONE);
                    holder.btnCancelAttention.setVisibility(View.GONE);
                    break;
                case 0: //已关注 待批准
                    holder.okLayout.setVisibility(View.GONE);
                    holder.btnCancelAttention.setVisibility(View.VISIBLE);
                    break;
                case 2: //待审核
                    holder.okLayout.setVisibility(View.VISIBLE);
                    holder.btnCancelAttention.setVisibility(View.GONE);
                    break;
            }
            // Approve and reject share request code req_code_third and differ only in the boolean,
            // so onSuccess cannot tell them apart and handles both alike.
            holder.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequest.handleAttentionRequest(entity.getPartyId(), true, WhoAttentionMyAdapter.this, R.id.req_code_third, this);
                }
            });

            holder.btnDissOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequest.handleAttentionRequest(entity.getPartyId(), false, WhoAttentionMyAdapter.this, R.id.req_code_third, this);
                }
            });

            // Uses req_code_second, the only code for which onFailure shows a toast.
            holder.btnCancelAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequest.deleteOther(entity.getPartyId(), WhoAttentionMyAdapter.this, R.id.req_code_second, this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    @Override
    public void onSuccess(int what, String response) {
        // Both codes post the same refresh event, and the response body is not read.
        switch (what) {
            case R.id.req_code_second:
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWhoAttentionMyList));
                break;
            case R.id.req_code_third:
                EventBus.getDefault().post(new EventMsg(EventBusCode.updateWhoAttentionMyList));
                break;
        }
    }

    @Override
    public void onFailure(int what, String msg) {
        // Only failed cancel requests are reported, with a toast saying the cancel failed; approve
        // or reject failures pass silently.
        switch (what) {
            case R.id.req_code_second:
                ToastUtils.getInstance().showToast("取消关注失败");
        }
    }
}
