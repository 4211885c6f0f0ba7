/*
 * Lists service tasks in one of two modes, chosen by the type passed to refresh. Type 1 shows the
 * work order name and a status text from TaskStatusUtil, with the order button hidden. Any other
 * type shows the product name and an order button whose click toasts the order ID. Both modes show
 * the first image URL, the HTML product description and the customer phone. refresh either
 * replaces the backing list or appends a page to it.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.response.TaskDetailContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.TaskStatusUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdp extends BaseAdapter {
    private Context mContext;
    private List<TaskDetailContent> taskDetailContents;
    /**
     * Starts as 1 and applies to every row. Changing it through refresh redraws all rows in the
     * new mode.
     */
    private int type;

    public ServiceListAdp(Context context) {
        mContext = context;
        taskDetailContents = new ArrayList<>();
        type = 1;
    }


    /**
     * With isRefresh true, the caller's list becomes the backing list. Otherwise the new items are
     * appended to the current backing list, which may be the list handed in by an earlier refresh,
     * so that caller's list grows too. For example, a refresh with 10 items followed by a load of
     * 10 more gives getCount 20.
     */
    public void refresh(List<TaskDetailContent> list, boolean isRefresh, int type) {
        if (isRefresh) {
            this.taskDetailContents = list;
        } else {
            this.taskDetailContents.addAll(list);
        }
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_service_item, null);
            viewHolder.serviceImg = (ImageView) convertView.findViewById(R.id.serviceImg);
            viewHolder.serviceName = (TextView) convertView.findViewById(R.id.serviceName);
            viewHolder.serviceContent = (TextView) convertView.findViewById(R.id.serviceContent);
            viewHolder.servicePhone = (TextView) convertView.findViewById(R.id.servicePhone);
            viewHolder.serviceOrder = (Button) convertView.findViewById(R.id.serviceOrder);
            viewHolder.tvStatus = convertView.findViewById(R.id.tvStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TaskDetailContent bean = taskDetailContents.get(position);

        // Without an image URL the view is cleared of whatever image it showed before.
        if (bean.getImageUrl() != null && !bean.getImageUrl().isEmpty()) {
            BitmapUtil.displayImage(bean.getImageUrl().get(0), viewHolder.serviceImg, 0);
        } else {
            viewHolder.serviceImg.setImageDrawable(null);
        }
        if (type == 1) {
            viewHolder.serviceName.setText(bean.getWorkOrderName());
            // Html.fromHtml renders the description's markup as styled text instead of showing the
            // raw tags.
            viewHolder.serviceContent.setText(Html.fromHtml(bean.getProductDescription()));
            viewHolder.servicePhone.setText(bean.getCustomerPhone());
            viewHolder.tvStatus.setText(TaskStatusUtil.getInstance().getStatus(bean.getCurrentStatus()));
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
            viewHolder.serviceOrder.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.serviceName.setText(bean.getProductName());
            viewHolder.serviceContent.setText(Html.fromHtml(bean.getProductDescription()));
            viewHolder.servicePhone.setText(bean.getCustomerPhone());
            viewHolder.tvStatus.setVisibility(View.INVISIBLE);
            viewHolder.serviceOrder.setVisibility(View.VISIBLE);
            // A fresh listener on each bind captures this row's bean, so a reused view never
            // toasts another row's order ID.
            viewHolder.serviceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.getInstance().showToast(bean.getOrderId());
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView serviceImg;
        TextView serviceName;
        TextView serviceContent;
        TextView servicePhone;
        Button serviceOrder;
        TextView tvStatus;
    }

}
