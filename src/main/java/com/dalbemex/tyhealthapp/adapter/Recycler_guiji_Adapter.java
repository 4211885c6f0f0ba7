/*
 * Binds a list of Datalist records into rows inflated from item_mapguiji, each showing an address
 * and an update time. The first row's top line is hidden, and rows flagged as checked get a tinted
 * background. The list and the Context both arrive through refresh, which redraws everything. Each
 * bound row stores its position as its view tag, and the shared onClick reads that tag back and
 * passes it to the registered listener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.mapguiji.Datalist;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class Recycler_guiji_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    //在Adapter中实现OnItemClickListener 接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明变量接口的监听器
    private OnItemClickListener mOnItemClickListener = null;
    //实现接口中的方法，用户自行实现点击事件
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the position written in onBindViewHolder, so the listener gets the
            // position the row had when it was last bound.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    //1.创建自定义的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView guiji_tvTopLine;
        private TextView guiji_name;
        private TextView ITEM_uptatatime;
        private ImageView locationitem;
        public ViewHolder(View itemView) {
            super(itemView);
            guiji_tvTopLine= (TextView) itemView.findViewById(R.id.guiji_tvTopLine);

            guiji_name = (TextView) itemView.findViewById(R.id.ITEM_nmae);
            ITEM_uptatatime= (TextView) itemView.findViewById(R.id.ITEM_uptatatime);
            locationitem= (ImageView)itemView.findViewById(R.id.guiji_tvDot);
        }
    }
    private List<Datalist> services=new ArrayList<>();
    Context mycontext;
    public Recycler_guiji_Adapter() {
    }
    /**
     * Keeps the given list by reference instead of copying it. The Context stored here is the one
     * binding uses to load background drawables, so rows can only be bound after this call.
     */
    public void refresh(List<Datalist> models,Context context) {
        this.services = models;
        mycontext = context;
        this.notifyDataSetChanged();;
    }
    // 2. 在onCreateViewHolder中加载子项布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mapguiji,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        if (services != null && services.size() > 0) {
            // The first row has nothing above it, so its upper connector is made invisible.
            // INVISIBLE keeps its space, so the dot stays aligned with the other rows.
            if (position==0){
                vh.guiji_tvTopLine.setVisibility(View.INVISIBLE);
            }else {
                vh.guiji_tvTopLine.setVisibility(View.VISIBLE);
            }
            vh.guiji_name.setText(services.get(position).getAddress());
            vh.ITEM_uptatatime.setText("更新于："+DateUtil.getSessionTime(services.get(position).getTimebegin()));

        }


        // Recycled holders keep their old background, so both branches set one explicitly.
        if (services.get(position).getIscheck()){
            vh.itemView.setBackground(mycontext.getResources().getDrawable(R.color.ce5f5fb));
        }else {
            vh.itemView.setBackground(mycontext.getResources().getDrawable(R.color.white));
        }
        //3. 将position保存在itemView的Tag中，以便点击时进行获取
        vh.itemView.setTag(position);
        vh.itemView.setOnClickListener(this);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return services.size();
    }




}
