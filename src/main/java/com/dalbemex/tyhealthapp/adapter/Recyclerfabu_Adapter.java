/*
 * Shows category tiles from a list of Content items. The position in defaultSelection is drawn as
 * selected, with the sred background, white text and the image from getImgfull, while every other
 * row uses shui, dark text and getImgotherfull. The selection starts at 0 and moves through
 * setSelectPosition, which redraws all rows. Each bound row carries its position as a tag, and
 * onClick passes it to the listener from setOnItemClickListener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbemex.base.model.findmode.Content;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class Recyclerfabu_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mycontext;
    private Intent intent;
    List<Content> content= new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Index of the highlighted row. At 0 the first item is highlighted before any call to
     * setSelectPosition.
     */
    private int defaultSelection = 0;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    //构造函数
    public Recyclerfabu_Adapter(Context content) {
        this.mycontext = content;
    }
    //更新数据
    public void refresh(List<Content> models) {
        // Only swaps the list reference without notifying, so rows change once something such as
        // setSelectPosition calls notifyDataSetChanged.
        this.content = models;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) { //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag()); //此方法是将参数传给自定义监听器里的重写方法
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_findguanc, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.name.setText(content.get(position).getName());

        // Both branches set background, text color and image, so a recycled holder never keeps the
        // other state's look.
        if (defaultSelection == position) {
            vh.catalog.setBackground(mycontext.getResources().getDrawable(R.drawable.sred));
            vh.name.setTextColor(mycontext.getResources().getColor(R.color.white));
            Glide.with(mycontext).load(content.get(position).getImgfull()).into(vh.item_mageView);
        } else {
        vh.catalog.setBackground(mycontext.getResources().getDrawable(R.drawable.shui));
            vh.name.setTextColor(mycontext.getResources().getColor(R.color.c333333));
            Glide.with(mycontext).load(content.get(position).getImgotherfull()).into(vh.item_mageView);
        }
        //监听事件
        vh.itemView.setTag(position);
        // The tag keeps the position from this bind, and onClick reads it back.
        vh.itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return content.size();
    }

    public void setSelectPosition( int position) {
        // Accepts zero, negatives and any index below the size. With 4 items, 3 is stored and 4 is
        // ignored.
        if (position <=0 || position < content.size()) {
            defaultSelection = position;
            notifyDataSetChanged();
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout catalog;
        private TextView name;
        private ImageView item_mageView;
        public ViewHolder(View itemView) {
            super(itemView);
            catalog = itemView.findViewById(R.id.findg_Rt);
            name = itemView.findViewById(R.id.findg_TX);
            item_mageView=itemView.findViewById(R.id.findg_img);
        } }
}
