/*
 * Shows recommended services, each row with the service name, price and unit, the group name and a
 * title image loaded through BitmapUtil. The list starts empty and is replaced by refresh, which
 * also accepts null to clear all rows. getItemCount and onBindViewHolder both treat a null list as
 * zero rows. Each bind tags the itemView with its position and makes the adapter its click
 * handler, and onClick passes that position to the listener from setOnItemClickListener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.newmyservice.ServiceRecommendedBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.view.SelectableRoundedSquareImageView;

import java.util.ArrayList;
import java.util.List;

public class Recycler_tujian_Adapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ServiceRecommendedBean.ContentBean> services;
    private int mRecyclerViewHeight;
    private Context mycontext;
    private Intent intent;
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public Recycler_tujian_Adapter(Context content) {
        this.mycontext=content;
        services=new ArrayList<>();
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    //更新数据
    public void refresh( List<ServiceRecommendedBean.ContentBean> models){
        // A non-null list is stored by reference, so changes the caller makes to it appear after
        // the next notify.
        if (models!=null){
            this.services=models;
        }else {
            // With null input the old list is emptied and dropped. Because refresh keeps caller
            // lists by reference, the list last passed in is cleared as well.
            if (services!=null){
                services.clear();
                services=null;
            }
        }
        // Runs on both paths so the RecyclerView recounts, for example to 0 rows after
        // refresh(null).
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());  //此方法是将参数传给自定义监听器里的重写方法
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not with the parent's context.
        LayoutInflater mInflater = LayoutInflater.from(mycontext);
        View v = mInflater.inflate(R.layout.item_tuijian, null);
        //提供一个布局用来给viewholder来显示数据，v就是已有子项的布局
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding is skipped when the holder is of another type or the list was cleared to null.
        if (holder instanceof ViewHolder){
            if (services != null) {
                ViewHolder vh= (ViewHolder) holder;
                vh.item_name.setText(services.get(position).getServiceName());
                vh.item_moneyandcount.setText(services.get(position).getPrice()+services.get(position).getUnit());
                // Each item must have a non-null group entity, or binding this row throws.
                vh.item_jigouname.setText(services.get(position).getGroupEntity().getGroupName());
                BitmapUtil.displayImage(services.get(position).getTitleImgKeyFull(),vh.getImageView(),0);
                //监听事件
                vh.itemView.setTag( position);
                vh.itemView.setOnClickListener(this);

            }
        }
    }
    @Override
    public int getItemCount() {
        return services!=null?services.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private TextView item_moneyandcount;
        private TextView item_jigouname;
        private SelectableRoundedSquareImageView service_itemImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            item_name=itemView.findViewById(R.id.item_name);
            item_moneyandcount=itemView.findViewById(R.id.item_moneyandcount);
            item_jigouname=itemView.findViewById(R.id.item_jigouname);
            service_itemImageView=itemView.findViewById(R.id.tuijian_ImageView);
        }

        /**
         * Gives onBindViewHolder the image view to pass to BitmapUtil.
         */
        public SelectableRoundedSquareImageView getImageView() {
            return service_itemImageView;
        }
    }
}
