/*
 * Shows service orders in a ListView. Each row has an avatar, title, state text, time and amount,
 * plus an action button whose visibility, label and colour depend on the row's state string. Data
 * arrives only through refresh and leaves through removeItem, and both notify the list view. Rows
 * are recycled through a ViewHolder tag, so anything set on the button for one state has to be set
 * again for the others. Tapping a row opens ServiceDetails_Activity with no extras and shows the
 * row title in a toast.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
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

public class Sservice_biaoallAdapter extends BaseAdapter implements ResponseListener{
    private Context mContext;
    /**
     * Empty until the first refresh, so getCount starts at 0.
     */
    private List<Servicebiao> dataList;

    public Sservice_biaoallAdapter(Context mContext, Sservice_biaoallAdapter.RefreshMenuListener refreshMenuListener) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    /**
     * The flag works the opposite way to Sservice_allAdapter.refresh. When isClear is true the
     * rows are replaced by newData itself; when it is false newData is appended. Appending a null
     * list throws.
     */
    public void refresh(List<Servicebiao> newData, boolean isClear) {
        if (isClear) {
            this.dataList = newData;
        } else {
            this.dataList.addAll(newData);
        }
        notifyDataSetChanged();
    }
    /**
     * pos must be a valid index, otherwise List.remove throws and no redraw happens.
     */
    public void removeItem(int pos) {
        dataList.remove(pos);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Servicebiao getItem(int position) {

        return dataList.get(position);

    }


    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A null convertView means no row can be reused. A new row is inflated and its views are
        // found once and stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_all_item, null);
            viewHolder.Imghead = (CircleImageView) convertView.findViewById(R.id.service_all_ivHead);


            viewHolder.titlename = (TextView) convertView.findViewById(R.id.service_all_titlename);
            viewHolder.states = (TextView) convertView.findViewById(R.id.service_all_titlestatus);

            viewHolder.times = (TextView) convertView.findViewById(R.id.service_all_time);

            viewHolder.fuwumoney = (TextView) convertView.findViewById(R.id.service_all_money);

            viewHolder.Paybutton = (TextView) convertView.findViewById(R.id.service_all_Pay);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();


        }

        BitmapUtil.displayImage(dataList.get(position).getInmageuil(), viewHolder.Imghead, 0);

        // A switch on a String uses equals, so getStates must not return null. Each of the four
        // cases sets the state colour and the button's visibility. The last two cases also give
        // the button a text and use the state colour as its background.
        switch (dataList.get(position).getStates()){
            case "待服务":
                viewHolder.Paybutton.setVisibility(View.GONE);
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                break;
            case "正在服务":
                viewHolder.Paybutton.setVisibility(View.GONE);
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.health2));
                break;
            case "待评价":
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.c009dd9));
                viewHolder.Paybutton.setVisibility(View.VISIBLE);
                viewHolder.Paybutton .setText("立即评价");
                viewHolder. Paybutton. setBackgroundColor(mContext.getResources().getColor(R.color.c009dd9));
                break;
            case "待付款":
                viewHolder.states.setTextColor(mContext.getResources().getColor(R.color.health8));
                viewHolder.Paybutton.setVisibility(View.VISIBLE);
                viewHolder.Paybutton .setText("立即付款");
                viewHolder.Paybutton. setBackgroundColor(mContext.getResources().getColor(R.color.health8));
                break;

        }



        // The text fields are set on every bind, after the switch, so a reused row always shows
        // the current order.
        viewHolder.titlename.setText(dataList.get(position).getTitlename());
        viewHolder.states.setText(dataList.get(position).getStates());
        viewHolder.times.setText(dataList.get(position).getTime());
        viewHolder.fuwumoney.setText(dataList.get(position).getMoney());



        // The row listener is set again on every bind. It reads the title at click time for the
        // position this row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ServiceDetails_Activity.class);

                mContext.startActivity(intent);
                    ToastUtils.getInstance().showToast(dataList.get(position).getTitlename());


            }
        });
        // This listener is also replaced on each bind, so its toast shows the state of the row
        // currently displayed.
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
        TextView times;
        TextView fuwumoney;
        TextView Paybutton;
    }

    @Override
    public void onSuccess(int reqType, String result) {

    }

    @Override
    public void onFailure(int reqType, String errorMsg) {

    }

    /**
     * Callback type that the constructor accepts; it declares one method with no arguments.
     */
    public interface RefreshMenuListener {
        public void refreshMenu();
    }
}
