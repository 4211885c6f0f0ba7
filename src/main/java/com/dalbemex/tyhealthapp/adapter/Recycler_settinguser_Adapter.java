/*
 * Shows a list of setting entries, each a text label and a drawable taken from the SettingUser
 * list passed to the constructor. Each bind stores the row position as the tag of the row's
 * SquareLinelayout and makes the adapter its click handler, and onClick reads the tag back and
 * passes the view and position to the listener from setOnItemClickListener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.SettingUser;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.view.SquareLinelayout;

import java.util.List;

public class Recycler_settinguser_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<SettingUser> imageUrls;
    private Context mycontext;
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    //构造函数
    public Recycler_settinguser_Adapter( List<SettingUser> models, Context content) {
        // The list is kept by reference, so the caller's later changes to it are seen the next
        // time rows are counted or bound.
        this.imageUrls = models;

    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored; the tag holds the position boxed in
        // onBindViewHolder, so the int cast unboxes it.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());  //此方法是将参数传给自定义监听器里的重写方法
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settuser,null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh= (ViewHolder) holder;
        if (imageUrls != null && imageUrls.size() > 0) {
            vh.name.setText(imageUrls.get(position).getName());
            // getInmages must return a drawable resource id, because setImageResource loads it
            // directly.
            vh.ImageView.setImageResource(imageUrls.get(position).getInmages());
            //监听事件
            vh.squareLinelayout.setTag( position);
            vh.squareLinelayout.setOnClickListener(this);

        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private SquareLinelayout squareLinelayout;
        private TextView name;
        private ImageView ImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            squareLinelayout = itemView.findViewById(R.id.item_usersetting_SquareLinelayout);
            name = itemView.findViewById(R.id.item_usersetting_TextView);
            ImageView = itemView.findViewById(R.id.item_usersetting_ImageView); }
    }
}
