/*
 * Shows call events in an expandable list: each CallEventContent is a group headed by its name,
 * and each CallEvent in its beans list is a child row. refresh replaces the groups and the
 * showEdit flag together and redraws. Child rows show the creator's picture and activity name, may
 * expose edit and delete buttons that report positions through EditDelListener, and open
 * GroupChatActivity for that event when tapped.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.CallEvent;
import com.dalbemex.base.model.debug.CallEventContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.GroupChatActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import java.util.ArrayList;
import java.util.List;

public class CallExpandListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<CallEventContent> contents;
    private EditDelListener editDelListener;
    /**
     * When false, no row shows edit or delete buttons regardless of who created the event.
     */
    private boolean showEdit;

    public void setOnEditDelListener(EditDelListener editDelListener) {
        this.editDelListener = editDelListener;
    }

    public CallExpandListAdapter(Context mContext) {
        this.context = mContext;
        contents = new ArrayList<>();
        showEdit = false;
    }

    public void refresh(List<CallEventContent> contents, boolean showEdit) {
        this.contents = contents;
        this.showEdit = showEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return contents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its beans list, so an empty list gives a group with
        // no children.
        return contents.get(groupPosition).getBeans().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents.get(groupPosition).getBeans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are only positions, which change when the data is replaced, so they are reported as not
     * stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_parent_call, parent, false);
            holder = new GroupViewHolder();
            holder.tvParent = (TextView) convertView.findViewById(R.id.tvParent);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A group with an empty or null name keeps its place in the count, but its header row is
        // set to GONE; the VISIBLE branch restores rows recycled from such a group.
        if (TextUtils.isEmpty(contents.get(groupPosition).getName())) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            holder.tvParent.setText(contents.get(groupPosition).getName());
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CallEvent event = contents.get(groupPosition).getBeans().get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_children_call, parent, false);
            holder = new ChildViewHolder();
            holder.ballView = (ImageView) convertView.findViewById(R.id.ballView);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.split_line = convertView.findViewById(R.id.split_line);
            holder.lyEditDel = (LinearLayout) convertView.findViewById(R.id.lyEditDel);
            holder.btnModify = (Button) convertView.findViewById(R.id.btnModify);
            holder.btnDel = (Button) convertView.findViewById(R.id.btnDel);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        BitmapUtil.displayImage(event.getCreaterImgUrl(), holder.ballView, 0);
        // The divider is hidden only under the last child of the first group; every other child,
        // including the last child of later groups, keeps it.
        if (isLastChild && groupPosition == 0) {
            holder.split_line.setVisibility(View.GONE);
        } else {
            holder.split_line.setVisibility(View.VISIBLE);
        }
        holder.tvContent.setText(event.getActivityName());

        // Edit and delete appear only in edit mode and only on events whose party id equals the
        // signed-in user's USER_ID. In group 0 both buttons show; in later groups the modify
        // button is INVISIBLE, keeping its space, so only delete can be used.
        if (showEdit && event.getPartyId().equals(CWGlobal.instance().getUser().USER_ID)) {//显示自己的呼唤令编辑和删除按钮
            holder.lyEditDel.setVisibility(View.VISIBLE);
            if (groupPosition == 0) {
                holder.btnModify.setVisibility(View.VISIBLE);
                // Click listeners are reassigned on every bind so a recycled row reports its
                // current group and child positions; editDelListener is called without a null
                // check, so it must be set before rows are shown in edit mode.
                holder.btnModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editDelListener.onEditClick(groupPosition, childPosition);
                    }
                });
            } else {
                holder.btnModify.setVisibility(View.INVISIBLE);
            }

            holder.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDelListener.onDelClick(groupPosition, childPosition);
                }
            });
        } else {
            holder.lyEditDel.setVisibility(View.GONE);
        }

        // Tapping a row opens the group chat for the event's family group and activity, passing an
        // empty group name extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GroupChatActivity.class);
                i.putExtra("familyGroupId", event.getFamilyGroupId());
                i.putExtra("familyGroupName", "");
                i.putExtra("familyActivityId", event.getActivityId());
                i.putExtra("familyActivityName", event.getActivityName());
                context.startActivity(i);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list; taps are handled by the row's own click
        // listener set in getChildView.
        return false;
    }

    private static class ChildViewHolder {
        private ImageView ballView;
        private TextView tvContent;
        private View split_line;
        private LinearLayout lyEditDel;//编辑删除布局
        private Button btnModify;
        private Button btnDel;
    }

    private static class GroupViewHolder {
        private TextView tvParent;
    }

    /**
     * Receives the group and child positions of the row whose edit or delete button was pressed.
     */
    public interface EditDelListener {
        void onEditClick(int groupPosition, int childPosition);

        void onDelClick(int groupPosition, int childPosition);
    }
}
