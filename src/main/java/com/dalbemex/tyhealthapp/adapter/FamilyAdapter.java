/*
 * Backs the family group list. Each row shows the group picture, name and member count, an admin
 * mark for groups created by the user, and four entries (chat, photo, dynamic and activity) with
 * unread badges. showNewMsg writes unread state into the Family objects in place and redraws, and
 * getView reads that state back for the badges. A tap on an entry first checks login, then clears
 * that entry's unread state, redraws, and hands the position to the FamilyClickListener set from
 * outside. refresh stores the list as given, so it must not be null.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.Family;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.UnreadView;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseAdapter {

    private Context mContext;
    private List<Family> families;
    /**
     * Set through setFamilyClickListener. The photo, dynamic and activity taps call it without a
     * null check, so it must be set before those entries can be tapped.
     */
    FamilyClickListener familyClickListener;

    public void setFamilyClickListener(FamilyClickListener familyClickListener) {
        this.familyClickListener = familyClickListener;
    }

    public FamilyAdapter(Context mContext) {
        this.mContext = mContext;
        families = new ArrayList<>();
    }

    public void refresh(List<Family> families) {
        this.families = families;
        notifyDataSetChanged();
    }

    /**
     * Updates every family whose group id matches, with msgType choosing the field: 1 sets the
     * unread chat count, 2 the photo flag, 3 the dynamic flag and 4 the activity flag. For the
     * flags, any count above 0 means unread, so newMsgNum 5 and newMsgNum 1 give the same badge.
     * Any other type changes nothing, but the list is still redrawn.
     */
    public void showNewMsg(String familyGroupId, int msgType, int newMsgNum) {
        for (Family family : families) {
            // getFamilyGroupId is called on each family in the list and must not return null.
            if (family.getFamilyGroupId().equals(familyGroupId)) {
                switch (msgType) {
                    case 1:
                        family.setUnReadChatNum(newMsgNum);
                        break;
                    case 2:
                        if (newMsgNum > 0) {
                            family.setUnReadPhoto(true);
                        } else {
                            family.setUnReadPhoto(false);
                        }
                        break;
                    case 3:
                        if (newMsgNum > 0) {
                            family.setUnreadDynamic(true);
                        } else {
                            family.setUnreadDynamic(false);
                        }
                        break;
                    case 4:
                        if (newMsgNum > 0){
                            family.setUnReadActivity(true);
                        } else {
                            family.setUnReadActivity(false);
                        }
                        break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Family getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_family, parent, false);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.ivFamily);
            holder.ivAdmin = (ImageView) convertView.findViewById(R.id.ivAdmin);
            holder.name = (TextView) convertView.findViewById(R.id.tvFamilyName);
            holder.num = (TextView) convertView.findViewById(R.id.tvFamilyNum);
            holder.lyChat = (LinearLayout) convertView.findViewById(R.id.lyChat);
            holder.lyPhoto = (LinearLayout) convertView.findViewById(R.id.lyPhoto);
            holder.lyDynamic = (LinearLayout) convertView.findViewById(R.id.lyDynamic);
            holder.lyActivity = (LinearLayout) convertView.findViewById(R.id.lyActivity);
            holder.unreadChat = (UnreadView) convertView.findViewById(R.id.unreadChat);
            holder.unreadPhoto = (UnreadView) convertView.findViewById(R.id.unreadPhoto);
            holder.unreadDynamic = (UnreadView) convertView.findViewById(R.id.unreadDynamic);
            holder.unreadActivity = (UnreadView) convertView.findViewById(R.id.unreadActivity);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every badge and listener is set again on each bind, because the row view may be reused
        // from another family.
        Family family = getItem(position);
        BitmapUtil.displayImage(family.getFamilyGroupUrl(), holder.img, 2);
        holder.name.setText(family.getFamilyGroupName());
        // The member count followed by a one-character unit. For example, count 12 gives "12人",
        // which has length 3.
        String strPerson = String.format("%s人", family.getPersonCount());

        SpannableStringBuilder stylePerson = new SpannableStringBuilder(strPerson);
        ForegroundColorSpan spanPersonNum = new ForegroundColorSpan(ContextCompat.getColor
                (mContext, R.color.cff0000));
        ForegroundColorSpan spanPerson = new ForegroundColorSpan(ContextCompat.getColor
                (mContext, R.color.c999999));
        // Colours the count, characters 0 to length-1 (0 to 2 in the example), with the cff0000
        // resource, and the final unit character, 2 to 3, with c999999. This relies on the unit
        // being exactly one character at the end.
        stylePerson.setSpan(spanPersonNum, 0, strPerson.length() - 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        stylePerson.setSpan(spanPerson, strPerson.length() - 1, strPerson.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.num.setText(stylePerson);
        if (family.isCreatedByMe()) {
            holder.ivAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.ivAdmin.setVisibility(View.GONE);
        }

        // The listeners capture position and read families at click time, so they act on whatever
        // entry the current list holds at that position.
        holder.lyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkIsLogin returns false, nothing is cleared or forwarded.
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    if (familyClickListener != null) {
                        // The chat count is cleared before forwarding, so the badge is gone when
                        // the list redraws. notifyDataSetChanged is skipped when there was no
                        // count to clear.
                        if (families.get(position).getUnReadChatNum() > 0) {
                            families.get(position).setUnReadChatNum(0);
                            notifyDataSetChanged();
                        }
                        familyClickListener.onClickChat(position);

                    }
                }
            }
        });
        holder.lyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    // The photo flag is cleared and the list is redrawn on every tap, even when
                    // the flag was already false.
                    families.get(position).setUnReadPhoto(false);
                    notifyDataSetChanged();
                    familyClickListener.onClickPhoto(position);

                }
            }
        });
        holder.lyDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    // As with chat, the list is redrawn only when the flag was set.
                    if (families.get(position).isUnreadDynamic()) {
                        families.get(position).setUnreadDynamic(false);
                        notifyDataSetChanged();
                    }
                    familyClickListener.onClickDynamic(position);
                }
            }
        });

        holder.lyActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyUtils.getInstance().checkIsLogin(mContext, true)) {
                    if (families.get(position).isUnReadActivity()) {
                        families.get(position).setUnReadActivity(false);
                        notifyDataSetChanged();
                    }
                    familyClickListener.onClickActivity(position);
                }
            }
        });

        // Chat shows a badge with the number, while the other three entries show only a mark
        // without a count.
        if (family.getUnReadChatNum() > 0) {
            holder.unreadChat.setVisibility(View.VISIBLE);
            holder.unreadChat.setText(String.valueOf(family.getUnReadChatNum()));
        } else {
            holder.unreadChat.setVisibility(View.GONE);
        }
        if (family.isUnReadPhoto()) {
            holder.unreadPhoto.setVisibility(View.VISIBLE);
        } else {
            holder.unreadPhoto.setVisibility(View.GONE);
        }
        if (family.isUnreadDynamic()) {
            holder.unreadDynamic.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDynamic.setVisibility(View.GONE);
        }
        if (family.isUnReadActivity()) {
            holder.unreadActivity.setVisibility(View.VISIBLE);
        } else {
            holder.unreadActivity.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached in each row view's tag so that reuse avoids repeated findViewById calls.
     */
    private static class Holder {
        ImageView img;
        ImageView ivAdmin;
        TextView name;
        TextView num;
        LinearLayout lyChat;
        LinearLayout lyPhoto;
        LinearLayout lyDynamic;
        LinearLayout lyActivity;
        UnreadView unreadChat;
        UnreadView unreadPhoto;
        UnreadView unreadDynamic;
        UnreadView unreadActivity;

    }

    /**
     * Each callback gets the row position, which indexes into the list last passed to refresh.
     */
    public interface FamilyClickListener {
        void onClickChat(int position);

        void onClickPhoto(int position);

        void onClickDynamic(int position);

        void onClickActivity(int position);
    }

}
