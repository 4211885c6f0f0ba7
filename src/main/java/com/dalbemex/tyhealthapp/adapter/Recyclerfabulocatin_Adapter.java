/*
 * Lists addresses, each with a name and a detail line, and marks the row at defaultSelection with
 * a visible location image while the others keep it invisible. refresh replaces the list and
 * redraws, and setSelectPosition moves the mark. Mycont returns the Content at the marked position
 * so callers can read the chosen address. Clicks carry the bound position through the view tag to
 * the listener from setOnItemClickListener.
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

import com.dalbemex.base.model.fabulocation.Content;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.List;

public class Recyclerfabulocatin_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mycontext;
    private Intent intent;
    List<Content> content= new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts at 0, so the first address is marked until setSelectPosition changes it. refresh
     * leaves this value unchanged.
     */
    private int defaultSelection = 0;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    //构造函数
    public Recyclerfabulocatin_Adapter(Context content) {
        this.mycontext = content;
    }
    //更新数据
    public void refresh(List<Content> models) {
        this.content = models;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) { //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag()); //此方法是将参数传给自定义监听器里的重写方法
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_findloctions,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.name.setText(content.get(position).getAddressname());
        vh.catalog.setText((content.get(position).getAddress1()));
        if (defaultSelection == position) {
            vh.lictonIMG.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the row is
            // marked.
            vh.lictonIMG.setVisibility(View.INVISIBLE);
        }
        //监听事件
        vh.itemView.setTag(position);
        vh.itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public int getItemCount() { return content.size();  }

    public void setSelectPosition( int position) {
        // With 5 items, 4 is accepted and 5 is not. Zero and negatives always pass.
        if (position <=0 || position < content.size()) {
            defaultSelection = position;
            notifyDataSetChanged();
        }
    }
    public Content Mycont(){
        // Returns null for a null or empty list. Otherwise it returns the item at the current
        // selection, which is the first address before any selection change.
        if (content!=null&&content.size()>0){
            return   content.get(defaultSelection);
        }
        return null;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView catalog;
        private ImageView lictonIMG;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.lictonTcx);
            catalog = itemView.findViewById(R.id.infolictonTcx);
            lictonIMG=itemView.findViewById(R.id.lictonIMG);
        } }
}
