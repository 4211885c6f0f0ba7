/*
 * Hands one task, named by the "TASK_ID" extra, over to a colleague picked from a server list.
 * underCreate requests the colleagues and shows a wait dialog; onSuccess parses the reply into
 * colleagues and refreshes the adapter with it. A row tap moves the single selection flag to that
 * row, and the confirm button in the title bar sends a transfer request for the selected
 * colleague. Both replies come to the same onSuccess and are told apart by request code; when the
 * transfer succeeds an event is posted and the screen closes.
 */
package com.dalbemex.tyhealthapp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.task.Colleague;
import com.dalbemex.base.response.ColleagesResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.ManListAdp;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务转派
 */
public class TaskTurnToSendActivity extends BaseActivity implements ResponseListener {

    @ViewInject(id = R.id.man_list)
    ListView man_list;

    private String taskid = "";

    private List<Colleague> colleagues;

    private ManListAdp adp;

    @Override
    public int setLayout() {
        return R.layout.activity_task_turn_to_send;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // Starts empty so a confirm tap before the list arrives finds no selection and shows the
        // toast rather than failing.
        colleagues = new ArrayList<Colleague>();
        adp = new ManListAdp(this);
        man_list.setAdapter(adp);
        man_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one colleague
                // selected: tapping row 2 after row 0 leaves only row 2 marked.
                for (int i = 0; i < colleagues.size(); i++) {
                    colleagues.get(i).setIsSelect(false);
                }
                colleagues.get(position).setIsSelect(true);
                adp.refresh(colleagues);
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // getStringExtra gives null when the extra is absent, replacing the empty default.
        taskid = getIntent().getStringExtra("TASK_ID");
        setAppTitle(getString(R.string.task_turn_to_send));
        setRightBtnText(R.id.title_bar_right_txt, getString(R.string.confirm), onClickListener, true);
        HttpRequest.getColleagues(taskid, R.id.req_code_get_colleagues, this, this);
        showWaitDialog();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_right_txt:
                    boolean flag = false;
                    // Stops at the first selected colleague; the row handler ensures there is at
                    // most one.
                    for (int i = 0; i < colleagues.size(); i++) {
                        Colleague c = colleagues.get(i);
                        if (c.isSelect()) {
                            flag = true;
                            HttpRequest.turnAndSendWorkEffort(taskid, colleagues.get(i).getPartyId(), R.id.req_code_task_turn_send, TaskTurnToSendActivity.this, TaskTurnToSendActivity.this);
                            break;
                        }
                    }
                    if (!flag) {
                        ToastUtils.getInstance().showToast("没有同事可以转派哦", 2000);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_get_colleagues:
                ColleagesResponse response = JSON.parseObject(result, ColleagesResponse.class);
                // The list is replaced by the server's, and the adapter gets this same reference,
                // so row positions keep matching indexes here.
                colleagues = response.getContent();
                this.adp.refresh(this.colleagues);
                break;
            // Code ServiceFTurnCode is posted before finish so listeners can react to the transfer.
            // The case then runs on into default, which only breaks.
            case R.id.req_code_task_turn_send:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.ServiceFTurnCode);
                EventBus.getDefault().post(msg);
                ToastUtils.getInstance().showToast("转派成功");
                finish();
            default:
                break;
        }
        // Runs for every request code, so the dialog closes after either reply.
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }
}
