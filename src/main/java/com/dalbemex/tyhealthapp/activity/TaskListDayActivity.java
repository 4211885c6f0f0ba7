/*
 * Shows the service tasks passed in the intent, titled with today's date, and opens a task's
 * detail screen when its row is tapped. underCreate reads the list, builds the adapter on that
 * same list and registers this activity as the row click listener, so onItemClick can index the
 * list by the clicked position. It also enables the event bus so that a ServiceFEndCode message
 * closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.TaskDayItemAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 按日显示的任务列表
 */
public class TaskListDayActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lstTask;
    private List<ServiceTaskDetail> list;
    private TaskDayItemAdapter taskDayItemAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_task_list_day;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        Intent intent = getIntent();
        // The starting intent must carry a parcelable array list under "tasklist"; with no extras
        // at all getExtras() returns null and this line throws.
        list = intent.getExtras().getParcelableArrayList("tasklist");
        setAppTitle(DateUtil.ToYMD(System.currentTimeMillis()));
        lstTask = (ListView) findViewById(R.id.lstTask);
        setRightBtnText(R.id.title_bar_right_txt,getString(R.string.select_date),buttonClickListener,true);
        taskDayItemAdapter = new TaskDayItemAdapter(this, list);
        lstTask.setAdapter(taskDayItemAdapter);
        lstTask.setOnItemClickListener(this);
    }

    /**
     * Message code ServiceFEndCode closes this list. Every other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event.getMsgCode() == EventBusCode.ServiceFEndCode) {
            finish();
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TaskDetailActivity.class);
        // The row position indexes the list directly because the adapter holds the same list and
        // no header rows are added; the work order id goes to the detail screen as "TASK_ID".
        intent.putExtra("TASK_ID", list.get(position).getWorkOrderId());
        startActivity(intent);
    }
}
