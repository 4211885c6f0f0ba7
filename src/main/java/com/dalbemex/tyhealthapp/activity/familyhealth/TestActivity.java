/*
 * Shows blood-pressure readings in two line charts and sample values in a column chart. onCreate
 * finds the three chart views, sets up chartView from the shared point and axis lists, and builds
 * the column chart from the fixed date and score2 arrays. underCreate requests the newest readings
 * for the stored party id. onSuccess handles that reply under req_code_second: it fills the time
 * labels, axis values and systolic/diastolic points, then draws them on chat through initchat. The
 * point and axis lists are fields shared by both line-chart builders, so they must be filled
 * before initchat runs.
 */
package com.dalbemex.tyhealthapp.activity.familyhealth;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataNibpListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Nibp_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Acts as its own ResponseListener, so replies to the requests it starts come back to onSuccess
 * and onFailure, told apart by request code.
 */
public class TestActivity extends BaseActivity implements ResponseListener{


    /**
     * chat plots both systolic and diastolic points once data arrives; chartView is built in
     * onCreate with a single green line over the same mPointValues list.
     */
    LineChartView chartView,chat;
    ColumnChartView columnCharView;
   /**
    * Readings from the latest req_code_second reply; null until then, and getAxisPoints needs it
    * set.
    */
   private List<HealthMeaNibp> mHealthMeaNibp;



    /*柱状图数值和标签*/
    String[] date = {"10-22", "11-22", "12-22", "1-22", "6-22", "5-23", "5-22"};
    List<String> aWeekDay =DateUtil.getBeforeDate(7);
    int[] score = {100, 80, 90, 110, 70, 74, 92};
    /**
     * Values drawn as the column heights; all lie between 95 and 98, inside the column chart's 90
     * to 100 window.
     */
    int[] score2= {98, 95, 98, 97, 95, 96, 97};
    int[] score1 = {60, 52, 80, 43, 30, 24, 32};

    /**
     * Systolic points: x is the reading index, y its rate.
     */
    private List<PointValue> mPointValues =new ArrayList<>();
    /**
     * Diastolic points, indexed the same way as mPointValues.
     */
    private List<PointValue> mPointValues1 =new ArrayList<>();
    /**
     * Shared by both line charts: one label per reading time, placed at value i.
     */
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private List<AxisValue> mAxisYValues = new ArrayList<AxisValue>();

    /*表格数据最大值和最小值*/
    private float minY = 60, maxY = 220;

    /**
     * Party id read from shared preferences and sent with the request.
     */
    private String mPartyId;



    /**
     * Formatted begin dates, one per reading in reply order; getAxisXLables reads it, so it must
     * be filled first.
     */
    List<String> mTimeList=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        chat = (LineChartView) findViewById(R.id.chart);
        chartView = (LineChartView) findViewById(R.id.chart1);
        columnCharView = (ColumnChartView) findViewById(R.id.columnCharView);

        // Runs before any data is loaded, so mPointValues and the axis lists are still empty at
        // this point.
        initchartView();


        initColumnData();



    }

    /**
     * Builds one column per date entry with score2[j] as its single value, an X label at j and a Y
     * tick at j*2+90 (j=0 gives 90, j=6 gives 102), then hands the axes and columns to
     * initColumnChart.
     */
    private void initColumnData() {

        Axis axisY = new Axis().setHasLines(true);
        Axis axisX = new Axis(); //X轴
        //X轴每一个标识的坐标
        ArrayList<AxisValue> xAxisValues = new ArrayList<>();
        ArrayList<AxisValue> yAxisValues = new ArrayList<>();

        axisX.setLineColor(0xFFC8C8C8);
        axisY.setLineColor(0xFFC8C8C8);
        axisX.setTextColor(0xFFC8C8C8);
        axisY.setTextColor(0xFFC8C8C8);
        axisX.setTextSize(10);
        axisY.setTextSize(10);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasTiltedLabels(false);
        axisX.setHasLines(false);
        axisY.setHasLines(true);
        axisX.setHasSeparationLine(true);
        axisX.setInside(false);


        List<Column> columnList = new ArrayList<>();

        for (int j = 0; j < date.length; ++j) {
            List<SubcolumnValue> mColumnValue = new ArrayList<>();
            mColumnValue.add(new SubcolumnValue((float) score2[j], ChartUtils.pickColor()));
            yAxisValues.add(new AxisValue(j).setValue(j*2+90));
            xAxisValues.add(new AxisValue(j).setValue(j).setLabel(date[j]));

            Column column = new Column(mColumnValue);
            columnList.add(column);
        }

        axisX.setValues(xAxisValues);
        axisY.setValues(yAxisValues);
        initColumnChart(axisX, axisY,columnList);
    }

    private void initColumnChart(Axis axisX, Axis axisY,List<Column> columnList) {
        columnCharView.setZoomEnabled(false);
        columnCharView.setInteractive(false);
        columnCharView.setValueSelectionEnabled(true);

        ColumnChartData data = new ColumnChartData();
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setColumns(columnList);
        // With a single subcolumn per column, stacking does not change the column heights.
        data.setStacked(true);
        columnCharView.setColumnChartData(data);
        // The copy from chat only supplies a Viewport object; all four edges are overwritten
        // below.
        Viewport v = new Viewport(chat.getMaximumViewport());
        // x from -1 to 7 leaves a margin around column indexes 0 to 6; y from 90 to 100 shows
        // score2 values of 95 to 98 and the ticks 90 to 100, which leaves the 102 tick outside.
        v.left = -1;
        v.right = 7;
        v.bottom = 90;
        v.top = 100;
        columnCharView.setMaximumViewport(v);
        columnCharView.setCurrentViewport(v);


    }



    @Override
    public int setLayout() {
        return  R.layout.activity_test;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        // Id stored under the attentionPartyId key; the reply to this request arrives in onSuccess
        // as req_code_second.
        mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
        HttpRequest.findNewestHealthDataList(mPartyId,"HealthMeaNibp",this,R.id.req_code_second,this);

    }

    /**
     * Plots systolic readings as circles and diastolic readings as squares, in the same orange,
     * over the shared X labels and Y ticks; callers must fill mPointValues, mPointValues1 and both
     * axis lists first.
     */
    private void initchat(){
        Line line = new Line(mPointValues).setColor(Color.parseColor("#ff4e00"));
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#ff4e00"));;
        List<Line> lines = new ArrayList();

        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(false);
        // Connecting lines are off for both series, so only the markers appear.
        line.setHasLines(false);
        line.setHasPoints(true);
        line.setHasLabelsOnlyForSelected(true);

        line1.setShape(ValueShape.SQUARE);
        line1.setCubic(true);
        line1.setHasLines(false);
        line1.setHasPoints(true);




        lines.add(line);
        lines.add(line1);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(0xFFC8C8C8);
        axisX.setTextSize(10); //x轴上数据大小
        axisX.setHasSeparationLine(true);
        axisX.setValues(mAxisXValues);  //填充X轴的坐标
        axisX.setHasLines(false);
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(10);
        axisY.setTextColor(0xFFC8C8C8);
        //设置Y轴的数据
        axisY.setValues(mAxisYValues);
        axisY.setHasSeparationLine(true);
        axisY.setHasLines(true); //y 轴分割线
        data.setAxisYLeft(axisY);  //Y轴在左边
        chat.setInteractive(false);
        chat.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        // Max zoom 1 with interaction off keeps the chart fixed at the viewport set below.
        chat.setMaxZoom((float) 1);//缩放比例
        chat.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);
        chat.setLineChartData(data);
        // x spans -1 to 7 for reading indexes and y spans minY to maxY (60 to 220), so only
        // readings with an index up to 7 fit in the window.
        Viewport v = new Viewport(chat.getMaximumViewport());
        v.left = -1;
        v.right = 7;
        v.bottom = minY;
        v.top = maxY;
        chat.setMaximumViewport(v);
        chat.setCurrentViewport(v);
    }
    /**
     * Configures chartView with one green connected line over mPointValues and the shared axes,
     * using the same -1..7 by minY..maxY window as initchat.
     */
    private void initchartView(){
        Line line = new Line(mPointValues).setColor(Color.parseColor("#009946"));
        List<Line> lines = new ArrayList();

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
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(0xFFC8C8C8);
        axisX.setTextSize(10); //x轴上数据大小
        axisX.setHasSeparationLine(true);
        axisX.setValues(mAxisXValues);  //填充X轴的坐标
        axisX.setHasLines(false);
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis();  //Y轴
        axisY.setTextSize(10);
        axisY.setTextColor(0xFFC8C8C8);
        //设置Y轴的数据
        axisY.setValues(mAxisYValues);
        axisY.setHasSeparationLine(true);
        axisY.setHasLines(true); //y 轴分割线
        data.setAxisYLeft(axisY);  //Y轴在左边
        chartView.setInteractive(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        chartView.setMaxZoom((float) 1);//缩放比例
        chartView.setContainerScrollEnabled(false, ContainerScrollType.HORIZONTAL);
        chartView.setLineChartData(data);
        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.left = -1;
        v.right = 7;
        v.bottom = minY;
        v.top = maxY;
        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
    }
    /**
     * Label i gets value i so it sits under the points that getAxisPoints places at x = i.
     */
    private void getAxisXLables() {
        for (int i = 0; i < mTimeList.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));
        }
    }
    private void getAxisYLables() {
        // The tick count comes from date.length (7), giving values 0, 30, up to 180; with the 60
        // to 220 window, ticks 60 through 180 are visible.
        for (int i = 0; i < date.length; i++) {
            mAxisYValues.add(new AxisValue(i).setValue(i * 30));
        }
    }
    /**
     * Index i becomes x for both series; floatValue needs non-null rates, since this path does no
     * filtering.
     */
    private void getAxisPoints(){
        for (int i = 0; i < mHealthMeaNibp.size(); i++) {
            mPointValues.add(new PointValue(i, mHealthMeaNibp.get(i).getSysRate().floatValue()));
            mPointValues1.add(new PointValue(i, mHealthMeaNibp.get(i).getDiaRate().floatValue()));
        }
    }

    @Override
    public void onSuccess(int reqCode, String json) {
        switch (reqCode){
            case R.id.req_code_first:
                    // Key 1 collects systolic entries and key 2 diastolic entries, each a PerfData
                    // of begin date and integer rate.
                    HashMap<Integer,ArrayList<PerfData>> hshmap=   new HashMap<Integer,ArrayList<PerfData>>();
                    hshmap.put(1, new ArrayList<PerfData>() );
                    hshmap.put(2,new ArrayList<PerfData>() );
                    HMCPerfTrend_Nibp_Response hmcPerfTrend_Nibp_response = JSON.parseObject(json,HMCPerfTrend_Nibp_Response.class);
                    if(hmcPerfTrend_Nibp_response.getContent()!=null && hmcPerfTrend_Nibp_response.getContent().getNibpList()!=null){
                        for (HealthMeaNibp h: hmcPerfTrend_Nibp_response.getContent().getNibpList()) {
                            // A reading is kept only if both rates are non-null and nonzero after
                            // truncation to int, and it then goes into both lists, so they stay
                            // equal length; e.g. sys 120 with dia 0.4 truncates dia to 0 and drops
                            // the whole reading.
                            if(h.getSysRate()!=null &&h.getDiaRate()!=null && h.getSysRate().intValue()!=0&&h.getDiaRate().intValue()!=0) {
                                hshmap.get(1).add(new PerfData(h.getBeginDate(), h.getSysRate().intValue()));
                                hshmap.get(2).add(new PerfData(h.getBeginDate(), h.getDiaRate().intValue()));
                            }
                        }
                    }
                    ArrayList<PerfData> l=hshmap.get(1);
                    break;
            case R.id.req_code_second:
                // Content must be non-null; the for-each below would throw otherwise.
                FindNewestHealthDataNibpListResponse nibpListResponse=  JSONObject.parseObject(json,FindNewestHealthDataNibpListResponse.class);
                mHealthMeaNibp=nibpListResponse.getContent();
                for (HealthMeaNibp h: mHealthMeaNibp) {
                    mTimeList.add(DateUtil.ToMD_byPointDivide(h.getBeginDate()));
                }
                // Order matters: the labels need mTimeList, the points need mHealthMeaNibp, and
                // initchat needs all lists filled before it builds the chart.
                getAxisXLables();
                getAxisYLables();
                getAxisPoints();
                initchat();
                break;
        }
    }


    @Override
    public void onFailure(int reqCode, String reason) {

    }

}
