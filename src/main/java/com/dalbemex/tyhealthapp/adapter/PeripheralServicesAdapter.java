/*
 * Lists nearby AMap POI search results, each with name, distance in metres and address, and
 * highlights one selected row. refresh copies results into the adapter's own list, and
 * setSelectPosition moves the highlight. A tap on a row goes to the registered listener, and a tap
 * on its phone icon dials through MyUtils.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class PeripheralServicesAdapter extends RecyclerView.Adapter<PeripheralServicesAdapter.ViewHolder> {
    private Context context;
    private List<PoiItem> mDatas;
    /**
     * -1 means no row is highlighted.
     */
    private int defaultSelection=-1;
    public PeripheralServicesAdapter(Context context) {
    this.context = context;
    mDatas=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view=  LayoutInflater.from(context).inflate(R.layout.item_service_sub_category,parent,false);
     ViewHolder viewHolder=new ViewHolder(view);
    return viewHolder;
    }

    /**
     * Copies into the existing list, so later changes to the caller's list do not affect the rows;
     * null keeps the old rows but still redraws.
     */
    public void refresh(List<PoiItem> data){
    if(data!=null){
    mDatas.clear();
    mDatas.addAll(data);
    }
    notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.tvName.setText(mDatas.get(position).getTitle());
    // getDistance is shown with 米 appended, so 350 becomes "350米".
    holder.tvMile.setText(mDatas.get(position).getDistance()+"米");
    holder.tvAddress.setText(mDatas.get(position).getSnippet());
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the POI's telephone string through MyUtils.
                MyUtils.getInstance().diallPhone(context,mDatas.get(position).getTel());
            }
        });
    // Both colours are set explicitly so a recycled row loses an old highlight.
    if (defaultSelection==position){
        holder.itemView.setBackgroundColor(Color.parseColor("#e6f5fc"));
    }else {
        holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    // The listener receives the position captured at bind time.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    if (onItemClickLinsener!=null){
    onItemClickLinsener.onItemClick(position);
    }
    }
    });
    }

    @Override
    public int getItemCount() {
    return mDatas==null?0:mDatas.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
    private TextView tvName,tvMile,tvAddress;
    private ImageView ivPhone;
    public ViewHolder(View itemView) {
    super(itemView);
    tvName= (TextView) itemView.findViewById(R.id.tv_name);
    tvMile= (TextView) itemView.findViewById(R.id.tv_mile);
    tvAddress= (TextView) itemView.findViewById(R.id.tv_address);
        ivPhone= (ImageView) itemView.findViewById(R.id.yyy);
    }
    }
    private OnItemClickLinsener onItemClickLinsener;
    public void  setOnItemClickLinsener( OnItemClickLinsener onItemClickLinsener) {
        this.onItemClickLinsener=onItemClickLinsener;
    }
    /**
     * Stores the highlighted index and redraws all rows so the old highlight clears.
     */
    public void setSelectPosition(int position){
    if(position<=0||position<mDatas.size()){
        defaultSelection=position;
    notifyDataSetChanged();
    }
    }
}
