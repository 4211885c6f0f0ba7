/*
 * Shows a person's blood-oxygen readings in three views: a period trend on a line chart, the
 * newest readings as a column chart, and a short history list. The party id is read from shared
 * preferences, and three requests go out for the "HealthMeaSpo2" type, each tagged with its own
 * request code; onSuccess picks the parser and the view by that code. The day, week and month
 * buttons restyle themselves, clear the trend and request that period again. Event-bus messages
 * re-read the party id and reload only the newest list and the history list. Other controls open
 * the measure, device-list, manual-input and history screens.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.dalbemex.base.model.health.HealthMeaSpo2;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataSpo2ListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Spo2_Response;
import com.dalbemex.base.response.HMC_HIS_Spo2_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.BloodOxyMeasureActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentListActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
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

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.Subscribe;

public class BloodOxygenFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    /**
     * Intent extra key under which openMeasure passes the connected Bluetooth device's name to the
     * measure screen.
     */
    public final static String CONNECTED_DEVICE_NAME = "CONNAME";

    private LinearLayout layoutHealthMeasure;
    private LinearLayout layoutHealthInput;

    private BrokenLineChartView chartView;
    private Button btnTodayData;
    private Button btnBeforeAWeek;
    private Button btnBeforeAMonth;
    /**
     * Default day-view X labels, filled once by initDatas and reused by setTodayData whenever the
     * day view is reselected.
     */
    private List<String> mlist = new ArrayList<>();

    /**
     * Selected trend period: 0 is day, 1 is month, 2 is week. onClick compares against it to skip
     * a repeat query, and updateCharts passes it to the chart.
     */
    int periodType = 0;
    String periodName = "";//DAY,WEEK,MONTH
    /**
     * Month-day labels for the newest readings, rebuilt in the same order as mHealthMeaSpo2 after
     * it has been reversed, so label i belongs to column i.
     */
    private List<String> mTimeList = new ArrayList<String>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();

    private RelativeLayout layoutHistory;
    private ListView lstDataList;
    /**
     * The adapter is given this exact list instance, so responses clear it and refill it in place
     * and then notify the adapter. Reassigning the field would detach it from the list view.
     */
    private ArrayList<PerfData> perfDataArrayList;

    private String mPartyId;

    private LineChartView lineCharView;
    private ColumnChartView columnCharView;
    private HMCHistoryAdapter healthMedicalCareHistoryAdapter;
    private List<PointValue> mPointValues = new ArrayList<PointValue>();

    private TextView tvInput;

    private float minY = 70;
    private float maxY = 105;

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Event codes updateAttentionFamily and updateFamilyHealthDatas trigger the same reload
            // of the newest list and the history list.
            case EventBusCode.updateAttentionFamily:
            case EventBusCode.updateFamilyHealthDatas:
                // The id is re-read here, and the field is updated too, so later period queries
                // from beginQuery also use the same person.
                mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
                HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaSpo2", this, R.id.req_code_second, this);
                HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaSpo2", R.id.req_code_third, this, this);

                break;
        }
    }

    /**
     * Newest readings from the req_code_second response, reversed in place. They feed both the X
     * labels and the columns. The field stays null until that response arrives.
     */
    List<HealthMeaSpo2> mHealthMeaSpo2;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_blood_pressure, container, false);
    }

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
        // Only the column chart is made visible. The newest readings are drawn there, while the
        // trend goes to chartView.
        lineCharView.setVisibility(View.GONE);
        columnCharView = (ColumnChartView) rootView.findViewById(R.id.columnCharView);
        columnCharView.setVisibility(View.VISIBLE);
        lstDataList = (ListView) rootView.findViewById(R.id.lstDataList);
        tvInput = (TextView) rootView.findViewById(R.id.tvInput);

        perfDataArrayList = new ArrayList<>();
        // The history adapter is built over perfDataArrayList, so onSuccess only has to mutate
        // that list and call notifyDataSetChanged.
        healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(getActivity(), perfDataArrayList, false);
        healthMedicalCareHistoryAdapter.setIsOnlyFive(true);
        lstDataList.setAdapter(healthMedicalCareHistoryAdapter);
    }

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
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthInputActivity.class);
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                // PERF_INDEX 4 is the same index that the history screen receives in onClick.
                intent.putExtra("PERF_INDEX", 4);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // The party id is loaded before the three requests because every one of them sends it. The
        // responses arrive later through onSuccess, so the default axis labels from initDatas are
        // already on chartView when the trend data comes back.
        setOpenEventBus(true);

        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");

        HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaSpo2", this, R.id.req_code_second, this);
        HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaSpo2", R.id.req_code_third, this, this);
        initDatas();
        beginQuery();
    }

    //初始化默认坐标轴标签
    private void initDatas() {
        // Day-view X labels run from 0:00 to 24:00 in 6-hour steps. The Y labels that follow run
        // from 60 to 110 in steps of 10.
        mlist.add("0:00");
        mlist.add("6:00");
        mlist.add("12:00");
        mlist.add("18:00");
        mlist.add("24:00");
        chartView.setXValues(mlist);
        List<String> yList = new ArrayList<>();
        yList.add("60");
        yList.add("70");
        yList.add("80");
        yList.add("90");
        yList.add("100");
        yList.add("110");
        chartView.setYValues(yList);
    }

    private void beginQuery() {//健康报告查询，请求传递periodName
        // The period codes map as 0 to DAY, 1 to MONTH and 2 to WEEK. Any other value leaves
        // periodName at its previous content, which is an empty string before the first call. The
        // request carries req_code_first, so its reply is drawn by updateCharts.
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
        }
        HttpRequest.getNewHealthReport(mPartyId, "HealthMeaSpo2", periodName, R.id.req_code_first, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHistory:
                Friend friend = new Friend();
                // A Friend is built from the followed person's stored id, avatar and gender and
                // handed to the history screen along with the unit and display name.
                friend.setPartyId( SharedPreUtil.getInstance().getData("attentionPartyId"));
                friend.setProfileImgUrl(SharedPreUtil.getInstance().getData("attentionHeadImg"));
                friend.setGender(SharedPreUtil.getInstance().getData("attentionGender"));
                Intent intent = new Intent(getActivity(), HMCHistoryActivity.class);
                intent.putExtra("PERF_INDEX", 4);
                intent.putExtra("UNIT", "%");
                intent.putExtra("PERF_NAME", "血氧");

                intent.putExtra("FRIEND", friend);
                getActivity().startActivity(intent);
                break;

            case R.id.btnTodayData:
                // This guard skips everything when the tapped period is already selected.
                // Otherwise the button styles are set and the trend is cleared before periodType
                // changes and the request is sent.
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
            case R.id.layoutHealthMeasure:

                // With a Bluetooth connection the measure screen opens directly. Without one the
                // device list opens, with mType 4 and a bundle whose "type" is 3, the same bundle
                // value that openMeasure sends.
                if (MyBluetoooth.isConnected){
                    openMeasure();
                }else {
                    Intent equipmentIntent = new Intent(getActivity(), EquipmentListActivity.class);
                    equipmentIntent.putExtra("mType", 4);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    equipmentIntent.putExtra("data", bundle);
                    startActivity(equipmentIntent);
                }
                break;

            case R.id.layoutHealthInput:
                Intent inputIntent = new Intent(getActivity(), HealthInputActivity.class);
                inputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                inputIntent.putExtra("PERF_INDEX", 4);
                startActivity(inputIntent);
                break;


            default:
        }
    }

    private void openMeasure() {
        BluetoothDevice device = MyBluetoooth.getConDevice();
        // The connection flag and the device are checked again. If either is missing the method
        // returns without doing anything, so a tap never opens the measure screen without a device
        // name.
        if (!MyBluetoooth.isConnected || device == null) {
            return;
        }
        Intent i = new Intent(getActivity(), BloodOxyMeasureActivity.class);
        i.putExtra(CONNECTED_DEVICE_NAME, device.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        i.putExtra("data", bundle);
        startActivity(i);
    }

    private void setTodayData() {

        // The chosen button gets the highlighted background and white text, and the other two are
        // reset. The trend is then emptied with an empty list. Because onClick sets periodType
        // only after this call, the empty series is drawn with the previous period type, and the
        // reply to beginQuery redraws it with the new one.
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        chartView.setXValues(mlist);
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();

    }

    private void setBeforeAWeek() {
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));

        // The week view labels its X axis with the dates DateUtil returns for 7 days. The month
        // view below uses 28.
        chartView.setXValues(DateUtil.getBeforeDate(7));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();

    }

    private void setBeforeAMonth() {
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
        chartView.setXValues(DateUtil.getBeforeMonthDate(28));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();

    }

    @Override
    public void onSuccess(int code, final String result) {
        // Only key 1 is ever used in this map, as a holder for the trend points built from the
        // req_code_first reply.
        HashMap<Integer, ArrayList<PerfData>> arrayListHashMap = new HashMap<>();
        switch (code) {
            case R.id.req_code_first:

                arrayListHashMap.put(1, new ArrayList<PerfData>());
                HMCPerfTrend_Spo2_Response trendResponse = JSON.parseObject(result, HMCPerfTrend_Spo2_Response.class);
                if (trendResponse.getContent() != null && trendResponse.getContent().getSpoList() != null) {
                    for (HealthMeaSpo2 healthMea : trendResponse.getContent().getSpoList()) {
                        // Null and zero readings are dropped before plotting. For example, values
                        // 98, 0 and 96 produce two points, 98 and 96.
                        if (healthMea.getSpo() == null || healthMea.getSpo().intValue() == 0) {
                            continue;
                        }

                        arrayListHashMap.get(1).add(new PerfData(healthMea.getBeginDate(), healthMea.getSpo().intValue()));}
                }
                // This runs even when the content or the list is missing, so the trend is then
                // redrawn empty rather than keeping the old period's line.
                updateCharts(arrayListHashMap.get(1));


                break;
            case R.id.req_code_second:
                //result 历史数据
                FindNewestHealthDataSpo2ListResponse response = JSON.parseObject(result, FindNewestHealthDataSpo2ListResponse.class);
                mHealthMeaSpo2 = response.getContent();
                mTimeList.clear();
                if (mHealthMeaSpo2 != null && mHealthMeaSpo2.size() > 0){
                    // The list is reversed in place, and both the labels and the columns are built
                    // from this reversed order. When the list is null or empty, the labels are
                    // cleared but the column chart keeps its previous data.
                    Collections.reverse(mHealthMeaSpo2);
                    for (HealthMeaSpo2 healthMea : mHealthMeaSpo2) {
                         mTimeList.add(DateUtil.ToMD_byPointDivide(healthMea.getBeginDate()));
                    }
                    //需要数据初始化完成才能够调用绘制柱状图的方法。
                    getAxisXLables();
                    getAxisYLables();
                    initColumnData();
                }
                break;
            case R.id.req_code_third:
                HMC_HIS_Spo2_Response spo2_response = JSON.parseObject(result, HMC_HIS_Spo2_Response.class);
                perfDataArrayList.clear();
                HealthMeaSpo2 spo2;
                if (spo2_response != null && spo2_response.getContent() != null) {
                    for (int i = 0; i < spo2_response.getContent().size(); i++) {
                        spo2 = spo2_response.getContent().get(i);
                        // The plotted value comes from getData().getSpo(), while the skip test
                        // below reads getSpo() on the record itself. The diagnosis text and color
                        // are copied first, so getHealthMeasureDiagnosed() must be non-null for
                        // every record.
                        PerfData perfData = new PerfData(spo2.getBeginDate(), spo2.getData().getSpo());
                        perfData.statusName = spo2.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = spo2.getHealthMeasureDiagnosed().getColorData();
                        if (spo2.getSpo() == null){
                            continue;
                        }
                        perfDataArrayList.add(perfData);
                    }
                }
                // This notification is needed because the adapter reads the same list that was
                // just cleared and refilled.
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
            default:
        }
    }

    // 获取X轴的显示
   private void getAxisXLables() {
        mAxisXValues.clear();
        for (int i = 0; i < mTimeList.size(); i++) {
            // Each X value is the index 0..n-1, matching the index j of the column built in
            // initColumnData, and carries that reading's date as its label.
            mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));
        }
    }

    // 获取Y轴的显示
    private void getAxisYLables() {
        mAxisYValues.clear();
        // i*5+75 for i from 0 to 6 gives ticks at 75, 80, 85, 90, 95, 100 and 105, the same span
        // as the viewport's bottom and top.
        for (int i = 0; i < 7; i++) {
            mAxisYValues.add(new AxisValue(i).setValue(i * 5 + 75));
        }
    }

    // 获取点的显示
    private void getAxisPoints() {
        // Point i takes the reading of record i in mHealthMeaSpo2. The list of points is appended
        // to, not cleared, on each call.
        for (int i = 0; i < mHealthMeaSpo2.size(); i++) {
            //构造显示点值
            mPointValues.add(new PointValue(i, mHealthMeaSpo2.get(i).getSpo().floatValue()));
        }
    }
    /**
     * Builds one column per newest reading, each with a single sub-column of that reading in color
     * #019dd8. Every record must have a non-null spo, since floatValue is called on it directly.
     * Labels appear only for a selected column, and this relies on value selection being enabled
     * in initColumnChart.
     */
    private void initColumnData() {
        Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis();
        axisX.setLineColor(0xffc8c8c8);
        axisY.setLineColor(0xffc8c8c8);
        axisX.setTextColor(0xffc8c8c8);
        axisY.setTextColor(0xffc8c8c8);
        //设置字体大小
        axisX.setTextSize(10);
        axisY.setTextSize(10);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasTiltedLabels(false);
        axisX.setHasLines(false);
        axisY.setHasLines(true);

        axisX.setHasSeparationLine(true);  //设置轴与轴之间的隔离线
        axisX.setInside(false);    //设置刻度字体位置，是否内置

        List<Column> list = new ArrayList<>();
        for (int j = 0; j < mHealthMeaSpo2.size(); j++) {
            List<SubcolumnValue> mColumnValue = new ArrayList<>();
            mColumnValue.add(new SubcolumnValue(mHealthMeaSpo2.get(j).getSpo().floatValue(), Color.parseColor("#019dd8")));
            Column column = new Column(mColumnValue);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            list.add(column);
        }
        axisX.setValues(mAxisXValues);
        axisY.setValues(mAxisYValues);

        initColumnChart(axisX, axisY, list);

    }

    private void initColumnChart(Axis axisX, Axis axisY, List<Column> list) {
        columnCharView.setZoomEnabled(false);
        columnCharView.setInteractive(true);
        columnCharView.setValueSelectionEnabled(true);

        ColumnChartData data = new ColumnChartData();
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setColumns(list);
        data.setStacked(true);
        // Columns take 0.2 of each slot's width. Stacking has no visible effect because each
        // column holds a single value.
        data.setFillRatio(0.2F);

        columnCharView.setColumnChartData(data);
        // 设置显示的边界
        Viewport v = new Viewport(columnCharView.getMaximumViewport());
        // A box from -1 to 7 on X fits column positions 0 through 6 with a margin on each side. Y
        // runs from 75 to 105. Using the same box as both the maximum and the current viewport,
        // with zoom disabled, keeps this range fixed.
        v.left = -1;
        v.right = 7;
        v.bottom = 75;
        v.top = 105;
        columnCharView.setMaximumViewport(v);

       columnCharView.setCurrentViewport(v);
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    private void updateCharts(ArrayList<PerfData> perfDatas) {
        // The chart receives the series, the measurement type name and the current periodType, and
        // is then invalidated so it redraws.
        chartView.setValues(perfDatas, "HealthMeaSpo2", this.periodType);
        chartView.invalidate();
    }

}
