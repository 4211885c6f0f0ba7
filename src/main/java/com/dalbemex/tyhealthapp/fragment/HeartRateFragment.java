/*
 * Shows a person's heart-rate readings from ECG measurements in three places, and opens the
 * screens for measuring, entering and browsing them. Setup reads the followed person's party id
 * from shared preferences and sends three requests, each tagged with a request code. onSuccess
 * routes each reply by that code: the period report fills the custom broken-line chart, the newest
 * readings fill the hellocharts trend, and the full history fills a list adapter. The three period
 * buttons change periodType, restyle themselves, clear the custom chart and re-run the report
 * query. Family-update events from the event bus reload the newest and history data but not the
 * period report.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.HealthMeaEcg;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataEcgListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Ecg_Response;
import com.dalbemex.base.response.HMC_HIS_Ecg_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentListActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HeartRateMeasureActivity;
import com.dalbemex.tyhealthapp.adapter.HMCHistoryAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.health.bluetooth.MyBluetoooth;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.BrokenLineChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：心率
 */
public class HeartRateFragment extends BaseFragment implements View.OnClickListener, ResponseListener {

    /**
     * Custom chart fed by updateCharts; its X labels switch with the chosen period, and its Y
     * labels are fixed by initDatas.
     */
    private BrokenLineChartView chartView;
    private Button btnTodayData, btnBeforeAWeek, btnBeforeAMonth;
    private RelativeLayout layoutHistory;
    private LinearLayout layoutHealthMeasure, layoutHealthInput;
    /**
     * hellocharts view for the newest readings, rebuilt by initchartView after each non-empty
     * req_code_second reply.
     */
    private LineChartView lineCharView;
    private TextView tvInput;
    private ListView lstDataList;

    private HMCHistoryAdapter healthMedicalCareHistoryAdapter;
    /**
     * Backing list shared with the adapter by reference; the history reply clears and refills this
     * same instance, so notifyDataSetChanged alone redraws the rows.
     */
    private ArrayList<PerfData> perfDataArrayList;

    /**
     * Extra key under which openMeasure passes the connected device's name to the measuring
     * screen.
     */
    public static final String CONNECTED_DEVICE_NAME = "CONNAME";

    /**
     * Party id of the person being viewed, read from the "attentionPartyId" preference at setup
     * and again on each family-update event; every request here uses it.
     */
    private String mPartyId;

    /**
     * Five hour labels for the day view, filled by initDatas and reused by setTodayData.
     */
    private List<String> mlist = new ArrayList<>();

    /**
     * 查询选项
     * 0表示当天
     * 1表示前一个月
     * 2表示前一周
     */
    int periodType = 0;
    /**
     * Period key sent with the report request, derived from periodType by beginQuery.
     */
    String periodName = "";

    /**
     * Newest readings from the req_code_second reply, reversed in place before use; index i here
     * matches label i in mTimeList and point i in mPointValues.
     */
    List<HealthMeaEcg> mHealthMeaEcg;
    private List<String> mTimeList = new ArrayList<String>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();
    private List<PointValue> mPointValues = new ArrayList<PointValue>();

    /**
     * Bottom and top of the trend chart's viewport, so only heart rates from 40 to 140 lie inside
     * the shown area.
     */
    private float minY = 40, maxY = 140;

    /**
     * Receives every posted EventMsg once underCreate has called setOpenEventBus(true). Both
     * family-update codes reload the newest list and the history list for the party id now stored
     * in preferences; the period report is not requested again, so the custom chart keeps its
     * earlier data.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
            case EventBusCode.updateFamilyHealthDatas:
                mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
                HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaEcg", this,
                        R.id.req_code_second, this);
                HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaEcg",
                        R.id.req_code_third, this, this);
                break;
        }
    }

    /**
     * Inflates the layout into rootView without attaching it to the container; findView looks up
     * every view inside it.
     */
    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_blood_pressure, container, false);
    }

    /**
     * Looks up the views and binds the history list to an adapter over perfDataArrayList, with
     * setIsOnlyFive(true) set on that adapter; the full history is reached through layoutHistory.
     */
    @Override
    public void findView() {

        chartView = (BrokenLineChartView) rootView.findViewById(R.id.chartView);
        btnTodayData = (Button) rootView.findViewById(R.id.btnTodayData);
        btnBeforeAWeek = (Button) rootView.findViewById(R.id.btnBeforeAWeek);
        btnBeforeAMonth = (Button) rootView.findViewById(R.id.btnBeforeAMonth);
        layoutHistory = (RelativeLayout) rootView.findViewById(R.id.layoutHistory);
        layoutHealthMeasure = (LinearLayout) rootView.findViewById(R.id.layoutHealthMeasure);
        layoutHealthInput = (LinearLayout) rootView.findViewById(R.id.layoutHealthInput);
        lineCharView = (LineChartView) rootView.findViewById(R.id.lineCharView);
        tvInput = (TextView) rootView.findViewById(R.id.tvInput);
        lstDataList = (ListView) rootView.findViewById(R.id.lstDataList);

        perfDataArrayList = new ArrayList<>();
        healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(getActivity(), perfDataArrayList, false);
        healthMedicalCareHistoryAdapter.setIsOnlyFive(true);
        lstDataList.setAdapter(healthMedicalCareHistoryAdapter);

    }

    /**
     * Sends the period buttons and the three layouts to onClick; tvInput gets its own listener,
     * which opens the same input screen as layoutHealthInput with the same extras.
     */
    @Override
    public void setListener() {
        btnTodayData.setOnClickListener(this);
        btnBeforeAWeek.setOnClickListener(this);
        btnBeforeAMonth.setOnClickListener(this);
        layoutHistory.setOnClickListener(this);
        layoutHealthInput.setOnClickListener(this);
        layoutHealthMeasure.setOnClickListener(this);

        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HealthInputActivity.class);
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                intent.putExtra("PERF_INDEX", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Turns on event-bus delivery, then starts the newest-list and history requests before setting
     * the axis labels and asking for the report; each reply is handled in onSuccess by its request
     * code.
     */
    @Override
    public void underCreate() {
        setOpenEventBus(true);
        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaEcg", this, R.id.req_code_second, this);
        HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaEcg", R.id.req_code_third, this, this);
        initDatas();
        beginQuery();
    }

    /**
     * X labels mark every six hours of the day; Y labels run from 40 to 140 in steps of 20, six in
     * all. mlist is appended to here, not cleared.
     */
    private void initDatas() {
        mlist.add("0:00");
        mlist.add("6:00");
        mlist.add("12:00");
        mlist.add("18:00");
        mlist.add("24:00");
        chartView.setXValues(mlist);
        List<String> yValues = new ArrayList<>();
        yValues.add("40");
        yValues.add("60");
        yValues.add("80");
        yValues.add("100");
        yValues.add("120");
        yValues.add("140");
        chartView.setYValues(yValues);
    }

    /**
     * Maps periodType to the period key and requests the report with req_code_first. The codes are
     * not in button order: 1 is MONTH and 2 is WEEK, so the week button sets 2 and the month
     * button sets 1. Any other value keeps the previous periodName.
     */
    private void beginQuery() {
        switch (periodType) {
            case 0:
                periodName = "DAY";
                break;
            case 1:
                periodName = "MONTH";
                break;
            case 2:
                periodName = "WEEK";
                break;
            default:
                break;
        }
        HttpRequest.getNewHealthReport(mPartyId, "HealthMeaEcg", periodName, R.id.req_code_first, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the history screen for the followed person, built from the three attention*
            // preferences, with PERF_INDEX 1 and the heart-rate unit and title.
            case R.id.layoutHistory:
                Friend friend = new Friend();
                friend.setPartyId(SharedPreUtil.getInstance().getData("attentionPartyId"));
                friend.setProfileImgUrl(SharedPreUtil.getInstance().getData("attentionHeadImg"));
                friend.setGender(SharedPreUtil.getInstance().getData("attentionGender"));

                Intent intent = new Intent(getActivity(), HMCHistoryActivity.class);
                intent.putExtra("PERF_INDEX", 1);
                intent.putExtra("UNIT", "次/分");
                intent.putExtra("PERF_NAME", "心电");
                intent.putExtra("FRIEND", friend);
                getActivity().startActivity(intent);
                break;
            // Each period button acts only when its period is not already chosen. It restyles the
            // buttons, clears the custom chart, then sets periodType and queries. The setter runs
            // while periodType still holds the old value, so its empty updateCharts call passes
            // the old period.
            case R.id.btnTodayData:
                if (periodType != 0) {
                    setTodayData();
                    periodType = 0;
                    beginQuery();
                }
                break;
            case R.id.btnBeforeAWeek:
                if (periodType != 2) {
                    setBeforeAWeek();
                    periodType = 2;
                    beginQuery();
                }
                break;
            case R.id.btnBeforeAMonth:
                if (periodType != 1) {
                    setBeforeAMonth();
                    periodType = 1;
                    beginQuery();
                }
                break;
            // With a connected device, openMeasure starts a measurement; otherwise the device list
            // opens, with type 1 given both as mType and inside the "data" bundle.
            case R.id.layoutHealthMeasure:
                if (MyBluetoooth.isConnected) {
                    openMeasure();
                } else {
                    Intent equipmentIntent = new Intent(getActivity(), EquipmentListActivity.class);
                    equipmentIntent.putExtra("mType", 1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    equipmentIntent.putExtra("data", bundle);
                    startActivity(equipmentIntent);
                }
                break;
            case R.id.layoutHealthInput:
                Intent inputIntent = new Intent(getActivity(), HealthInputActivity.class);
                inputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                inputIntent.putExtra("PERF_INDEX", 1);
                startActivity(inputIntent);
                break;
        }
    }

    /**
     * Checks the connection again and also needs a device, so nothing opens if getConDevice
     * returns null. The device name goes under CONNECTED_DEVICE_NAME, and type 1 goes in the
     * "data" bundle, as for the device list.
     */
    private void openMeasure() {
        BluetoothDevice device;
        device = MyBluetoooth.getConDevice();
        if (MyBluetoooth.isConnected && device != null) {
            Intent intent = new Intent(getActivity(), HeartRateMeasureActivity.class);
            intent.putExtra(CONNECTED_DEVICE_NAME, device.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    /**
     * Marks the today button as chosen with the btn_baby_add background and white text, and resets
     * the other two buttons to the plain style. It then restores the hour labels and draws an
     * empty data set until the report reply arrives.
     */
    private void setTodayData() {
        this.btnTodayData.setBackground(this.getResources().getDrawable(R.drawable.btn_baby_add));
        this.btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        this.btnBeforeAWeek.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        this.btnBeforeAMonth.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        chartView.setXValues(mlist);
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }

    /**
     * Same styling as setTodayData, applied to the week button; the X labels come from
     * DateUtil.getBeforeDate(7).
     */
    private void setBeforeAWeek() {
        this.btnBeforeAWeek.setBackground(this.getResources().getDrawable(R.drawable.btn_baby_add));
        this.btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        this.btnTodayData.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        this.btnBeforeAMonth.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        chartView.setXValues(DateUtil.getBeforeDate(7));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();

    }

    /**
     * Same styling, applied to the month button; the X labels come from
     * DateUtil.getBeforeMonthDate(28).
     */
    private void setBeforeAMonth() {
        this.btnBeforeAMonth.setBackground(this.getResources().getDrawable(R.drawable.btn_baby_add));
        this.btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

        this.btnBeforeAWeek.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        this.btnTodayData.setBackground(this.getResources().getDrawable(R.drawable.health_time_btn));
        this.btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        chartView.setXValues(DateUtil.getBeforeMonthDate(28));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }

    /**
     * Errors are ignored, so each view keeps whatever it last showed.
     */
    @Override
    public void onFailure(int reqcode, String errorMessage) {

    }

    @Override
    public void onSuccess(int reqcode, String result) {
        // Local map used only under key 1 and rebuilt for each reply.
        HashMap<Integer, ArrayList<PerfData>> perfDataMap = new HashMap<>();
        switch (reqcode) {
            case R.id.req_code_first:
                // The list is created before parsing, so updateCharts gets an empty list when the
                // reply has no content or no ECG list.
                perfDataMap.put(1, new ArrayList<PerfData>());
                HMCPerfTrend_Ecg_Response hmcPerfTrend_ecg_response = JSON.parseObject(result, HMCPerfTrend_Ecg_Response.class);
                if (hmcPerfTrend_ecg_response.getContent() != null
                        && hmcPerfTrend_ecg_response.getContent().getEcgList() != null) {
                    for (final HealthMeaEcg healthMeaEcg : hmcPerfTrend_ecg_response.getContent().getEcgList()) {

                        // Readings with no heart rate or a rate of 0 are dropped; for example,
                        // rates 72, 0 and null yield one point, 72.
                        if (healthMeaEcg.getHeartRate() != null && healthMeaEcg.getHeartRate().intValue() != 0) {
                            perfDataMap.get(1).add(new PerfData(healthMeaEcg.getBeginDate(), healthMeaEcg
                                    .getHeartRate().intValue()));
                        }
                    }
                }
                updateCharts(perfDataMap.get(1));
                break;
            case R.id.req_code_second:
                // mTimeList is cleared even when the reply is empty, but the trend chart is
                // rebuilt only when readings exist, so an empty reply leaves the previous chart on
                // screen.
                FindNewestHealthDataEcgListResponse response = JSON.parseObject(result,FindNewestHealthDataEcgListResponse.class);
                mHealthMeaEcg = response.getContent();
                mTimeList.clear();
                if(mHealthMeaEcg!=null && mHealthMeaEcg.size()>0){
                    // Reversing changes the parsed list in place; the labels and the points are
                    // both built from it afterwards, so they share the same order.
                    Collections.reverse(mHealthMeaEcg);
                    for (HealthMeaEcg healthMeaEcg: mHealthMeaEcg){
                        mTimeList.add(DateUtil.ToMD_byPointDivide(healthMeaEcg.getBeginDate()));
                    }
                    // The X labels, Y labels and points must all be rebuilt before initchartView,
                    // which reads all three lists.
                    getAxisXLables();
                    getAxisYLables();
                    getAxisPoints();
                    initchartView();
                }
                break;
            case R.id.req_code_third:
                HMC_HIS_Ecg_Response ecg_response = JSON.parseObject(result, HMC_HIS_Ecg_Response.class);
                perfDataArrayList.clear();
                if (ecg_response != null && ecg_response.getContent() != null) {
                    for (final HealthMeaEcg healthMeaEcg : ecg_response.getContent()) {
                        // Each reading's PerfData takes its rate from getData(), while the null
                        // check below is on getHeartRate(). Readings that pass the check are added
                        // with the diagnosis text and color from getHealthMeasureDiagnosed().
                        PerfData perfData =
                                new PerfData(healthMeaEcg.getBeginDate(), (int) healthMeaEcg.getData().getHeartRate());
                        if (healthMeaEcg.getHeartRate() != null) {
                            perfData.statusName = healthMeaEcg.getHealthMeasureDiagnosed().getDiagConclusons();
                            perfData.colorData = healthMeaEcg.getHealthMeasureDiagnosed().getColorData();
                            perfDataArrayList.add(perfData);
                        }
                    }
                }

                // Runs even when the reply is empty, so the list then shows no rows.
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Gives label i the date text at index i of mTimeList and places it at x = i, the same x that
     * getAxisPoints uses for reading i.
     */
    private void getAxisXLables() {
        mAxisXValues.clear();
        for (int i = 0; i < mTimeList.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));
        }
    }

    /**
     * Seven Y values from 40 + i * 20: i = 0 gives 40 and i = 6 gives 160, while the viewport set
     * in initchartView shows 40 to 140.
     */
    private void getAxisYLables() {
        mAxisYValues.clear();
        for (int i = 0; i < 7; i++) {
            mAxisYValues.add(new AxisValue(i).setValue(40 + i * 20));
        }
    }

    /**
     * Point i takes the heart rate of reading i at x = i; for example, three readings give points
     * at x = 0, 1 and 2.
     */
    private void getAxisPoints() {
        mPointValues.clear();
        for (int i = 0; i < mHealthMeaEcg.size(); i++) {
            mPointValues.add(new PointValue(i, mHealthMeaEcg.get(i).getHeartRate().floatValue()));
        }
    }

    /**
     * Builds one smoothed green line with circular points, whose value labels appear only for a
     * selected point. It then attaches the X and Y axes built earlier and sets up touch, zoom and
     * the viewport.
     */
    private void initchartView() {
        Line line = new Line(mPointValues).setColor(Color.parseColor("#009946"));
        List<Line> lines = new ArrayList<Line>();

        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setHasLabelsOnlyForSelected(true);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(0xffc8c8c8);

        axisX.setTextSize(10);
        axisX.setHasSeparationLine(true);

        axisX.setValues(mAxisXValues);
        axisX.setHasLines(false);
        data.setAxisXBottom(axisX);
        Axis axisY = new Axis();
        axisY.setTextSize(10);
        axisY.setTextColor(0xffc8c8c8);
        axisY.setValues(mAxisYValues);
        axisY.setHasSeparationLine(true);
        axisY.setHasLines(true);

        data.setAxisYLeft(axisY);

        // Zoom is horizontal with a maximum of 1, and container scrolling is turned off.
        lineCharView.setInteractive(true);
        lineCharView.setZoomType(ZoomType.HORIZONTAL);
        lineCharView.setMaxZoom((float) 1);

        lineCharView.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);
        lineCharView.setLineChartData(data);
        lineCharView.setValueSelectionEnabled(true);
        lineCharView.setValueTouchEnabled(true);

        // Both the maximum and the current viewport span x from -1 to 7 and y from minY to maxY.
        // The -1 leaves a gap left of the first point at x = 0, and points with an index above 7
        // lie outside the view.
        Viewport v = new Viewport(lineCharView.getMaximumViewport());
        v.left = -1;
        v.right = 7;
        v.bottom = minY;
        v.top = maxY;
        lineCharView.setMaximumViewport(v);
        lineCharView.setCurrentViewport(v);
    }

    /**
     * Passes the data, the ECG type key and the current periodType to the custom chart, then
     * redraws it.
     */
    private void updateCharts(ArrayList<PerfData> perfDatas) {
        chartView.setValues(perfDatas, "HealthMeaEcg", periodType);
        chartView.invalidate();
    }

}
