/*
 * Shows one disease fetched by the "id" extra: its name, its symptom text, a list of treatment
 * methods and a list of related knowledge entries. Both adapters are built over
 * hd_possibleDeseases and hd_relatedPedias before the request is sent. onSuccess appends the
 * reply's items to those same lists and notifies both adapters. Clicks read the same lists by
 * position, so tapping a row opens HDDiagnossMethodActivity or HDKnowledgeDetailActivity with that
 * item's id.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;
import com.dalbemex.base.response.HD_Disease_Introduce_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.HDDiagnosisSubAdapter_KnowledgeList;
import com.dalbemex.tyhealthapp.adapter.HDDiagnosisSubAdapter_PossibleDesease;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import java.util.ArrayList;

public class HDDiseaseIntroduceActivity extends BaseActivity implements ResponseListener {
    TextView tvDiseaseName;
    TextView tvDiseaseIntroduce;
    ListView lstDiseaseMethod;
    ListView lstBaike;

    /**
     * Backs the treatment method list. Treatment methods arrive as HD_PossibleDesease items, and a
     * row's position indexes this list directly.
     */
    ArrayList<HD_PossibleDesease> hd_possibleDeseases = new ArrayList<>();
    /**
     * Backs the knowledge list; it is filled only in onSuccess.
     */
    ArrayList<HD_RelatedPedia> hd_relatedPedias = new ArrayList<>();
    HDDiagnosisSubAdapter_PossibleDesease diagnosisSubAdapter = null;
    HDDiagnosisSubAdapter_KnowledgeList knowledgeListAdapter = null;


    @Override
    public int setLayout() {
        return R.layout.activity_hd_disease_introduce;
    }

    @Override
    public void findView() {
        tvDiseaseName = (TextView) findViewById(R.id.tvDiseaseName);
        tvDiseaseIntroduce = (TextView) findViewById(R.id.tvDiseaseIntroduce);
        lstDiseaseMethod = (ListView) findViewById(R.id.lstDiseaseMethod);
        lstBaike = (ListView) findViewById(R.id.lstBaike);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.disease_introduced));
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        showWaitDialog();
        // The adapters are created over the still-empty lists, so items appended later show up
        // once notifyDataSetChanged runs.
        diagnosisSubAdapter = new HDDiagnosisSubAdapter_PossibleDesease(getBaseContext(), hd_possibleDeseases);
        knowledgeListAdapter = new HDDiagnosisSubAdapter_KnowledgeList(getBaseContext(), hd_relatedPedias);
        lstDiseaseMethod.setAdapter(diagnosisSubAdapter);
        lstDiseaseMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HD_PossibleDesease possibleDesease = hd_possibleDeseases.get(position);
                Intent intent = new Intent(HDDiseaseIntroduceActivity.this, HDDiagnossMethodActivity.class);
                // The treatment's id becomes the "id" extra, which HDDiagnossMethodActivity passes
                // to treatDetail.
                intent.putExtra("id", possibleDesease.id);
                startActivity(intent);
            }
        });
        lstBaike.setAdapter(knowledgeListAdapter);
        lstBaike.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HD_RelatedPedia relatedPedia = hd_relatedPedias.get(position);
                Intent intent = new Intent(HDDiseaseIntroduceActivity.this, HDKnowledgeDetailActivity.class);
                // The knowledge entry's id is passed on as the "id" extra.
                intent.putExtra("id", relatedPedia.id);
                startActivity(intent);
            }
        });
        // The request is sent only after both lists, adapters and listeners are set up, so the
        // reply finds them in place.
        HttpRequest.diseaseDetail(id, 1, this, this);
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        cancelWaitDialog();
        switch (requestCode) {
            case 1:
                HD_Disease_Introduce_Response introduce_response = JSON.parseObject(data, HD_Disease_Introduce_Response.class);
                tvDiseaseName.setText(introduce_response.getContent().getName());
                // The introduction text comes from the detailed symptoms field of the reply.
                tvDiseaseIntroduce.setText(introduce_response.getContent().getDetailSymptoms());
                //治疗方法
                for (HD_PossibleDesease possibleDesease : introduce_response.getContent().getPossibleTreatMethod()) {
                    hd_possibleDeseases.add(possibleDesease);
                }
                //相关医科知识
                for (HD_RelatedPedia relatedPedia : introduce_response.getContent().getRelatedPedia()) {
                    hd_relatedPedias.add(relatedPedia);
                }
                diagnosisSubAdapter.notifyDataSetChanged();
                knowledgeListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // Only the dialog is closed; both lists stay empty and the text views keep what the layout
        // gives them.
        cancelWaitDialog();
    }
}
