/*
 * Shows a list of StorePerson entries as rows of profile image and first name, and marks one row
 * as selected. The owner calls refresh with the list and the selected index. getView then colors
 * that row's name #ff4e00 and every other row's name white. It reuses recycled row views through a
 * Holder kept in the view's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.StorePerson;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceManAdapter extends BaseAdapter{
    private Context mContext;
    private List<StorePerson> persons;
    /**
     * Index of the highlighted row as given to refresh; a value outside 0..size-1, such as -1,
     * highlights no row.
     */
    private int selectPosition;

    public ServiceManAdapter(Context context){
        this.mContext=context;
        persons=new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself rather than a copy; a null list makes getCount throw
     * once the view asks for the count.
     */
    public void refresh(List<StorePerson> persons, int selectPosition){
        this.persons=persons;
        this.selectPosition=selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_service_man,parent,false);
            holder=new Holder();
            holder.ivMan= (ImageView) convertView.findViewById(R.id.ivMan);
            holder.tvMan= (TextView) convertView.findViewById(R.id.tvMan);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        holder.tvMan.setText(persons.get(position).getFirstName());
        BitmapUtil.displayImage(persons.get(position).getProfileImgUrl(),holder.ivMan,1);
        // Both branches set a color because a recycled row may still carry the highlight from the
        // position it showed before.
        if(position==selectPosition){
            holder.tvMan.setTextColor(Color.parseColor("#ff4e00"));
        }else {
            holder.tvMan.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    private static class Holder{
        ImageView ivMan;
        TextView tvMan;
    }
}
