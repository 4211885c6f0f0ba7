/*
 * Shows one service appointment and the staff member assigned to it. Two requests are sent at once
 * on create, and their replies are told apart by the request codes in onSuccess. The detail reply
 * stores the appointment in task and decides whether the cancel row or the evaluate row appears.
 * Each row opens an inline editor whose close button brings the row back. Both submissions need
 * non-empty text and read the work order id from task, so they depend on the detail reply having
 * arrived; a successful cancel posts an event and closes the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.service.Staff;
import com.dalbemex.base.response.StaffResponse;
import com.dalbemex.base.response.TaskDetailContent;
import com.dalbemex.base.response.TaskDetailResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.TaskStatusUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.example.xlhratingbar_lib.XLHRatingBar;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

public class ServiceProgressActivity extends BaseActivity implements View.OnClickListener,ResponseListener{
    /**
     * Request codes, passed to HttpRequest and returned as the type argument of onSuccess and
     * onFailure so that each reply reaches its own branch.
     */
    private static final int GET_DETAIL=1,GET_STAFF=2,CANCEL_APPOINT=3,EVALUATE=4;
    @ViewInject(id = R.id.lyCancel)
    LinearLayout lyCancel;
    @ViewInject(id = R.id.serviceName)
    TextView serviceName;
    @ViewInject(id = R.id.serviceProgress)
    TextView serviceProgress;
    @ViewInject(id = R.id.serviceTime)
    TextView serviceTime;
    @ViewInject(id = R.id.serviceAddress)
    TextView serviceAddress;
    @ViewInject(id = R.id.customerName)
    TextView customerName;
    @ViewInject(id = R.id.customerMobile)
    TextView customerMobile;
    @ViewInject(id = R.id.serviceMenu)
    TextView serviceMenu;
    @ViewInject(id = R.id.servicePrice)
    TextView servicePrice;
    @ViewInject(id = R.id.btnCancel)
    Button btnCancel;
    @ViewInject(id = R.id.imgClose)
    ImageButton imgClose;
    @ViewInject(id = R.id.imgSend)
    ImageView imgSend;
    @ViewInject(id = R.id.etReason)
    EditText etReason;
    @ViewInject(id = R.id.tvSubmit)
    TextView tvSubmit;
    @ViewInject(id = R.id.lyEdit)
    LinearLayout lyEdit;
    @ViewInject(id = R.id.lyDetail)
    LinearLayout lyDetail;
    @ViewInject(id = R.id.lyEvaluate)
    LinearLayout lyEvaluate;
    @ViewInject(id = R.id.btnEvaluate)
    Button btnEvaluate;
    @ViewInject(id = R.id.lyEditEvaluate)
    LinearLayout lyEditEvaluate;
    @ViewInject(id = R.id.imgCloseEvaluate)
    ImageButton imgCloseEvaluate;
    @ViewInject(id = R.id.tvSubmitEvaluate)
    TextView tvSubmitEvaluate;
    @ViewInject(id = R.id.etReasonEvaluate)
    EditText etReasonEvaluate;
    /**
     * Set only by the GET_DETAIL reply; the cancel and evaluate submissions read its work order
     * id.
     */
    private TaskDetailContent task;
    /**
     * Displays the staff member's customer score from the GET_STAFF reply.
     */
    @ViewInject(id = R.id.ratingBar)
    XLHRatingBar ratingBar;
    /**
     * Its selected count is sent as the score when an evaluation is submitted.
     */
    @ViewInject(id = R.id.ratingBar1)
    XLHRatingBar ratingBar1;
    @ViewInject(id = R.id.ratingBar2)
    XLHRatingBar ratingBar2;
    @ViewInject(id = R.id.ratingBar3)
    XLHRatingBar ratingBar3;
    @ViewInject(id = R.id.lyStaff)
    LinearLayout lyStaff;
    @ViewInject(id = R.id.headImg)
    ImageView headImg;
    @ViewInject(id = R.id.tvName)
    TextView tvName;
    @ViewInject(id = R.id.tvMobile)
    TextView tvMobile;
    @ViewInject(id = R.id.tvCompany)
    TextView tvCompany;
    @ViewInject(id = R.id.tvPosition)
    TextView tvPosition;
    /**
     * Shown instead of the staff panel when the staff reply has no content.
     */
    @ViewInject(id = R.id.tvWait)
    TextView tvWait;

    @Override
    public int setLayout() {
        return R.layout.activity_service_progress;
    }

    @Override
    public void findView() {

    }

    /**
     * All seven clickable views share this activity's onClick, which switches on the view id.
     */
    @Override
    public void setListener() {
        btnCancel.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        btnEvaluate.setOnClickListener(this);
        tvSubmitEvaluate.setOnClickListener(this);
        imgCloseEvaluate.setOnClickListener(this);
    }

    /**
     * The detail and staff requests are sent together and may answer in either order. The single
     * wait dialog is dismissed by the detail reply or by a failure, not by the staff reply.
     */
    @Override
    public void underCreate() {
        setAppTitle("服务人员");
        String taskId=getIntent().getStringExtra("TASK_ID");
        HttpRequest.GetTasksDetail(taskId,GET_DETAIL,this,this);
        HttpRequest.GetStaffInfo(taskId,GET_STAFF,this,this);
        showWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Replaces the evaluate button row with the comment editor and focuses it.
            case R.id.btnEvaluate:
                lyEvaluate.setVisibility(View.GONE);
                lyEditEvaluate.setVisibility(View.VISIBLE);
                etReasonEvaluate.requestFocus();
                break;
            case R.id.imgCloseEvaluate:
                MyUtils.getInstance().hintKbTwo(this);
                lyEditEvaluate.setVisibility(View.GONE);
                lyEvaluate.setVisibility(View.VISIBLE);
                break;
            case R.id.tvSubmitEvaluate:
                // TextUtils.isEmpty is true only for null or zero length, so a comment of spaces
                // passes this check.
                if(TextUtils.isEmpty(etReasonEvaluate.getText()))
                {
                    ToastUtils.getInstance().showToast("请输入评价");
                    etReasonEvaluate.requestFocus();
                    return;
                }
                MyUtils.getInstance().hintKbTwo(this);
                String evaluate=etReasonEvaluate.getText().toString();
                // Sends the work order id, the star count from ratingBar1 and the comment; the
                // reply comes back under EVALUATE.
                HttpRequest.ServiceEvaluation(task.getWorkOrderId(),ratingBar1.getCountNum(),evaluate,EVALUATE,this,this);
                showWaitDialog();
                break;
            case R.id.btnCancel:
                // Replaces the cancel button row with the reason editor.
                lyEdit.setVisibility(View.VISIBLE);
                lyCancel.setVisibility(View.GONE);
                etReason.requestFocus();
                break;
            case R.id.tvSubmit:
                // As with the comment, only a zero-length reason is refused.
                if(TextUtils.isEmpty(etReason.getText()))
                {
                    ToastUtils.getInstance().showToast("请输入您要取消这次预约的主要原因");
                    etReason.requestFocus();
                    return;
                }
                MyUtils.getInstance().hintKbTwo(this);
                String reason=etReason.getText().toString();
                // Sends the work order id with the reason; a successful reply closes this screen.
                HttpRequest.CancelAppoint(task.getWorkOrderId(),reason,CANCEL_APPOINT,this,this);
                showWaitDialog();
                break;
            case R.id.imgClose:
                MyUtils.getInstance().hintKbTwo(this);
                lyEdit.setVisibility(View.GONE);
                lyCancel.setVisibility(View.VISIBLE);
                break;
            case R.id.imgSend:
                // Only shows a toast; no request is made.
                ToastUtils.getInstance().showToast("暂未实现");
                break;
        }
    }

    @Override
    public void onSuccess(int type, String response) {
        switch (type)
        {
            case GET_DETAIL:
                // The dialog is dismissed as soon as the detail reply arrives, even if the staff
                // reply is still pending.
                cancelWaitDialog();
                TaskDetailResponse taskDetailResponse= JSON.parseObject(response,TaskDetailResponse.class);
                task=taskDetailResponse.getContent();
                serviceName.setText(String.format("服务：%s",task.getProductName()));
                serviceProgress.setText(TaskStatusUtil.getInstance().getStatus(task.getCurrentStatus()));
                serviceTime.setText(String.format("时间：%s~%s",DateUtil.ToMDHM(task.getEstimatedStartDate()),DateUtil.ToMDHM(task.getEstimatedEndDate())));
                serviceAddress.setText(String.format("地址：%s",task.getTaskAddress()));
                customerName.setText(String.format("服务对象：%s",task.getCustomerName()));
                customerMobile.setText(String.format("电话：%s",task.getCustomerPhone()));
                // The product description is HTML and is rendered through Html.fromHtml rather
                // than set as plain text.
                serviceMenu.setText(Html.fromHtml(task.getProductDescription()));
                servicePrice.setText(String.format("¥%s",task.getProductPrice()));
                lyDetail.setVisibility(View.VISIBLE);
                // Any status other than GSS_FINISH_GERA_SRV shows the cancel row. A finished
                // appointment whose IsEvaluated is "N" or "n" shows the evaluate row instead. For
                // example, a finished appointment with IsEvaluated "Y" shows neither row.
                if(!task.getCurrentStatus().equals("GSS_FINISH_GERA_SRV")) {
                    lyCancel.setVisibility(View.VISIBLE);
                }
                else if(task.getIsEvaluated().equals("N")||task.getIsEvaluated().equals("n"))
                {
                    lyEvaluate.setVisibility(View.VISIBLE);
                }
                break;
            case GET_STAFF:
                StaffResponse staffResponse= JSON.parseObject(response,StaffResponse.class);
                Staff staff= staffResponse.getContent();
                // Without staff content, only tvWait is shown and the staff panel is left as it
                // was.
                if(staff==null)
                {
                    tvWait.setVisibility(View.VISIBLE);
                    break;
                }
                tvName.setText(staff.getServerName());
                tvCompany.setText(staff.getServerCompany());
                ratingBar.setCountSelected(staff.getCustomerEvalute());
                lyStaff.setVisibility(View.VISIBLE);
                tvMobile.setText(staff.getServerTelephone());
                // Skills are shown through toString, whatever form that gives.
                tvPosition.setText(staff.getServerSkills().toString());
                BitmapUtil.displayImage(staff.getServerImg(), headImg,1);
                break;
            case CANCEL_APPOINT:
                // Code UpdateServiceList is posted before finish() so that subscribers hear about
                // the cancellation while this screen closes.
                EventMsg msg=new EventMsg();
                msg.setMsgCode(EventBusCode.UpdateServiceList);
                EventBus.getDefault().post(msg);
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("已为您取消预约");
                finish();
                break;
            // Hides both the evaluate row and its editor, so the rating cannot be sent a second
            // time from this screen.
            case EVALUATE:
                cancelWaitDialog();
                ToastUtils.getInstance().showToast("感谢您的评价");
                lyEvaluate.setVisibility(View.GONE);
                lyEditEvaluate.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFailure(int type, String error) {
        // Every failure dismisses the dialog. A refusal (a JSON reply) has had its message shown
        // by HttpUtil, and a request cancelled as the screen closes needs none; other failures
        // show the network error. The panels keep their current state.
        cancelWaitDialog();
        if (!isFinishing() && (error == null || !error.startsWith("{"))) {
            ToastUtils.getInstance().showToast(getString(R.string.network_error));
        }
    }
}
