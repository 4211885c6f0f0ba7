/*
 * Binds a list of possible-disease entries into rows that show a percentage rate and a disease
 * name. Recycled rows are reused through a ViewHolder kept in each row's tag. The first position
 * gets a different background and rate color from every later position, so the order of the
 * caller's list decides which entry is highlighted.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;

public class HDDiagnosisSubAdapter_DiseaseList extends BaseAdapter {
    private Context context;
    /**
     * Assigned by reference in the constructor, so changes the caller makes to this list appear
     * once the list view refreshes.
     */
    private ArrayList<HD_PossibleDesease> hdDiagnosisRecords;

    static class ViewHolder {
        public LinearLayout lyPic;
        public TextView tvRate;
        public TextView tvDiseaseName;
    }

    public HDDiagnosisSubAdapter_DiseaseList(Context context, ArrayList<HD_PossibleDesease> hdDiagnosisRecords) {
        this.context = context;
        this.hdDiagnosisRecords = hdDiagnosisRecords;
    }

    @Override
    public int getCount() {
        return hdDiagnosisRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return hdDiagnosisRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Read before the row is prepared, so a position outside the list throws here.
        final HD_PossibleDesease bean = hdDiagnosisRecords.get(position);
        // A recycled row already carries its holder in its tag, which was set when the row was
        // inflated in the else branch.
        if (convertView!= null) {
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView= LayoutInflater.from(context).inflate(R.layout.item_hd_robot_disease_reason,parent,false);
            holder = new ViewHolder();
            holder.lyPic = (LinearLayout) convertView.findViewById(R.id.lyPic);
            holder.tvRate = (TextView) convertView.findViewById(R.id.tvRate);
            holder.tvDiseaseName = (TextView) convertView.findViewById(R.id.tvDiseaseName);
            convertView.setTag(holder);
        }
        //画图片
        if(position == 0){
            holder.lyPic.setBackgroundResource(R.drawable.hd_chat_disease_max_reason);
            holder.tvRate.setTextColor(context.getResources().getColor(R.color.c86d01c));
        }else{
            holder.lyPic.setBackgroundResource(R.drawable.hd_chat_disease_min_reason);
            holder.tvRate.setTextColor(context.getResources().getColor(R.color.cbbbbbb));
        }

        // The rate is concatenated as it is, so a rate of 35 shows as "35%".
        holder.tvRate.setText(bean.rate+"%");
        holder.tvDiseaseName.setText(bean.name);

        return convertView;
    }
}
