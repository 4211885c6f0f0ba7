/*
 * Runs one diagnosis chat session. It loads the stored records for the session id passed in the
 * intent and shows them in a list. It sends each question the user types, or one passed in as the
 * "question" extra, to the server with request code 1. Each outgoing question becomes a record and
 * is added before the request goes out. The reply arrives in onSuccess, and receiveMsg turns it
 * into a record and appends it. Records pushed through the event bus are appended in
 * onEventMainThread. All three paths share diagnosisRecords, which backs the adapter, so each
 * change is followed by notifyDataSetChanged.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;
import com.dalbemex.base.response.HD_Diagnoss_Response;
import com.dalbemex.base.table.HDDiagnosisRecordBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HDDiagnosisAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.DiagnosisRecordDataManager;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HDDiagnosisAskActivity extends BaseActivity implements ResponseListener {

    Button btnAsk;
    EditText etQuestion;
    ListView lstDataList;

    HDDiagnosisAdapter diagnosisAdapter = null;
    /**
     * Backs the adapter directly; records are appended in place and the adapter is notified after
     * each change.
     */
    List<HDDiagnosisRecordBean> diagnosisRecords;
    private String diagnoseSessionId = "";
    /**
     * Newest createTime among the shown records. It is passed to createTime before each new
     * outgoing message, then moved forward to that message's time.
     */
    private long lastTime = 0;

    /**
     * Gates the database update in receiveMsg; nothing in this class changes it from true.
     */
    private boolean mIsCanSave = true;

    private HDDiagnosisRecordBean firstSendBean;

    private HDDiagnosisRecordBean firstReceiveBean;

    @Override
    public int setLayout() {
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the input
        // box and the list stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return R.layout.activity_hd_diagnosis_ask;
    }

    @Override
    public void findView() {
        btnAsk = (Button) findViewById(R.id.btnAsk);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        lstDataList = (ListView) findViewById(R.id.lstDataList);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.app_doctor));
        setOpenEventBus(true);
        Intent _intent = getIntent();
        String question = _intent.getStringExtra("question");
        // Both extras are read here. The history screen passes an empty question, which skips the
        // automatic send below.
        this.diagnoseSessionId = _intent.getStringExtra("diagnoseSessionId");

        //获取所有记录列表
        diagnosisRecords = DiagnosisRecordDataManager.getInstance().getRecord(this, diagnoseSessionId);
        diagnosisAdapter = new HDDiagnosisAdapter(this, diagnoseSessionId, diagnosisRecords);
        lstDataList.setAdapter(diagnosisAdapter);

        // An empty session gets a received greeting as its first record, so the list never opens
        // empty.
        if (diagnosisRecords.size() == 0) {
            //第一句话
            firstReceiveBean = DiagnosisRecordDataManager.getInstance().createMsg(this, diagnoseSessionId, getString(R.string.app_doctor_hello), true, true);
            diagnosisRecords.add(firstReceiveBean);
            diagnosisAdapter.notifyDataSetChanged();
        }

        // Keeps the largest timestamp; records at 100, 300 and 200 leave lastTime at 300.
        for (HDDiagnosisRecordBean record : diagnosisRecords) {
            if (record.createTime > lastTime) {
                lastTime = record.createTime;
            }
        }

        // A non-empty question from the intent is sent at once, with the same steps the send
        // button uses.
        if (!TextUtils.isEmpty(question)) {
            //获得这组消息最后的时间
            DiagnosisRecordDataManager.getInstance().createTime(lastTime, diagnosisRecords);
            firstSendBean = DiagnosisRecordDataManager.getInstance().createMsg(this, diagnoseSessionId, question, false, true);
            diagnosisRecords.add(firstSendBean);
            lastTime = firstSendBean.createTime;
            diagnosisAdapter.notifyDataSetChanged();
            showWaitDialog();
            // Request code 1 is the only code onSuccess handles; the activity serves as both the
            // context and the listener.
            HttpRequest.diagnoseSessionCreateAgain(diagnoseSessionId, question, 1, this, this);
        }

        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and sends nothing. Only a zero-length string is
                // rejected, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(etQuestion.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.send_message_can_not_empty));
                } else {
                    //获得这组消息最后的时间
                    DiagnosisRecordDataManager.getInstance().createTime(lastTime, diagnosisRecords);
                    HDDiagnosisRecordBean recordBean = DiagnosisRecordDataManager.getInstance().createMsg(HDDiagnosisAskActivity.this, diagnoseSessionId, etQuestion.getText().toString(), false, true);
                    diagnosisRecords.add(recordBean);
                    lastTime = recordBean.createTime;
                    diagnosisAdapter.notifyDataSetChanged();
                    //发送问话
                    showWaitDialog();
                    // The field is read a second time here and is cleared only in onSuccess, so it
                    // still holds the text while the request runs.
                    HttpRequest.diagnoseSessionCreateAgain(diagnoseSessionId, etQuestion.getText().toString(), 1, HDDiagnosisAskActivity.this, HDDiagnosisAskActivity.this);
                }

            }
        });
        // Removes chatType 5 entries before scrolling, so the index used for the selection counts
        // only the records that remain.
        removeFindDoctor();
        if (diagnosisRecords.size() > 0) {
            lstDataList.setSelection(diagnosisRecords.size() - 1);
        }
        addFindDoctor();
    }

    /**
     * Only message code AddDiagnosisRecord is handled. Within it, chatType 1 adds a text message,
     * and chatType 6 adds a record with empty text whose body is in detail_content. Other chat
     * types are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.AddDiagnosisRecord:
                // The bundle carries the chat type, the text and whether the message was received.
                int chatType = msg.getBundle().getInt("chatType");
                String msg_text = msg.getBundle().getString("msg");
                boolean isReceive = msg.getBundle().getBoolean("receive");
                switch (chatType) {
                    case 1:
                        //移除 “正在为您寻找医生”显示
                        removeFindDoctor();
                        HDDiagnosisRecordBean recordBean = DiagnosisRecordDataManager.getInstance().createMsg(this, diagnoseSessionId, msg_text, isReceive, true);
                        diagnosisRecords.add(recordBean);
                        diagnosisAdapter.notifyDataSetChanged();
                        addFindDoctor();
                        break;
                    case 6:
                        //移除 “正在为您寻找医生”显示
                        removeFindDoctor();
                        // The text is left empty and the body goes into detail_content. The record
                        // is saved only after chatType and detail_content are set, so the save
                        // sees both fields.
                        HDDiagnosisRecordBean recordBean6 = DiagnosisRecordDataManager.getInstance().createMsg(this, diagnoseSessionId, "", isReceive, false);
                        recordBean6.chatType = 6;
                        recordBean6.detail_content = msg_text;
                        recordBean6.save();
                        diagnosisRecords.add(recordBean6);
                        diagnosisAdapter.notifyDataSetChanged();
                        addFindDoctor();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        cancelWaitDialog();
        // The input is cleared on any successful response, before the request code is checked.
        etQuestion.setText("");
        switch (requestCode) {
            case 1:
                // fastjson parses the reply JSON into the response model, and receiveMsg then
                // appends it to the list.
                HD_Diagnoss_Response diagnoss_response = JSON.parseObject(data, HD_Diagnoss_Response.class);
                receiveMsg(diagnoss_response);
                //滚动到底部
                if (diagnosisRecords.size() >= 1) {
                    lstDataList.setSelection(diagnosisRecords.size() - 1);
                }
                break;
        }
    }

    /**
     * Builds one received record from a reply. The title becomes its text. An answerType of
     * "not_found" gives chatType 1 and any other value gives chatType 4. The possible diseases and
     * the related knowledge items are copied into its lists. The record goes to updateRecord while
     * mIsCanSave is true and is then appended to the list.
     */
    private void receiveMsg(HD_Diagnoss_Response diagnoss_response) {
        //接收的回复内容
        HDDiagnosisRecordBean recordBean = DiagnosisRecordDataManager.getInstance().createMsg(this, diagnoseSessionId, diagnoss_response.getContent().getTitle(), true, false);
        if (diagnoss_response.getContent().getAnswerType().equals("not_found")) {
            recordBean.chatType = 1;
        } else {
            recordBean.chatType = 4;
        }
        // lastTime moves to the reply's time, so the next question's createTime call starts from
        // it.
        lastTime = recordBean.createTime;
        //可能的疾病
        for (HD_PossibleDesease possibleDesease : diagnoss_response.getContent().getPossibleDesease()) {
            recordBean.getDiseaseList().add(possibleDesease);
        }
        recordBean.setDiseaseList(recordBean.getDiseaseList());
        //相关医科知识
        for (HD_RelatedPedia relatedPedia : diagnoss_response.getContent().getRelatedPedia()) {
            recordBean.getRelatedList().add(relatedPedia);
        }
        recordBean.setRelatedList(recordBean.getRelatedList());
        //需要保存到数据库
        if (mIsCanSave) {
            DiagnosisRecordDataManager.getInstance().updateRecord(recordBean);
        }

        //移除 “正在为您寻找医生”显示
        removeFindDoctor();
        diagnosisRecords.add(recordBean);
        diagnosisAdapter.notifyDataSetChanged();
        addFindDoctor();
    }

    private void removeFindDoctor() {
        if (diagnosisRecords != null) {
            // Walks from the end so that a removal does not shift entries still to be checked.
            // With chatType 5 at indices 1 and 3, index 3 is removed first and index 1 still
            // points at the right entry.
            for (int i = diagnosisRecords.size() - 1; i >= 0; i--) {
                if (diagnosisRecords.get(i).chatType == 5) {
                    diagnosisRecords.remove(i);
                }
            }
        }
    }

    private void addFindDoctor() {
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // Only the wait dialog is closed; the question stays in the input and its outgoing record
        // stays in the list.
        cancelWaitDialog();
    }
}
