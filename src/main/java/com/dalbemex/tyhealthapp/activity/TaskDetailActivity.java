/*
 * Shows one service task, loaded by the "TASK_ID" extra, and moves it through grab, start and end.
 * btnProcess carries a tag of 0, 1 or 2 that picks its next request. updateText sets the tag from
 * the server status, and each successful step in onSuccess advances it. Starting goes through two
 * steps: a successful getQRCode opens the scanner, and a scan of the form t=1&c=… sends
 * startWorkEffort with the c part. After each step msg is posted on EventBus, and a
 * ServiceFTurnCode event closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.task.ServiceTaskDetail;
import com.dalbemex.base.response.EffortDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.StarView;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskDetailActivity extends BaseActivity implements
        ResponseListener {
    /**
     * Request code for the scanner started in startScanQrCode and checked in onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private String taskid;
    /**
     * Set from the detail reply. updateText reads every field except the status from here, so it
     * must be set before updateText runs.
     */
    private ServiceTaskDetail content;
    @ViewInject(id = R.id.txtServiceName)
    TextView txtServiceName;
    @ViewInject(id = R.id.txtServiceTime)
    TextView txtServiceTime;
    @ViewInject(id = R.id.txtAddress)
    TextView txtAddress;
    @ViewInject(id = R.id.txtState)
    TextView txtState;
    @ViewInject(id = R.id.txtPageage)
    TextView txtPageage;
    @ViewInject(id = R.id.txtPrice)
    TextView txtPrice;
    @ViewInject(id = R.id.txtDetail)
    TextView txtDetail;
    @ViewInject(id = R.id.btnProcess)
    Button btnProcess;
    @ViewInject(id = R.id.txtMobile)
    TextView txtMobile;


    @ViewInject(id = R.id.starView)
    StarView starView;
    @ViewInject(id = R.id.noEvaluation)
    TextView noEvaluation;
    EventMsg msg;

    /**
     * An EventMsg with code ServiceFTurnCode closes this screen. Events are received once
     * setOpenEventBus(true) has been called in underCreate.
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event.getMsgCode() == EventBusCode.ServiceFTurnCode) {
            this.finish();
        }

    }

    @Override
    public int setLayout() {

        return R.layout.activity_task_detail;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // The shared listener reads btnProcess's tag, which updateText sets once the detail has
        // loaded.
        btnProcess.setOnClickListener(buttonClickListener);
    }

    @Override
    public void underCreate() {
        this.setTheme(R.style.AppThemeBaby);
        taskid = getIntent().getStringExtra("TASK_ID");
        setAppTitle(getString(R.string.service_detail));
        // The wait dialog shown below is closed by either onSuccess or onFailure.
        HttpRequest.GetWorkEffortDetail(taskid, R.id.req_code_task_detail,
                this, this);
        setOpenEventBus(true);
        showWaitDialog();


        // The same message, with code UpdateServiceList1, is posted after each successful grab,
        // start and end.
        msg = new EventMsg();
        msg.setMsgCode(EventBusCode.UpdateServiceList1);
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.req_code_task_detail:
                EffortDetailResponse response = JSON.parseObject(result,
                        EffortDetailResponse.class);
                content = response.getContent();
                updateText(content);
                // An evaluation above 0 is drawn as stars; 0 or less shows the noEvaluation text
                // instead.
                if (content.getEvaluation() > 0) {
                    starView.setVisibility(View.VISIBLE);
                    starView.setStars(content.getEvaluation());
                } else {
                    noEvaluation.setText("未评价");
                    noEvaluation.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.req_code_task_dispatch:
                ToastUtils.getInstance().showToast("抢单成功");
                btnProcess.setText("开始服务");
                // Tag 1 makes the next tap fetch the QR code. The title button for handing the
                // task on is shown only in this state.
                btnProcess.setTag(1);
                setRightBtnText(R.id.title_bar_right_txt, this
                        .getString(R.string.task_to_send), buttonClickListener,
                        true);
                EventBus.getDefault().post(msg);
                break;
            case R.id.req_code_task_start:
                ToastUtils.getInstance().showToast("开始服务中");
                btnProcess.setText("结束服务");
                btnProcess.setTag(2);
                setRightBtnText(R.id.title_bar_right_txt, null, null, false);
                // The local status follows each step, so content matches the button without
                // fetching the task again.
                content.setCurrentStatus("GSS_DOING_GERA_SRV");
                EventBus.getDefault().post(msg);
                break;
            case R.id.req_code_get_qr_code:
                startScanQrCode();
                break;
            case R.id.req_code_task_end:
                ToastUtils.getInstance().showToast("感谢完成服务", 2000);
                btnProcess.setText("已完成");
                // The tag is left at 2, and the button only stops because it is no longer
                // clickable.
                btnProcess.setClickable(false);
                setRightBtnText(R.id.title_bar_right_txt, null, null, false);
                content.setCurrentStatus("GSS_FINISH_GERA_SRV");
                EventBus.getDefault().post(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }

    /**
     * 处理二维码扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                // Any other result code, such as a cancelled scan, does nothing. Example:
                // "<APP_DOWN_PAGE_URL>?t=1&c=abc" drops the prefix and "?", splits into ["t=1",
                // "c=abc"], and gives type "1" with content "abc".
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String rawResult = bundle.getString("result");
                    String result = rawResult.replace(CWGlobal.instance()
                            .getUser().APP_DOWN_PAGE_URL + "?", "");
                    String[] spStr = result.split("&");
                    if (spStr.length != 2) {
                        ToastUtils.getInstance().showToast("二维码有误" + result);
                        return;
                    }
                    // replace removes every "t=" in the part, not only a leading one.
                    String qrType = spStr[0].replace("t=", "");
                    String qrContent = spStr[1].replace("c=", "");
                    // Only type "1" starts the service. Any other type, or a split into other than
                    // two parts, gets a toast with the stripped text.
                    if (qrType.equals("1")) {
                        HttpRequest.startWorkEffort(qrContent, taskid,
                                R.id.req_code_task_start, this, this);
                        showWaitDialog();
                    } else {
                        ToastUtils.getInstance().showToast("二维码有误" + result);
                    }

                }
                break;
        }
    }

    /**
     * start the scan qr code activity
     *
     * @Title: startScanQrCode
     * @return: void
     */
    public void startScanQrCode() {
        Intent intent = new Intent();
        intent.setClass(this, MipcaActivityCapture.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses the scanner if it is already in the task and clears the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * One listener serves both btnProcess and the title bar's right text and tells them apart by
     * view id. The title text opens TaskTurnToSendActivity for this task.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.title_bar_right_txt:
                    Intent i = new Intent(TaskDetailActivity.this,
                            TaskTurnToSendActivity.class);
                    i.putExtra("TASK_ID", taskid);
                    startActivity(i);
                    break;
                case R.id.btnProcess:
                    // The tag holds an Integer boxed by setTag, and it is read back through its
                    // string form. Tag 0 grabs the task, 1 asks for the QR code and 2 ends the
                    // service; any other tag does nothing.
                    switch (Integer.valueOf(v.getTag().toString())) {
                        case 0:
                            HttpRequest.RobTask(taskid,
                                    R.id.req_code_task_dispatch,
                                    TaskDetailActivity.this,
                                    TaskDetailActivity.this);
                            break;
                        case 1:
                            HttpRequest.getQRCode(taskid,
                                    R.id.req_code_get_qr_code,
                                    TaskDetailActivity.this,
                                    TaskDetailActivity.this);
                            break;
                        case 2:
                            HttpRequest.endWorkEffort(taskid,
                                    R.id.req_code_task_end,
                                    TaskDetailActivity.this,
                                    TaskDetailActivity.this);
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Maps the server status to the button and state text. NEW and SEND mean tag 0, RECV tag 1,
     * DOING tag 2, and FINISH makes the button unclickable. A status outside these four leaves the
     * button and txtState unchanged, but the other fields are still filled.
     */
    public void updateText(ServiceTaskDetail taskDetail) {
        String taskStatus = taskDetail.getCurrentStatus();
        if (taskStatus.equals("GSS_NEW_GERA_SRV")
                || taskStatus.equals("GSS_SEND_GERA_SRV")) {
            btnProcess.setText("抢单");
            btnProcess.setTag(0);
            setRightBtnText(R.id.title_bar_right_txt, null, null, false);
        } else if (taskStatus.equals("GSS_RECV_GERA_SRV")) {
            btnProcess.setText("开始服务");
            btnProcess.setTag(1);
            setRightBtnText(R.id.title_bar_right_txt, this
                            .getString(R.string.task_to_send), buttonClickListener,
                    true);
        } else if (taskStatus.equals("GSS_DOING_GERA_SRV")) {
            btnProcess.setText("结束服务");
            btnProcess.setTag(2);
            setRightBtnText(R.id.title_bar_right_txt, null, null, false);
        } else if (taskStatus.equals("GSS_FINISH_GERA_SRV")) {
            btnProcess.setText("已完成");
            btnProcess.setClickable(false);
            setRightBtnText(R.id.title_bar_right_txt, null, null, false);
        }
        txtServiceName.setText(content.getWorkOrderName());
        txtServiceTime.setText(DateUtil.ToYMDHM(content.getEstimatedStartDate()));
        txtAddress.setText(content.getTaskAddress());
        // NEW, SEND and RECV all show the same no_begin text.
        if (taskStatus.equals("GSS_NEW_GERA_SRV")
                || taskStatus.equals("GSS_SEND_GERA_SRV")) {
            txtState.setText(R.string.no_begin);
        } else if (taskStatus.equals("GSS_RECV_GERA_SRV")) {
            txtState.setText(R.string.no_begin);
        } else if (taskStatus.equals("GSS_DOING_GERA_SRV")) {
            txtState.setText(R.string.working_now);
        } else if (taskStatus.equals("GSS_FINISH_GERA_SRV")) {
            txtState.setText(R.string.settlemented);
        }

        txtPageage.setText(content.getProductName());

        // The price is rounded to scale 2 by roundByScale and prefixed with "￥".
        txtPrice.setText("￥"
                + MyUtils.getInstance().roundByScale(
                content.getProductPrice().doubleValue(), 2));
        // The product description is rendered as HTML markup, not shown as plain text.
        txtDetail.setText(Html.fromHtml(content.getProductDescription()));
    }

}
