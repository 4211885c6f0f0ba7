/*
 * Fills a ListView with unfinished service tasks, showing an image, the work order name, an
 * HTML-rendered product description, the customer phone number and a status text. refresh replaces
 * the backing list or appends to it, and rows reuse views through a ViewHolder kept in the row's
 * tag.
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

import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.TaskStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class UnEndListAdp extends BaseAdapter {
    private Context mContext;
    private List<ServiceTaskDetail> taskDetailContents;

    public UnEndListAdp(Context mContext){
        this.mContext = mContext;
        taskDetailContents = new ArrayList<>();
    }

    /**
     * isRefresh true keeps the given list by reference; false appends to the current list, which
     * must then not be null.
     */
    public void refresh(List<ServiceTaskDetail> taskDetailContents,boolean isRefresh) {
        if(isRefresh){
            this.taskDetailContents = taskDetailContents;
        }else{
            this.taskDetailContents.addAll(taskDetailContents);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return taskDetailContents.size();
    }

    @Override
    public Object getItem(int position) {
        return taskDetailContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            // Inflating against the parent without attaching lets the row use the list's layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.un_end_item,parent,false);
            viewHolder.serviceImg = (ImageView) convertView.findViewById(R.id.serviceImg);
            viewHolder.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
            viewHolder.serviceContent = (TextView) convertView.findViewById(R.id.serviceContent);
            viewHolder.servicePhone = (TextView) convertView.findViewById(R.id.servicePhone);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceTaskDetail bean = taskDetailContents.get(position);

        // Only the first URL is displayed; getImageUrl must return a non-null list.
        if(bean.getImageUrl().size() > 0){
            BitmapUtil.displayImage(bean.getImageUrl().get(0), viewHolder.serviceImg,0);
        }

        viewHolder.serviceName.setText(bean.getWorkOrderName());
        // Html.fromHtml renders markup in the description as styled text.
        viewHolder.serviceContent.setText(Html.fromHtml(bean.getProductDescription()));
        viewHolder.servicePhone.setText(bean.getCustomerPhone());
        // The raw status value is mapped to display text by TaskStatusUtil.
        viewHolder.tvStatus.setText(TaskStatusUtil.getInstance().getStatus(bean.getCurrentStatus()));
        return convertView;
    }

    private static class ViewHolder{
        ImageView serviceImg;
        TextView serviceName, serviceContent, servicePhone,tvStatus;
    }
}
