/*
 * Feeds a list view with service task rows, each showing the work order name, the estimated start
 * time formatted by DateUtil.ToMDHM, the task address and a button. The task list starts empty and
 * is swapped wholesale by refresh, which triggers a redraw. Row views are inflated once and then
 * reused through a ViewHolder stored as the view's tag. Button clicks are forwarded, with the row
 * position, to the listener registered through setBtnItemClickLitener.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RobTaskAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServiceTaskDetail> taskDetails;
    private BtnItemClickListener mBtnItemClickLitener;

    public void setBtnItemClickLitener(BtnItemClickListener mBtnItemClickLitener) {
        this.mBtnItemClickLitener = mBtnItemClickLitener;
    }

    public RobTaskAdapter(Context context) {
        mContext = context;
        taskDetails = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list appear after the next
     * notifyDataSetChanged.
     */
    public void refresh(List<ServiceTaskDetail> list) {
        this.taskDetails = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only fresh rows are inflated. A recycled view skips this and reuses its cached
            // holder, so every field of the row must be rewritten below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_rob, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.txtServiceName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.txtServiceTime);
            viewHolder.address = (TextView) convertView.findViewById(R.id.txtAddress);
            viewHolder.btnRob = (Button) convertView.findViewById(R.id.btnRob);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(taskDetails.get(position).getWorkOrderName());
        viewHolder.time.setText(DateUtil.ToMDHM(taskDetails.get(position).getEstimatedStartDate()));
        viewHolder.address.setText(taskDetails.get(position).getTaskAddress());
        // A new listener is attached on every bind because a reused button would otherwise report
        // the position it was first bound to. A listener must be registered before any button is
        // pressed, since the click calls it directly.
        viewHolder.btnRob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnItemClickLitener.btnItemClick(v, position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView address;
        private Button btnRob;
    }

    /**
     * Callback that receives the clicked button and the adapter position of its row.
     */
    public interface BtnItemClickListener {
        void btnItemClick(View view, int position);
    }
}
