/*
 * Provides a form for entering one vital-sign reading by hand, of the kind given by the PERF_INDEX
 * intent extra, and uploading it. underCreate shapes the form for that kind and fills date and
 * time with the current moment, which the two picker listeners can later replace. A save click
 * parses the text fields and rejects empty or out-of-range values with a toast. Otherwise it
 * builds measData for the chosen kind and calls submitHealthData, either at once or after a
 * confirmation dialog. submitHealthData needs measData built first; it attaches the timestamps,
 * serializes the result with fastjson and sends it, and the response callbacks close the wait
 * dialog, success also posting an EventBus update and closing the screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.UIAlertView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the save button and as the response listener for its own upload
 * request, so one instance owns the form, the built measurement and the network result.
 */
public class AddHealthDataActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /**
     * Hidden for every kind except blood pressure, leaving only the etDiaPressure row on screen.
     */
    LinearLayout    ly1;
    TextView        tvCustomName;
    EditText        etSysPressure;
    /**
     * Despite its name, this field carries the single value for heart rate, glucose, oxygen and
     * temperature, and the diastolic value for blood pressure.
     */
    EditText        etDiaPressure;
    TextView        tvDate;
    TextView        tvTime;
    TextView        tvSave;
    // 体征类型（1为心率，2为血压，3为血糖，4为血氧，5为体温）
    private int     perfIndex = 0;
    /**
     * Read from the intent and passed to the upload request as its own argument; the HealthMeasure
     * party id is filled separately from the logged-in user.
     */
    private String  partyId;
    // 测量信息
    private MeasuerDataDetail measData;

    @Override
    public int setLayout() {
        return R.layout.acitivty_add_health_data;
    }

    /**
     * Binds the seven views by id; until this runs the view fields are null.
     */
    @Override
    public void findView() {
        ly1 = (LinearLayout) findViewById(R.id.ly1);
        tvCustomName = (TextView) findViewById(R.id.tvCustomName);
        etSysPressure = (EditText) findViewById(R.id.etSysPressure);
        etDiaPressure = (EditText) findViewById(R.id.etDiaPressure);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvSave = (TextView) findViewById(R.id.tvSave);
    }

    /**
     * Save is routed to this activity's onClick, while date and time each get an anonymous
     * listener that builds a fresh picker on every tap.
     */
    @Override
    public void setListener() {
        tvSave.setOnClickListener(this);
        // Opens a year-month-day picker limited to last year and the current year; a choice
        // replaces the date text and stores the raw milliseconds as the view's tag.
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(AddHealthDataActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // timm is the picked instant in epoch milliseconds, formatted for display
                        // by DateUtil.ToYMD.
                        long timm = date.getTime();
                        tvDate.setText(DateUtil.ToYMD(timm));
                        tvDate.setTag(timm);
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR)).build();
                pvTime.show();
            }
        });
        // Same pattern as the date picker but for hours and minutes only; a choice replaces
        // tvTime's text and tag and leaves the date untouched.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(AddHealthDataActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long timm = date.getTime();
                        tvTime.setText(DateUtil.ToHM(timm));
                        tvTime.setTag(timm);
                    }
                }).setType(TimePickerView.Type.HOURS_MINS).setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR)).build();
                pvTime.show();
            }
        });
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Defaults to 0 when the extra is missing; 0 or any value outside 1 to 5 leaves the form
        // unconfigured here, and a save click then does nothing because neither switch in onClick
        // handles it.
        perfIndex = getIntent().getIntExtra("PERF_INDEX", 0); //1,2,3,4,5
        partyId = getIntent().getStringExtra("partyId");
        //初始化时间显示:当前系统时间
        long timm = System.currentTimeMillis();
        // Date and time start at the moment the screen opens, so saving without touching the
        // pickers records that moment.
        tvTime.setText(DateUtil.ToHM(timm));
        tvTime.setTag(timm);
        tvDate.setText(DateUtil.ToYMD(timm));
        tvDate.setTag(timm);

        // Sets title, hint and keyboard type per reading kind; only blood pressure keeps both
        // inputs visible.
        switch (perfIndex) {
            case 1:
                // 心率
                setAppTitle(getString(R.string.entering_heart_rate));
                etDiaPressure.setHint(getString(R.string.please_input_heart_rate_value));
                // 只保留一个输入框
                ly1.setVisibility(View.GONE);
                tvCustomName.setText(getString(R.string.input_heart_rate));
                // TYPE_CLASS_NUMBER without the decimal flag asks for a whole-number keyboard.
                etDiaPressure.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                // 血压
                setAppTitle(getString(R.string.entering_blood_pressure));
                etSysPressure.setHint(getString(R.string.please_input_systolic_pressure));
                etDiaPressure.setHint(getString(R.string.please_input_diastolic_pressure));
                etDiaPressure.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 3:
                // 血糖
                setAppTitle(getString(R.string.entering_blood_glucose));
                etDiaPressure.setHint(getString(R.string.please_input_blood_glucose_value));
                // 只保留一个输入框
                ly1.setVisibility(View.GONE);
                tvCustomName.setText(getString(R.string.input_blood_glucose));
                // Glucose allows a decimal point; the filter below limits the text to one digit
                // after it.
                etDiaPressure.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // setFilters replaces any filters set earlier on this field with just this one.
                etDiaPressure.setFilters(new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // A point typed as the first character is expanded to "0.", so the
                                // text starts with a digit.
                                if (source.equals(".") && dest.toString().length() == 0) {
                                    return "0.";
                                }
                                // Once the text holds a point, a second point is refused by
                                // returning an empty string in place of the input.
                                if (dest.toString().contains(".")) {
                                    if (source.toString().contains(".")) {
                                        return "";
                                    }
                                    // len counts the point plus the digits after it: for "5.6" the
                                    // tail ".6" has length 2, so the next character is refused;
                                    // for "5." the tail "." has length 1, so one more digit is
                                    // accepted.
                                    int index = dest.toString().indexOf(".");
                                    int len = dest.toString().substring(index).length();
                                    if (len == 2) {
                                        return "";
                                    }
                                }
                                // Returning null keeps the typed input unchanged.
                                return null;
                            }
                        }
                });
                break;
            case 4:
                // 血氧
                setAppTitle(getString(R.string.entering_blood_oxygen));
                etDiaPressure.setHint(getString(R.string.please_input_blood_oxygen_value));
                // 只保留一个输入框
                ly1.setVisibility(View.GONE);
                tvCustomName.setText(getString(R.string.input_blood_oxygen));
                etDiaPressure.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 5:
                // 体温
                setAppTitle(getString(R.string.entering_animal_heat));
                etDiaPressure.setHint(getString(R.string.please_input_animal_heat_value));
                // 只保留一个输入框
                ly1.setVisibility(View.GONE);
                tvCustomName.setText(getString(R.string.input_animal_heat));
                etDiaPressure.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Temperature uses the same filter as glucose: at most one point, at most one
                // decimal digit, and a leading point turned into "0.".
                etDiaPressure.setFilters(new InputFilter[]{
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                if (source.equals(".") && dest.toString().length() == 0) {
                                    return "0.";
                                }
                                if (dest.toString().contains(".")) {
                                    if (source.toString().contains(".")) {
                                        return "";
                                    }
                                    int index = dest.toString().indexOf(".");
                                    int len = dest.toString().substring(index).length();
                                    if (len == 2) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both values default to 0.0; for single-value kinds only dia is checked later.
        double sys = 0.0, dia = 0.0;
        switch (v.getId()) {
            // The first inner switch validates and builds measData, returning early on any
            // failure; the second decides whether to submit at once or after a confirmation
            // dialog.
            case R.id.tvSave:
                // TextUtils.isEmpty treats null and empty text alike, so a blank field leaves its
                // value at 0.0.
                if (!TextUtils.isEmpty(etDiaPressure.getText())) {
                    // Parsed as a double for every kind, so the range checks compare doubles; for
                    // example "36.5" gives 36.5 against the 32 to 42 temperature limits.
                    dia = Double.valueOf(etDiaPressure.getText().toString());
                }
                if (!TextUtils.isEmpty(etSysPressure.getText())) {
                    sys = Double.valueOf(etSysPressure.getText().toString());
                }

                // 填空验证
                switch (perfIndex) {
                    // For heart rate, an empty field or a value outside 40 to 140 shows a toast,
                    // focuses the field and returns without building measData; for example 150
                    // fails the upper bound.
                    case 1:
                        //心率
                        if (TextUtils.isEmpty(etDiaPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_heart_rate_value1));
                            etDiaPressure.requestFocus();
                            return;
                        }

                        if (dia > 140 || dia < 40) {
                            ToastUtils.getInstance().showToast("心率值范围在40~140次/分");
                            etDiaPressure.requestFocus();
                            return;
                        }

                        // A new MeasuerDataDetail is created on each valid save, replacing
                        // whatever an earlier click built.
                        measData = new MeasuerDataDetail();
                        HealthMeaEcg healthMeaEcg = new HealthMeaEcg();
                        // The text is parsed again as a Float and widened to double before
                        // BigDecimal.valueOf, so "72" becomes 72.0.
                        healthMeaEcg.setHeartRate(BigDecimal.valueOf(Float.valueOf(etDiaPressure.getText().toString())));
                        measData.setHealthMeaEcg(healthMeaEcg);
                        break;
                    // For blood pressure, systolic is checked first, then diastolic, so an empty
                    // or out-of-range systolic value is reported and focused before the diastolic
                    // field is examined.
                    case 2:
                        //血压
                        if (TextUtils.isEmpty(etSysPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_systolic_pressure1));
                            etSysPressure.requestFocus();
                            return;
                        }

                        // Systolic limits are 80 to 220 mmHg inclusive; the diastolic limits
                        // further down are 60 to 180.
                        if (sys > 220 || sys < 80) {
                            ToastUtils.getInstance().showToast("收缩压范围在80~220mmHg");
                            etSysPressure.requestFocus();
                            return;
                        }

                        if (TextUtils.isEmpty(etDiaPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_diastolic_pressure1));
                            etDiaPressure.requestFocus();
                            return;
                        }

                        if (dia > 180 || dia < 60) {
                            ToastUtils.getInstance().showToast("舒张压范围在60~180mmHg");
                            etDiaPressure.requestFocus();
                            return;
                        }

                        measData = new MeasuerDataDetail();
                        HealthMeaNibp healthMeaNibp = new HealthMeaNibp();
                        // Both pressures go through Float then BigDecimal, giving 120.0 and 80.0
                        // for inputs "120" and "80".
                        healthMeaNibp.setSysRate(BigDecimal.valueOf(Float.valueOf(etSysPressure.getText().toString())));
                        healthMeaNibp.setDiaRate(BigDecimal.valueOf(Float.valueOf(etDiaPressure.getText().toString())));
                        measData.setHealthMeaNibp(healthMeaNibp);
                        break;
                    case 3:
                        //血糖
                        if (TextUtils.isEmpty(etDiaPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_blood_glucose_value1));
                            etDiaPressure.requestFocus();
                            return;
                        }

                        // Glucose limits are 0.5 to 28 inclusive: "0.5" passes and "0.4" fails.
                        if (dia > 28 || dia < 0.5) {
                            ToastUtils.getInstance().showToast("血糖值范围在0.5~28mmol/L");
                            etDiaPressure.requestFocus();
                            return;
                        }

                        measData = new MeasuerDataDetail();
                        HealthMeaGlu healthMeaGlu = new HealthMeaGlu();
                        // Glucose and temperature are parsed as Double rather than Float, so a
                        // one-decimal value such as "5.6" reaches BigDecimal.valueOf as 5.6 and
                        // stays 5.6.
                        healthMeaGlu.setGluValue(BigDecimal.valueOf(Double.valueOf(etDiaPressure.getText().toString())));
                        measData.setHealthMeaGlu(healthMeaGlu);
                        break;
                    case 4:
                        //血氧
                        if (TextUtils.isEmpty(etDiaPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_blood_oxygen_value1));
                            etDiaPressure.requestFocus();
                            return;
                        }

                        // Oxygen limits are 70 to 100 inclusive, so 100 is accepted.
                        if (dia > 100 || dia < 70) {
                            ToastUtils.getInstance().showToast("血氧值范围在70~100%");
                            etDiaPressure.requestFocus();
                            return;
                        }

                        measData = new MeasuerDataDetail();
                        HealthMeaSpo2 healthMeaSpo2 = new HealthMeaSpo2();
                        healthMeaSpo2.setSpo(BigDecimal.valueOf(Float.valueOf(etDiaPressure.getText().toString())));
                        measData.setHealthMeaSpo2(healthMeaSpo2);
                        break;
                    case 5:
                        //体温
                        if (TextUtils.isEmpty(etDiaPressure.getText())) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_animal_heat_value1));
                            etDiaPressure.requestFocus();
                            return;
                        }

                        // Temperature limits are 32 to 42 inclusive; "42.0" passes and "42.1"
                        // fails.
                        if (dia > 42 || dia < 32) {
                            ToastUtils.getInstance().showToast("体温值范围在32~42℃");
                            etDiaPressure.requestFocus();
                            return;
                        }

                        measData = new MeasuerDataDetail();
                        HealthMeaTmp healthMeaTmp = new HealthMeaTmp();
                        healthMeaTmp.setTmpValue(BigDecimal.valueOf(Double.valueOf(etDiaPressure.getText().toString())));
                        measData.setHealthMeaTmp(healthMeaTmp);
                        break;

                }

                // 高低值提示
                switch (perfIndex) {
                    // Each case repeats its range test from the first switch: outside the range a
                    // toast and a confirmation dialog appear and only its doRight callback
                    // submits; inside the range submitHealthData runs at once.
                    case 1: {
                        //心率
                        if (dia > 140 || dia < 40) {
                            ToastUtils.getInstance().showToast(getString(R.string.heart_rate_range_of_values));
                            // String.format inserts the field's current text into the
                            // heart_rate_confirm resource string.
                            UIAlertView alertView = new UIAlertView(this, getString(R.string.confirm_the_data), String.format(getString(R.string.heart_rate_confirm), etDiaPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                            alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView.show();
                        } else {
                            submitHealthData();
                        }
                        break;
                    }
                    // Only the systolic value is tested here; when it is out of range, confirming
                    // the first dialog shows a toast and opens a second dialog built from the
                    // diastolic text, and only confirming that one submits.
                    case 2: {
                        //血压
                        if (sys > 220 || sys < 80) {
                            ToastUtils.getInstance().showToast(getString(R.string.systolic_pressure_range_of_values));
                            UIAlertView alertView = new UIAlertView(this, getString(R.string.confirm_the_data), String.format(getString(R.string.systolic_pressure_confirm), etSysPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                            alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    ToastUtils.getInstance().showToast(getString(R.string.diastolic_pressure_range_of_values));
                                    UIAlertView alertView = new UIAlertView(AddHealthDataActivity.this, getString(R.string.confirm_the_data), String.format(getString(R.string.systolic_pressure_confirm), etDiaPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                                    alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                        @Override
                                        public void doRight() {
                                            submitHealthData();
                                        }
                                    });
                                    alertView.show();
                                }
                            });
                            alertView.show();
                        } else {
                            submitHealthData();
                        }
                        break;
                    }
                    case 3: {
                        //血糖
                        if (dia > 28 || dia < 0.5) {
                            ToastUtils.getInstance().showToast(getString(R.string.blood_glucose_range_of_values));
                            UIAlertView alertView = new UIAlertView(this, getString(R.string.confirm_the_data), String.format(getString(R.string.blood_glucose_confirm), etDiaPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                            alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView.show();
                        } else {
                            submitHealthData();
                        }
                        break;
                    }
                    case 4: {
                        //血氧
                        if (dia > 100 || dia < 70) {
                            ToastUtils.getInstance().showToast(getString(R.string.blood_oxygen_range_of_values));
                            UIAlertView alertView = new UIAlertView(this, getString(R.string.confirm_the_data), String.format(getString(R.string.blood_oxygen_confirm), etDiaPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                            alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView.show();
                        } else {
                            submitHealthData();
                        }
                        break;
                    }
                    case 5: {
                        //体温
                        if (dia > 42 || dia < 32) {
                            ToastUtils.getInstance().showToast(getString(R.string.animal_heat_range_of_values));
                            UIAlertView alertView = new UIAlertView(this, getString(R.string.confirm_the_data), String.format(getString(R.string.animal_heat_confirm), etDiaPressure.getText()), getString(R.string.cancel), getString(R.string.affirm));
                            alertView.setClicklistener(new UIAlertView.ClickListenerInterface() {
                                @Override
                                public void doRight() {
                                    submitHealthData();
                                }
                            });
                            alertView.show();
                        } else {
                            submitHealthData();
                        }
                        break;
                    }
                }

                break;
        }
    }

    /**
     * Wraps the reading built by onClick with a HealthMeasure header and starts the upload; the
     * result arrives later through onSuccess or onFailure.
     */
    private void submitHealthData() {
        // measData is set only by the first switch in onClick, so without a successful validation
        // nothing is sent.
        if (measData != null) {
            // Begin and end dates come from the same date and time text, joined with nothing
            // between them before DateUtil parses it, so both hold the same instant.
            HealthMeasure healthMeasure = new HealthMeasure();
            // The header's party id is the logged-in user's USER_ID from CWGlobal, separate from
            // the partyId request argument.
            healthMeasure.setPartyId(CWGlobal.instance().getUser().USER_ID);
            //开始时间
            healthMeasure.setBeginDate(DateUtil.YMDHMToTimeStamp(tvDate.getText().toString() + tvTime.getText().toString()));
            //结束时间
            healthMeasure.setEndDate(DateUtil.YMDHMToTimeStamp(tvDate.getText().toString() + tvTime.getText().toString()));
            healthMeasure.setMeasureTypeId("HealthMeasure");
            // measData now holds both the reading and its header and is serialized as one JSON
            // string.
            measData.setHealthMeasure(healthMeasure);

            // Opened before the request and closed in both onSuccess and onFailure.
            showWaitDialog();
            // 提交数据
            HttpRequest.SaveMeasureData(com.alibaba.fastjson.JSON.toJSONString(measData), partyId, 2, this, this, 1);
        }
    }

    /**
     * Closes the wait dialog and confirms with a toast before notifying and leaving the screen.
     */
    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        ToastUtils.getInstance().showToast(getString(R.string.add_heart_datas_success));
        // Tells EventBus subscribers that a reading was added, with code UpdateHealthRecord, before
        // the screen closes.
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateHealthRecord));
        finish();
    }

    /**
     * Only the wait dialog closes; the screen and its fields stay, so the user can press save
     * again, which revalidates and rebuilds measData.
     */
    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
    }

}
