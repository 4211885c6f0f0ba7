/*
 * Binds service listings to ListView rows and opens ServiceDetailsOfSingle_Activity for the tapped
 * service. Each row shows a cover image, the providing group's logo and name, the service name,
 * description, price, unit, sales count and rating. The rows change only through refresh, which
 * appends or replaces, and through removeItem. Both call notifyDataSetChanged so that the list
 * view calls getView again. getView reuses row views through a ViewHolder kept as the view's tag,
 * so the findViewById lookups run only when a row is first inflated.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.newmyservice.ServiceListBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class Sservice_allAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before the first refresh. After a replacing refresh this
     * field holds the caller's own list object.
     */
    private List<ServiceListBean.ContentBean.DataListBean> dataList;

    public Sservice_allAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    /**
     * When isRefreshMore is true the page is appended, so 10 shown rows plus 10 new ones give 20.
     * When it is false the given list replaces the rows as it is. Appending a null list throws.
     */
    public void refresh(List<ServiceListBean.ContentBean.DataListBean> dataList, boolean isRefreshMore) {
        if (isRefreshMore) {
            this.dataList.addAll(dataList);
        } else {
            this.dataList = dataList;
        }
        notifyDataSetChanged();
    }

    /**
     * pos must lie in 0..getCount()-1, otherwise List.remove throws before the list view is
     * notified.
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
    public ServiceListBean.ContentBean.DataListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no recycled row is available. A new row is inflated and its
        // child views are looked up once into the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_serviceall, null);
            viewHolder.Imghead = (ImageView) convertView.findViewById(R.id.serviceall_filterUserIcon);
            viewHolder.Imgjigouhead = (ImageView)convertView.findViewById(R.id.serviceall_fuwusouceImageView);
            viewHolder.titlename = (TextView) convertView.findViewById(R.id.serviceall_filterUserName);
            viewHolder.Desc = (TextView) convertView.findViewById(R.id.serviceall_filterDesc);
            viewHolder.Price = (TextView) convertView.findViewById(R.id.serviceall_filterPrice);
            viewHolder.serviceSource = (TextView)convertView.findViewById(R.id.serviceall_fuwusouceTextView);
            viewHolder.sellCount = (TextView)convertView.findViewById(R.id.service_shoujiacount);

            viewHolder.pinglun = (TextView)convertView.findViewById(R.id.service_pinlun);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        BitmapUtil.displayImage(dataList.get(position).getTitleImgKeyFull(), viewHolder.Imghead, 0);
        // The group logo key is appended to the image host. getGroupEntity() must be non-null
        // here and again for the group name below.
        BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://images.example/") + dataList.get(position).getGroupEntity().getLogoImageUrl(), viewHolder.Imgjigouhead, 0);
        viewHolder.titlename.setText(dataList.get(position).getServiceName());
        viewHolder.Desc.setText(dataList.get(position).getSimpleDesc());
        // Concatenating with an empty string passes setText a String. A bare int would be taken as
        // a string resource id.
        viewHolder.Price.setText(dataList.get(position).getPrice() + "");

        viewHolder.tv_unit.setText(dataList.get(position).getUnit());
        viewHolder.sellCount.setText("已售"+dataList.get(position).getSellCount());
        // The rate is shown between a fixed label and a percent sign, so 98 appears as the label
        // followed by 98%.
        viewHolder.pinglun.setText("好评"+dataList.get(position).getFavRate()+"%");
        viewHolder.serviceSource.setText(dataList.get(position).getGroupEntity().getGroupName());

        // The listener is replaced on every bind, so a recycled row opens the service at the
        // position it shows now. The service id is read from dataList when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

               Intent intent = new Intent(mContext, ServiceDetailsOfSingle_Activity.class);
                intent.putExtra("getServiceproductid",dataList.get(position).getServiceId());
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView Imghead;
        ImageView Imgjigouhead;
        TextView titlename;
        TextView Desc;
        TextView Price;
        TextView serviceSource;
        TextView sellCount;
        TextView tv_unit;
        TextView pinglun;
    }
}
