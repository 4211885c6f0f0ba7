/*
 * Shows one followed person's blood pressure in three views: a trend chart for a day, week or
 * month, a chart of the newest readings, and a short history list, plus entry points to measuring,
 * manual input and the full history screen. underCreate reads the party id from SharedPreUtil,
 * fires the newest-data and history requests, sets the trend chart's axis labels and fires the
 * trend request for the current period. Every request answers through onSuccess, which tells them
 * apart by request code: req_code_first fills chartView, req_code_second fills lineCharView and
 * req_code_third fills the list adapter. The period buttons change periodType and rerun only the
 * trend request, while EventBus messages rerun the other two.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.annotation.SuppressLint;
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
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.health.HealthMeaNibp;
import com.dalbemex.base.model.health.PerfData;
import com.dalbemex.base.response.FindNewestHealthDataNibpListResponse;
import com.dalbemex.base.response.HMCPerfTrend_Nibp_Response;
import com.dalbemex.base.response.HMC_HIS_Nibp_Response;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.HMCHistoryActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.BloodPressureMeasureActivity;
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
 * 血压
 */
public class BloodPressureFragment extends BaseFragment implements View.OnClickListener, ResponseListener {
	
	private Button btnTodayData, btnBeforeAWeek, btnBeforeAMonth;
	private BrokenLineChartView chartView;
	private RelativeLayout layoutHistory;
	private LinearLayout layoutHealthInput;
	private LinearLayout layoutHealthMeasure;
	/**
	 * Intent extra key under which openMeasure passes the connected Bluetooth device's name to the
	 * measuring screen.
	 */
	public static final String CONNECTED_DEVICE_NAME = "CONNAME";

	/**
	 * Party every request asks about; set from the attentionPartyId preference in underCreate and
	 * on EventBus updates, while the click handlers read that preference afresh instead of using
	 * this field.
	 */
	private String mPartyId;
	/**
	 * Hour labels for the day view of chartView, filled once by initDatas and handed back to
	 * chartView by setTodayData when the user returns to the day period.
	 */
	private List<String> mlist = new ArrayList<String>();
	/**
	 * Month-day labels for lineCharView's x axis, one per newest reading and in the same order as
	 * mHealthMeaNibp, so label i sits over point i.
	 */
	List<String> mTimeList = new ArrayList<String>();

	private ListView lstDataList;
	/**
	 * Backing list shared with the adapter; the history response clears and refills this same
	 * object, so the adapter only needs notifyDataSetChanged.
	 */
	private ArrayList<PerfData> perfDataArrayList;
	private HMCHistoryAdapter healthMedicalCareHistoryAdapter;

	private LineChartView lineCharView;
	/**
	 * Newest readings from the req_code_second response, reversed in place before plotting so
	 * index 0 is drawn leftmost.
	 */
	private List<HealthMeaNibp> mHealthMeaNibp;
	private TextView tvInput;


	/**
	 * With EventBus's default thread mode this runs on the posting thread, whatever the method
	 * name says. Codes updateAttentionFamily and updateFamilyHealthDatas re-read the followed party
	 * id and reload the newest-data chart and the history list, but not the trend chart.
	 */
	@Subscribe
	public void onEventMainThread(EventMsg msg) {
		switch (msg.getMsgCode()) {
			case EventBusCode.updateAttentionFamily:
			case EventBusCode.updateFamilyHealthDatas:
				mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
				HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaNibp", this, R.id.req_code_second, this);
				HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaNibp", R.id.req_code_third, this, this);
				break;
			default:
				break;
		}
	}

	@Override
	protected void setContentView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_blood_pressure, container, false);
	}


	@SuppressLint("NewApi")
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

		lstDataList = (ListView)rootView.findViewById(R.id.lstDataList);
		lstDataList.setFocusable(false);
		tvInput = (TextView) rootView.findViewById(R.id.tvInput);

		// Created before the adapter so both refer to the same list object.
		perfDataArrayList = new ArrayList<PerfData>();
		healthMedicalCareHistoryAdapter = new HMCHistoryAdapter(
				getActivity(), perfDataArrayList, true);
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
		// Same target and extras as the layoutHealthInput case in onClick, so either view opens
		// manual entry for the followed person.
		tvInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HealthInputActivity.class);
				intent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
				intent.putExtra("PERF_INDEX", 2);
				startActivity(intent);
			}
		});
	}

	@Override
	public void underCreate() {
		setOpenEventBus(true);
		// Read before any request, since all three requests take this id.
		mPartyId = SharedPreUtil.getInstance().getData("attentionPartyId");
		HttpRequest.findNewestHealthDataList(mPartyId, "HealthMeaNibp", this, R.id.req_code_second, this);
		HttpRequest.getAllHealthRecordHistoryNew(mPartyId, "HealthMeaNibp", R.id.req_code_third, this, this);
		// The two requests above answer asynchronously through onSuccess; then the trend axis
		// labels are set and the trend request goes out with periodType still 0, so the first
		// trend shown is the day view.
		initDatas();
		beginQuery();
	}

	private void initDatas() {
		// Five hour marks in six-hour steps for the default day view.
		mlist.add("0:00");
		mlist.add("6:00");
		mlist.add("12:00");
		mlist.add("18:00");
		mlist.add("24:00");
		chartView.setXValues(mlist);

		// These y labels, 60 to 260 in steps of 40, belong to chartView only; lineCharView builds
		// its own 0 to 240 scale in getAxisYLables.
		List<String> yList = new ArrayList<String>();
		yList.add("60");
		yList.add("100");
		yList.add("140");
		yList.add("180");
		yList.add("220");
		yList.add("260");
		chartView.setYValues(yList);
	}
	/**
	 * periodType maps 0 to DAY, 1 to MONTH and 2 to WEEK, so the week button sets 2 and the month
	 * button sets 1. It starts at 0, matching the day query that underCreate runs, so the first
	 * tap on the today button does nothing.
	 */
	int periodType = 0;//当前查询数据的天、周、月状态
	String periodName = "";
	/**
	 * Maps periodType to the period name sent with the trend request; a periodType outside 0 to 2
	 * leaves periodName at its last value.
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
		}
		HttpRequest.getNewHealthReport(mPartyId, "HealthMeaNibp", periodName, R.id.req_code_first, this, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layoutHistory:
				// The history screen gets the followed person as a Friend built from the attention
				// preferences, not from mPartyId.
				Friend friend = new Friend();

				friend.setPartyId( SharedPreUtil.getInstance().getData("attentionPartyId"));
				friend.setProfileImgUrl(SharedPreUtil.getInstance().getData("attentionHeadImg"));
				friend.setGender(SharedPreUtil.getInstance().getData("attentionGender"));
				Intent intent = new Intent(getActivity(), HMCHistoryActivity.class);
				// Same PERF_INDEX 2 as both input intents, with the unit passed along for display.
				intent.putExtra("PERF_INDEX", 2);
				intent.putExtra("UNIT", "mmHg");
				intent.putExtra("PERF_NAME", "\u8840\u538b");
				intent.putExtra("FRIEND", friend);
				getActivity().startActivity(intent);
				break;
			case R.id.btnTodayData:
				// The guard skips a repeat tap on the active period; otherwise the buttons are
				// restyled and both trend series emptied before periodType changes and the new
				// request goes out, so old points never sit under the new labels.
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
				// With a connected device the tap goes straight to measuring; otherwise the
				// equipment list opens with mType 2 and a bundle holding type 0 under the data
				// key, the same bundle shape openMeasure sends.
				if (MyBluetoooth.isConnected) {
					openMeasure();
				} else {
					Intent equipmentIntent = new Intent(getActivity(), EquipmentListActivity.class);
					equipmentIntent.putExtra("mType",2);
					Bundle bundle=new Bundle();
					bundle.putInt("type",0);
					equipmentIntent.putExtra("data", bundle);
					startActivity(equipmentIntent);
				}
				break;
			case R.id.layoutHealthInput:
				Intent inputIntent = new Intent(getActivity(), HealthInputActivity.class);
				inputIntent.putExtra("partyId", SharedPreUtil.getInstance().getData("attentionPartyId"));
				inputIntent.putExtra("PERF_INDEX", 2);
				startActivity(inputIntent);
				break;
			default:
				break;
		}
	}

	private void openMeasure() {
		// Both the flag and the device are checked; if getConDevice returns null the tap does
		// nothing.
		BluetoothDevice d=MyBluetoooth.getConDevice();
		if (MyBluetoooth.isConnected && d!= null) {
			Intent i = new Intent(getActivity(), BloodPressureMeasureActivity.class);
			i.putExtra(CONNECTED_DEVICE_NAME, d.getName());
			Bundle bundle=new Bundle();
			bundle.putInt("type",0);
			i.putExtra("data", bundle);
			startActivity(i);
		}
	}

	/**
	 * Highlights the tapped button and greys the other two; the week and month setters below
	 * follow the same pattern, differing only in which button is highlighted and which x labels
	 * chartView gets.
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
		updateCharts2(new ArrayList<PerfData>());
		chartView.invalidate();
	}

	private void setBeforeAWeek() {
		btnBeforeAWeek.setBackground(getResources().getDrawable(R.drawable.btn_baby_add));
		btnBeforeAWeek.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
		btnTodayData.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
		btnTodayData.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
		btnBeforeAMonth.setBackground(getResources().getDrawable(R.drawable.health_time_btn));
		btnBeforeAMonth.setTextColor(ContextCompat.getColor(getActivity(), R.color.c666666));
		chartView.setXValues(DateUtil.getBeforeDate(7));
		updateCharts(new ArrayList<PerfData>());
		updateCharts2(new ArrayList<PerfData>());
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
		updateCharts2(new ArrayList<PerfData>());
		chartView.invalidate();
	}

	@Override
	public void onSuccess(int code, String result) {
		// Each request was sent with its own code, which picks the parser and the view to update,
		// so the three responses may arrive in any order.
		switch (code) {
			case R.id.req_code_first:
				//更新曲线图
				HashMap<Integer, ArrayList<PerfData>> arrayListHashMap = new HashMap<>();
				// Key 1 collects systolic and key 2 diastolic values; both start empty, so a
				// response without content clears both trend series.
				arrayListHashMap.put(1, new ArrayList<PerfData>());
				arrayListHashMap.put(2, new ArrayList<PerfData>());
				com.dalbemex.base.response.HMCPerfTrend_Nibp_Response trendResponse = JSON.parseObject(result,HMCPerfTrend_Nibp_Response.class);
				if (trendResponse.getContent() != null && trendResponse.getContent().getNibpList() != null) {
					for (com.dalbemex.base.model.health.HealthMeaNibp healthMea : trendResponse.getContent().getNibpList()) {
						// A record is kept only if both pressures are non-null and non-zero, so
						// the two series always have equal length and pair up by beginDate;
						// readings 120/80, 0/75 and 130/85 give systolic 120, 130 and diastolic
						// 80, 85.
						if (healthMea.getSysRate()!=null&&healthMea.getDiaRate()!=null&&healthMea.getSysRate().intValue() != 0&&healthMea.getDiaRate().intValue() != 0) {
							arrayListHashMap.get(1).add(new PerfData(healthMea.getBeginDate(), healthMea.getSysRate().intValue()));
							arrayListHashMap.get(2).add(new PerfData(healthMea.getBeginDate(), healthMea.getDiaRate().intValue()));
						}
					}
				}
				updateCharts(arrayListHashMap.get(1));
				updateCharts2(arrayListHashMap.get(2));
				break;

			case R.id.req_code_second:
				//获取最新的血压脉搏数据（曲线图的点）

				FindNewestHealthDataNibpListResponse response = JSONObject.parseObject(result, FindNewestHealthDataNibpListResponse.class);
				// mTimeList is cleared before the size check so an empty response also leaves the
				// x axis without labels.
				mHealthMeaNibp = response.getContent();
				mTimeList.clear();

				// On a null or empty list the time labels and the line chart points are cleared.
				if (mHealthMeaNibp!=null&&mHealthMeaNibp.size()>0){
					Collections.reverse(mHealthMeaNibp);//反向排序，最新的数据显示在右边
					// After the reversal, index i is shared by the date label, the x axis value
					// and the points built from mHealthMeaNibp.
					for (HealthMeaNibp nibp : mHealthMeaNibp) {
						mTimeList.add(DateUtil.ToMD_byPointDivide(nibp.getBeginDate()));
					}
					// Labels and points must be rebuilt before initchat, which wraps the current
					// point lists and axis values in new Line and Axis objects.
					getAxisXLables();//获取x轴的标注
					getAxisYLables();//获取y轴的标注
					getAxisPoints();//获取坐标点
					initchat();

				} else {
					// With no readings the three point lists are emptied and the axes rebuilt, so
					// the chart shows only the fixed y scale.
					mPointValues.clear();
					mPointValues1.clear();
					mPointValues2.clear();
					getAxisXLables();
					getAxisYLables();
					initchat();
				}

				break;
			case R.id.req_code_third:
				//历史记录列表

					HMC_HIS_Nibp_Response nibp_response = JSON.parseObject(result,HMC_HIS_Nibp_Response.class);
					// Cleared even when the response has no content, so the list empties instead
					// of keeping an earlier person's history.
					perfDataArrayList.clear();
					if (nibp_response != null && nibp_response.getContent() != null) {
						for (HealthMeaNibp nibp : nibp_response.getContent()) {
							if(nibp.getHealthMeasureDiagnosed() == null){
								break;
							}
							// The numeric value stays 0.0; the reading is stored as text such as
							// 120/80, with the int casts dropping any decimals.
							PerfData perfData = new PerfData(nibp.getBeginDate(),0.0);
							if(nibp.getSysRate() != null && nibp.getDiaRate() != null){
								perfData.NibDataString = (int)nibp.getData().getSysRate() + "/" + (int)nibp.getData().getDiaRate();
								perfData.statusName = nibp.getHealthMeasureDiagnosed().getDiagConclusons();
								perfData.colorData = nibp.getHealthMeasureDiagnosed().getColorData();
								perfDataArrayList.add(perfData);
							}
						}
					}
					healthMedicalCareHistoryAdapter.notifyDataSetChanged();


				break;
		}
	}

	/**
	 * Builds three series from the point lists: line holds diastolic points, line1 systolic, and
	 * line2 the diastolic points again with radius 3; none of them draws connecting lines.
	 */
	private void initchat() {
		Line line = new Line(mPointValues).setColor(Color.parseColor("#ff4401"));  //设置折线颜色
		Line line1=new Line(mPointValues1).setColor(Color.parseColor("#ff4401"));
		Line line2= new Line(mPointValues2).setColor(Color.parseColor("#ffffff"));
		 List<Line> lines = new ArrayList<Line>();  //保存线条的list数据类型


		line.setShape(ValueShape.CIRCLE);//设置折线图上每个点显示的形状（这里是圆形（有三种 ：ValueShape.SQUARE  ,ValueShape.CIRCLE  ,ValueShape.DIAMOND）
		line.setCubic(true);//曲线是否平滑，即是曲线还是折线
		line.setFilled(false);//是否填充曲线的面积
		line.setHasLabels(false);  //曲线的数据坐标是否加上备注
		line.setHasLines(false);//是否画线
		line.setHasPoints(true);  //是否显示点
		line.setHasLabelsOnlyForSelected(true);
		line1.setHasLabelsOnlyForSelected(true);
		line2.setHasLabelsOnlyForSelected(false);

		line1.setShape(ValueShape.CIRCLE);//设置折线图上每个点显示的形状（这里是圆形（有三种 ：ValueShape.SQUARE  ,ValueShape.CIRCLE  ,ValueShape.DIAMOND）
		line1.setCubic(true);//曲线是否平滑，即是曲线还是折线
		line1.setHasLines(false);//是否画线
		line1.setHasPoints(true);  //是否显示点

		line2.setShape(ValueShape.CIRCLE);//设置折线图上每个点显示的形状（这里是圆形（有三种 ：ValueShape.SQUARE  ,ValueShape.CIRCLE  ,ValueShape.DIAMOND）

		line2.setHasLines(false);//是否画线
		line2.setHasPoints(true);  //是否显示点
		line2.setPointRadius(3);

		lines.add(line);
		lines.add(line1);
		lines.add(line2);
		LineChartData data = new LineChartData();
		data.setLines(lines);

		//坐标轴
		Axis axisX = new Axis();  //X轴
		axisX.setHasTiltedLabels(false);
		axisX.setTextColor(0xffc8c8c8);  //设置字体颜色
		axisX.setTextSize(10);  //设置字体大小
		axisX.setHasSeparationLine(true);
		axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
		axisX.setHasLines(false);
		data.setAxisXBottom(axisX); //x 轴在底部

		Axis axisY = new Axis();  //Y轴
		axisY.setTextSize(10);//设置字体大小
		axisY.setTextColor(0xffc8c8c8);
		axisY.setValues(mAxisYValues);
		axisY.setHasSeparationLine(true);
		axisY.setHasLines(true);

		data.setAxisYLeft(axisY);  //Y轴左边


		// Touch gestures are off and maximum zoom is 1, so the fixed viewport below decides what
		// is shown.
		lineCharView.setInteractive(false);
		lineCharView.setZoomType(ZoomType.HORIZONTAL);
		lineCharView.setMaxZoom((float) 1);
		lineCharView.setContainerScrollEnabled (false, ContainerScrollType.HORIZONTAL);
		lineCharView.setLineChartData(data);

		lineCharView.setValueSelectionEnabled(true);//设置可选点模式
		lineCharView.setValueTouchEnabled(true);

		// X runs from -1 to 7, leaving a margin left of point 0 and fitting indices 0 through 7,
		// so with more than eight readings the later ones lie outside the view; y spans minY to
		// maxY.
		Viewport v = new Viewport(lineCharView.getMaximumViewport());
		v.left =-1;
		v.right = 7;
		v.bottom=minY;
		v.top=maxY;
		//固定Y轴的范围,如果没有这个,Y轴的范围会根据数据的最大值和最小值产生变化
		lineCharView.setMaximumViewport(v);
		lineCharView.setCurrentViewport(v);
	}
	/**
	 * Point lists for the three Lines in initchat, index-aligned with mTimeList; getAxisPoints
	 * fills them and the empty-response branch clears them.
	 */
	private List<PointValue> mPointValues = new ArrayList<PointValue>();
	private List<PointValue> mPointValues1 = new ArrayList<PointValue>();
	private List<PointValue> mPointValues2 = new ArrayList<PointValue>();
	private List<AxisValue> mAxisXValues = new ArrayList<>();  //坐标x轴
	private List<AxisValue> mAxisYValues = new ArrayList<>();  //坐标y轴
	/**
	 * Fixed y range for lineCharView's viewport; the top matches the highest label from
	 * getAxisYLables.
	 */
	private float minY = 40, maxY = 240; //固定的Y轴Max及Min值

	/**
	 * 获取X轴的坐标（字符串坐标,标注）
	 */
	private void getAxisXLables() {
		// Each label sits at x = i, the same index getAxisPoints uses; for three readings the
		// labels sit at 0, 1 and 2.
		mAxisXValues.clear();
		for (int i = 0; i < mTimeList.size(); i++) {
			mAxisXValues.add(new AxisValue(i).setLabel(mTimeList.get(i)).setValue(i));  //通过循环向AxisValue列表中添加数值数据
		}

	}

	/**
	 * 获取Y轴的坐标（数字坐标）
	 */
	private void getAxisYLables() {
		mAxisYValues.clear();
		// Seven marks at i*40 for i from 0 to 6, that is 0, 40 up to 240; only 40 to 240 fall
		// inside the viewport set in initchat.
		for (int i = 0; i < 7; i++) {

			mAxisYValues.add(new AxisValue( i).setValue(i*40));  //通过循环向AxisValue列表中添加数值数据
		}
	}

	/**
	 * 图表的每个点的显示
	 */
	private void getAxisPoints() {
		mPointValues.clear();
		mPointValues1.clear();
		mPointValues2.clear();
		// mPointValues and mPointValues2 both take the diastolic value and mPointValues1 the
		// systolic one, each at x = i.
		for (int i = 0; i < mHealthMeaNibp.size(); i++) {
			mPointValues.add(new PointValue(i, mHealthMeaNibp.get(i).getDiaRate().floatValue()));
			mPointValues2.add(new PointValue(i, mHealthMeaNibp.get(i).getDiaRate().floatValue()));
			mPointValues1.add(new PointValue(i, mHealthMeaNibp.get(i).getSysRate().floatValue()));
		}

	}

	/**
	 * 收缩压
	 * @param perfDatas
	 */
	private void updateCharts(ArrayList<PerfData> perfDatas) {
		// Hands the systolic list to chartView with the type name and current periodType, then
		// redraws; the period setters call it with an empty list to clear the series.
		chartView.setValues(perfDatas, "HealthMeaNibp",periodType);
		chartView.invalidate();

	}

	/**
	 * 舒张压
	 * @param perfDatas
	 */
	private void updateCharts2(ArrayList<PerfData> perfDatas) {
		// Diastolic counterpart of updateCharts, using setValues2 without a type name.
		chartView.setValues2(perfDatas, periodType);
		chartView.invalidate();

	}

	@Override
	public void onFailure(int code, String msg) {
	}
}
