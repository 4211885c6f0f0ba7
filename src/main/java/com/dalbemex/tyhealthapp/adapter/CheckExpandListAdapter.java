/*
 * Backs an expandable contact picker in which each group is a FriendExpandBean and its
 * getFriends() list supplies the child rows. Every group row and every child row draws its check
 * mark through FriendBiz.checkItem, using the bean flags isGroupSelected and isChildSelected. The
 * caller loads data with refresh and attaches the listener from getAdapterListener to a confirm
 * button. On click, that listener reads the same contents list the rows are drawn from. Rows are
 * recycled through holders kept in each view's tag, so each bind resets all text, icons and
 * visibility.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.debug.FriendExpandBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.FriendBiz;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择适配器
 */
public class CheckExpandListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts as an empty list, so every count is zero before the first refresh.
     */
    private List<FriendExpandBean> contents;
    private boolean isSelectAll = false;

    public CheckExpandListAdapter(Context context) {
        this.context = context;
        contents = new ArrayList<>();
    }

    /**
     * Returns the one shared listener below; it reacts only to views whose id is btnConfirm.
     */
    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    /**
     * 底部按钮监听
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnConfirm:
                    // Children are collected only when FriendBiz reports a selection. Groups are
                    // walked in order, and children in order within each group, so ids come out in
                    // display order. For example, if the second child of group 0 and the first
                    // child of group 1 are checked, the list holds those two login ids in that
                    // order.
                    if (FriendBiz.hasSelectedGoods(contents)) {
                        ArrayList<String> itmes = new ArrayList<>();

                        for(int i=0;i<contents.size();i++){
                            for(int j=0;j<contents.get(i).getFriends().size();j++){
                                   if(contents.get(i).getFriends().get(j).isChildSelected){
                                       itmes.add(contents.get(i).getFriends().get(j).getUserLoginId());
                                   }
                            }
                        }

                        // The toast shows the list text with the clicked view's tag appended
                        // straight after it.
                        ToastUtils.getInstance().showToast(itmes.toString() + v.getTag());
                    } else {
                        ToastUtils.getInstance().showToast("请选择人员！");
                    }
                    break;
            }
        }
    };


    /**
     * Keeps the caller's list reference rather than a copy, so later edits by the caller show up
     * once the list is redrawn.
     */
    public void refresh(List<FriendExpandBean> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return contents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contents.get(groupPosition).getFriends().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents.get(groupPosition).getFriends().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow an item
        // when data changes. Children at the same index in different groups share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_parent_check, viewGroup, false);
            holder = new GroupViewHolder();
            holder.tvParent = (TextView) view.findViewById(R.id.tvParent);
            holder.ivCheckGroup = (ImageView) view.findViewById(R.id.ivCheckGroup);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        holder.tvParent.setText(contents.get(groupPosition).getName());

        // The group mark comes only from the group bean's own flag; nothing here derives it from
        // the children.
        FriendBiz.checkItem(contents.get(groupPosition).isGroupSelected(), holder.ivCheckGroup);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_child_check, null);
            holder = new ChildViewHolder();
            holder.userhead = (CircleImageView) view.findViewById(R.id.userhead);
            holder.username = (TextView) view.findViewById(R.id.username);
            holder.ivCheckChild = (ImageView) view.findViewById(R.id.ivCheckChild);
            holder.imgTv = (ImageView) view.findViewById(R.id.imgTv);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }
        Friend bean = contents.get(groupPosition).getFriends().get(childPosition);
        holder.username.setText(bean.getRemarkName());
        // Both branches are needed because a recycled row may still show the icon of a previously
        // bound friend.
        if (bean.isTvUser()){
            holder.imgTv.setVisibility(View.VISIBLE);
        }else{
            holder.imgTv.setVisibility(View.GONE);
        }
        BitmapUtil.displayImage(bean.getProfileImgUrl(), holder.userhead, 1);

        // The check icon follows the friend's isChildSelected field. A change to that field
        // appears only after the list redraws, for example after notifyDataSetChanged.
        FriendBiz.checkItem(contents.get(groupPosition).getFriends().get(childPosition).isChildSelected, holder.ivCheckChild);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView tvParent;
        ImageView ivCheckGroup;
    }

    private static class ChildViewHolder {
        CircleImageView userhead;
        TextView username;
        ImageView ivCheckChild;
        ImageView imgTv;
    }
}
