/*
 * Shows body temperature readings for the party id stored under attentionPartyId, using three
 * server requests that onSuccess tells apart by request code. The first fetches a trend for the
 * chosen period and draws it on chartView. The second fetches the newest readings and plots them
 * on the hellocharts lineCharView. The third fills the history list through HMCHistoryAdapter.
 * Period buttons restyle themselves, clear chartView and repeat only the trend request, while
 * event bus messages repeat only the second and third; other taps open measurement, manual input,
 * device list and full history screens.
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
import com.dalbemex.base.model.health.HealthMeaTmp;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataTmpListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Tmp_Response;
import com.dalbemex.base.response.HMC_HIS_Tmp_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.EquipmentListActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthInputActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.TempMeasureActivity;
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
 * Serves as the click listener for the period buttons and layouts, and as the ResponseListener
 * passed to every HttpRequest call here, so onSuccess receives all three kinds of response.
 */
public class AnimalHeatFragment extends BaseFragment implements View.OnClickListener,ResponseListener {

    private BrokenLineChartView chartView;
    private Button btnTodayData,btnBeforeAWeek,btnBeforeAMonth;
    private RelativeLayout layoutHistory;
    private LinearLayout layoutHealthMeasure;
    private LinearLayout layoutHealthInput;
    /**
     * Separate from chartView: lineCharView shows only the newest readings from the second
     * request, while chartView shows the period trend from the first.
     */
    private LineChartView lineCharView;
    private HMCHistoryAdapter healthMedicalCareHistoryAdapter;
    private ListView lstDataList;
    /**
     * Intent extra key under which openMeasure passes the connected device's name to
     * TempMeasureActivity.
     */
    public static final String CONNECTED_DEVICE_NAME = "CONNAME";

    /**
     * Day-view X labels, filled once by initDatas and given to chartView again whenever the day
     * button is chosen.
     */
    private List<String> mlist=new ArrayList<>();
    /**
     * Selected period: 0 is day, 1 is month, 2 is week; beginQuery turns it into periodName and
     * updateCharts passes it to chartView.
     */
    int periodType=0;
    String periodName="";//查询类型的名称

    /**
     * Date labels for lineCharView, one per item of mHealthMeaTmp and at the same index as its
     * point.
     */
    private List<String> mTimeList=new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<AxisValue> mAxisYValues = new ArrayList<>();
    /**
     * Two point lists with identical coordinates; initchartView draws one in blue and one in white
     * so each reading appears as two overlaid markers.
     */
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<PointValue> mPointValues1 = new ArrayList<>();
    /**
     * Vertical bounds of the lineCharView viewport only; chartView takes its Y scale from the
     * labels set in initDatas.
     */
    private float minY=34,maxY=45;

    private TextView tvInput;
    /**
     * The adapter is built around this same list instance, so the third response clears and
     * refills it in place rather than replacing it.
     */
    private ArrayList<PerfData> perfDataArrayList;

    /**
     * Codes updateAttentionFamily and updateFamilyHealthDatas do the same work. They reload only
     * the newest list and the history list; the period trend is not requested again.
     */
    @Subscribe  public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            case EventBusCode.updateAttentionFamily:
                // Re-reading the stored id lets both reloads, and any later period query from
                // beginQuery, follow a change of the attended person.
                mPartyId= SharedPreUtil.getInstance().getData("attentionPartyId");
                HttpRequest.findNewestHealthDataList(mPartyId,"HealthMeaTMP",this, R.id.req_code_second,this);
                HttpRequest.getAllHealthRecordHistoryNew(mPartyId,"HealthMeaTMP", R.id.req_code_third,this,this);
                break;
            case EventBusCode.updateFamilyHealthDatas:
                mPartyId= SharedPreUtil.getInstance().getData("attentionPartyId");
                HttpRequest.findNewestHealthDataList(mPartyId,"HealthMeaTMP",this, R.id.req_code_second,this);
                HttpRequest.getAllHealthRecordHistoryNew(mPartyId,"HealthMeaTMP", R.id.req_code_third,this,this);
                break;
        }
    }
    /**
     * Newest readings from the second request, reversed in place; getAxisPoints reads values from
     * it by the same indexes used for mTimeList.
     */
    List<HealthMeaTmp> mHealthMeaTmp;
    /**
     * Party id used by every request in this fragment; the intents in onClick read the stored
     * preference directly instead.
     */
    private String mPartyId;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_blood_pressure, container,false);
    }

    @Override
    public void findView() {
        chartView=(BrokenLineChartView)rootView.findViewById(R.id.chartView);
        btnTodayData=(Button)rootView.findViewById(R.id.btnTodayData);
        btnBeforeAWeek=(Button)rootView.findViewById(R.id.btnBeforeAWeek);
        btnBeforeAMonth=(Button)rootView.findViewById(R.id.btnBeforeAMonth);
        layoutHistory=(RelativeLayout)rootView.findViewById(R.id.layoutHistory);
        layoutHealthMeasure=(LinearLayout)rootView.findViewById(R.id.layoutHealthMeasure);
        layoutHealthInput = (LinearLayout)rootView.findViewById(R.id.layoutHealthInput);
        lineCharView=(LineChartView)rootView.findViewById(R.id.lineCharView);
        tvInput=(TextView)rootView.findViewById(R.id.tvInput);
        lstDataList=(ListView) rootView.findViewById(R.id.lstDataList);
        // The list is created here, before any response can arrive, because onSuccess clears it
        // and the adapter must already hold it.
        perfDataArrayList=new ArrayList<>();
        healthMedicalCareHistoryAdapter=new HMCHistoryAdapter(getActivity(),perfDataArrayList,false);
        // Passes true to setIsOnlyFive on the adapter for this embedded list; HMCHistoryActivity,
        // opened from layoutHistory, shows the full history.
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
        // Starts the same HealthInputActivity, with the same partyId and PERF_INDEX 5 extras, as
        // the layoutHealthInput branch of onClick.
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),HealthInputActivity.class);
                intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                intent.putExtra("PERF_INDEX", 5);
                startActivity(intent);
            }
        });
    }

    @Override
    public void underCreate() {
        // The party id is read before initDatas and the requests, since all three requests send
        // it; initDatas needs chartView already found.
        setOpenEventBus(true);
        mPartyId= SharedPreUtil.getInstance().getData("attentionPartyId");
        initDatas();
        // periodType starts at 0, so the first trend request asks for DAY, matching the day labels
        // initDatas has just set.
        beginQuery();
        HttpRequest.findNewestHealthDataList(mPartyId,"HealthMeaTMP",this, R.id.req_code_second,this);
        HttpRequest.getAllHealthRecordHistoryNew(mPartyId,"HealthMeaTMP", R.id.req_code_third,this,this);
    }
    /**
     * Sets chartView's day labels (0:00 to 24:00 in six-hour steps) and a fixed Y scale from 32.0
     * to 42.0 in steps of 2.
     */
    private void initDatas(){
        mlist.add("0:00");
        mlist.add("6:00");
        mlist.add("12:00");
        mlist.add("18:00");
        mlist.add("24:00");
        chartView.setXValues(mlist);

        List<String> yList=new ArrayList<>();
        yList.add("32.0");
        yList.add("34.0");
        yList.add("36.0");
        yList.add("38.0");
        yList.add("40.0");
        yList.add("42.0");
        chartView.setYValues(yList);
    }
    /**
     * Maps periodType to the period string sent with the trend request; for example a tap on the
     * week button sets periodType 2, giving WEEK. A value outside 0 to 2 would leave periodName
     * unchanged.
     */
    private void beginQuery(){
        switch (periodType){
            case 0:
                periodName="DAY";
                break;
            case 1:
                periodName="MONTH";
                break;
            case 2:
                periodName="WEEK";
                break;
        }
        HttpRequest.getNewHealthReport(mPartyId,"HealthMeaTMP",periodName,R.id.req_code_first,this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layoutHistory:
                Friend friend=new Friend();
                friend.setPartyId(SharedPreUtil.getInstance().getData("attentionPartyId"));
                friend.setProfileImgUrl(SharedPreUtil.getInstance().getData("attentionHeadImg"));
                friend.setGender(SharedPreUtil.getInstance().getData("attentionGender"));
                Intent intent=new Intent(getActivity(), HMCHistoryActivity.class);
                intent.putExtra("PERF_INDEX", 5);
                intent.putExtra("UNIT", "℃");
                intent.putExtra("PERF_NAME", "体温");
                intent.putExtra("FRIEND",friend);
                getActivity().startActivity(intent);
                break;
            case R.id.btnTodayData:
                // Tapping the already selected period does nothing, so no repeat request is sent.
                if(periodType!=0){
                    // The chart is restyled and emptied before the new request, so old points
                    // never sit under the new period's labels while it loads.
                    setTodayData();
                    periodType=0;
                    beginQuery();
                }
                break;
            case R.id.btnBeforeAWeek:
                if(periodType!=2){
                    setBeforeAWeek();
                    periodType=2;
                    beginQuery();
                }
                break;
            case R.id.btnBeforeAMonth:
                if(periodType!=1){
                    setBeforeAMonth();
                    periodType=1;
                    beginQuery();
                }
                break;
            case R.id.layoutHealthMeasure:
                //已连接则跳转到体温测量界面，否则打开设备列表
                if(MyBluetoooth.isConnected) {
                    openMeasure();
                }else{
                    Intent equipmentIntent = new Intent(getActivity(), EquipmentListActivity.class);
                    // mType 5 and the bundle type 4 tell the device list which kind of measurement
                    // to connect for; these are the same type codes openMeasure sends.
                    equipmentIntent.putExtra("mType", 5);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",4);//HealthMeaTMP
                    equipmentIntent.putExtra("data",bundle);
                    startActivity(equipmentIntent);
                }
                break;
            case R.id.layoutHealthInput:
                Intent inputIntent=new Intent(getActivity(),HealthInputActivity.class);
                inputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
                inputIntent.putExtra("PERF_INDEX", 5);
                startActivity(inputIntent);
                break;

        }
    }

    private void openMeasure(){
        // The connection flag is checked again together with the device; if either fails, nothing
        // happens and no screen opens.
        BluetoothDevice device = MyBluetoooth.getConDevice();
        if (!MyBluetoooth.isConnected || null == device) {
        }else {
            Intent intent = new Intent(getActivity(), TempMeasureActivity.class);
            intent.putExtra(CONNECTED_DEVICE_NAME, device.getName());
            Bundle bundle = new Bundle();
            bundle.putInt("type",4);//healthmeatmp
            intent.putExtra("data", bundle);
            startActivity(intent);
        }

    }
    /**
     * Marks the day button as selected and the other two as not, swaps in the day labels and
     * clears chartView by passing an empty list. setBeforeAWeek and setBeforeAMonth follow the
     * same steps with 7 and 28 date labels from DateUtil.
     */
    private void setTodayData(){
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        chartView.setXValues(mlist);
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }
    private void setBeforeAWeek(){
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        chartView.setXValues(DateUtil.getBeforeDate(7));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }
    private void setBeforeAMonth(){
        btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
        btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
        btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        btnTodayData.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
        btnTodayData.setTextColor(ContextCompat.getColor(getActivity(),R.color.c666666));
        chartView.setXValues(DateUtil.getBeforeMonthDate(28));
        updateCharts(new ArrayList<PerfData>());
        chartView.invalidate();
    }

    @Override
    public void onSuccess(int code, String result) {
        // The map holds just one list under key 1, and only the trend branch uses it.
        HashMap<Integer,ArrayList<PerfData>>  arrayListHashMap=new HashMap<Integer, ArrayList<PerfData>>();
        switch (code){
            case R.id.req_code_first:
                arrayListHashMap.put(1,new ArrayList<PerfData>());
                HMCPerfTrend_Tmp_Response trendResponse= JSON.parseObject(result,HMCPerfTrend_Tmp_Response.class);
                if(trendResponse.getContent()!=null&&trendResponse.getContent().getTmpList()!=null){
                    for(HealthMeaTmp healthMea:trendResponse.getContent().getTmpList()){
                        // Null readings and readings of 0 are skipped.
                        if(healthMea.getTmpValue()!=null&&healthMea.getTmpValue().floatValue()!=0)
                        arrayListHashMap.get(1).add(new PerfData(healthMea.getBeginDate(),healthMea.getTmpValue().doubleValue()));
                    }
                }

                // An empty list is still passed on, so a period with no readings clears chartView.
                updateCharts(arrayListHashMap.get(1));
                break;
            case R.id.req_code_second:
                // Replaces mHealthMeaTmp and rebuilds the labels from scratch each time, so old
                // dates never stay behind.
                FindNewestHealthDataTmpListResponse response = JSON.parseObject(result, FindNewestHealthDataTmpListResponse.class);
                mHealthMeaTmp = response.getContent();
                mTimeList.clear();
                // On an empty or null list the labels and points are cleared and lineCharView is
                // redrawn empty.
                if(mHealthMeaTmp!=null && mHealthMeaTmp.size() > 0){
                    // Reverses the received order before indexing, so the first plotted point is
                    // the last item the server sent; labels and points are both built from this
                    // reversed list.
                    Collections.reverse(mHealthMeaTmp);
                    for(HealthMeaTmp healthMea :mHealthMeaTmp){
                        mTimeList.add(DateUtil.ToMD_byPointDivide(healthMea.getBeginDate()));
                    }
                    getAxisXLables();//获取X轴的标注
                    getAxisYLables();//获取Y轴的标注
                    getAxisPoints();//获取坐标点
                    initchartView();//初始化
                }else{
                    mAxisXValues.clear();
                    mPointValues.clear();
                    mPointValues1.clear();
                    initchartView();
                }


                break;
            case R.id.req_code_third:
                HMC_HIS_Tmp_Response tmp_response = JSON.parseObject(result, HMC_HIS_Tmp_Response.class);
                // Cleared before parsing, so an empty response leaves the history list empty
                // rather than stale.
                perfDataArrayList.clear();
                if(tmp_response!=null&&tmp_response.getContent()!=null){
                    for(HealthMeaTmp tmp:tmp_response.getContent()){
                        // The shown value comes from getData(), while the filter below checks the
                        // item's own tmp value, so an entry is kept only when that field is
                        // non-null.
                        PerfData perfData = new PerfData(tmp.getBeginDate(), tmp.getData().getTmpValue());
                        perfData.statusName = tmp.getHealthMeasureDiagnosed().getDiagConclusons();
                        perfData.colorData = tmp.getHealthMeasureDiagnosed().getColorData();
                        if (tmp.getTmpValue()!=null) {
                            perfDataArrayList.add(perfData);
                        }
                    }
                }
                // Called in every case, so the list redraws even after it was only cleared.
                healthMedicalCareHistoryAdapter.notifyDataSetChanged();

                break;
        }
    }
    /**
     * Failures change nothing: the charts and the list keep whatever they last showed.
     */
    @Override
    public void onFailure(int code, String msg) {

    }
    /**
     * 获取X轴的坐标
     */
    private void getAxisXLables(){
        mAxisXValues.clear();
        for (int i = 0; i < mTimeList.size(); i++) {
            // Each label sits at its own index, so with three readings the X axis gets values 0, 1
            // and 2 carrying the three date labels.
            mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));
        }
    }

    /**
     * 获取Y轴的坐标
     */
    private void getAxisYLables() {
        mAxisYValues.clear();
        for (int i = 0; i < 7; i++) {
            // Seven ticks from 34 in steps of 2: i = 0 gives 34 and i = 6 gives 46.
            mAxisYValues.add(new AxisValue(i).setValue(i*2 + 34));
        }
    }

    /**
     * 获取坐标点
     */
    private void getAxisPoints() {
        mPointValues.clear();
        mPointValues1.clear();
        for (int i = 0; i < mHealthMeaTmp.size(); i++) {
            // Reads every value as a float with no filter, so zero readings are plotted too,
            // unlike the trend branch.
            mPointValues.add(new PointValue(i, mHealthMeaTmp.get(i).getTmpValue().floatValue()));
            mPointValues1.add(new PointValue(i, mHealthMeaTmp.get(i).getTmpValue().floatValue()));
        }
    }

    /**
     * 初始化曲线图
     */
    private void initchartView(){
        // The blue line shows points only, with labels only for a selected point; setCubic has no
        // visible effect once lines are off.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#019dd8"));
        // The white series is added after the blue one with radius 3 and at the same coordinates,
        // so it is drawn over each blue point.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#ffffff"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(false);
        line.setHasLines(false);
        line.setHasPoints(true);
        line.setHasLabelsOnlyForSelected(true);
        line1.setShape(ValueShape.CIRCLE);
        line1.setHasLines(false);
        line1.setHasPoints(true);
        line1.setPointRadius(3);
        lines.add(line);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(0xffc8c8c8);  //灰色
        axisX.setTextSize(10);//设置字体大小
        axisX.setHasSeparationLine(true);
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        axisX.setHasLines(false);
        data.setAxisXBottom(axisX); //x 轴在底部
        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(10);
        axisY.setTextColor(0xffc8c8c8);
        axisY.setValues(mAxisYValues);
        axisY.setHasSeparationLine(true);
        axisY.setHasLines(true);
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        // Zoom is limited to 1 and container scrolling is off, so the chart keeps the viewport set
        // below.
        lineCharView.setInteractive(false);
        lineCharView.setZoomType(ZoomType.HORIZONTAL);
        lineCharView.setMaxZoom(1);//最大放大比例
        lineCharView.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);
        lineCharView.setLineChartData(data);
        lineCharView.setValueSelectionEnabled(true);
        lineCharView.setValueTouchEnabled(true);
        // Copies the library's maximum viewport and then overrides all four sides: X from -1 to 7
        // leaves a one-unit margin around indexes 0 to 6, and Y runs from minY 34 to maxY 45.
        Viewport v = new Viewport(lineCharView.getMaximumViewport());
        v.left = -1;
        v.right = 7;
        v.bottom = minY;
        v.top = maxY;
        // Setting both the maximum and the current viewport to the same rectangle shows the whole
        // fixed range at once.
        lineCharView.setMaximumViewport(v);
        lineCharView.setCurrentViewport(v);

    }

    /**
     * Hands chartView the readings, the HealthMeaTMP type and the current periodType, then forces
     * a redraw so the change shows at once.
     */
    private void updateCharts(ArrayList<PerfData> perfDatas){
        chartView.setValues(perfDatas,"HealthMeaTMP",periodType);
        chartView.invalidate();
    }
}
