/*
 * Shows a fixed list of ServiceTaskDetail, given at construction, one row each. getView fills the
 * work order name, the estimated start formatted by DateUtil.ToMDHM, the place from
 * getGeracomiumName and a status text that TaskStatusUtil maps from the current status code.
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

import java.util.List;

/**
 * The tasks of one day: name, planned start, place and status a row.
 */
public class TaskDayItemAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference; changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<ServiceTaskDetail> tasks;

    public TaskDayItemAdapter(Context context, List<ServiceTaskDetail> tasks) {
        this.mContext = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is given; no holder is kept, so the four views
            // are looked up again on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_to_do, parent, false);
        }
        // All four texts are set on every call, so a reused row carries nothing over from its last
        // task.
        ServiceTaskDetail task = tasks.get(position);
        ((TextView) convertView.findViewById(R.id.txtServiceName)).setText(task.getWorkOrderName());
        ((TextView) convertView.findViewById(R.id.txtServiceTime)).setText(DateUtil.ToMDHM(task.getEstimatedStartDate()));
        ((TextView) convertView.findViewById(R.id.txtAddress)).setText(task.getGeracomiumName());
        ((TextView) convertView.findViewById(R.id.tvStatus)).setText(TaskStatusUtil.getInstance().getStatus(task.getCurrentStatus()));
        return convertView;
    }
}
