/*
 * Lists service orders (Servicebiao) with image, title, status, time and money, and styles each
 * row by its status string. refresh either replaces the list or appends a page to it, and
 * removeItem drops one row. Both call notifyDataSetChanged, so getView rebinds the rows. Tapping a
 * row opens ServiceDetails_Activity and toasts its title, while the status button only toasts the
 * status.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.newservice.servicebiao.Servicebiao;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Service_More_Adapter extends BaseAdapter implements ResponseListener {
    private Context mContext;
    /**
     * Starts empty; after a replacing refresh it is the caller's own list object, so later appends
     * and removals also change that list.
     */
    private List<Servicebiao>dataList;

    public interface RefreshMenuListener{
        void refreshMenu();
    }

    public Service_More_Adapter(Context mContext,RefreshMenuListener refreshMenuListener) {
        this.mContext = mContext;
        dataList=new ArrayList<>();
    }

    /**
     * With isRefresh true the given list becomes the data; with false its items are added after
     * the current ones, e.g. 10 rows plus a page of 10 gives 20. A null list throws in the append
     * branch, and in the replace branch it makes later getCount calls throw.
     */
    public void refresh(List<Servicebiao> families,boolean isRefresh){
        if(isRefresh){
            dataList=families;
        }else {
            dataList.addAll(families);
        }
        notifyDataSetChanged();
    }

    /**
     * Later rows shift up by one index; a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Servicebiao getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds or reuses a row view. position is final so the click listeners created below can read
     * it, and each bind replaces the listeners left from the row's previous position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_all_item, null);
            viewHolder.Imghead = (CircleImageView) convertView.findViewById(R.id.service_all_ivHead);
            viewHolder.titlename = (TextView) convertView.findViewById(R.id.service_all_titlename);
            viewHolder.states = (TextView) convertView.findViewById(R.id.service_all_titlestatus);
            // Saves the layout's original status colors once per inflated row, so the default case
            // can restore them on a recycled row that was recolored for another status.
            viewHolder.statesDefaultColor = viewHolder.states.getTextColors();
            viewHolder.times = (TextView) convertView.findViewById(R.id.service_all_time);
            viewHolder.fuwumoney = (TextView) convertView.findViewById(R.id.service_all_money);
            viewHolder.Paybutton = (TextView) convertView.findViewById(R.id.service_all_Pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BitmapUtil.displayImage(dataList.get(position).getInmageuil(), viewHolder.Imghead, 0);
        // Only these four status strings show the button or set a status color. Any other status
        // hides the button and restores the layout's status color. A null status throws
        // NullPointerException in the switch.
        switch (dataList.get(position).getStates()){
            case "待付款":
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.health8));
                viewHolder.Paybutton.setVisibility(View.VISIBLE);
                viewHolder.Paybutton.setText("立即付款");
                viewHolder.Paybutton.setBackgroundColor(mContext.getResources().getColor(R.color.health8));
                break;
            case "待评价":
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                viewHolder.Paybutton.setVisibility(View.VISIBLE);
                viewHolder.Paybutton.setText("立即评价");
                viewHolder.Paybutton.setBackgroundColor(mContext.getResources().getColor(R.color.c009dd9));
                break;
            case "待服务":
                viewHolder.Paybutton.setVisibility(View.GONE);
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                break;
            case "正在服务":
                viewHolder.Paybutton.setVisibility(View.GONE);
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.health2));
                break;
            default:
                viewHolder.Paybutton.setVisibility(View.GONE);
                viewHolder.states.setTextColor(viewHolder.statesDefaultColor);
                break;
        }
        // Text is bound after the switch for every status, so no field keeps text from a recycled
        // row's previous item.
        viewHolder.titlename.setText(dataList.get(position).getTitlename());
        viewHolder.states.setText(dataList.get(position).getStates());
        viewHolder.times.setText(dataList.get(position).getTime());
        viewHolder.fuwumoney.setText(dataList.get(position).getMoney());

        // The detail screen is started with no extras, so nothing in the intent identifies which
        // order was tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceDetails_Activity.class);
                mContext.startActivity(intent);
                ToastUtils.getInstance().showToast(dataList.get(position).getTitlename());
            }
        });

        // A GONE button receives no taps, so this fires only for the two statuses that make it
        // visible; the tap shows the row's status text.
        viewHolder.Paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.getInstance().showToast(dataList.get(position).getStates());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CircleImageView Imghead;
        TextView titlename;
        TextView states;
        ColorStateList statesDefaultColor;
        TextView times;
        TextView fuwumoney;
        TextView Paybutton;
    }


    @Override
    public void onSuccess(int code, String result) {

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
