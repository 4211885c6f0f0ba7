/*
 * Shows one device's location trail for a single day on a 2D AMap map, with a list of the trail's
 * points, and offers a popup calendar for choosing another day. underCreate reads the device and
 * centre coordinates from the intent and asks for the trail starting from the current time.
 * onSuccess turns the reply into list rows, visible markers, one hidden marker per point and, for
 * two or more points, a polyline. Tapping the title opens the calendar, which is built once and
 * asks which days of the current month have trails so it can mark them. Picking a day requests
 * that day's trail and closes the popup. The network callbacks, the list click handler and the
 * calendar all share aMap, datalist, the marker list and currentDate.
 */
package com.dalbemex.tyhealthapp.activity.positioner.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.dalbemex.base.model.mapguiji.Datalist;
import com.dalbemex.base.model.mapguiji.MapGuijiJsonsRootBean;
import com.dalbemex.base.model.olddeviess.calerder.CalderJsonsRootBean;
import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.Recycler_guiji_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.calendar.Utils;
import com.dalbemex.tyhealthapp.calendar.component.CalendarAttr;
import com.dalbemex.tyhealthapp.calendar.component.CalendarViewAdapter;
import com.dalbemex.tyhealthapp.calendar.interf.OnSelectDateListener;
import com.dalbemex.tyhealthapp.calendar.model.CalendarDate;
import com.dalbemex.tyhealthapp.calendar.view.Calendar;
import com.dalbemex.tyhealthapp.calendar.view.CustomDayView;
import com.dalbemex.tyhealthapp.calendar.view.MonthPager;
import com.dalbemex.tyhealthapp.calendar.view.ThemeDayView;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class MapTrajectory_Activity extends BaseActivity implements OnClickListener, ResponseListener {
    /**
     * Holds the trail list; visible only while the last trail reply had points.
     */
    private RelativeLayout maptra_RecyclerViewrt;
    private AMap aMap;
    private RelativeLayout notdta_RelativeLayout;//暂无数据的弹窗
    ImageView maptra_titleImageView;
    /**
     * Rotated by startIvCompass so it follows the camera bearing, because the map's own compass is
     * turned off in setUpMap.
     */
    ImageView maptrajectory_compass;
    RecyclerView maptra_RecyclerView;
    private MapView mapView;
    MarqueeTextView maptra_title;
    private PopupWindow shareWindow;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    /**
     * Points of the day's trail in reply order, rebuilt from datalist on each non-empty trail
     * reply.
     */
    List<LatLng> LatLnglist = new ArrayList<LatLng>();
    /**
     * One hidden marker per trail point, at the same index as its datalist row, so a list position
     * picks its marker.
     */
    List<Marker> list = new ArrayList<Marker>();
    /**
     * Cleared in onCreate and set the first time a camera move finishes.
     */
    boolean ishuizhi = false;
    private String infoId = null;
    private String deviceId = null;
    /**
     * Local copy holding the device id and the centre latitude and longitude; its device id is
     * sent with every request.
     */
    AiqianguaFences aiqianguaFences = null;

    /**
     * Page number for every trail request, sent with a page size of 100; this class never changes
     * it.
     */
    int pageCode = 1;
    Recycler_guiji_Adapter RecyclerView_Adapter;
    /**
     * Rows of the latest non-empty trail reply; the item click handler flips their ischeck flags
     * in place.
     */
    List<Datalist> datalist;
    private String markType;
    PolylineOptions mPolylineOptions;

    @Override
    public int setLayout() {
        return R.layout.acitivty_maptrajectory;
    }

    @Override
    public void findView() {
        maptra_RecyclerViewrt = (RelativeLayout) findViewById(R.id.maptra_RecyclerViewrt);
        notdta_RelativeLayout = (RelativeLayout) findViewById(R.id.notdta_RelativeLayout);
        maptra_titleImageView = (ImageView) findViewById(R.id.maptra_titleImageView);
        maptrajectory_compass = (ImageView) findViewById(R.id.maptrajectory_compass);
        maptra_RecyclerView = (RecyclerView) findViewById(R.id.maptra_RecyclerView);
        mapView = (MapView) findViewById(R.id.maptrajectory_MapView);//获取地图控件
        maptra_title = (MarqueeTextView) findViewById(R.id.maptra_title);
    }

    @Override
    public void setListener() {
        maptra_titleImageView.setOnClickListener(this);
        maptra_title.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // The caller must put an AiqianguaFences extra under "aiqianguaFences"; only its latitude
        // and longitude are copied.
        if (getIntent() != null) {
            infoId = getIntent().getStringExtra("infoId");
            deviceId = getIntent().getStringExtra("deviceId");
            aiqianguaFences = new AiqianguaFences();
            aiqianguaFences.setInfoId(infoId);
            aiqianguaFences.setDeviceid(deviceId);
            aiqianguaFences.setLatitude(((AiqianguaFences) getIntent().getSerializableExtra("aiqianguaFences")).getLatitude());
            aiqianguaFences.setLongitude(((AiqianguaFences) getIntent().getSerializableExtra("aiqianguaFences")).getLongitude());
            RecyclerView_Adapter = new Recycler_guiji_Adapter();
            maptra_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
            currentDate = new CalendarDate();
            // One-digit months and days get a leading zero, so month 3 and day 7 become "03" and
            // "07".
            maptra_title.setText(currentDate.getYear() + "-"
                    + ((String.valueOf(currentDate.getMonth()).length() == 1) ? ("0" + currentDate.getMonth()) : (currentDate.getMonth())) + "-"
                    + ((String.valueOf(currentDate.getDay()).length() == 1) ? ("0" + currentDate.getDay()) : (currentDate.getDay())));
            // Asks for the trail from the current time, page 1, 100 rows; the reply comes back
            // through onSuccess or onFailure under this request id.
            HttpRequest.getAiqianguaTrailListByDate(R.id.getAiqianguaTrailDateList, aiqianguaFences.getDeviceid(),
                    new Date().getTime(), pageCode, 100, MapTrajectory_Activity.this, this);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Dispatches on the request id, because the trail request and the month-dates request
        // share this listener.
        switch (code) {
            case R.id.getAiqianguaTrailDateList:
                MapGuijiJsonsRootBean trailResponse = JSON.parseObject(result, MapGuijiJsonsRootBean.class);
                // A reply with no content or a list size of 0 is treated the same as a failed
                // request.
                if (trailResponse.getContent() != null && trailResponse.getContent().getListsize() != 0) {
                    maptra_RecyclerViewrt.setVisibility(View.VISIBLE);
                    notdta_RelativeLayout.setVisibility(View.GONE);
                    datalist = trailResponse.getContent().getDatalist();
                    // The adapter is set again on every reply, which is harmless because it is the
                    // same instance each time.
                    maptra_RecyclerView.setAdapter(RecyclerView_Adapter);
                    RecyclerView_Adapter.refresh(datalist, MapTrajectory_Activity.this);
                    // Cleared first so the points of an earlier day do not join the new polyline.
                    LatLnglist.clear();
                    for (int i = 0; i < datalist.size(); i++) {
                        LatLnglist.add(new LatLng(datalist.get(i).getLat(), datalist.get(i).getLon()));
                    }
                    // Centres the map on the fence point at zoom 14; with two or more points
                    // settingline then moves the camera to the trail's middle at zoom 18.
                    setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                    // Removes the previous day's markers and polyline before new ones are added.
                    aMap.clear();
                    // Both branches add the same markers; the polyline is drawn only for two or
                    // more points, which settingline also checks.
                    if (LatLnglist.size() == 1) {
                        addmarker(LatLnglist);
                        addmymaker(LatLnglist);
                    } else {
                        addmarker(LatLnglist);
                        addmymaker(LatLnglist);
                        settingline(LatLnglist);
                    }
                    RecyclerView_Adapter.setOnItemClickListener(new Recycler_guiji_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Exactly one row ends up checked, so the adapter highlights only the
                            // tapped row.
                            for (int i = 0; i < datalist.size(); i++) {
                                if (position == i) {
                                    datalist.get(position).setIscheck(true);
                                } else {
                                    datalist.get(i).setIscheck(false);
                                }
                            }
                            RecyclerView_Adapter.refresh(datalist, MapTrajectory_Activity.this);

                            // Relies on addmymaker having made one marker per row in the same
                            // order; only the tapped point's marker is shown.
                            for (int i = 0; i < list.size(); i++) {
                                if (position == i) {
                                    Marker marker = list.get(i);
                                    marker.setVisible(true);
                                } else {
                                    Marker marker = list.get(i);
                                    marker.setVisible(false);
                                }
                            }
                            maptra_title.setText(DateUtil.ToYMD_bySymbolDivide(datalist.get(position).getTimebegin()));
                        }
                    });
                } else {
                    showNoTrack();
                }
                break;
            case R.id.getAiqianguaTrailDateListmonth:
                // Cleared first; if the reply holds no dates, the adapter keeps its old marks,
                // because initMarkData is not called.
                dateList.clear();
                CalderJsonsRootBean trailDatesResponse = JSON.parseObject(result, CalderJsonsRootBean.class);
                if (trailDatesResponse != null && !trailDatesResponse.getContent().equals("[]") && trailDatesResponse.getContent().size() > 0) {
                    for (int i = 0; i < trailDatesResponse.getContent().size(); i++) {
                        // Each returned date is converted to the string form used as a key in the
                        // calendar's mark map.
                        dateList.add(DateUtil.ToYMD_bySymbolDivide1(trailDatesResponse.getContent().get(i)));
                    }
                    initMarkData(dateList);
                // Redraws the calendar so the new marks appear; calendarAdapter exists here
                // because this request is sent only after initCalendarView has built it.
                calendarAdapter.notifyDataChanged();
                }
                break;
        }
    }

    /**
     * A failed track request clears the map and list and shows the no-data panel, as for an empty
     * day.
     */
    @Override
    public void onFailure(int code, String msg) {
        // A failed month-dates request is ignored and the calendar keeps its current marks.
        if (code == R.id.getAiqianguaTrailDateList) {
            showNoTrack();
        }
    }

    /** Clears the map, hides the list and shows the no-data panel for two seconds. */
    private void showNoTrack() {
        aMap.clear();
        notdta_RelativeLayout.setVisibility(View.VISIBLE);
        maptra_RecyclerViewrt.setVisibility(View.GONE);
        // After 2000 ms only the panel is hidden; the list stays hidden until a later non-empty
        // trail reply.
        notdta_RelativeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                notdta_RelativeLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mapView to have been found in findView; MapView must get the saved state before
        // init calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Runs before any trail reply can arrive, since onSuccess and showNoTrack use aMap.
        init();
        ishuizhi = false;
    }

    private void settingline(List<LatLng> LatLnglist) {


        if (LatLnglist == null || LatLnglist.size() < 2) {
            return;
        }
        // Middle point by index: 5 points give index 2, and 4 points also give index 2.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLnglist.get(LatLnglist.size() / 2), 18));

        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.setDottedLine(false);// 设置是否为虚线
        mPolylineOptions.geodesic(true);
        mPolylineOptions.visible(true);
        mPolylineOptions.color(Color.parseColor("#009944"));
        mPolylineOptions.width(26);
        mPolylineOptions.addAll(LatLnglist);
        aMap.addPolyline(mPolylineOptions);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maptra_title:
            case R.id.maptra_titleImageView:
                // The first call builds the popup; later calls dismiss it so the next line can
                // show it again.
                getShareWindow();
                // Shows the calendar along the bottom of the root view maptra_mian.
                shareWindow.showAtLocation((View) findViewById(R.id.maptra_mian),
                        Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView lifecycle calls are made after the matching super call in each of these
        // overrides.
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    private RotateAnimation rotateAnimation;
    /**
     * Angle reached by the previous animation, used as the start of the next one so the compass
     * turns from where it last stopped.
     */
    private float lastBearing = 0;

    private void startIvCompass(float bearing) {
        // The image turns against the camera, so a bearing of 90 animates it to 270 degrees.
        bearing = 360 - bearing;

        // Rotates about the image's centre, half its width and half its height.
        rotateAnimation = new RotateAnimation(lastBearing, bearing,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Keeps the final angle after the animation ends, or the image would snap back to 0.
        rotateAnimation.setFillAfter(true);
        maptrajectory_compass.startAnimation(rotateAnimation);
        lastBearing = bearing;
    }

    private void init() {
        // Fetches the map and styles it only once; the listeners below are registered on every
        // call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Called for each camera change, so the compass keeps following while the user
                // drags or rotates the map.
                startIvCompass(cameraPosition.bearing);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("AMap", "onCameraChangeFinish");
                if (!ishuizhi) {

                    ishuizhi = true;
                }

            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.e("AMap", "onMapLoaded");

            }
        });
    }


    /**
     * Adds one visible marker per point. The first point gets the centre icon, the last gets the
     * starting-point icon with the default anchor, and points in between get the line icon centred
     * on the point. A single point gets only the first icon. These markers are not kept and are
     * removed only by aMap.clear.
     */
    private void addmarker(List<LatLng> LatLnglist) {

        if (LatLnglist != null) {
            for (int i = 0; i < LatLnglist.size(); i++) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(LatLnglist.get(i));
                mo.draggable(false);
                if (i == 0) {
                    mo.anchor(0.5f, 0.5f);
                    mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location_center_icon_small));
                } else if (i == LatLnglist.size() - 1) {
                    mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.action_trail_starting_point_icon));
                } else {
                    mo.anchor(0.5f, 0.5f);
                    mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.action_trail_line_icon));
                }
                Marker marker = aMap.addMarker(mo);
                marker.setRotateAngle(0);
                marker.showInfoWindow();


            }

        }
    }


    /**
     * Rebuilds list with one hidden marker per point, so the list click handler can show a single
     * point's position. Must run after aMap.clear and before any list click.
     */
    private void addmymaker(List<LatLng> LatLnglist) {
        list.clear();
        for (int i = 0; i < LatLnglist.size(); i++) {
            MarkerOptions mo = new MarkerOptions();
            mo.position(LatLnglist.get(i));
            mo.draggable(false);
            mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_locationposition_ico));
            Marker marker = aMap.addMarker(mo);
            marker.setRotateAngle(0);
            marker.showInfoWindow();
            marker.setVisible(false);
            list.add(marker);


        }
    }

    private void setMappoint(LatLng curLatlng) {
        // Sets an absolute zoom level of 14 around the given point.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
    }

    /**
     * Sets the location-layer style, turns off the zoom buttons, the built-in compass, the
     * location layer and its button, and keeps scroll and zoom gestures on.
     */
    private void setUpMap() {
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.aged_focus_life_some_icon));//设置自己的图标
        myLocationStyle.strokeColor(getResources().getColor(R.color.c34adff));
        myLocationStyle.strokeWidth((float) 2.0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false); // 可设置是否显示默认放大缩小按钮 * true 显示 * false 不显示
        aMap.getUiSettings().setCompassEnabled(false); // 可设置是否显示指南针， * true 显示 * false 不显示
        aMap.setMyLocationEnabled(false);// 可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 可设置显示定位按钮 //false 隐藏 默认为true
        // zoomBy changes the zoom relative to the current level rather than setting level 14.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(14));


        aMap.getUiSettings().setScrollGesturesEnabled(true);
        aMap.getUiSettings().setZoomGesturesEnabled(true);
    }


//***********自有日历控件*****************************************************************************************************************

    CoordinatorLayout content;
    /**
     * Stays null until the calendar popup is first built.
     */
    CalendarViewAdapter calendarAdapter;
    /**
     * 日历Title年份显示
     */
    TextView tvYear, tvMonth, tvMonthUnit, scrollSwitch, themeSwitch, backToday;
    MonthPager monthPager;
    ImageView nextMonthBtn, lastMonthBtn;
    /**
     * Day the trail title refers to; set at start-up, on each calendar page change and on each
     * date tap.
     */
    CalendarDate currentDate;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Dates that have a trail in the requested month; they become the keys of the calendar's mark
     * map.
     */
    private List<String> dateList = new ArrayList<>(); // 设置标记列表
    private List<String> dateTimeOutList = new ArrayList<>(); // 设置禁用列表
    /**
     * Index of the last selected month page.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();

    /**
     * Builds the calendar popup once: it inflates the layout, finds the header views, sets up the
     * adapter and pager, then asks for the days with trails in the current month.
     */
    public void initPopupWindow() {
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.activity_calendar, null, false);
        content = (CoordinatorLayout) view.findViewById(R.id.content);
        monthPager = (MonthPager) view.findViewById(R.id.calendar_view);
        // 270为控件的高度
        monthPager.setViewHeight(Utils.dpi2px(this, 270));

        tvYear = (TextView) view.findViewById(R.id.show_year_view);
        tvMonth = (TextView) view.findViewById(R.id.show_month_view);
        tvMonthUnit = (TextView) view.findViewById(R.id.tvMonthUnit);
        backToday = (TextView) view.findViewById(R.id.back_today_button);
        scrollSwitch = (TextView) view.findViewById(R.id.scroll_switch);
        themeSwitch = (TextView) view.findViewById(R.id.theme_switch);

        nextMonthBtn = (ImageView) view.findViewById(R.id.next_month);
        lastMonthBtn = (ImageView) view.findViewById(R.id.last_month);

        // Order matters: the header text views must be found first, and initCalendarView must
        // create the adapter before the month request, whose reply uses it.
        initCurrentDate();
        initCalendarView();
        initToolbarClickListener();


        // Uses the year and month that initCurrentDate just reset to today; paging to another
        // month sends no new request, so only this month gets marks.
        HttpRequest.getAiqianguaTrailDateList(aiqianguaFences.getDeviceid(), currentDate.getYear(), currentDate.getMonth(), R.id.getAiqianguaTrailDateListmonth, MapTrajectory_Activity.this, this);

        // Focusable, so outside taps and the back key can close it once the background below is
        // set.
        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 控制键盘是否可以获得焦点
        // 设置背景颜色,要想能点击Outside外部关掉popWindow，就必须设置该属性
        ColorDrawable dw = new ColorDrawable(0x00000000);
        shareWindow.setBackgroundDrawable(dw);
        // 添加弹出弹入的动画
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 点击popWindow之外的地方，让popWindow消失
        shareWindow.setOutsideTouchable(true);
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * 初始化当前日历
     */
    private void initCurrentDate() {
        // Resets currentDate to today and fills the header with "year-", "MM-" and "DD" pieces.
        currentDate = new CalendarDate();
        tvYear.setText(currentDate.getYear() + "-");
        tvMonth.setText(((String.valueOf(currentDate.getMonth()).length() == 1) ? ("0" + currentDate.getMonth()) : (currentDate.getMonth())) + "-");
        tvMonthUnit.setText(((String.valueOf(currentDate.getDay()).length() == 1) ? ("0" + currentDate.getDay()) : (currentDate.getDay())) + "");
    }

    private void initCalendarView() {
        // The date listener has to exist before it is handed to the adapter.
        initListener();
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(this, onSelectDateListener, CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday, customDayView);
        // On first build dateList is usually still empty; the marks arrive with the month-dates
        // reply in onSuccess.
        initMarkData(dateList); // 标记

        initMonthPager();
    }

    /**
     * 回到今天按钮设置点击事件
     */
    private void initToolbarClickListener() {

        backToday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBackToDayBtn();
            }
        });
        themeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshSelectBackground();
            }
        });

        nextMonthBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next and previous month are one pager position forward or back.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });

        lastMonthBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);

            }
        });
    }

    /**
     * 点击回到今天
     */
    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * 刷新按钮操作
     */
    private void refreshMonthPager() {
        // Moves the calendar and its header back to today, but does not change currentDate or the
        // map title, and does not request a trail.
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        tvYear.setText(today.getYear() + "-");
        tvMonth.setText(((String.valueOf(today.getMonth()).length() == 1) ? ("0" + today.getMonth()) : (today.getMonth())) + "-");
        tvMonthUnit.setText(((String.valueOf(today.getDay()).length() == 1) ? ("0" + today.getDay()) : (today.getDay())) + "");
    }

    /**
     * 刷新选中背景
     */
    private void refreshSelectBackground() {
        // Swaps in the focus-style day renderer, redraws every page and jumps back to today.
        ThemeDayView themeDayView = new ThemeDayView(this, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }


    /**
     * 初始化monthPager，MonthPager继承自ViewPager
     */
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades pages by distance from centre: position 0 gives alpha 1, 0.75 gives 0.5
                // and 1 gives 0.
                page.setAlpha((float) (Math.sqrt(1 - Math.abs(position))));
            }
        });

        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The page index is reduced modulo the number of calendar pagers; with 3 pagers,
                // position 1000 maps to pager 1.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();

                    // Changes currentDate and both titles to the new page's seed date but does not
                    // request a trail; only tapping a day does.
                    currentDate = date;
                    tvYear.setText(date.getYear() + "-");
                    tvMonth.setText(((String.valueOf(date.getMonth()).length() == 1) ? ("0" + date.getMonth()) : (date.getMonth())) + "-");
                    tvMonthUnit.setText(((String.valueOf(date.getDay()).length() == 1) ? ("0" + date.getDay()) : (date.getDay())) + "");
                    maptra_title.setText(date.getYear() + "-"
                           + ((String.valueOf(date.getMonth()).length() == 1) ? ("0" + date.getMonth()) : (date.getMonth())) + "-"
                            + ((String.valueOf(date.getDay()).length() == 1) ? ("0" + date.getDay()) : (date.getDay())) + "");

                }
            }
        });
    }

    /**
     * 初始化OnSelectDateListener监听
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                // Tapping a day loads that day's trail through refreshClickDate.
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                // offset为偏移量，点击了上月往前偏移，点击了下月往后偏移
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * 刷新操作
     *
     * @param date
     */

    private void refreshClickDate(CalendarDate date) {
        // Makes the tapped day current, writes it to the calendar header and the map title,
        // requests that day's trail and closes the popup.
        currentDate = date;

        tvYear.setText(date.getYear() + "-");
        tvMonth.setText(((String.valueOf(date.getMonth()).length() == 1) ? ("0" + date.getMonth()) : (date.getMonth())) + "-");
        tvMonthUnit.setText(((String.valueOf(date.getDay()).length() == 1) ? ("0" + date.getDay()) : (date.getDay())) + "");
        maptra_title.setText(date.getYear() + "-"
                + ((String.valueOf(date.getMonth()).length() == 1) ? ("0" + date.getMonth()) : (date.getMonth())) + "-"
                + ((String.valueOf(date.getDay()).length() == 1) ? ("0" + date.getDay()) : (date.getDay())) + "");

        // The zero-padded "year-MM-DD" string is turned into a timestamp for the request, with the
        // same page and 100-row size as at start-up.
        HttpRequest.getAiqianguaTrailListByDate(R.id.getAiqianguaTrailDateList, aiqianguaFences.getDeviceid(),
                DateUtil.YMDHMToTime(currentDate.getYear() + "-"
                        + ((String.valueOf(currentDate.getMonth()).length() == 1) ? ("0" + currentDate.getMonth()) : (currentDate.getMonth())) + "-"
                        + ((String.valueOf(currentDate.getDay()).length() == 1) ? ("0" + currentDate.getDay()) : (currentDate.getDay()))), pageCode, 100, this, this);

        if (shareWindow != null)
            shareWindow.dismiss();

    }

    /**
     * Because the popup is built only once, the month-dates request in initPopupWindow is not
     * repeated when the calendar is reopened.
     */
    private void getShareWindow() {
        if (shareWindow == null) {
            initPopupWindow();
        } else {
            shareWindow.dismiss();
        }
    }
    /**
     * 设置标记数据
     *
     * @param list
     */
    private void initMarkData(List<String> list) {
        // Each date maps to "0", so duplicates collapse to one mark, and an empty list gives an
        // empty map that removes every mark.
        HashMap<String, String> markData = new HashMap<>();
        for (String str : list) {
            markData.put(str, "0");

        }
        calendarAdapter.setMarkData(markData);
    }
//***********自有日历控件*****************************************************************************************************************

}
