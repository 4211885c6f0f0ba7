/*
 * Lists Citys entries under alphabetical group headers, with a check mark on each entry flagged as
 * checked. A row shows its letter header only when it is the first row whose sort letter matches
 * its own, which is found by a linear scan of the list. Clicks report the row's position, stored
 * in its tag, to the registered listener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.city.Citys;
import com.dalbemex.tyhealthapp.R;

import java.util.List;
import java.util.Locale;

public class Recycler_location_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    //在Adapter中实现OnItemClickListener 接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明变量接口的监听器
    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //1.创建自定义的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView catalog;
        private TextView cityname;
        private ImageView item_location_choseImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            catalog = (TextView) itemView.findViewById(R.id.item_location_catalog);
            cityname = (TextView) itemView.findViewById(R.id.item_location_name);
            item_location_choseImageView = (ImageView) itemView.findViewById(R.id.item_location_choseImageView);
        }

        public TextView getTitle() {
            return catalog;
        }

        public TextView getname() {
            return cityname;
        }

        public ImageView getImageView() {
            return item_location_choseImageView;
        }
    }

    private List<Citys> services;
    private Context mycontext;

    /**
     * Keeps the given list by reference, so changes made to it later show up only once the adapter
     * is notified.
     */
    public Recycler_location_Adapter(RecyclerView view, List<Citys> models, Context content) {
        this.services = models;
        this.mycontext = content;
        this.myview = view;
    }

    private RecyclerView myview;
    private Intent intent;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    // 2. 在onCreateViewHolder中加载子项布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locaton, null));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 根据position获取数据

        Citys mContent = services.get(position);
        // 3.ViewHolder中的组件赋值
        final ViewHolder vh = (ViewHolder) holder;
        // Both branches set visibility, so a recycled row never keeps an old check mark.
        if (services.get(position).isIscheck()) {
            vh.getImageView().setVisibility(View.VISIBLE);
        } else {
            vh.getImageView().setVisibility(View.GONE);
        }
        vh.getname().setText(services.get(position).getName());
        // Example: for sort letters "B" the section is 66, the char code of 'B'. If rows 3 to 5
        // start with "B", only row 3 matches the first-position lookup and shows the header; the
        // others hide it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.catalog.setVisibility(View.VISIBLE);
            vh.catalog.setText(mContent.getSortLetters());
        } else {
            vh.catalog.setVisibility(View.GONE);
        }

        //4. 将position保存在itemView的Tag中，以便点击时进行获取
        vh.itemView.setTag(position);
        vh.itemView.setOnClickListener(this);


    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /**
     * Returns the first character's code as an int, without changing its case.
     */
    public int getSectionForPosition(int position) {
        return services.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the top and compares each row's upper-cased first letter with the section code.
     * It returns the first match, or -1 when none matches, and runs once for every bound row, so
     * its cost grows with the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = services.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
