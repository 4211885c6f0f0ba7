package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.enumeration.SexType;
import com.dalbemex.base.model.Friend;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;
import com.dalbemex.tyhealthapp.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for followed friends; it also receives the results of its own requests. The list
 * may end with a synthetic Friend flagged as a button, which is drawn as the "关注" entry.
 */
public class AttentionFriendsAdapter extends BaseAdapter implements ResponseListener {
    private boolean mIsEditMode = false;//是否为编辑模式
    private int mRemovePositon = -1;
    private boolean mCanRemove = true;
    private int hidePosition = -1;
    private Context mContext;
    private List<Friend> friends;

    public AttentionFriendsAdapter(Context context) {
        this.mContext = context;
        friends = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so later edit-mode, remove and swap calls change the caller's
     * list. Null is ignored and the old data stays.
     */
    public void refresh(List<Friend> list) {
        if (list != null) {
            this.friends = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_attention_friends, parent, false);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.ivHead);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.tvFamilyCallName = (TextView) convertView.findViewById(R.id.tvFamilyCallName);
            holder.tvUnread = (UnreadView) convertView.findViewById(R.id.tvUnread);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Friend friend = friends.get(position);

        if (!friend.isButton()) {
            String fullName = friend.getLastName() + friend.getFirstName();
            // Uses the family call name when last plus first name is empty, and always for the
            // "自己" entry.
            if (TextUtils.isEmpty(fullName) || "自己".equals(friend.getFamilyCallName())) {
                holder.tvFamilyCallName.setText(friend.getFamilyCallName());
            } else {
                holder.tvFamilyCallName.setText(friend.getLastName() + friend.getFirstName());
            }
            // Passes 0 when gender equals SexType.MAN's value and 1 for anything else.
            BitmapUtil.displayImageWithGender(friend.getProfileImgUrl(), holder.ivHead, friend.getGender().equals(SexType.MAN.getSex()) ? 0 : 1, false);
        } else {
            holder.ivHead.setImageResource(R.mipmap.add_kin_icon1);
            holder.tvFamilyCallName.setText("关注");
        }
        String partyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        // The friend whose partyId matches the stored "attentionPartyId" is drawn as selected. In
        // edit mode every item is drawn unselected.
        if ((friend.getPartyId().equals(partyId)) && !mIsEditMode) {
            holder.ivHead.setBorderColor(mContext.getResources().getColor(R.color.c009dd9));
            holder.tvFamilyCallName.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.ivHead.setImageAlpha(255);
            holder.tvFamilyCallName.setAlpha(1.0f);
            // Rebuilt on each bind because convert views are recycled. Both branches must set
            // height, width and topMargin, or a reused row keeps the last size: 42dp with no
            // margin when selected, 32dp with a 5dp top margin otherwise.
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(holder.ivHead.getLayoutParams());
            fllp.height = Resolution.getInstance().dp2px(42.0f);
            fllp.width = Resolution.getInstance().dp2px(42.0f);
            fllp.topMargin = 0;
            holder.ivHead.setLayoutParams(fllp);
        } else {
            holder.ivHead.setBorderColor(mContext.getResources().getColor(R.color.cc4c4c4));
            holder.tvFamilyCallName.setTextColor(mContext.getResources().getColor(R.color.c454545));
            holder.ivHead.setAlpha(0.4f);
            holder.tvFamilyCallName.setAlpha(0.3f);
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(holder.ivHead.getLayoutParams());
            fllp.height = Resolution.getInstance().dp2px(32.0f);
            fllp.width = Resolution.getInstance().dp2px(32.0f);
            fllp.topMargin = Resolution.getInstance().dp2px(5.0f);
            holder.ivHead.setLayoutParams(fllp);
        }
        // Viewing the selected friend marks their new health data as read. The flag is cleared
        // before the badge check below, so the badge hides at once and the request is sent only
        // once.
        if (friend.getPartyId().equals(partyId)) {
            if (friend.isHasNewHealthData()) {
                HttpRequest.setHealthDataReaded(partyId, this, R.id.req_code_sixth, this);
                friend.setHasNewHealthData(false);
            }
        }
        if (friend.isHasNewHealthData()) {
            holder.tvUnread.setVisibility(View.VISIBLE);
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * button显示变化
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        // Leaving edit mode appends a new button entry. Entering it removes the last element,
        // which is expected to be that button. Calls must alternate, or a real friend is removed
        // or a second button is added. On an empty list only the flag changes.
        this.mIsEditMode = isEditMode;
        if (friends != null && friends.size() > 0) {
            if (!isEditMode) {
                Friend fb = new Friend();
                fb.setButton(true);
                friends.add(fb);
            } else {
                friends.remove(friends.size() - 1);
            }
            notifyDataSetChanged();
        }

    }

    public boolean getEditMode() {
        return mIsEditMode;
    }


    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void removeView(int pos) {
        friends.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Moves the dragged item to destPos. Example [A,B,C,D], 0→2: insert A at 3 gives [A,B,C,A,D],
     * then removing index 0 gives [B,C,A,D]. For 3→1: insert D at 1, then remove index 4, giving
     * [A,D,B,C]. Equal positions leave the list unchanged.
     */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖放
        if (draggedPos < destPos) {
            friends.add(destPos + 1, getItem(draggedPos));
            friends.remove(draggedPos);
        }
        // 从后向前拖放
        else if (draggedPos > destPos) {
            friends.add(destPos, getItem(draggedPos));
            friends.remove(draggedPos + 1);
        }
        hidePosition = destPos;
        notifyDataSetChanged();
    }

    private static class Holder {
        CircleImageView ivHead;
        ImageView ivDelete;
        TextView tvFamilyCallName;
        UnreadView tvUnread;
    }

    @Override
    public void onSuccess(int nRetCode, String resultContent) {
        switch (nRetCode) {
            // Removes the pending item and allows removal again. Other codes, including
            // req_code_sixth sent from getView, are ignored.
            case R.id.req_code_first: {
                friends.remove(mRemovePositon);
                notifyDataSetChanged();
                mCanRemove = true;
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int nRetCode, String errorMsg) {
        // Any failure allows removal again.
        mCanRemove = true;
    }
}
