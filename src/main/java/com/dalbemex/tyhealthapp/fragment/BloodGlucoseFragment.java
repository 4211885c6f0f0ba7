/*
 * Shows one person's blood glucose readings in three views: a trend line for a chosen day, week or
 * month window, a column chart of the newest readings, and a short history list. underCreate reads
 * the selected party id from SharedPreUtil and sends three HTTP requests. Their results come back
 * to onSuccess, which tells them apart by request code: req_code_first fills the trend chart,
 * req_code_second the column chart and req_code_third the list. The period buttons change
 * periodType, empty the trend chart and query again, while the event bus handler refetches only
 * the column chart and list data. Other clicks open the history screen, manual entry, or either
 * the measurement screen or the device list, depending on the Bluetooth connection.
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
import com.dalbemex.base.model.health.HealthMeaGlu;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataGluListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Glu_Response;
import com.dalbemex.base.response.HMC_HIS_Glu_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.BloodGluMeasureActivity;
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

/**
 * Description:血糖页面
 */

public class BloodGlucoseFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
    /**
     * Intent extra key under which openMeasure passes the connected device's name to
     * BloodGluMeasureActivity.
     */
    public static final String CONNECTED_DEVICE_NAME = "CONNAME";
    private BrokenLineChartView chartView;
    private Button btnTodayData;
    private Button btnBeforeAWeek;
    private Button btnBeforeAMonth;
    private ColumnChartView columnCharView;
    private LineChartView lineCharView;
    private RelativeLayout layoutHistory;
    private LinearLayout layoutHealthMeasure;
    private LinearLayout layoutHealthInput;
    private ListView lstDataList;
    private TextView tvInput;
    private HMCHistoryAdapter healthMedicalCareHistoryAdapter;
    /**
     * The same list instance is handed to the history adapter in findView, so the req_code_third
     * branch clears and refills it in place. Assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private ArrayList<PerfData> perfDataArrayList;
    /**
     * Party id of the person whose data is shown. It is read from SharedPreUtil in underCreate and
     * on reload events, and every request uses it, including later period queries from beginQuery.
     */
    private String mPartyId;

    /**
     * Codes updateAttentionFamily and updateFamilyHealthDatas reload both the newest readings and
     * the history, re-reading the party id first in case it changed.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
            case EventBusCode.updateFamilyHealthDatas://重新加载数据
                mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
                // The trend chart is not queried again here; it picks up the new mPartyId only on
                // the next period button change.
                HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaGlu", this, R.id.req_code_second, this);
                HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaGlu", R.id.req_code_third, this, this);
                break;
        }
    }

    private List<String> mlist = new ArrayList<>();//x轴数据源
    /**
     * onClick also uses this to ignore a tap on the period that is already selected, and
     * updateCharts passes it to the trend chart.
     */
    int periodType = 0;//0-当天 1-月 2-周
    String periodName = "";
    /**
     * Newest readings from the req_code_second response, reversed in place. Index i here matches
     * index i in mTimeList and mAxisXValues.
     */
    List<HealthMeaGlu> mHealthMeaGlu;
    private List<String> mTimeList = new ArrayList<>();//x轴数据源
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    private List<PointValue> mPointValues = new ArrayList<>();
    /**
     * The same 0.5 to 28.0 range that initDatas writes as the trend chart's y labels.
     */
    private float minY = 0.5f, maxY = 28.0f;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // Sets rootView, which every findViewById call in findView reads, so this must run first.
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
        // Only the column chart is shown; the line chart view stays hidden.
        lineCharView.setVisibility(View.GONE);
        columnCharView = (ColumnChartView) rootView.findViewById(R.id.columnCharView);
        columnCharView.setVisibility(View.VISIBLE);
        lstDataList = (ListView) rootView.findViewById(R.id.lstDataList);
        tvInput = (TextView) rootView.findViewById(R.id.tvInput);
        perfDataArrayList = new ArrayList<>();
        // The adapter and its list are created here because onSuccess writes into them once the
        // requests sent from underCreate return.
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
        // Opens the same input screen with the same extras as the layoutHealthInput case in
        // onClick.
        tvInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HealthInputActivity.class);
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                // PERF_INDEX 3 is the value this fragment passes for glucose to every screen it
                // opens.
                intent.putExtra("PERF_INDEX", 3);
                startActivity(intent);

            }
        });
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaGlu", this, R.id.req_code_second, this);
        HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaGlu", R.id.req_code_third, this, this);
        initDatas();
        // periodType still holds 0 here, so the first trend query asks for the DAY window.
        beginQuery();
    }


    private void initDatas() {
        // Five x labels at six-hour steps span the day window. setTodayData reuses this list when
        // the user switches back to the day view.
        mlist.add("0:00");
        mlist.add("6:00");
        mlist.add("12:00");
        mlist.add("18:00");
        mlist.add("24:00");
        chartView.setXValues(mlist);
        List<String> yList = new ArrayList<>();
        // Six y labels from 0.5 to 28.0 in equal steps of 5.5, for example 0.5 + 5 × 5.5 = 28.0.
        yList.add("0.5");
        yList.add("6.0");
        yList.add("11.5");
        yList.add("17.0");
        yList.add("22.5");
        yList.add("28.0");

        chartView.setYValues(yList);
    }

    private void beginQuery() {
        // periodType 1 maps to MONTH and 2 to WEEK. A value outside 0 to 2 keeps the previous
        // periodName.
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
        }
        // Queries with mPartyId, the selected person. The result returns through onSuccess
        // under req_code_first.
        HttpRequest.getNewHealthReport(mPartyId, "HealthMeaGlu", periodName, R.id.req_code_first, this, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutHistory:
                // The Friend carries the selected person's id, image and gender to the history
                // screen, all read from the same SharedPreUtil entries.
                Friend friend = new Friend();
                friend.setPartyId(SharedPreUtil.getInstance().getData("attentionPartyId"));
                friend.setProfileImgUrl(SharedPreUtil.getInstance().getData("attentionHeadImg"));
                friend.setGender(SharedPreUtil.getInstance().getData("attentionGender"));

                Intent intent = new Intent(getActivity(), HMCHistoryActivity.class);
                intent.putExtra("PERF_INDEX", 3);
                // Unit and display name shown by the history screen for glucose.
                intent.putExtra("UNIT", "mmol/L");
                intent.putExtra("PERF_NAME", "血糖");
                intent.putExtra("FRIEND", friend);
                getActivity().startActivity(intent);
                break;
            case R.id.btnTodayData:
                // Each period case restyles the buttons and empties the trend chart first, then
                // stores the new periodType and queries. Tapping the period already selected does
                // nothing.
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

                // With no connected device the user is sent to the device list for a glucose meter
                // instead.
                if (MyBluetoooth.isConnected) {
                    openMeasure();
                } else {
                    Intent equipmentIntent = new Intent(getActivity(), EquipmentListActivity.class);
                    // The device list receives two type values: mType 3 directly and type 2 inside
                    // the data bundle. openMeasure builds the same bundle.
                    equipmentIntent.putExtra("mType", 3);//血糖仪
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);//血糖仪
                    equipmentIntent.putExtra("data", bundle);
                    startActivity(equipmentIntent);
                }

                break;
            case R.id.layoutHealthInput:
                Intent inputIntent = new Intent(getActivity(), HealthInputActivity.class);
                inputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                inputIntent.putExtra("PERF_INDEX", 3);//血糖
                startActivity(inputIntent);
                break;
        }
    }

    private void openMeasure() {
        // The connection is checked again together with the device. If no device is returned, the
        // tap does nothing and neither screen opens.
        BluetoothDevice d = MyBluetoooth.getConDevice();
        if (MyBluetoooth.isConnected && d != null) {
            Intent i = new Intent(getActivity(), BloodGluMeasureActivity.class);
            i.putExtra(CONNECTED_DEVICE_NAME, d.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);//血糖仪
            i.putExtra("data", bundle);
            startActivity(i);
        }
    }

    /**
     * Highlights the day button, greys the other two, restores the day x labels and draws an empty
     * trend until the new query returns. The week and month methods below follow the same steps
     * with their own labels.
     */
    private void setTodayData() {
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
        // The week window's x labels come from DateUtil.getBeforeDate(7).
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
        // The month window's x labels come from DateUtil.getBeforeMonthDate(28).
        chartView.setXValues(DateUtil.getBeforeMonthDate(28));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }


    @Override
    public void onSuccess(int code, String result) {
        // Only key 1 is ever used. The map just holds the trend list for the req_code_first
        // branch.
        HashMap<Integer, ArrayList<PerfData>> arrayListHashMap = new HashMap<>();
        switch (code) {
            case R.id.req_code_first:
                arrayListHashMap.put(1, new ArrayList<PerfData>());
                HMCPerfTrend_Glu_Response trendResponse = JSON.parseObject(result, HMCPerfTrend_Glu_Response.class);
                // When content or its glucose list is missing, updateCharts still runs with the
                // empty list, which clears the trend chart.
                if (trendResponse.getContent() != null && trendResponse.getContent().getGluList() != null) {
                    for (HealthMeaGlu healthMea : trendResponse.getContent().getGluList()) {
                        // Readings keep their decimals (5.8 is drawn as 5.8); null readings and
                        // readings of 0 are skipped.
                        if (healthMea.getGluValue() != null && healthMea.getGluValue().doubleValue() != 0) {
                            // Example: readings null, 0 and 6.2 give a trend list with the single
                            // point 6.2.
                            arrayListHashMap.get(1).add(new PerfData(healthMea.getBeginDate(), healthMea.getGluValue().doubleValue()));
                        }
                    }
                }
                updateCharts(arrayListHashMap.get(1));
                break;
            case R.id.req_code_second:
                FindNewestHealthDataGluListResponse response = JSON.parseObject(result, FindNewestHealthDataGluListResponse.class);
                // When content is null or empty, mTimeList is cleared, but the axis and column
                // builders are skipped, so the column chart keeps its previous columns.
                mHealthMeaGlu = response.getContent();
                mTimeList.clear();
                if (mHealthMeaGlu != null && mHealthMeaGlu.size() > 0) {
                    // The reversal flips the server's order: readings A, B, C become C, B, A and
                    // are drawn at x indices 0, 1, 2.
                    Collections.reverse(mHealthMeaGlu);
                    for (HealthMeaGlu healthMeaGlu : mHealthMeaGlu) {
                        mTimeList.add(DateUtil.ToMD_byPointDivide(healthMeaGlu.getBeginDate()));
                    }

                    getAxisXLables();
                    getAxisYLables();
                    initColumnData();
                }
                break;
            case R.id.req_code_third:
                HMC_HIS_Glu_Response glu_response = JSON.parseObject(result, HMC_HIS_Glu_Response.class);

                perfDataArrayList.clear();
                if (glu_response != null && glu_response.getContent() != null) {
                    for (HealthMeaGlu healthbloGlu : glu_response.getContent()) {
                        // The value comes from getData().getGluValue(), while the check below
                        // tests the reading's own getGluValue(). Only entries where the latter is
                        // non-null are listed.
                        PerfData perfData = new PerfData(healthbloGlu.getBeginDate(), healthbloGlu.getData().getGluValue());
                        // Diagnosis text and color come from each entry's
                        // getHealthMeasureDiagnosed and go to the adapter through the PerfData
                        // fields.
                        perfData.statusName = healthbloGlu.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = healthbloGlu.getHealthMeasureDiagnosed().getColorData();
                        if (healthbloGlu.getGluValue() != null) {
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                // This runs even when the response had no content, so the list is then shown
                // empty.
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    private void getAxisXLables() {
        mAxisXValues.clear();
        for (int i = 0; i < mTimeList.size(); i++) {
            // Each label sits at its own index, so label i lines up with column i built in
            // initColumnData.
            mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));
        }
    }

    private void getAxisYLables() {
        mAxisYValues.clear();
        // Seven fixed y labels at 0, 4, 8 … 24 (i × 4 for i from 0 to 6), the same whatever the
        // data.
        for (int i = 0; i < 7; i++) {
            mAxisYValues.add(new AxisValue(i).setValue(i * 4));
        }
    }

    private void getAxisPoints() {
        // Appends one point per newest reading at its index. mPointValues is not cleared here, so
        // each call adds to the earlier points.
        for (int i = 0; i < mHealthMeaGlu.size(); i++) {
            mPointValues.add(new PointValue(i, mHealthMeaGlu.get(i).getGluValue().floatValue()));
        }
    }

    private void initColumnData() {
        Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis();
        axisX.setLineColor(0xffc8c8c8);
        axisY.setLineColor(0xffc8c8c8);
        axisX.setTextColor(0xffc8c8c8);
        axisY.setTextColor(0xffc8c8c8);
        axisX.setTextSize(10);
        axisY.setTextSize(10);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasTiltedLabels(false);
        axisX.setHasLines(false);
        axisY.setHasLines(true);
        axisX.setHasSeparationLine(true);
        axisX.setInside(false);

        List<Column> list = new ArrayList<>();//柱子列表,有多个值，就有多少根柱子
        Column column;
        // One column per reading, each with a single segment in a fixed orange. The x label at the
        // same index, from getAxisXLables, names it.
        for (int j = 0; j < mHealthMeaGlu.size(); j++) { // 每条数据一根柱子
            List<SubcolumnValue> mColumnValue = new ArrayList<>(); // 柱子一个段的值
            mColumnValue.add(new SubcolumnValue(mHealthMeaGlu.get(j).getGluValue().floatValue(), Color.parseColor("#ff4e00")));
            column = new Column(mColumnValue); // 将段添加到柱子上
            column.setHasLabels(false); // 柱子上段名称无效果
            // A value label appears only on the selected column, which initColumnChart allows by
            // turning value selection on.
            column.setHasLabelsOnlyForSelected(true); // 点击段才显示名称
            list.add(column);
        }
        // Both label lists must be built before this point; onSuccess calls getAxisXLables and
        // getAxisYLables just before initColumnData.
        axisX.setValues(mAxisXValues); //自定义x轴标注
        axisY.setValues(mAxisYValues); //自定义y轴标注
        initColumnChart(axisX, axisY, list);
    }


    private void initColumnChart(Axis axisX, Axis axisY, List<Column> list) {
        columnCharView.setZoomEnabled(false);
        columnCharView.setInteractive(true);
        columnCharView.setValueSelectionEnabled(true);
        columnCharView.setValueTouchEnabled(true);

        ColumnChartData data = new ColumnChartData();
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setColumns(list);
        data.setStacked(true);//设置柱子是否堆积在一起
        data.setFillRatio(0.2f);
        columnCharView.setColumnChartData(data);

        // The window is fixed: x runs from -1 to 7 and y from 0 to 28. That leaves room for
        // indices 0 through 6 with one unit of margin on each side. Zoom is off, and the maximum
        // viewport is set to the same window after the data is applied.
        Viewport v = new Viewport(columnCharView.getMaximumViewport());
        v.left = -1;  //X轴左边相对原点y轴位置
        v.right = 7; // X轴右边相对原点y轴位置,它与v.top一起决定了X轴的长度
        v.bottom = 0;// Y轴底部相对X轴位置
        v.top = 28;    //Y轴顶部相对x轴的位置，它与v.left一起决定了Y轴的长度

        columnCharView.setMaximumViewport(v);
        columnCharView.setCurrentViewport(v);
    }

    private void updateCharts(ArrayList<PerfData> perfDatas) {
        // Passes the current periodType along with the list, then redraws.
        chartView.setValues(perfDatas, "HealthMeaGlu", periodType);
        chartView.invalidate();
    }
}
