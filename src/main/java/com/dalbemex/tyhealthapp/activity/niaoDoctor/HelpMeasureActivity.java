/*
 * Takes a QR code from the launching intent, loads the members under the user's guardianship, and
 * when one is tapped sends that member's party id together with the QR code to the server. Both
 * requests report back to this activity as listener and are told apart by request code: 1 for the
 * member list, 2 for the submission. A successful submission opens a MeasureAlertView built from
 * the same QR code, and any failure closes the wait dialog and that alert.
 */
package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.GeraMember;
import com.dalbemex.base.response.GeraMemberResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HelpMeasureAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.MeasureAlertView;

import java.util.List;

public class HelpMeasureActivity extends BaseActivity implements
        ResponseListener, AdapterView.OnItemClickListener {

    private HelpMeasureAdapter adapter;
    private ListView lvMember;
    /**
     * Read once in underCreate and reused by the submit request and by the alert, so it must stay
     * set for the activity's lifetime.
     */
    private String qrCode;
    /**
     * Created only after a code-2 success; kept so onFailure can dismiss an alert that is still
     * showing.
     */
    private MeasureAlertView alertView;

    @Override
    public int setLayout() {
        return R.layout.activity_help_measure;
    }

    @Override
    public void findView() {
        lvMember = (ListView) findViewById(R.id.lvMember);
    }

    @Override
    public void setListener() {
        adapter = new HelpMeasureAdapter(this);
        // The list stays empty until the code-1 reply refreshes this adapter.
        lvMember.setAdapter(adapter);
        lvMember.setOnItemClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("辅助老人测量");

        //1.获取二维码
        qrCode = getIntent().getStringExtra("qrCode");
        // A null or empty extra ends the activity before any request is sent.
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.getInstance().showToast("参数为空");
            finish();
        } else {
            //2.拉取被监护人列表
            HttpRequest.findGeraMembers(1, this, this);
            showWaitDialog();
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Any code other than 1 or 2 only closes the dialog.
        switch (code) {
            case 1:
                List<GeraMember> restMembers = JSON.parseObject(result, GeraMemberResponse.class).getContent();
                adapter.refresh(restMembers);
                break;
            case 2:
                //提交成功
                alertView = new MeasureAlertView(this, qrCode);
                alertView.show();
                break;
        }
        // Runs after either case, so the dialog closes for both replies.
        cancelWaitDialog();
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //3.提交监护人+二维码
        showWaitDialog();
        // Position indexes the adapter's current list; code 2 sends the reply to the alert branch.
        HttpRequest.submitOldManInfo(adapter.getItem(position).getPartyId(), qrCode, 2, this, this);
    }
}
