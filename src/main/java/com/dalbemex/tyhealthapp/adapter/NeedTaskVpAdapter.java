/*
 * A ViewPager adapter that builds one page view up front for every pending service task. Each page
 * shows a 1-based number, the work order name, the estimated start time and the address. Tapping a
 * page opens TaskDetailActivity with that task's work order id as "TASK_ID". The prebuilt views
 * live in `views`. instantiateItem attaches them to the pager, destroyItem detaches them, and
 * getItemPosition tells the pager which pages survived a refresh().
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.TaskDetailActivity;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class NeedTaskVpAdapter extends PagerAdapter {

    private Context context;
    private List<View> views = new ArrayList<>();
    private List<ServiceTaskDetail> serviceTaskDetails;

    /**
     * The views are built at once in the constructor, so serviceTaskDetails must be non-null here;
     * initViews() calls size() on it.
     */
    public NeedTaskVpAdapter(Context context, List<ServiceTaskDetail> serviceTaskDetails) {
        this.context = context;
        this.serviceTaskDetails = serviceTaskDetails;
        initViews();
    }

    /**
     * refresh() drops every old page view and builds new ones. The old views are then absent from
     * `views`, so getItemPosition reports them as POSITION_NONE and the pager recreates every
     * page.
     */
    public void refresh(List<ServiceTaskDetail> imgs) {
        this.serviceTaskDetails = imgs;
        views.clear();
        initViews();
        notifyDataSetChanged();
    }


    private void initViews() {
        TextView txtNum;
        TextView txtName;
        TextView txtTime;
        TextView txtAddress;
        View view;

        for (int i = 0; i < serviceTaskDetails.size(); i++) {
            // The page is inflated with no parent, so the ViewPager supplies its layout params
            // when the view is added.
            view = LayoutInflater.from(context).inflate(R.layout.task_need_process_item, null);
            txtNum = (TextView) view.findViewById(R.id.txtNumber);
            txtName = (TextView) view.findViewById(R.id.txtServiceName);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);

            // Page index 0 shows "1".
            txtNum.setText(String.valueOf(i + 1));
            txtName.setText(serviceTaskDetails.get(i).getWorkOrderName());
            txtTime.setText(DateUtil.ToYMDHM(serviceTaskDetails.get(i).getEstimatedStartDate()));
            txtAddress.setText(serviceTaskDetails.get(i).getTaskAddress());

            // The loop index is copied into a final local so the anonymous listener can capture
            // it. The task is looked up in serviceTaskDetails when the user taps.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TaskDetailActivity.class);
                    intent.putExtra("TASK_ID", serviceTaskDetails.get(finalI).getWorkOrderId());
                    context.startActivity(intent);
                }
            });
            views.add(view);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same view instance comes back each time its page is shown. This works because
        // destroyItem detaches it from the container first.
        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // A view still in the list keeps its index. A view dropped by refresh() gives
        // POSITION_NONE, so the pager removes that page.
        int index = views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }


}
