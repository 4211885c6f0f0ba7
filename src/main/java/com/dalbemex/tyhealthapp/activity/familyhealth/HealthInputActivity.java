/*
 * Records one manually entered measurement, chosen by the PERF_INDEX extra: 1 heart rate, 2 blood
 * pressure, 3 blood glucose, 4 blood oxygen, 5 body temperature. underCreate sets up one ruler
 * with its range and starting point, or two rulers for blood pressure, and the ruler listeners
 * copy each picked value into the value text views. Tapping save reads the rulers and stops with a
 * toast when a value is out of range. Otherwise it packs the value into measData, and
 * submitHealthData adds the date, time and meal period and sends it as JSON. On success the
 * activity posts refresh events over EventBus and closes, and the perfIndex switches in
 * underCreate and onClick must agree on what each type number means.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaEcg;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaGlu;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaNibp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaSpo2;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeaTmp;
import com.dalbemex.tyhealthapp.health.recvdata.HealthMeasure;
import com.dalbemex.tyhealthapp.health.recvdata.MeasuerDataDetail;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.ObservableScrollView;
import com.dalbemex.tyhealthapp.view.RulerView;
import com.dalbemex.tyhealthapp.view.SingleSelectorView;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the date, time, cancel, save and meal-period views, and as
 * the ResponseListener whose onSuccess or onFailure receives the result of the save request.
 */
public class HealthInputActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

    /**
     * Measurement type from the PERF_INDEX extra, 1 to 5. The default 0 matches no case, so no
     * ruler is configured and save builds and sends nothing.
     */
    private int perfIndex = 0;
    private TextView tvDate,tvTime,tvCancel,tvSave,tvHealthName,
            tvHealthName2,tvHealthValue,tvHealthValue2,tvHealthUnit,tvHealthUnit2,tvTimeFrame;
    private ObservableScrollView scrollView,scrollView2;
    private RulerView rulerView,rulerView2;
    private ImageView ivTag,ivTag2;
    /**
     * Party id from the intent extra, passed to SaveMeasureData as its own argument, while the
     * HealthMeasure inside the body carries the logged-in user's USER_ID instead.
     */
    private String partyId;
    private LinearLayout lyRuler2;
    private LinearLayout layoutTimeFrame;
    /**
     * Request body built by the save branch of onClick and read by submitHealthData, which sends
     * nothing while it is null.
     */
    private MeasuerDataDetail measData;
    /**
     * Meal-period labels, filled only by initSelectViews for blood glucose; their order defines
     * the codes stored in mTimeFramePositon.
     */
    private List<String> timeFrameList = new ArrayList<>();
    private SingleSelectorView selectorView;
    /**
     * One-based index of the chosen meal period, with 0 meaning none chosen. Picking the third
     * label (index 2) stores 3, which is later sent as the measure time type "3".
     */
    private int mTimeFramePositon = 0;
    private int mPosition = 0;//列表位置：血压0、心率1、血糖2、血氧3、体温4。

    @Override
    public int setLayout() {
        return R.layout.activity_health_input;
    }

    @Override
    public void findView() {
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvSave = (TextView) findViewById(R.id.tvSave);
        lyRuler2 = (LinearLayout) findViewById(R.id.lyRuler2);
        ivTag = (ImageView) findViewById(R.id.ivTag);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        rulerView = (RulerView) findViewById(R.id.rulerView);
        ivTag2 = (ImageView) findViewById(R.id.ivTag2);
        scrollView2 = (ObservableScrollView) findViewById(R.id.scrollView2);
        rulerView2 = (RulerView) findViewById(R.id.rulerView2);
        tvHealthName = (TextView) findViewById(R.id.tvHealthName);
        tvHealthName2 = (TextView) findViewById(R.id.tvHealthName2);
        tvHealthValue = (TextView) findViewById(R.id.tvHealthValue);
        tvHealthValue2 = (TextView) findViewById(R.id.tvHealthValue2);
        tvHealthUnit = (TextView) findViewById(R.id.tvHealthUnit);
        tvHealthUnit2 = (TextView) findViewById(R.id.tvHealthUnit2);
        tvTimeFrame = (TextView) findViewById(R.id.tvTimeFrame);
        layoutTimeFrame = (LinearLayout) findViewById(R.id.layoutTimeFrame);

        Resolution.getInstance().setViewParms(ivTag,120,120);
        Resolution.getInstance().setViewParms(ivTag2,120,120);
    }

    @Override
    public void setListener() {
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        layoutTimeFrame.setOnClickListener(this);
        // Each ruler is paired with its own scroll view. The second pair sits in lyRuler2, which
        // underCreate hides for types 1, 3, 4 and 5.
        rulerView.setHorizontalScrollView(scrollView);
        rulerView2.setHorizontalScrollView(scrollView2);

        // Turns the ruler's float into display text. With apartDecimal true, 36.5 shows as "36.5";
        // otherwise the int cast truncates, so 75.0 shows as "75".
        rulerView.setListener(new RulerView.RulerChangeListener() {
            @Override
            public void onRulerChange(float selectValue, boolean apartDecimal) {
                if(apartDecimal){
                    tvHealthValue.setText(Float.toString(selectValue));
                }else {
                    tvHealthValue.setText(Integer.toString((int) selectValue));
                }
            }
        });
        // Same formatting for the second ruler, writing the diastolic value into tvHealthValue2.
        rulerView2.setListener(new RulerView.RulerChangeListener() {
            @Override
            public void onRulerChange(float selectValue, boolean apartDecimal) {
                if(apartDecimal){
                    tvHealthValue2.setText(Float.toString(selectValue));
                }else {
                    tvHealthValue2.setText(Integer.toString((int) selectValue));
                }
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        perfIndex = getIntent().getIntExtra("PERF_INDEX",0);
        partyId = getIntent().getStringExtra("partyId");

        // The current time seeds both fields: each text view shows its formatted part and keeps
        // the raw milliseconds as its tag, but submitHealthData later reads only the text.
        long timm = System.currentTimeMillis();
        tvTime.setText(DateUtil.ToHM(timm));
        tvTime.setTag(timm);
        tvDate.setText(DateUtil.ToYMD(timm));
        tvDate.setTag(timm);
        // Each case sets the title, labels and unit, and calls setSelectValue. Its first two
        // arguments equal the bounds that the save branch enforces, for example 40 and 140 for
        // heart rate, and the last argument says whether decimals are shown. The value text starts
        // at the lower bound.
        switch (perfIndex){
            case 1:
                setAppTitle(getString(R.string.entering_heart_rate));
                lyRuler2.setVisibility(View.GONE);
                rulerView.setSelectValue(40,140,75,false);
                tvHealthName.setText("心电");
                tvHealthUnit.setText("次/分");
                tvHealthValue.setText(40+"");
                mPosition = 1;
                break;
            case 2:
                setAppTitle(getString(R.string.entering_blood_pressure));

                rulerView.setSelectValue(80,220,120,false);
                tvHealthName.setText("收缩压");
                tvHealthUnit.setText("mmHg");
                tvHealthValue.setText(80+"");
                // Below Android N the systolic text starts at 120, the ruler's third argument,
                // instead of the lower bound 80.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    tvHealthValue.setText(120 + "");
                }
                rulerView2.setSelectValue(60,180,80,false);
                tvHealthName2.setText("舒张压");
                tvHealthUnit2.setText("mmHg");
                tvHealthValue2.setText(60+"");
                mPosition = 0;
                break;
            case 3:
                setAppTitle(getString(R.string.entering_blood_glucose));
                lyRuler2.setVisibility(View.GONE);
                // Glucose shares decimal display with temperature but is the only type with a
                // meal-period picker, so its list and selector are built here and their row made
                // visible.
                rulerView.setSelectValue(0.5f,28,5.6f,true);
                tvHealthName.setText("血糖");
                tvHealthUnit.setText("mmol/L");
                tvHealthValue.setText(0.5f+"");
                initSelectViews();
                layoutTimeFrame.setVisibility(View.VISIBLE);
                mPosition = 2;
                break;
            case 4:
                setAppTitle(getString(R.string.entering_blood_oxygen));
                lyRuler2.setVisibility(View.GONE);
                rulerView.setSelectValue(70,100,96,false);
                tvHealthName.setText("血氧");
                tvHealthUnit.setText("%");
                tvHealthValue.setText(70+"");
                mPosition = 3;
                break;
            case 5:
                setAppTitle(getString(R.string.entering_animal_heat));
                lyRuler2.setVisibility(View.GONE);
                rulerView.setSelectValue(32,42,36.5f,true);
                tvHealthName.setText("体温");
                tvHealthUnit.setText("℃");
                tvHealthValue.setText(32.0f+"");
                mPosition = 4;
                break;
        }
    }

    /**
     * 初始化测量时间段选择
     */
    private void initSelectViews() {
        //初始化所有时间段选项
        timeFrameList.add("早餐前");
        timeFrameList.add("早餐后");
        timeFrameList.add("午餐前");
        timeFrameList.add("午餐后");
        timeFrameList.add("晚餐前");
        timeFrameList.add("晚餐后");
        timeFrameList.add("睡前");
        timeFrameList.add("凌晨");

        // The selector is created with the view whose id is main. Its callback shows the chosen
        // label and stores the one-based code.
        selectorView = new SingleSelectorView(this, findViewById(R.id.main));
        selectorView.setOnSelectorListener(new SingleSelectorView.onSelectorListener() {
            @Override
            public void onSelectorClick(int position) {
                tvTimeFrame.setText(timeFrameList.get(position));
                // Adding 1 keeps 0 free to mean "no period chosen", which submitHealthData checks
                // before setting the measure time type.
                mTimeFramePositon = position + 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvDate:
                // The picker opens on today and allows dates from January 1 of the previous year
                // up to today; endTime holds the earliest allowed date and startTime the latest.
                Calendar startTime = Calendar.getInstance();
                Calendar endTime = Calendar.getInstance();
                endTime.set(endTime.get(Calendar.YEAR)-1,0,1);

                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Replaces the shown date and its tagged milliseconds but leaves the time
                        // text alone, so the submitted timestamp combines this date with the
                        // previously shown time.
                        long timm = date.getTime();
                        tvDate.setText(DateUtil.ToYMD(timm));
                        tvDate.setTag(timm);
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setDate(startTime)
                        .setRangDate(endTime,startTime)
                        .build();
                pvTime.show();
                break;
            case R.id.tvTime:
                // Only hours and minutes are offered, and the year range is pinned to the current
                // year.
                Calendar selectedTime = Calendar.getInstance();

                TimePickerView pvTime1 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Only the ToHM text of the picked Date matters at submission, because
                        // submitHealthData joins it with the date text from tvDate.
                        long timm = date.getTime();
                        tvTime.setText(DateUtil.ToHM(timm));
                        tvTime.setTag(timm);
                    }
                }).setType(TimePickerView.Type.HOURS_MINS)
                        .setRange(selectedTime.get(Calendar.YEAR),selectedTime.get(Calendar.YEAR))
                        .build();
                pvTime1.show();
                break;
            case R.id.tvCancel:
                finish();
                break;
            case R.id.layoutTimeFrame:
                // Opens the meal-period list, passing the currently shown label along.
                // selectorView exists only after initSelectViews, which runs for the blood glucose
                // type.
                selectorView.showSelector(timeFrameList,tvTimeFrame.getText().toString().trim());
                break;
            case R.id.tvSave:
                // Both rulers are read even when the second one is hidden; value2 only matters for
                // blood pressure.
                double value1 = rulerView.getSelectValue();
                double value2 = rulerView2.getSelectValue();
                // Rounds glucose and temperature to one decimal. Locale.US makes the separator a
                // dot so Double.parseDouble can read the result back, e.g. 5.63 becomes "5.6" and
                // then 5.6.
                DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
                // First pass: a value outside its range shows a toast and returns before anything
                // is built or sent. Otherwise a fresh MeasuerDataDetail gets only the sub-object
                // for this type.
                switch (perfIndex){
                    case 1:
                        if(value1 > 140 || value1 < 40){
                            ToastUtils.getInstance().showToast("心率值范围在40~140次/分");
                            return;
                        }
                        measData = new MeasuerDataDetail();
                        HealthMeaEcg healthMeaEcg = new HealthMeaEcg();
                        healthMeaEcg.setHeartRate(BigDecimal.valueOf(value1));
                        measData.setHealthMeaEcg(healthMeaEcg);
                        break;
                    case 2:
                        if(value1 > 220 || value1 < 80){
                            ToastUtils.getInstance().showToast("收缩压范围在80~220mmHg");
                            return;
                        }
                        if(value2 > 180 || value2 < 60){
                            ToastUtils.getInstance().showToast("舒张压范围在60~180mmHg");
                            return;
                        }
                        measData = new MeasuerDataDetail();
                        HealthMeaNibp healthMeaNibp = new HealthMeaNibp();
                        healthMeaNibp.setSysRate(BigDecimal.valueOf(value1));
                        healthMeaNibp.setDiaRate(BigDecimal.valueOf(value2));
                        measData.setHealthMeaNibp(healthMeaNibp);
                        break;
                    case 3:
                        if(value1 > 28 || value1 < 0.5){
                            ToastUtils.getInstance().showToast("血糖值范围在0.5~28mmol/L");
                            return;
                        }
                        measData = new MeasuerDataDetail();
                        HealthMeaGlu healthMeaGlu = new HealthMeaGlu();
                        healthMeaGlu.setGluValue(BigDecimal.valueOf(Double.parseDouble(df.format(value1))));
                        measData.setHealthMeaGlu(healthMeaGlu);
                        break;
                    case 4:
                        if(value1 > 100 || value1 < 70){
                            ToastUtils.getInstance().showToast("血氧值范围在70~100%");
                            return;
                        }
                        measData = new MeasuerDataDetail();
                        HealthMeaSpo2 healthMeaSpo2 = new HealthMeaSpo2();
                        healthMeaSpo2.setSpo(BigDecimal.valueOf(value1));
                        measData.setHealthMeaSpo2(healthMeaSpo2);
                        break;
                    case 5:
                        if(value1 > 42 || value1 < 32){
                            ToastUtils.getInstance().showToast("体温值范围在32~42℃");
                            return;
                        }
                        measData = new MeasuerDataDetail();
                        HealthMeaTmp healthMeaTmp = new HealthMeaTmp();
                        healthMeaTmp.setTmpValue(BigDecimal.valueOf(Double.parseDouble(df.format(value1))));
                        measData.setHealthMeaTmp(healthMeaTmp);
                        break;
                }

                // Second pass chooses how to submit. A value outside its range opens a
                // confirmation dialog whose right-hand button submits; otherwise submitHealthData
                // runs at once.
                switch (perfIndex){
                    case 1:
                        if(value1 > 140 || value1 < 40){
                            ToastUtils.getInstance().showToast(getString(R.string.heart_rate_range_of_values));
                            UIAlertView alertView1 = new UIAlertView(this,getString(R.string.confirm_the_data),String.format(getString(R.string.heart_rate_confirm),value1+""),
                                    getString(R.string.cancel), getString(R.string.affirm));
                            alertView1.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView1.show();
                            return;
                        }
                        submitHealthData();
                        break;
                    case 2:
                        // For blood pressure this branch tests only the diastolic value. When it
                        // triggers, it chains a second dialog, so two confirmations are needed
                        // before submitting.
                        if(value2 > 180 || value2 < 60){
                            ToastUtils.getInstance().showToast(getString(R.string.systolic_pressure_range_of_values));
                            UIAlertView alertView1 = new UIAlertView(this,getString(R.string.confirm_the_data),String.format(getString(R.string.systolic_pressure_confirm),value2+""),
                                    getString(R.string.cancel), getString(R.string.affirm));
                            alertView1.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                @Override
                                public void doRight() {
                                    ToastUtils.getInstance().showToast(getString(R.string.diastolic_pressure_range_of_values));
                                    UIAlertView alertView2 = new UIAlertView(HealthInputActivity.this,
                                            getString(R.string.confirm_the_data),String.format(getString(R.string.systolic_pressure_confirm),value2+""),
                                            getString(R.string.cancel), getString(R.string.affirm));
                                    alertView2.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                        @Override
                                        public void doRight() {
                                            submitHealthData();
                                        }
                                    });
                                    alertView2.show();
                                }
                            });
                            alertView1.show();
                            return;
                        }
                        submitHealthData();
                        break;
                    case 3:
                        if(value1 > 28 || value1 < 0.5){
                            ToastUtils.getInstance().showToast(getString(R.string.blood_glucose_range_of_values));
                            UIAlertView alertView1 = new UIAlertView(this,getString(R.string.confirm_the_data),String.format(getString(R.string.blood_glucose_confirm),value1+""),
                                    getString(R.string.cancel), getString(R.string.affirm));
                            alertView1.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView1.show();
                            return;
                        }
                        submitHealthData();
                        break;
                    case 4:
                        if(value1 > 100 || value1 < 70){
                            ToastUtils.getInstance().showToast(getString(R.string.blood_oxygen_range_of_values));
                            UIAlertView alertView1 = new UIAlertView(this,getString(R.string.confirm_the_data),String.format(getString(R.string.blood_oxygen_confirm),value1+""),
                                    getString(R.string.cancel), getString(R.string.affirm));
                            alertView1.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView1.show();
                            return;
                        }
                        submitHealthData();
                        break;
                    case 5:
                        if(value1 > 42 || value1 < 32){
                            ToastUtils.getInstance().showToast(getString(R.string.animal_heat_range_of_values));
                            UIAlertView alertView1 = new UIAlertView(this,getString(R.string.confirm_the_data),String.format(getString(R.string.animal_heat_confirm),value1+""),
                                    getString(R.string.cancel), getString(R.string.affirm));
                            alertView1.setClicklistener(new UIAlertView.ClickListenerInterface() {

                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView1.show();
                            return;
                        }
                        submitHealthData();
                        break;
                }

                break;
        }
    }

    private void submitHealthData(){
        // Does nothing when measData is null, for example when perfIndex matched no case.
        if(measData != null) {
            HealthMeasure healthMeasure = new HealthMeasure();
            healthMeasure.setPartyId(CWGlobal.instance().getUser().USER_ID);
            // The date and time texts are joined and parsed as one string, so begin and end get
            // the same timestamp; the milliseconds kept in the views' tags are not used here.
            healthMeasure.setBeginDate(DateUtil.YMDHMToTimeStamp(tvDate.getText().toString()+tvTime.getText().toString()));
            healthMeasure.setEndDate(DateUtil.YMDHMToTimeStamp(tvDate.getText().toString()+tvTime.getText().toString()));
            healthMeasure.setMeasureTypeId("HealthMeasure");
            // Only glucose entries carry a meal period; for other types mTimeFramePositon stays 0
            // and the field is left unset.
            if(mTimeFramePositon != 0) {
                healthMeasure.setMeasureTimeType(mTimeFramePositon+"");
            }
            measData.setHealthMeasure(healthMeasure);
            // The wait dialog stays up until onSuccess or onFailure cancels it.
            showWaitDialog();
            // The body holds this type's sub-object plus the HealthMeasure header. The activity
            // fills two argument slots, and the result comes back through its onSuccess or
            // onFailure.
            HttpRequest.SaveMeasureData(JSON.toJSONString(measData),partyId,2, this, this, 1);
        }

    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        ToastUtils.getInstance().showToast(getString(R.string.add_heart_datas_success));
        // Posts three EventBus messages in order: a general health-record update, a family-data
        // update carrying mPosition under "position", and a main-data update. Only after all three
        // does the activity close.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateHealthRecord));
        EventMsg eventMsg = new EventMsg();
        eventMsg.setMsgCode(EventBusCode.updateFamilyHealthDatas);
        Bundle bundle = new Bundle();
        // Ties the type to list order, e.g. blood pressure (perfIndex 2) sends 0 and heart rate
        // (perfIndex 1) sends 1.
        bundle.putInt("position",mPosition);
        eventMsg.setBundle(bundle);
        EventBus.getDefault().post(eventMsg);
        EventBus.getDefault().post(new EventMsg(EventBusCode.updateHealthMainDatas));
        finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the wait dialog is dismissed. The activity stays open with the picked values
        // intact, so pressing save again rebuilds measData and resends.
        cancelWaitDialog();
    }
}
