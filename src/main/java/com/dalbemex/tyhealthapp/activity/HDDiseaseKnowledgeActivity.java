package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.health.HDDiseaseKnowledgeBean;
import com.dalbemex.base.response.HD_Diagnoss_Response;
import com.dalbemex.base.response.HD_Disease_Knowledge_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HDDiseaseKnowledgeAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.UnreadView;

import java.util.ArrayList;

/**
 * Shows the disease encyclopedia list and lets the user open a new question session or the
 * question history.
 */
public class HDDiseaseKnowledgeActivity extends BaseActivity implements ResponseListener {
    ArrayList<HDDiseaseKnowledgeBean> knowledgeBeanArrayList;
    HDDiseaseKnowledgeAdapter knowledgeAdapter;

    Button btnAsk;
    EditText etQuestion;
    ImageView ivHis;
    ListView lstDataList;
    UnreadView unReadView;

    @Override
    public int setLayout() {
        return R.layout.activity_hd_disease_knowledge;
    }

    @Override
    public void findView() {
        btnAsk = (Button) findViewById(R.id.btnAsk);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        lstDataList = (ListView) findViewById(R.id.lstDataList);
        ivHis = (ImageView) findViewById(R.id.ivHis);
        unReadView = (UnreadView) findViewById(R.id.unReadView);
    }

    @Override
    public void setListener() {
    }

    /**
     * Reread on every return so the badge reflects a flag set while another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPreUtil.getInstance().getBoolData("unReadAskIllness", false)) {
            unReadView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
            unReadView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.online_visits));

        knowledgeBeanArrayList = new ArrayList<HDDiseaseKnowledgeBean>();
        knowledgeAdapter = new HDDiseaseKnowledgeAdapter(HDDiseaseKnowledgeActivity.this, knowledgeBeanArrayList);
        lstDataList.setAdapter(knowledgeAdapter);
        // Position indexes straight into knowledgeBeanArrayList, so the list must stay in the
        // order the adapter shows.
        lstDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final HDDiseaseKnowledgeBean knowledgeBean = knowledgeBeanArrayList.get(position);
                Intent intent = new Intent(HDDiseaseKnowledgeActivity.this, HDKnowledgeDetailActivity.class);
                intent.putExtra("id", knowledgeBean.getId());
                startActivity(intent);
            }
        });

        // Request code 1 is what onSuccess matches; the dialog is closed in both onSuccess and
        // onFailure.
        showWaitDialog();
        HttpRequest.pediaList(1, this, this);

        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaitDialog();
                // Uses its own listener, so this response never reaches the activity's onSuccess
                // and its code 1 branch.
                HttpRequest.diagnoseSessionCreate(etQuestion.getText().toString(), 1, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        cancelWaitDialog();
                        HD_Diagnoss_Response response = JSON.parseObject(result, HD_Diagnoss_Response.class);
                        String diagnoseSessionId = response.getContent().getDiagnoseSessionId();
                        Intent intent = new Intent(HDDiseaseKnowledgeActivity.this, HDDiagnosisAskActivity.class);
                        intent.putExtra("diagnoseSessionId", diagnoseSessionId);
                        // The field is read again here, so the text passed on is whatever it holds
                        // when the response arrives.
                        intent.putExtra("question", etQuestion.getText().toString());
                        startActivity(intent);
                        // Raises the unread badge that onResume shows when this screen is returned
                        // to.
                        SharedPreUtil.getInstance().putData("unReadAskIllness", true);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        cancelWaitDialog();
                    }
                }, this);
            }
        });

        ivHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HDDiseaseKnowledgeActivity.this, HDDiagnosisAskHisActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();

        switch (code) {
            case 1:
                HD_Disease_Knowledge_Response response = JSON.parseObject(result, HD_Disease_Knowledge_Response.class);
                // Items are appended without clearing, so each successful load adds to whatever is
                // already listed.
                for (HDDiseaseKnowledgeBean knowledgeBean : response.getContent()) {
                    knowledgeBeanArrayList.add(knowledgeBean);
                }
                knowledgeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }
}
