/*
 * Shows the stored history of one kind of health measurement for one person and lets the user
 * start a new measurement. The underCreate method reads the kind (perfIndex), unit, title and
 * person from the intent extras, maps the kind to a table name, wires the measure button and calls
 * onRefresh. The onRefresh method sends the request with this activity as its listener. The
 * onSuccess method parses the reply for that kind into PerfData rows, rebuilds the list adapter,
 * and toggles the empty-state view. The shared perfDataArrayList carries the rows from parsing to
 * the adapter.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.HealthMeaEcg;
import com.dalbemex.base.model.health.HealthMeaGlu;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.HealthMeaSpo2;
import com.dalbemex.base.model.health.HealthMeaTmp;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.HMC_HIS_Ecg_Response;
import com.dalbemex.base.response.HMC_HIS_Glu_Response;
import com.dalbemex.base.response.HMC_HIS_Nibp_Response;
import com.dalbemex.base.response.HMC_HIS_Spo2_Response;
import com.dalbemex.base.response.HMC_HIS_Tmp_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.CurrentEquipmentListActivity;
import com.dalbemex.tyhealthapp.adapter.HMCHistoryAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.MedicalMessageDialog;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;

/**
 * Acts as its own ResponseListener, so both network callbacks arrive here and both close the wait
 * dialog that onRefresh opens.
 */
public class HMCHistoryActivity extends BaseActivity implements ResponseListener {

    private ListView lstDataList;
    private HMCHistoryAdapter healthMedicalCareHistoryAdapter;
    MedicalMessageDialog dialog;
    private ImageView imgMeasure;
    private TextView txtUnit;
    /**
     * Stays an empty string when perfIndex is outside 1 to 5, and that empty name is what
     * onRefresh then sends.
     */
    String perfEngName="";
    /**
     * The numbers 1 to 5 select ECG, blood pressure, glucose, SpO2 and temperature, following the
     * comments in onSuccess. It defaults to 0 when the extra is missing, which matches no case
     * anywhere.
     */
    private int perfIndex = 0;
    private String unit = "";
    private String perfName = "";
    NoDataView noDataView;

    /**
     * Comes from the FRIEND extra, and its party id names whose history is fetched; onRefresh
     * dereferences it, so it must be set before the first refresh.
     */
    Friend selectMan;
    @Override
    public int setLayout() {
        return R.layout.activity_hmc_history;
    }

    @Override
    public void findView() {
        noDataView = (NoDataView) findViewById(R.id.noDataView);
    }

    @Override
    public void setListener() {

    }

    /**
     * A single list reused by every refresh; each adapter is built over this same instance, so
     * clearing it also empties what the current adapter shows.
     */
    private ArrayList<PerfData> perfDataArrayList = new ArrayList<PerfData>();

    @Override
    public void underCreate() {
        //设置界面样式
        setTheme(R.style.AppThemeBaby);
        Intent intent = getIntent();
        perfIndex = intent.getIntExtra("PERF_INDEX", 0);
        unit = intent.getStringExtra("UNIT");
        perfName = intent.getStringExtra("PERF_NAME");
        selectMan = (Friend) intent.getSerializableExtra("FRIEND");
        lstDataList = (ListView) findViewById(R.id.lstDataList);
        imgMeasure = (ImageView) findViewById(R.id.imgMeasure);
        txtUnit = (TextView) findViewById(R.id.txtUnit);

        txtUnit.setText(getString(R.string.unit)+":" + unit);
        setAppTitle(perfName);

        showWaitDialog();
        //获取对应的健康表的英文名字
        switch (perfIndex) {
            case 1:
                perfEngName = "HealthMeaEcg";
                break;
            case 2:
                perfEngName = "HealthMeaNibp";
                break;
            case 3:
                perfEngName = "HealthMeaGlu";
                break;
            case 4:
                perfEngName = "HealthMeaSpo2";
                break;
            case 5:
                perfEngName = "HealthMeaTMP";
                break;
        }
        imgMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //测量
                Intent intentMea = new Intent(HMCHistoryActivity.this, CurrentEquipmentListActivity.class);
                Bundle bundle = new Bundle();
                // The measuring screen gets the party id and head image saved in shared
                // preferences under the attention keys, rather than the id of selectMan.
                bundle.putString("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                bundle.putString("name", "");
                bundle.putString("img", SharedPreUtil.getInstance().getData("attentionHeadImg"));
                // The measuring screen numbers kinds differently. Blood pressure (2) becomes 0,
                // ECG (1) stays 1, and the rest shift down by one, so glucose 3 becomes 2 and
                // temperature 5 becomes 4.
                if(perfIndex==2){
                    bundle.putInt("type",0);
                }else if(perfIndex==1){
                    bundle.putInt("type",1);
                }else{
                    bundle.putInt("type",perfIndex-1);
                }

                intentMea.putExtra("data", bundle);
                startActivity(intentMea);
            }
        });
        // Starts the first load once every view and field used by the callbacks has been set.
        onRefresh();
    }


    private void onRefresh() {
        showWaitDialog();
        // perfIndex travels with the table name, and onSuccess switches on action using the same
        // numbers 1 to 5.
        HttpRequest.getAllHealthRecordHistoryNew(selectMan.getPartyId(), perfEngName, perfIndex, this, this);
    }

    @Override
    public void onSuccess(int action, String body) {
        cancelWaitDialog();
        // Each case rebuilds perfDataArrayList from its own response type and then installs a
        // fresh adapter over it. An action outside 1 to 5 leaves the list and the adapter as they
        // were.
        switch (action) {
            case 1://心电
                HMC_HIS_Ecg_Response ecg_response = JSON.parseObject(body, HMC_HIS_Ecg_Response.class);
                perfDataArrayList.clear();

                if (ecg_response != null && ecg_response.getContent() != null) {
                    for (HealthMeaEcg ecg : ecg_response.getContent()) {
                        // A record without a diagnosis is skipped and later records are still
                        // shown. The same rule holds in every case below.
                        if (ecg.getHealthMeasureDiagnosed() == null) continue;
                        // The heart rate is truncated to an int, so 72.9 shows as 72. A row is
                        // added only when the record's own heart rate is non-null.
                        PerfData perfData = new PerfData(ecg.getBeginDate(), (int) ecg.getData().getHeartRate());
                        if (ecg.getHeartRate() != null) {
                            perfData.statusName = ecg.getHealthMeasureDiagnosed().getDiagConclusons();
                            perfData.colorData = ecg.getHealthMeasureDiagnosed().getColorData();
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                // The third argument is true only on the blood pressure screen, so in this case it
                // is always false.
                healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(this, perfDataArrayList, perfIndex==2);
                lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            case 2://血压
                HMC_HIS_Nibp_Response nibp_response = JSON.parseObject(body, HMC_HIS_Nibp_Response.class);
                if (nibp_response != null && nibp_response.getContent() != null) {
                    // Unlike the other cases, the list is cleared only when the response has
                    // content, so a null reply here keeps the earlier rows.
                    perfDataArrayList.clear();
                    for (HealthMeaNibp nibp : nibp_response.getContent()) {
                        if (nibp.getHealthMeasureDiagnosed() == null) continue;
                        // Blood pressure has no single value, so 0.0 is passed and the row's text
                        // is carried in NibDataString instead.
                        PerfData perfData = new PerfData(nibp.getBeginDate(), 0.0);
                        if (nibp.getSysRate() != null && nibp.getDiaRate() != null) {
                            // Both pressures are truncated before being joined, so systolic 120.7
                            // and diastolic 80.2 become "120/80".
                            perfData.NibDataString = (int) nibp.getData().getSysRate() + "/" + (int) nibp.getData().getDiaRate();
                            perfData.statusName = nibp.getHealthMeasureDiagnosed().getDiagConclusons();
                            perfData.colorData = nibp.getHealthMeasureDiagnosed().getColorData();
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(this, perfDataArrayList, perfIndex==2);
                lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            case 3://血糖
                HMC_HIS_Glu_Response glu_response = JSON.parseObject(body, HMC_HIS_Glu_Response.class);
                perfDataArrayList.clear();
                if (glu_response != null && glu_response.getContent() != null) {
                    for (HealthMeaGlu glu : glu_response.getContent()) {
                        if (glu.getHealthMeasureDiagnosed() == null) continue;
                        // Here the row is filled before the value check, but it is still dropped
                        // when the record's glucose value is null.
                        PerfData perfData = new PerfData(glu.getBeginDate(), glu.getData().getGluValue());
                        perfData.statusName = glu.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = glu.getHealthMeasureDiagnosed().getColorData();
                        if (glu.getGluValue() != null) {
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(this,perfDataArrayList,  perfIndex==2);
                lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            case 4://血氧
                HMC_HIS_Spo2_Response spo2_response = JSON.parseObject(body, HMC_HIS_Spo2_Response.class);
                perfDataArrayList.clear();
                if (spo2_response != null && spo2_response.getContent() != null) {
                    for (HealthMeaSpo2 spo2 : spo2_response.getContent()) {
                        if (spo2.getHealthMeasureDiagnosed() == null) continue;
                        // As for glucose, a row whose SpO2 value is null is built but not added.
                        PerfData perfData = new PerfData(spo2.getBeginDate(), spo2.getData().getSpo());
                        perfData.statusName = spo2.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = spo2.getHealthMeasureDiagnosed().getColorData();
                        if (spo2.getSpo() != null) {
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(this, perfDataArrayList, perfIndex==2);
                lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            case 5://体温
                HMC_HIS_Tmp_Response tmp_response = JSON.parseObject(body, HMC_HIS_Tmp_Response.class);
                perfDataArrayList.clear();
                if (tmp_response != null && tmp_response.getContent() != null) {
                    for (HealthMeaTmp tmp : tmp_response.getContent()) {
                        if (tmp.getHealthMeasureDiagnosed() == null) continue;
                        // As for glucose, a row whose temperature value is null is built but not
                        // added.
                        PerfData perfData = new PerfData(tmp.getBeginDate(), tmp.getData().getTmpValue());
                        perfData.statusName = tmp.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = tmp.getHealthMeasureDiagnosed().getColorData();
                        if (tmp.getTmpValue() != null) {
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(this, perfDataArrayList, perfIndex==2);
                lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
        }
        // Runs after every successful reply, so an empty or fully filtered history shows the
        // prompt to take a measurement, and any remaining row hides it.
        if(perfDataArrayList.size()==0){
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setShowText(getString(R.string.make_physical_examination));
        }else{
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int action, String body) {
        // Only the wait dialog is closed; the list and the empty-state view keep whatever the last
        // successful load left.
        cancelWaitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of RESULT_OK for any request code reloads the history; other results just pass
        // through to the base class.
        if (resultCode == RESULT_OK) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
