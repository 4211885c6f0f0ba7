/*
 * RecyclerView version of the parent-pair list. Each item shows the father's and mother's photos
 * and names, with names cut to three characters, and a radio button whose selected state follows
 * the item's selection flag. The adapter registers itself as the click listener of every item view
 * it creates. onBindViewHolder stores the bound position in the view's tag, and onClick reads it
 * back to tell OnItemClickListener which item was tapped. The data changes only through refresh,
 * which replaces the whole list.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.WithFatherAndMotherContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestParentsAdapter1 extends RecyclerView.Adapter<SuggestParentsAdapter1.ViewHolder>
        implements View.OnClickListener {
    private Context mContext;
    private List<WithFatherAndMotherContent> parentList;
    private LayoutInflater mInflater;

    public SuggestParentsAdapter1(Context mContext) {
        this.mContext = mContext;
        parentList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and leaves the rows and display as they are. A non-null list is kept
     * by reference and causes a full redraw.
     */
    public void refresh(List<WithFatherAndMotherContent> parentList) {
        if (parentList != null) {
            this.parentList = parentList;
            notifyDataSetChanged();
        }
    }

    // 自定义的item点击监听事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called, so clicks before that are dropped.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.fragment_suggest_parent, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.ivHead1 = (ImageView) view.findViewById(R.id.ivHead1);
        viewHolder.ivName1 = (TextView) view.findViewById(R.id.ivName1);
        viewHolder.ivHead2 = (ImageView) view.findViewById(R.id.ivHead2);
        viewHolder.ivName2 = (TextView) view.findViewById(R.id.ivName2);
        viewHolder.radioBtn = (ImageButton) view.findViewById(R.id.radioBtn);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WithFatherAndMotherContent content = parentList.get(position);
        // 将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        if (content.getFather() != null) {
            BitmapUtil.displayImageWithGender(content.getFather().getProfileImgUrl(), holder.ivHead1, 0, false);
            String name = content.getFather().getLastName() + content.getFather().getFirstName();
            // A name longer than three characters keeps its first three plus an ellipsis, so
            // ZhangWei, of length 8, becomes Zha.... A name of exactly three characters is shown
            // whole.
            holder.ivName1.setText(name.length() > 3 ? (name.substring(0, 3) + "...") : name);
        }
        if (content.getMother() != null) {
            BitmapUtil.displayImageWithGender(content.getMother().getProfileImgUrl(), holder.ivHead2, 1, false);
            String name = content.getMother().getLastName() + content.getMother().getFirstName();
            holder.ivName2.setText(name.length() > 3 ? (name.substring(0, 3) + "...") : name);
        }

        // The button is set both to true and to false, so a reused holder never carries over the
        // previous item's selection.
        if (content.isSelected()) {
            holder.radioBtn.setSelected(true);
        } else {
            holder.radioBtn.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return parentList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead1;
        ImageView ivHead2;
        TextView ivName1;
        TextView ivName2;
        ImageButton radioBtn;

        /**
         * The child view fields are filled in by onCreateViewHolder, not by this constructor.
         */
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
