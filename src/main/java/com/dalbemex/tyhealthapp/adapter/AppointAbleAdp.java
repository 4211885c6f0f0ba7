/*
 * Shows task detail rows with the first product image, the product name, the description rendered
 * from HTML, the customer's phone number and an order label. refresh either replaces the list by
 * reference or appends to the current list and then redraws. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.response.TaskDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AppointAbleAdp extends BaseAdapter {
    private Context mContext;
    private List<TaskDetailContent> taskDetailContents;

    public AppointAbleAdp(Context ct) {
        mContext = ct;
        taskDetailContents = new ArrayList<>();
    }

    /**
     * When appending after a replace, the items are added to the list object the caller passed
     * earlier.
     */
    public void refresh(List<TaskDetailContent> list, boolean isRefresh) {
        if (isRefresh) {
            taskDetailContents = list;
        } else {
            taskDetailContents.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return taskDetailContents.size();
    }

    /**
     * Returns Object, so callers need to cast the result to TaskDetailContent.
     */
    @Override
    public Object getItem(int position) {
        return taskDetailContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appoint_able_item, parent, false);
            viewHolder.serviceImg = (ImageView) convertView.findViewById(R.id.serviceImg);
            viewHolder.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
            viewHolder.serviceContent = (TextView) convertView.findViewById(R.id.serviceContent);
            viewHolder.servicePhone = (TextView) convertView.findViewById(R.id.servicePhone);
            viewHolder.serviceOrder = (TextView) convertView.findViewById(R.id.serviceOrder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TaskDetailContent bean = taskDetailContents.get(position);
        // Only the first URL is used. With an empty list the image is not set, so a recycled row
        // keeps the image it showed before. getImageUrl must not return null.
        if (bean.getImageUrl().size() > 0)
            BitmapUtil.displayImage(bean.getImageUrl().get(0), viewHolder.serviceImg, 0);
        viewHolder.serviceName.setText(bean.getProductName());
        // fromHtml converts markup in the description into styled text, not literal tags.
        viewHolder.serviceContent.setText(Html.fromHtml(bean.getProductDescription()));
        viewHolder.servicePhone.setText(bean.getCustomerPhone());
        // The order label is made visible on every bind, whatever the row's data.
        viewHolder.serviceOrder.setVisibility(View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView serviceImg;
        TextView serviceName;
        TextView serviceContent;
        TextView serviceOrder;
        TextView servicePhone;
    }
}
