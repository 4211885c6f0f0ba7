/*
 * Shows a trend chart for one health metric of a chosen contact, picked by the PERF_INDEX extra
 * from 1 to 5, and lets the user switch between day, week and month periods. underCreate sets the
 * title and knowledge text for that metric, builds a PerfAttribiteInfo with the metric's range and
 * unit, adds the chart fragment, and starts the first query. Each query goes through HttpRequest
 * with this activity as listener. onSuccess parses the reply for the metric, builds data series
 * and pushes them through updateChart into the fragment. Clicks on the radio buttons or an
 * UpdateHealthRecord event re-run the query with the current periodType.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.HealthMeaEcg;
import com.dalbemex.base.model.health.HealthMeaGlu;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.HealthMeaSpo2;
import com.dalbemex.base.model.health.HealthMeaTmp;
import com.dalbemex.base.model.health.PerfAttribiteInfo;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.HMCPerfTrend_Ecg_Response;
import com.dalbemex.base.response.HMCPerfTrend_Glu_Response;
import com.dalbemex.base.response.HMCPerfTrend_Nibp_Response;
import com.dalbemex.base.response.HMCPerfTrend_Spo2_Response;
import com.dalbemex.base.response.HMCPerfTrend_Tmp_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.PerfTrendChartFragment;
import com.dalbemex.tyhealthapp.health.BlueConnActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.view.MedicalMessageDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class HMCPerfTrendActivity extends BaseActivity implements ResponseListener{
    /**
     * Metric selector from the PERF_INDEX extra; values 1 to 5 pick the metric in underCreate and
     * the parser branch in onSuccess, and any other value gives the invalid-metric title.
     */
    int perfIndex = 0;
    ImageView imgMeasure;
    ImageView ivAddData;
    TextView txtKnowledgeDetail;
    RelativeLayout lyHistory;
    RelativeLayout lyKnowledge;
    RelativeLayout lyMedicalScheme;
    MedicalMessageDialog dialog;
    TextView txtKnowledge;
    TextView txtMedicalScheme;
    /**
     * Period code read from the clicked radio button's tag; beginQuery maps it to the period name
     * sent to the server.
     */
    int periodType = 0;
    PerfTrendChartFragment fragment;
    /**
     * Server data-type name for the metric; it stays empty when perfIndex matches no case.
     */
    String dataType = "";
    String periodName = "";
    Friend selectMan;
    /**
     * Filled by setListener in the order radio0, radio1, radio2, and read by underCreate and the
     * click handler.
     */
    ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
    /**
     * Shared with the chart fragment through updateChart, so period changes and new data are
     * written into this same object.
     */
    PerfAttribiteInfo perfAttribiteInfo = null;
    @Override
    public int setLayout() {
        return R.layout.activity_hmc_perf_trend;
    }

    @Override
    public void findView() {
        imgMeasure = (ImageView) findViewById(R.id.imgMeasure);
        ivAddData = (ImageView) findViewById(R.id.ivAddData);
        txtKnowledgeDetail = (TextView) findViewById(R.id.txtKnowledgeDetail);
        lyHistory = (RelativeLayout) findViewById(R.id.lyHistory);
        lyKnowledge = (RelativeLayout) findViewById(R.id.lyKnowledge);
        txtKnowledge = (TextView) findViewById(R.id.txtKnowledge);

        lyMedicalScheme = (RelativeLayout) findViewById(R.id.lyMedicalScheme);
        txtMedicalScheme = (TextView) findViewById(R.id.txtMedicalScheme);
    }

    @Override
    public void setListener() {
        lyHistory.setOnClickListener(clickListener);
        lyKnowledge.setOnClickListener(clickListener);
        lyMedicalScheme.setOnClickListener(clickListener);
        // The radio buttons are only collected here; their click listeners are attached later in
        // underCreate.
        radioButtons.add((RadioButton) findViewById(R.id.radio0));
        radioButtons.add((RadioButton) findViewById(R.id.radio1));
        radioButtons.add((RadioButton) findViewById(R.id.radio2));
    }
    /**
     * Message code UpdateHealthRecord re-runs the query for the selected period so the chart
     * refreshes; all other codes are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg){
        // Any message code other than UpdateHealthRecord falls to default and changes nothing.
        switch (msg.getMsgCode()){
            case EventBusCode.UpdateHealthRecord:
                beginQuery();
                break;
            default:
                break;
        }
    }
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        Intent intent = getIntent();
        // A missing extra gives 0, which falls to the default case with an empty dataType and
        // blank knowledge text.
        perfIndex = intent.getIntExtra("PERF_INDEX",0);
        // Every query and every button that opens another screen calls selectMan.getPartyId(), so
        // this extra must be present.
        selectMan = (Friend) intent.getSerializableExtra("FRIEND");
        String normalRange = "";
        String unit = "";
        String perfName = "";
        // Each case sets the title, data type, two link captions, knowledge text, normal range,
        // unit and display name used by the chart.
        switch (perfIndex){
            case 1:
                setAppTitle("心率");
                dataType = "HealthMeaEcg";
                txtKnowledge.setText("心率异常变化相关因素");
                txtMedicalScheme.setText("日常保健");
                txtKnowledgeDetail.setText("心率是指正常人安静状态下每分钟心跳的次数，也叫安静心率，一般为60～100次/分，可因年龄、性别或其他生理因素产生个体差异。一般来说，年龄越小，心率越快，老年人心跳比年轻人慢，女性的心率比同龄男性快，这些都是正常的生理现象。安静状态下，成人正常心率为60～100次/分钟，理想心率应为55～70次/分钟（运动员的心率较普通成人偏慢，一般为50次/分钟左右）。心率变化与心脏疾病密切相关。如果心率超过160次/分钟，或低于40次/分钟，大多见于心脏病患者，如常伴有心悸、胸闷等不适感，应及早进行详细检查，以便针对病因进行治疗。\n" +
                        "1.心动过速\n" +
                        "成人安静时心率超过100次/分钟（一般不超过160次/分钟），称为窦性心动过速，常见于兴奋、激动、吸烟、饮酒、喝浓茶或咖啡后，或见于感染、发热、休克、贫血、缺氧、甲亢、心力衰竭等病理状态下，或见于应用阿托品、肾上腺素、麻黄素等药物后。\n" +
                        "2.心动过缓\n" +
                        "成人安静时心率低于60次/分钟（一般在45次/分钟以上），称为窦性心动过缓，可见于长期从事重体力劳动的健康人和运动员；或见于甲状腺机能低下、颅内压增高、阻塞性黄疸以及洋地黄、奎尼丁或心得安类药物过量。如果心率低于40次/分钟，应考虑有病态窦房结综合征、房室传导阻滞等情况。如果脉搏强弱不等、不齐且脉率少于心率，应考虑心房纤颤。\n" +
                        "3.正确看待窦性心动过缓\n" +
                        "很多人都会有窦性心动过缓伴不齐，对于多数人来说是正常的，不必过于担心。窦性心动过缓是指心率低于60次/分钟的人，是否会出现此症状，与其心跳过缓的频率和引起心跳过缓的原因有关。在安静状态下，成年人的心率若在50～60次/分钟之间一般不会出现明显症状。尤其是一些训练有素的运动员以及长期从事体力劳动的人，在安静状态下即使其心率在40次/分钟左右也不会出现明显症状。但是一般人的心率若在40～50次/分钟之间，就会出现胸闷、乏力、头晕等症状，若其心率降至35～40次/分钟则会发生血流动力学改变，使心脑器官的供血受到影响，从而出现胸部闷痛、头晕、晕厥甚至猝死。如果自我感觉没有任何不适，不用去理会心电图所说的“窦性心动过缓伴不齐”，但如果出现胸闷、乏力、头晕等不适症状，应立即到医院进一步检查，比如动态心电图、心脏彩超等检查，了解心动过缓的病因，如果心跳过慢，可以通过安装心脏起搏器缓解症状，改善预后。");
                // The range strings are passed to the chart as they are; this file does not parse
                // them.
                normalRange = "45-120";
                unit = "次/分";
                perfName = "心率";
                break;
            case 2:
                setAppTitle("血压");
                dataType = "HealthMeaNibp";
                txtKnowledge.setText("血液知识及资讯");
                txtMedicalScheme.setText("民间常见降血压的方法及饮食偏方");
                txtKnowledgeDetail.setText("人的血液输送到全身各部位需要一定的压力，这个压力就是血压。血管内血液对于单位面积血管壁的侧压力，即压强。由于血管分动脉、毛细血管和静脉，所以，也就有动脉血压、毛细血管压和静脉血压。通常所说的血压是指动脉血压 。当心室收缩时，主动脉压急剧升高，在收缩中期达到峰值，这时动脉血压值称为收缩压；心室舒张时，主动脉压下降，在心舒末期动脉血压的最低值称为舒张压。收缩压与舒张压的差值称为脉搏压，简称脉压。体循环动脉血压简称“血压”（blood pressure，BP）。血压是血液在血管内流动时，作用于血管壁的压力，它是推动血液在血管内流动的动力。心室收缩，血液从心室流入动脉，此时血液对动脉的压力最高，称为收缩压（systolic blood pressure，SBP ）。心室舒张，动脉血管弹性回缩，血液仍慢慢继续向前流动，但血压下降，此时的压力称为舒张压（diastolic blood pressure，DBP）。");
                // This range string uses a different layout from the other metrics and is handed
                // to the chart unchanged.
                normalRange = "^130-138,V75-88";
                unit = "mmHg";
                perfName = "血压";
                break;
            case 3:
                setAppTitle("血糖");
                dataType = "HealthMeaGlu";
                txtKnowledge.setText("血糖正常值范围以及如何测定");
                txtMedicalScheme.setText("血糖预防和治疗");
                txtKnowledgeDetail.setText("血液中的葡萄糖称为血糖。体内各组织细胞活动所需的能量大部分来自葡萄糖，所以血糖必须保持一定的水平才能维持体内各器官和组织的需要。正常人在清晨空腹血糖浓度为80～120毫克%。空腹血糖浓度超过130毫克%称为高血糖。如果血糖浓度超过160～180毫克%，就有一部分葡萄糖随尿排出，这就是糖尿。血糖浓度低于70毫克%称为低血糖。小粒径负离子，则有良好的生物活性，易于透过人体血脑屏障， 进入人体发挥其生物效应。对于降糖有良好的疗效。同时建议患者对血同（血同型半胱氨酸）进行检测。较低的血同值能大幅降低糖尿病并发症的发病风险。");
                normalRange = "45-120";
                unit = "mmol/L";
                perfName = "血糖";
                break;
            case 4:
                setAppTitle("血氧");
                dataType = "HealthMeaSpo2";
                txtKnowledge.setText("血氧医学原理");
                txtMedicalScheme.setText("血氧的特色治疗");
                txtKnowledgeDetail.setText("血氧简称 SPO2H 是指血液中的氧气，人体正常含氧量为90%左右。\n" +
                        "人是靠氧气生存的，氧气从肺部吸入后氧就经毛细血管进入到血液中，由血液传送给身体各部位器官或细胞使用。血液中含氧量越高，人的新陈代谢就越好。\n" +
                        "当然血氧含量高并不是一个好的现象，人体内的血氧都是有一定的饱和度，过低会造成机体供氧不足，过高会导致体内细胞老化。\n" +
                        "O2和CO2都以两种形式存在于血液：物理溶解的和化学结合\n" +
                        "气体与血红蛋白以配合物形式存在，如果氧气浓度大，血红蛋白就与氧气配合，如果二氧化碳浓度大，血红蛋白就与二氧化碳配合，在体内动脉血液中，氧气浓度大，在体内静脉血液中，二氧化碳浓度大。");
                normalRange = "45-120";
                unit = "%";
                perfName = "血氧";
                break;
            case 5:
                setAppTitle("体温");
                dataType = "HealthMeaTMP";
                txtKnowledge.setText("日常防寒保暖注意事项");
                txtMedicalScheme.setText("预防感冒偏方");
                txtKnowledgeDetail.setText("健康人的体温是相对恒定的，当体温超过正常体温的最高限度时称为发热，就是平常人们所说的发烧。传统观念认为正常体温为37℃，但因为测试部位、时间、季节及个体差异等因素的影响，所以现在认为正常体温不能简单以一个数字37℃来表示。\n" +
                        "1.体温测量\n" +
                        "正常体温根据测试部位的不同，体温的正常值稍有差异。常用的体温包括：口腔温度、直肠温度和腋窝温度。\n" +
                        "（1）口腔温度  将体温计放置在患者舌下，闭嘴约3分钟后取出，正常范围为36.3℃～37.2℃；\n" +
                        "（2）直肠温度  测量方法是将体温计消毒后涂上润滑油，然后插入肛门，三分钟后取出，其正常值比口腔温度约高0.3℃～0.5℃；\n" +
                        "（3）腋窝温度  因测量方便卫生，是目前最常使用的测温方法，其测量方法是将体温计夹于腋窝，五分钟后读取数值，正常范围为36.1℃～37℃，比口腔温度约低0.2℃～0.4℃。\n" +
                        "在测体温时三种测量方法的正常值切记不要记混。\n" +
                        "2.体温的正常变动\n" +
                        "在内外因素的作用下，体温在正常范围内可有轻度变化，例如：下午较早晨体温相对要高，但一般相差小于1℃；进餐后、劳动或剧烈运动后，体温也可有轻度升高；突然进入高温环境或情绪激动等因素也可使体温略有升高；妇女在排卵期和妊娠期体温稍高于正常。不同的年龄阶段也存在轻微的体温差异，如小儿因代谢率高，体温较成年人偏高；老年人由于代谢率低，其体温也比青壮年稍低。");
                normalRange = "36.8-37.2";
                unit = "℃";
                perfName = "体温";
                break;
            default:
                setAppTitle("无效指标");
                txtKnowledgeDetail.setText("");
                break;
        }
        // Built after the switch so the range, unit and name match the chosen metric; periodType
        // is still 0 here, so the first chart is the daily view.
        perfAttribiteInfo = new PerfAttribiteInfo();
        perfAttribiteInfo.setPerfIndex(perfIndex);
        perfAttribiteInfo.setPeriodType(periodType);
        perfAttribiteInfo.setPerfName(perfName);
        perfAttribiteInfo.setNormalRange(normalRange);
        perfAttribiteInfo.setUnit(unit);
        // Listeners are attached here rather than in setListener, but both run before any click
        // can arrive.
        for(RadioButton radioButton : radioButtons){
           radioButton.setOnClickListener(clickListener);
        }
        imgMeasure.setOnClickListener(clickListener);
        ivAddData.setOnClickListener(clickListener);
        // The fragment is created before the first query so that updateChart has a target when the
        // reply arrives.
        createChart();
        beginQuery();
    }
    /**
     * One handler for all clickable views, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ivAddData:
                    Intent intentAdd = new Intent(HMCPerfTrendActivity.this,AddHealthDataActivity.class);
                    intentAdd.putExtra("PERF_INDEX",perfIndex);
                    // Only the metric and the contact's party id are passed; the new screen gets
                    // no unit or name.
                    intentAdd.putExtra("partyId",selectMan.getPartyId());
                    startActivity(intentAdd);
                    break;
                case R.id.lyHistory:
                    Intent intent = new Intent(HMCPerfTrendActivity.this,HMCHistoryActivity.class);
                    intent.putExtra("PERF_INDEX",perfIndex);
                    // Unit and name come from perfAttribiteInfo, so they match the metric set in
                    // underCreate.
                    intent.putExtra("UNIT",perfAttribiteInfo.getUnit());
                    intent.putExtra("PERF_NAME",perfAttribiteInfo.getPerfName());
                    intent.putExtra("FRIEND",selectMan);
                    startActivity(intent);
                    break;
                case R.id.imgMeasure:
                    // The dialog is built once and shown again on later clicks; its listener keeps
                    // using the selectMan field.
                    if(dialog==null){
                        dialog = new MedicalMessageDialog(HMCPerfTrendActivity.this, new MedicalMessageDialog.OnMeasureListener() {
                            @Override
                            public void onOpenMeasure() {
                                Intent intent = new Intent(HMCPerfTrendActivity.this, BlueConnActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("partyId", selectMan.getPartyId());
                                bundle.putString("name",selectMan.getRemarkName());
                                bundle.putString("img",selectMan.getProfileImgUrl());
                                // The contact's id, remark name and image URL travel inside one
                                // Bundle under the key data, not as separate extras.
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                            }
                        });
                    }
                    dialog.show();
                    break;
                // All three period buttons share this branch; the button's tag holds the period
                // code.
                case R.id.radio0:
                case R.id.radio1:
                case R.id.radio2:
                    RadioButton radio = (RadioButton)v;
                    radio.setChecked(true);
                    // Recolours every button from its own checked state, so only buttons reported
                    // as checked turn white and the rest turn black.
                    for(RadioButton radioButton : radioButtons){
                        if(radioButton.isChecked()){
                            radioButton.setTextColor(Color.WHITE);
                        }else {
                            radioButton.setTextColor(Color.BLACK);
                        }
                    }
                    // The tag must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException. For example, tag "2" gives periodType 2, and
                    // beginQuery then sends WEEK.
                    periodType = Integer.valueOf(radio.getTag().toString());
                    // The period is stored in the shared info object before the query, so the
                    // chart knows the new period when the data comes back.
                    perfAttribiteInfo.setPeriodType(periodType);
                    beginQuery();
                    break;
            }
        }
    };

    /**
     * Turns periodType into the period name the server expects and requests the report. The reply
     * arrives through onSuccess or onFailure of this activity.
     */
    private void beginQuery(){
        // period type: 0 = day, 1 = month, 2 = week
        switch (periodType){
            case 0:
                 periodName = "DAY";
                break;
            case 2:
                periodName = "WEEK";
                break;
            case 1:
                periodName = "MONTH";
                break;
        }
        // perfIndex is passed along with the metric's dataType, and the cases in onSuccess use the
        // same numbers 1 to 5.
        HttpRequest.getNewHealthReport(selectMan.getPartyId(), dataType,periodName, perfIndex, this, this);
    }
    private void createChart() {
        // Uses replace, so calling this again would swap in a new fragment instead of stacking
        // charts in lyChart.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new PerfTrendChartFragment();
        fragmentTransaction.replace(R.id.lyChart, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the transaction may then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Keys in dataMap name the series: 0 holds the single series for most metrics, and 1 and 2
     * hold the systolic and diastolic series for blood pressure.
     */
    public void updateChart(HashMap<Integer,ArrayList<PerfData>> dataMap){
        perfAttribiteInfo.setPerfData(dataMap);
        // The field is set in createChart before any query, so the null check only guards calls
        // made before underCreate.
        if(fragment!=null){
            fragment.setPerfAttribiteInfo(perfAttribiteInfo);
        }
    }
    @Override
    public void onSuccess(int code, String response) {
       // The wait dialog is closed before parsing, so it closes even if a branch below throws.
       cancelWaitDialog();
        HashMap<Integer,ArrayList<PerfData>> dataMap = new HashMap<>();
       // Only codes 1 to 5 build a map; any other code leaves the chart unchanged. Each branch
       // pre-creates its empty lists, so the chart gets empty series instead of missing keys when
       // the reply has no content.
       switch (code){
           case 1:
               dataMap.put(0,new ArrayList<PerfData>());
               HMCPerfTrend_Ecg_Response ecg_response = JSON.parseObject(response,HMCPerfTrend_Ecg_Response.class);
               if(ecg_response.getContent()!=null&&ecg_response.getContent().getEcgList()!=null){
                   for(HealthMeaEcg healthMea:ecg_response.getContent().getEcgList()){
                       // Readings with a null or zero heart rate are skipped, so a zero never
                       // shows as a point on the chart.
                       if(healthMea.getHeartRate()!=null&&healthMea.getHeartRate().intValue()!=0){
                           dataMap.get(0).add(new PerfData(healthMea.getBeginDate(),healthMea.getHeartRate().intValue()));
                       }
                   }
               }
               updateChart(dataMap);
               break;
           case 2:
               dataMap.put(1,new ArrayList<PerfData>());
               dataMap.put(2,new ArrayList<PerfData>());
               HMCPerfTrend_Nibp_Response nibp_response = JSON.parseObject(response,HMCPerfTrend_Nibp_Response.class);
               if (nibp_response.getContent()!=null&&nibp_response.getContent().getNibpList()!=null){
                   for(HealthMeaNibp healthMea:nibp_response.getContent().getNibpList()){
                       // A reading is kept only when both values are present and non-zero, and
                       // then it is added to both lists, so the two series always stay the same
                       // length. For example, sys 120 and dia 80 add points 120 to key 1 and 80 to
                       // key 2, while sys 120 and dia 0 add nothing to either.
                       if(healthMea.getSysRate()!=null&&healthMea.getDiaRate()!=null&&healthMea.getSysRate().intValue()!=0&&healthMea.getDiaRate().intValue()!=0){
                           dataMap.get(1).add(new PerfData(healthMea.getBeginDate(),healthMea.getSysRate().intValue()));
                           dataMap.get(2).add(new PerfData(healthMea.getBeginDate(),healthMea.getDiaRate().intValue()));
                       }
                   }
               }
               updateChart(dataMap);
               break;
           case 3:
               dataMap.put(0,new ArrayList<PerfData>());
              HMCPerfTrend_Glu_Response glu_response = JSON.parseObject(response,HMCPerfTrend_Glu_Response.class);
               if(glu_response.getContent()!=null&&glu_response.getContent().getGluList()!=null){
                   for(HealthMeaGlu healthMea:glu_response.getContent().getGluList()){
                       // Glucose is plotted as a double and keeps its fractional part, while heart
                       // rate and blood pressure above are cut to int.
                       if(healthMea.getGluValue()!=null&&healthMea.getGluValue().doubleValue()!=0.0){
                           dataMap.get(0).add(new PerfData(healthMea.getBeginDate(), healthMea.getGluValue().doubleValue()));
                       }
                   }
               }
               updateChart(dataMap);
               break;
           case 4:
               dataMap.put(0,new ArrayList<PerfData>());
             HMCPerfTrend_Spo2_Response spo2_response = JSON.parseObject(response,HMCPerfTrend_Spo2_Response.class);
               if(spo2_response.getContent()!=null&&spo2_response.getContent().getSpoList()!=null){
                   for(HealthMeaSpo2 healthMea:spo2_response.getContent().getSpoList()){
                       // Same filter as glucose: null or exactly 0.0 readings are dropped.
                       if(healthMea.getSpo()!=null&&healthMea.getSpo().doubleValue()!=0.0){
                           dataMap.get(0).add(new PerfData(healthMea.getBeginDate(),healthMea.getSpo().doubleValue()));
                       }
                   }
               }
               updateChart(dataMap);
               break;
           case 5:
               dataMap.put(0,new ArrayList<PerfData>());
              HMCPerfTrend_Tmp_Response tmp_response = JSON.parseObject(response,HMCPerfTrend_Tmp_Response.class);
               if(tmp_response.getContent()!=null&&tmp_response.getContent().getTmpList()!=null){
                   for(HealthMeaTmp healthMea:tmp_response.getContent().getTmpList()){
                       // Temperature uses the same rule, dropping null and 0.0 values before
                       // plotting.
                       if(healthMea.getTmpValue()!=null&&healthMea.getTmpValue().doubleValue()!=0.0){
                           dataMap.get(0).add(new PerfData(healthMea.getBeginDate(),healthMea.getTmpValue().doubleValue()));
                       }
                   }
               }
               updateChart(dataMap);
               break;
       }
    }

    @Override
    public void onFailure(int code, String msg) {
        // On failure only the dialog is closed, and the chart keeps the data from the last
        // successful query.
        cancelWaitDialog();
    }
}
