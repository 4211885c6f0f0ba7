/*
 * Shows a list of Content categories, one row per entry, with the category name, the side title
 * and an image. The image is loaded from the file domain joined with the category image path. Each
 * bound row stores its position as its tag and shares one click handler, which reports that
 * position to the registered listener.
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

import com.dalbemex.base.model.newservice.Content;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.List;

public class Recycler_servicesetting_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    //在Adapter中实现OnItemClickListener 接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明变量接口的监听器
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped; with one, it receives the view and the position
        // saved at bind time.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //1.创建自定义的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView msg;
        private ImageView service_itemImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.service_itemtitle);
            msg = (TextView) itemView.findViewById(R.id.service_itemmsg);

            service_itemImageView = (ImageView) itemView.findViewById(R.id.service_itemImageView);

        }

        public TextView getTitle() {
            return title;
        }

        public TextView getMsg() {
            return msg;
        }

        public ImageView getImageView() {
            return service_itemImageView;
        }
    }

    private List<Content> services;
    private Context mycontext;

    /**
     * The list is kept by reference and sized by getItemCount, so it must not be null.
     */
    public Recycler_servicesetting_Adapter(List<Content> models, Context content) {
        this.services = models;
        this.mycontext = content;

    }

    private Intent intent;

    // 2. 在onCreateViewHolder中加载子项布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mycontext);
        View v = mInflater.inflate(R.layout.item_news_servicesother, null);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a ViewHolder, so this check passes for
        // every row here.
        if (holder instanceof ViewHolder) {
            // 3.ViewHolder中的组件赋值
            ViewHolder vh = (ViewHolder) holder;
            vh.getTitle().setText(services.get(position).getCategoryname());
            vh.getMsg().setText(services.get(position).getSideTitle());

            // The image path is appended directly after the domain string: a path of "a/b.png"
            // follows the domain with nothing added between them.
            BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://images.example/") + services.get(position).getCategoryimgurl(), vh.getImageView(), 0);
            // Setting the tag on every bind keeps it current when a holder is reused for another
            // position.
            vh.itemView.setTag(position);
            vh.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

}
