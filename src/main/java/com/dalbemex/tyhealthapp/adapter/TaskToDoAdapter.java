/*
 * Fills a ListView with service tasks, showing for each the work order name, the estimated start
 * time formatted by DateUtil.ToMDHM, a location name and a status text from TaskStatusUtil.
 * refresh either replaces the backing list or appends a batch to it. Rows are reused through a
 * ViewHolder stored in each row's tag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.TaskStatusUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskToDoAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceTaskDetail> taskDetails;

    public TaskToDoAdapter(Context mContext) {
        this.mContext = mContext;
        taskDetails = new ArrayList<>();
    }


    /**
     * With isRefresh true the caller's list is kept by reference, so a later append with false
     * adds to that same list object. With false the new items go after the current ones and must
     * not be null.
     */
    public void refresh(List<ServiceTaskDetail> taskDetails,boolean isRefresh) {
        if(isRefresh){
            this.taskDetails = taskDetails;
        }else{
            this.taskDetails.addAll(taskDetails);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return taskDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return taskDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceTaskDetail taskDetail = taskDetails.get(position);
        final ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; reused rows take their holder
        // back from the tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_to_do,null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txtServiceName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txtServiceTime);
            viewHolder.address = (TextView) convertView.findViewById(R.id.txtAddress);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(taskDetail.getWorkOrderName());
        //预计开始时间
        viewHolder.time.setText(DateUtil.ToMDHM(taskDetail.getEstimatedStartDate()));
        //地址
        viewHolder.address.setText(taskDetail.getGeracomiumName());
        // The raw status value is turned into display text by TaskStatusUtil.
        viewHolder.tvStatus.setText(TaskStatusUtil.getInstance().getStatus(taskDetail.getCurrentStatus()));
        return convertView;
    }

    private static class ViewHolder{
        private TextView name;
        private TextView time;
        private TextView address;
        private TextView tvStatus;
    }
}
