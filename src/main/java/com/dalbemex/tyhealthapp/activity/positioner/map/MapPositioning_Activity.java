/*
 * Shows one tracked device on an AMap 2D map and offers role-dependent actions around it:
 * refreshing its location, opening fence and trajectory screens, listening, calling its number,
 * ringing it and browsing nearby services. underCreate reads the device identity from the Intent
 * and fires three asynchronous HttpRequest calls, all answered through onSuccess/onFailure and
 * told apart by their R.id request codes. The latest device coordinate is kept in the shared
 * aiqianguaFences field, which the fence drawing, the map centring, the POI search and the service
 * panel all read. The nearby-services panel is set up only after the category list arrives
 * (initServices). From then on, searchPeripheral drives its list and map markers, and drag or tap
 * gestures on rlClose collapse it.
 */
package com.dalbemex.tyhealthapp.activity.positioner.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalbemex.base.model.maplication.MaplicationJsonsRootBean;
import com.dalbemex.base.model.positioner.deviceInfo.SetDeviceInfoResultBean;
import com.dalbemex.base.model.positioner.map.ServiceCategoryBean;
import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.base.model.weilan.WeilanJsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.others.ListeningDevicesActivity;
import com.dalbemex.tyhealthapp.adapter.PeripheralServicesAdapter;
import com.dalbemex.tyhealthapp.adapter.ServiceCategoryAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.LogUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.NewPermissionsChecker;
import com.dalbemex.tyhealthapp.util.PermissionGroup;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.HorizontalListView;
import com.dalbemex.tyhealthapp.view.ItemDivider;
import com.dalbemex.tyhealthapp.view.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：地图定位
 */

public class MapPositioning_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {
    private final String TAG = MapPositioning_Activity.class.getSimpleName();


    Intent intent;
    private TextView mapposition_shen;
    private MapView mapView;
    private ImageView ivCompass;
    private ImageView updta_image;
    private RelativeLayout mapposition_updata;
    private RelativeLayout updataRt;
    private RelativeLayout anquanRt;
    private RelativeLayout jiantingRt;
    private RelativeLayout zhoubianRt;
    private RelativeLayout phoneRt;
    private RelativeLayout aretRt;
    private RelativeLayout mapPositionBottom;
    private AMap aMap;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    /**
     * Reused buffer of fence polygon vertices; onSuccess clears and refills it from one fence's
     * safeArea string before passing it to addPolygon and addmarker.
     */
    List<LatLng> LatLnglist = new ArrayList<>();
    private LinearLayout root;
    private String deviceId = null;
    private String infoId = null;
    /**
     * Latest known device position. It starts from the Intent extra, and every successful location
     * response replaces it with a new object. A null latitude means no position is known yet, and
     * showServices returns early in that case.
     */
    AiqianguaFences aiqianguaFences = null;
    private LinearLayout dingweiing_LinearLayout;
    private RelativeLayout rlAllFunction;
    private WaveView waveView;
    private RotateAnimation rotateAnimation;
    /**
     * Compass rotation applied by the previous animation, so the next animation in startIvCompass
     * starts from where the last one ended instead of jumping back to 0.
     */
    private float lastBearing = 0;
    private ImageView ivClose;
    private RelativeLayout rlClose;
    private PopupWindow tishiWindow;
    private ImageView ivClose1;
    private RelativeLayout rlHide;
    /**
     * Raw screen coordinates captured on ACTION_DOWN in the rlClose touch listener; each later
     * move event measures its drag distance against them.
     */
    private int lastY;
    private int lastX;
    private RelativeLayout llShow;
    private HorizontalListView lv;
    private RecyclerView serviceRecylerView;
    private TextView tvUnwind;
    private PeripheralServicesAdapter peripheralServicesAdapter;
    private ServiceCategoryAdapter serviceCategoryAdapter;
    /**
     * POI results of the most recent search; positions in the service list adapter index into this
     * list when an item is clicked.
     */
    private List<PoiItem> poiItemList;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * The single highlighted POI marker; each new selection or category change removes it first,
     * so at most one exists at a time.
     */
    private Marker marker;
    private List<ServiceCategoryBean.ContentBean> serviceCategoryList;
    /**
     * Request code that ties the CALL_PHONE permission request in onClick to its answer in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CALL_PHONE = 3;
    private String phone;
    private String[] deniedPermissions;
    private String getCurrentUserType;
    /**
     * Small dot markers for every POI of the current search, removed as a group by
     * addServicesMarker and removeMarker.
     */
    List<Marker> markerList = new ArrayList<>();
    private LinearLayout llNoData;
    /**
     * SOS marker placed when type is 1; it is removed on a location refresh when type is anything
     * else.
     */
    private Marker markerSos;
    /**
     * Intent extra that defaults to 0; the value 1 makes each location result also draw the SOS
     * marker at the device position.
     */
    private int type;
    private ImageView ivLocationImage;
    private ImageView ivLocationImageHide;
    View mapposition_line;
    View mapposition_lineone;
    private TextView mapposition_times;

    @Override
    public int setLayout() {
        return R.layout.acitivty_mapposition;
    }

    @Override
    public void findView() {
        waveView = (WaveView) findViewById(R.id.mapposition_WaveView);
        mapposition_lineone = findViewById(R.id.mapposition_lineone);
        mapposition_line = findViewById(R.id.mapposition_line);
        rlAllFunction = (RelativeLayout) findViewById(R.id.rl_all_function);
        dingweiing_LinearLayout = (LinearLayout) findViewById(R.id.dingweiing_LinearLayout);
        mapposition_updata = (RelativeLayout) findViewById(R.id.mapposition_updata);
        mapposition_shen = (TextView) findViewById(R.id.mapposition_shen);
        mapView = (MapView) findViewById(R.id.mapposition_MapView);
        ivCompass = (ImageView) findViewById(R.id.iv_compass);
        updta_image = (ImageView) findViewById(R.id.updta_image);
        updataRt = (RelativeLayout) findViewById(R.id.position_upRt);
        anquanRt = (RelativeLayout) findViewById(R.id.mapposition_anquanRt);
        jiantingRt = (RelativeLayout) findViewById(R.id.mapposition_jiantingRt);
        phoneRt = (RelativeLayout) findViewById(R.id.position_phoneRt);
        aretRt = (RelativeLayout) findViewById(R.id.position_aretRt);
        zhoubianRt = (RelativeLayout) findViewById(R.id.position_zhoubianRt);
        mapPositionBottom = (RelativeLayout) findViewById(R.id.mapposition_Bottom);
        root = (LinearLayout) findViewById(R.id.mapposition_mian);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        rlClose = (RelativeLayout) findViewById(R.id.rl_close);
        ivClose1 = (ImageView) findViewById(R.id.iv_close_1);
        rlHide = (RelativeLayout) findViewById(R.id.rl_hide);
        lv = (HorizontalListView) findViewById(R.id.lvService);
        serviceRecylerView = (RecyclerView) findViewById(R.id.recyclerView_service);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        llShow = (RelativeLayout) findViewById(R.id.ll_show);
        tvUnwind = (TextView) findViewById(R.id.tv_unwind);
        ivLocationImage = (ImageView) findViewById(R.id.iv_locationImage);
        ivLocationImageHide = (ImageView) findViewById(R.id.iv_locationImage_hide);
        mapposition_times= (TextView) findViewById(R.id.mapposition_times);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void setListener() {
        mapposition_updata.setOnClickListener(this);
        zhoubianRt.setOnClickListener(this);
        phoneRt.setOnClickListener(this);
        aretRt.setOnClickListener(this);
        updataRt.setOnClickListener(this);
        anquanRt.setOnClickListener(this);
        jiantingRt.setOnClickListener(this);
        ivLocationImage.setOnClickListener(this);
        ivLocationImageHide.setOnClickListener(this);

    }


    /**
     * Reads the device identity and the user role from the launching Intent, then starts the
     * location, fence and service-category requests in that order. The spinning refresh icon and
     * the locating overlay are switched on here and are hidden again only by the getLocationdata
     * success or failure handler.
     */
    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle("地图定位");
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
            deviceId = getIntent().getStringExtra("deviceId");
            infoId = getIntent().getStringExtra("infoId");
            phone = getIntent().getStringExtra("phone");
            getCurrentUserType = getIntent().getStringExtra("getCurrentUserType");
            // Only the buttons listed for each role are made visible: Admin gets all six plus both
            // divider lines, Relatives get upload, nearby and phone, User gets upload and nearby.
            // A role string matching no case changes nothing, so the layout's own visibility
            // stays.
            switch (getCurrentUserType) {
                case "Admin":
                    updataRt.setVisibility(View.VISIBLE);
                    anquanRt.setVisibility(View.VISIBLE);
                    jiantingRt.setVisibility(View.VISIBLE);
                    zhoubianRt.setVisibility(View.VISIBLE);
                    phoneRt.setVisibility(View.VISIBLE);
                    aretRt.setVisibility(View.VISIBLE);
                    mapposition_lineone.setVisibility(View.VISIBLE);
                    mapposition_line.setVisibility(View.VISIBLE);
                    break;
                case "Relatives":
                    updataRt.setVisibility(View.VISIBLE);
                    zhoubianRt.setVisibility(View.VISIBLE);
                    phoneRt.setVisibility(View.VISIBLE);
                    mapposition_lineone.setVisibility(View.GONE);
                    mapposition_line.setVisibility(View.GONE);
                    break;
                case "User":
                    updataRt.setVisibility(View.VISIBLE);
                    zhoubianRt.setVisibility(View.VISIBLE);
                    mapposition_lineone.setVisibility(View.GONE);
                    mapposition_line.setVisibility(View.GONE);
                    break;
            }
            // A fresh fence object carries infoId and deviceId. It takes a starting latitude and
            // longitude only when the caller passed a serialized fence, so the fence callback can
            // draw the circle even before the live location arrives.
            aiqianguaFences = new AiqianguaFences();
            aiqianguaFences.setInfoId(infoId);
            aiqianguaFences.setDeviceid(deviceId);
            if (getIntent().getSerializableExtra("aiqianguaFences") != null) {
                aiqianguaFences.setLatitude(((AiqianguaFences) getIntent().getSerializableExtra("aiqianguaFences")).getLatitude());
                aiqianguaFences.setLongitude(((AiqianguaFences) getIntent().getSerializableExtra("aiqianguaFences")).getLongitude());
            }
            // The location and fence requests run asynchronously, so either may answer first; both
            // read and write aiqianguaFences.
            HttpRequest.getLocationdata(deviceId, R.id.getLocationdata, MapPositioning_Activity.this, MapPositioning_Activity.this);
            dingweiing_LinearLayout.setVisibility(View.VISIBLE);
            rotateAnim(0);
            HttpRequest.getAiqianguaFencesList(deviceId, R.id.getAiqianguaFencesList, MapPositioning_Activity.this, MapPositioning_Activity.this);
        }
        //获取周边服务类别信息
        HttpRequest.getServiceCategoryList(R.id.getServiceCategoryList, MapPositioning_Activity.this, this);
    }


    /**
     * Dispatches every HttpRequest answer by its request code. A location result updates the
     * address, time, camera and SOS marker. A fence list draws one polygon plus the device circle.
     * The category list builds the nearby-services panel. A ring answer shows the success or
     * failure popup.
     */
    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.getLocationdata:
                MaplicationJsonsRootBean locationResponse = JSON.parseObject(result, MaplicationJsonsRootBean.class);
                if (locationResponse != null) {
                    waveView.stop();
                    // The address has outer whitespace trimmed and all inner spaces removed before
                    // display.
                    mapposition_shen.setText(locationResponse.getContent().getAddress().trim().replace(" ", ""));
                    if (locationResponse.getContent().getRawdata() != null && locationResponse.getContent().getTimebegin() != null) {
                        // The time line is shown only when both rawdata and timebegin are present;
                        // timebegin is parsed as a long and formatted by DateUtil.getSessionTime.
                        mapposition_times.setText("更新位置时间： "+ DateUtil.getSessionTime(Long.valueOf(locationResponse.getContent().getTimebegin())));
                    }
                    // The coordinate list is read in longitude-first order: index 0 is longitude
                    // and index 1 is latitude, as the two setters below show.
                    List<Double> coordinates = locationResponse.getContent().getRawdata().getLocationdata().getPoint().getCoordinates();
                    // The previous aiqianguaFences object is replaced, so only latitude and
                    // longitude are set on the new instance.
                    aiqianguaFences = new AiqianguaFences();
                    aiqianguaFences.setLatitude(coordinates.get(1));
                    aiqianguaFences.setLongitude(coordinates.get(0));
                    setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                    // With type 1 an SOS marker is added at the same point on every refresh;
                    // otherwise any existing SOS marker is removed.
                    if (type == 1) {
                        addSosMarker(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                    } else {
                        if (markerSos != null)
                            markerSos.remove();
                    }
                    // The locating overlay and the icon spin stay up for 600 ms after a successful
                    // answer before being cleared.
                    dingweiing_LinearLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateAnim(1);
                            dingweiing_LinearLayout.setVisibility(View.GONE);
                        }
                    }, 600);
                }
                break;
            case R.id.getAiqianguaFencesList:
                WeilanJsonsRootBean fenceResponse = JSON.parseObject(result, WeilanJsonsRootBean.class);
                // The empty-list branch draws only the 500 m device circle and centres the map,
                // provided a latitude is already known.
                if (fenceResponse.getContent().equals("[]") || fenceResponse.getContent().size() == 0) {
                    if (aiqianguaFences.getLatitude() != null) {
                        addCircle(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                        setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                    }
                } else {
                    // Fences are scanned in order, and the first one whose six fields are all
                    // non-null is drawn; the break at the end of that branch stops the scan, so at
                    // most one polygon is added per response.
                    for (int b = 0; b < fenceResponse.getContent().size(); b++) {
                        if (fenceResponse.getContent().get(b).getFreq() != null
                                && fenceResponse.getContent().get(b).getDeviceid() != null
                                && fenceResponse.getContent().get(b).getInfoid() != null
                                && fenceResponse.getContent().get(b).getSafeArea() != null
                                && fenceResponse.getContent().get(b).getTimeBegin() != null
                                && fenceResponse.getContent().get(b).getTimeEnd() != null) {
                            String endIndex[];
                            // The vertex string comes from the last fence in the list when its
                            // safeArea is set, and from the current fence only when it is not.
                            if (fenceResponse.getContent().get(fenceResponse.getContent().size() - 1).getSafeArea() != null) {
                                endIndex = fenceResponse.getContent().get(fenceResponse.getContent().size() - 1).getSafeArea().split(";");
                            } else {
                                endIndex = fenceResponse.getContent().get(b).getSafeArea().split(";");
                            }
                            LatLnglist.clear();
                            // The string is split on ';' and every piece except the final one is
                            // parsed as a "latitude,longitude" pair. A piece lacking a comma or
                            // holding a non-number throws from the indexing or Double.valueOf.
                            for (int i = 0; i < endIndex.length - 1; i++) {
                                String endIndextwo[] = endIndex[i].trim().split(",");
                                LatLnglist.add(new LatLng(Double.valueOf(endIndextwo[0]), Double.valueOf(endIndextwo[1])));
                            }
                            addPolygon(LatLnglist);
                            addmarker(LatLnglist);
                            if (aiqianguaFences.getLatitude() != null) {
                                addCircle(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                                setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                            }
                            break;
                        }
                    }
                }
                break;
            case R.id.getServiceCategoryList:
                ServiceCategoryBean serviceCategoryBean = JSON.parseObject(result, ServiceCategoryBean.class);
                // initServices runs only for a non-empty category list, so the two adapters stay
                // null otherwise and showServices then returns without doing anything.
                serviceCategoryList = serviceCategoryBean.getContent();
                if (serviceCategoryList != null && serviceCategoryList.size() > 0) {
                    initServices();
                }
                break;
            case R.id.ring_openDeviceAction:
                SetDeviceInfoResultBean bean = JSON.parseObject(result, SetDeviceInfoResultBean.class);
                // A true content value shows the ring-success popup (type 1); anything else shows
                // the failure popup (type 2).
                if (bean.isContent()) {
                    createCustomPopWindow(this, 1);
                } else {
                    createCustomPopWindow(this, 2);
                }
                break;
        }
    }

    /**
     * Only the location request has failure handling: the wave animation stops at once, while the
     * overlay and icon spin are cleared after 2000 ms.
     */
    @Override
    public void onFailure(int code, String msg) {
        switch (code) {
            case R.id.getLocationdata:
                dingweiing_LinearLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateAnim(1);
                        dingweiing_LinearLayout.setVisibility(View.GONE);
                    }
                }, 2000);
                waveView.stop();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView receives its onCreate before init runs, because init calls mapView.getMap().
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
    }

    /**
     * Draws the device position as a fixed centre icon, drawn at z-index 2 and anchored at the
     * image middle, inside a 500 m circle. The circle uses the same radius as the POI search bound
     * in searchPeripheral. Each call adds a new marker and circle without removing earlier ones.
     */
    public void addCircle(LatLng latLng) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(500);
        circleOptions.strokeWidth(2);
        circleOptions.strokeColor(getResources().getColor(R.color.c009dd9));
        circleOptions.fillColor(getResources().getColor(R.color.c4d009dd9));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.anchor(0.5f, 0.5f);
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location_center_icon));
        Marker marker = aMap.addMarker(markerOption);
        marker.setRotateAngle(0);
        marker.showInfoWindow();
        marker.setZIndex(2);
        aMap.addCircle(circleOptions);
    }

    /**
     * Routes clicks from the buttons registered in setListener. Refresh-type clicks re-request the
     * location and restart the wave animation. Navigation buttons pass infoId, deviceId and the
     * current position on. The phone button goes through the permission check. The ring button
     * sends a device action whose reply reaches onSuccess.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three ids share the refresh path; it makes the same getLocationdata request as
            // underCreate and restarts the locating overlay and icon spin.
            case R.id.mapposition_updata:
            case R.id.mapposition_locationImage:
            case R.id.iv_locationImage_hide:
                HttpRequest.getLocationdata(deviceId, R.id.getLocationdata, MapPositioning_Activity.this, MapPositioning_Activity.this);
                dingweiing_LinearLayout.setVisibility(View.VISIBLE);
                rotateAnim(0);
                // The wave is reconfigured on every refresh: a stroked ripple that starts at
                // radius 60 and lasts 3000 ms, stopped again in onSuccess or onFailure.
                waveView.setInitialRadius(60);
                waveView.setDuration(3000);
                waveView.setStyle(Paint.Style.STROKE);
                waveView.setColor(getResources().getColor(R.color.c009dd9));
                waveView.setInterpolator(new LinearOutSlowInInterpolator());
                waveView.start();
                break;
            case R.id.mapposition_anquanRt:
                intent = new Intent(this, MapElectronicFence_Activity.class);
                intent.putExtra("infoId", infoId);
                intent.putExtra("deviceId", deviceId);
                // The fence and trajectory screens receive the current aiqianguaFences, which
                // holds the latest live coordinate once a location result has arrived.
                intent.putExtra("aiqianguaFences", aiqianguaFences);
                startActivity(intent);
                break;
            case R.id.mapposition_jiantingRt: //监听设备
                intent = new Intent(this, ListeningDevicesActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                break;
            case R.id.position_upRt:    //上报数据
                intent = new Intent(this, MapTrajectory_Activity.class);
                intent.putExtra("infoId", infoId);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("aiqianguaFences", aiqianguaFences);
                startActivity(intent);
                break;
            case R.id.position_phoneRt:     //拨打电话
                // Only still-denied permissions are requested; when none are denied the call is
                // placed directly.
                deniedPermissions = NewPermissionsChecker.getInstance().checkPermissions(this, PermissionGroup.PERMISSION_CALL_PHONE);
                if (deniedPermissions.length > 0) {
                    ActivityCompat.requestPermissions(this, deniedPermissions, PERMISSION_CALL_PHONE);
                } else {
                    callPhone();
                }
                break;
            case R.id.position_aretRt:
                // Sends the "ring" action to the device; the reply arrives under
                // R.id.ring_openDeviceAction and selects the popup in createCustomPopWindow.
                HttpRequest.openDeviceAction(deviceId, "ring", R.id.ring_openDeviceAction, this, this);
                break;
            case R.id.position_zhoubianRt:
                showServices();
                break;
            case R.id.iv_locationImage:
                HttpRequest.getLocationdata(deviceId, R.id.getLocationdata, MapPositioning_Activity.this, MapPositioning_Activity.this);
                // Refreshes the location and collapses the services panel into its small rlHide
                // bar, swapping the two location icons.
                llShow.setVisibility(View.GONE);
                rlHide.setVisibility(View.VISIBLE);
                ivLocationImage.setVisibility(View.GONE);
                ivLocationImageHide.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // The call uses the phone number from the Intent; a null or empty number shows a toast
        // instead.
        if (phone != null && !TextUtils.isEmpty(phone)) {
            MyUtils.getInstance().diallPhone(this, phone);
        } else {
            ToastUtils.getInstance().showToast("您还没有设置设备号码，请到设备信息中去设置");
        }
    }

    /**
     * Any denied result shows the missing-permission dialog for the call request and stops. Only
     * when every result is granted does the call go ahead. An empty result array shows a generic
     * error toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            // The method returns on the first non-granted entry, so one denial is enough to skip
            // callPhone.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == PERMISSION_CALL_PHONE) {
                        NewPermissionsChecker.getInstance().showMissingPermissionDialog(this, getString(R.string.call_phone_permission_tips));
                    }
                    return;
                }
            }
            //权限获取成功的内置处理
            if (requestCode == PERMISSION_CALL_PHONE) {
                callPhone();
            }
        } else {
            Toast.makeText(this, getString(R.string.unknown_error_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 图标动画
     *
     * @param type 0 开始旋转，其他值停止
     */
    public void rotateAnim(int type) {
        // The rotation pivots on the centre of the icon (0.5, 0.5 relative to itself) and turns
        // from 0 to 360 degrees over 600 ms with an accelerating rate.
        Animation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(false);
        anim.setDuration(600);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setInterpolator(new AccelerateInterpolator());
        if (type == 0) {
            updta_image.startAnimation(anim);
        } else {
            updta_image.clearAnimation();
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


    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map is fetched and styled only the first time; the camera and load listeners are
        // attached on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Each camera change, panning or rotation alike, feeds the new bearing into the custom
        // compass image, since the built-in compass is disabled in setUpMap.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.e("AMap", "onCameraChange");
                //  Rotate ivCompass.
                startIvCompass(cameraPosition.bearing);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("AMap", "onCameraChangeFinish");
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                Log.e("AMap", "onMapLoaded");
            }
        });
    }

    //  Rotate ivCompass.
    private void startIvCompass(float bearing) {
        // The compass turns opposite to the map: a map bearing of 90 degrees gives a compass angle
        // of 360 - 90 = 270.
        bearing = 360 - bearing;  //  Reversal direction.
        // The animation runs from lastBearing to the new angle and keeps its end state
        // (fillAfter), so the image stays rotated between camera changes.
        rotateAnimation = new RotateAnimation(lastBearing, bearing, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        ivCompass.startAnimation(rotateAnimation);
        lastBearing = bearing;
    }

    /**
     * 设置中心点
     *
     * @param curLatlng
     */
    private void setMappoint(LatLng curLatlng) {
        // Centres the camera on the point and sets an absolute zoom of 14, replacing whatever zoom
        // the user had chosen.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 14));
    }

    /**
     * 中心点的移动
     *
     * @param curLatlng
     */
    private void setMoveToMappoint(LatLng curLatlng) {
        // Pans to the point while keeping the current zoom, unlike setMappoint.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(curLatlng));

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_yes_icon));//设置小蓝点的图标
        myLocationStyle.strokeColor(getResources().getColor(R.color.c34adff));//设置圆形的边框颜色
        myLocationStyle.strokeWidth(2.0f);//设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // The built-in zoom buttons, compass, location layer and location button are off; the
        // screen uses its own rotating compass and location buttons instead.
        aMap.getUiSettings().setZoomControlsEnabled(false); //设置是否显示缩放按钮。
        aMap.getUiSettings().setCompassEnabled(false);  //   设置是否显示指南针。
        aMap.setMyLocationEnabled(false);    // 设置是否可触发定位并显示定位层。
        aMap.getUiSettings().setMyLocationButtonEnabled(false); //设置是否显示默认的定位按钮
        // zoomBy changes the zoom relative to the current level, unlike the absolute zoom 14 set
        // by setMappoint.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(14));    //比例
        aMap.getUiSettings().setScrollGesturesEnabled(true);    //滑动手势
        aMap.getUiSettings().setZoomGesturesEnabled(true);  //缩放手势
    }

    /**
     * 绘制电子围栏
     *
     * @param LatList
     */
    public void addPolygon(List<LatLng> LatList) {
        // Adds a new semi-transparent polygon for the fence vertices; earlier polygons are not
        // removed, and a null list adds nothing.
        if (LatList != null) {
            aMap.addPolygon(new PolygonOptions()
                    .addAll(LatList)
                    .fillColor(getResources().getColor(R.color.c4dff4e00))
                    .strokeColor(getResources().getColor(R.color.c4dff4e00))
                    .strokeWidth(1));
        }
    }

    /**
     * 绘制电子围栏顶点
     *
     * @param LatLnglist
     */
    private void addmarker(List<LatLng> LatLnglist) {
        // Places one vertex icon on each fence point; these markers are not stored, so nothing in
        // this class removes them later.
        for (int i = 0; i < LatLnglist.size(); i++) {
            MarkerOptions mo = new MarkerOptions();
            mo.position(LatLnglist.get(i));
            mo.draggable(true);
            //自定义的移动图片
            mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_locationposition_ico));
            aMap.addMarker(mo);
        }

    }

    /**
     * 添加SOS定位位置信息
     *
     * @param latLng
     */
    private void addSosMarker(LatLng latLng) {
        // The SOS marker is centred on the device point and kept in markerSos so a later non-SOS
        // refresh can remove it.
        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);
        mo.draggable(true);
        mo.anchor(0.5f, 0.5f);
        //自定义的移动图片
        mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.action_trail_landmark_sos_icon));
        markerSos = aMap.addMarker(mo);

    }

    /**
     * 响铃结果提示弹窗
     *
     * @param context 上下文
     * @param type    1 成功，其他值失败
     */
    private void createCustomPopWindow(Context context, int type) {
        // 一个自定义的布局，作为显示的内容
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ring_success, null, false);
        // 创建PopupWindow对象
        tishiWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window was created MATCH_PARENT in both directions and focusable, so it covers the
        // screen.
        tishiWindow.setAnimationStyle(R.style.popwin_anim_style);
        // The popup is focusable and outside-touchable, so a touch outside it can dismiss it
        // before the timed dismissal.
        tishiWindow.setOutsideTouchable(true);
        ImageView ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        if (type == 1) {
            ivStatus.setImageResource(R.mipmap.action_success_icon);
            tvStatus.setText(getString(R.string.positioner_ring_success));
        } else {
            ivStatus.setImageResource(R.mipmap.action_fail_icon);
            tvStatus.setText(getString(R.string.positioner_ring_fail));
        }
        tishiWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup closes itself after 2000 ms; the Runnable is posted on aretRt only to reach
        // the UI thread with a delay.
        aretRt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tishiWindow != null) {
                    tishiWindow.dismiss();
                }
            }
        }, 2000);

        // The popup is shown at the bottom of the root layout; with MATCH_PARENT size it fills
        // that area.
        tishiWindow.showAtLocation((View) findViewById(R.id.mapposition_mian), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示周边服务
     */
    private void showServices() {
        // Opening the panel needs the category list, both adapters from initServices and a known
        // device latitude; if any is missing the click does nothing.
        if (serviceCategoryList == null || serviceCategoryList.isEmpty() || peripheralServicesAdapter == null
                || serviceCategoryAdapter == null || aiqianguaFences.getLatitude() == null) {
            return;
        }
        llShow.setVisibility(View.VISIBLE);
        rlHide.setVisibility(View.GONE);
        rlAllFunction.setVisibility(View.GONE);
        ivLocationImage.setVisibility(View.VISIBLE);
        ivLocationImageHide.setVisibility(View.GONE);
        // The camera centres 0.01 degrees of latitude (about 1.1 km) south of the device, so the
        // device shows in the upper part of the map above the expanded panel.
        setMappoint(new LatLng(aiqianguaFences.getLatitude() - 0.01, aiqianguaFences.getLongitude()));
        // Opening always starts on the first category: it searches by that name, selects category
        // 0 and clears any POI selection (-1).
        searchPeripheral(serviceCategoryList.get(0).getName());
        peripheralServicesAdapter.setSelectPosition(-1);
        serviceCategoryAdapter.setSelectPosition(0);
        tvUnwind.setText(String.format(getString(R.string.positioner_peripheral_service_unwind), serviceCategoryList.get(0).getName()));
    }

    /**
     * 初始化周边服务
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initServices() {
        // Wires the nearby-services panel: the horizontal category list, the POI RecyclerView with
        // 1 px dividers, the item click handlers, the drag-to-collapse gesture on rlClose, the
        // expand bar and the two close buttons.
        serviceCategoryAdapter = new ServiceCategoryAdapter(serviceCategoryList, this);
        lv.setAdapter(serviceCategoryAdapter);
        peripheralServicesAdapter = new PeripheralServicesAdapter(this);
        serviceRecylerView.addItemDecoration(new ItemDivider()
                .setDividerWith(1)
                .setDividerColor(getResources().getColor(R.color.cd2d2d2)));
        serviceRecylerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecylerView.setAdapter(peripheralServicesAdapter);
        // Switching category highlights it, clears the POI selection and its marker, then searches
        // again by the new category name and updates the heading.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                serviceCategoryAdapter.setSelectPosition(position);
                peripheralServicesAdapter.setSelectPosition(-1);
                if (marker != null) {
                    marker.remove();
                }
                searchPeripheral(serviceCategoryList.get(position).getName());
                tvUnwind.setText(String.format(getString(R.string.positioner_peripheral_service_unwind), serviceCategoryList.get(position).getName()));
            }
        });
        peripheralServicesAdapter.setOnItemClickLinsener(new OnItemClickLinsener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position indexes poiItemList, the same list last passed to the
                // adapter's refresh, so the highlighted marker goes on the chosen POI.
                peripheralServicesAdapter.setSelectPosition(position);
                addServicesSelecterMarker(poiItemList.get(position).getLatLonPoint());
            }
        });
        // Lets the user drag the panel down by its header. A downward drag moves the panel's top
        // margin with the finger, dragging past 60 dp collapses it, and a release without movement
        // counts as a tap that also collapses it.
        rlClose.setOnTouchListener(new View.OnTouchListener() {
            private int dx;
            private int dy;
            private RelativeLayout.LayoutParams layoutParams;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener always returns true, so it consumes the whole gesture and no
                // separate click listener on rlClose would fire.
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    // On release the panel's top margin is reset to 0, so a partial drag that did
                    // not collapse it snaps the panel back up.
                    case MotionEvent.ACTION_UP:
                        LogUtils.i(TAG, "ACTION_UP");
                        ivLocationImage.setVisibility(View.VISIBLE);
                        // 未拖动时视为点击，收起周边服务面板
                        if (dx == 0 && dy == 0) {
                            llShow.setVisibility(View.GONE);
                            rlHide.setVisibility(View.VISIBLE);
                            ivLocationImage.setVisibility(View.GONE);
                            ivLocationImageHide.setVisibility(View.VISIBLE);
                            setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                        }
                        // The reset happens after the tap check, whether or not the panel was
                        // collapsed.
                        layoutParams = (RelativeLayout.LayoutParams) llShow.getLayoutParams();
                        layoutParams.topMargin = 0;
                        llShow.setLayoutParams(layoutParams);
                        break;
                    // ACTION_DOWN falls through into the move code on purpose: right after storing
                    // lastX and lastY, dx and dy compute to 0, which is how a release without
                    // movement is recognised as a tap.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    case MotionEvent.ACTION_MOVE:
                        LogUtils.i(TAG, "ACTION_MOVE");
                        dx = (int) event.getRawX() - lastX;
                        dy = (int) event.getRawY() - lastY;
                        // Only downward drags (positive dy) move the panel. The new top margin is
                        // the raw finger Y minus the status bar height and 44 dp; for example, Y =
                        // 800 px with a 72 px status bar and 44 dp = 132 px at density 3 gives a
                        // top margin of 596 px.
                        if (dy > 0) {
                            ivLocationImage.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llShow.getLayoutParams();
                            layoutParams.topMargin = (int) event.getRawY() - MyUtils.getInstance().getStatusBarHeight(MapPositioning_Activity.this) - Resolution.getInstance().dp2px(44);
                            layoutParams.bottomMargin = 0;
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = 0;
                            llShow.setLayoutParams(layoutParams);
                        }
                        // At density 3, 60 dp is 180 px, so a downward drag of more than 180 px
                        // from the touch-down point collapses the panel and recentres the map on
                        // the device.
                        if (dy > Resolution.getInstance().dp2px(60)) {
                            llShow.setVisibility(View.GONE);
                            rlHide.setVisibility(View.VISIBLE);
                            ivLocationImage.setVisibility(View.GONE);
                            ivLocationImageHide.setVisibility(View.VISIBLE);
                            setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
                        }
                        break;
                }
                return true;
            }
        });
        // Tapping the collapsed bar re-expands the panel and applies the same 0.01-degree
        // southward camera offset as showServices.
        rlHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlHide.setVisibility(View.GONE);
                llShow.setVisibility(View.VISIBLE);
                ivLocationImage.setVisibility(View.VISIBLE);
                ivLocationImageHide.setVisibility(View.GONE);
                setMappoint(new LatLng(aiqianguaFences.getLatitude() - 0.01, aiqianguaFences.getLongitude()));
            }
        });
        // Both close icons lead to closeServices, which also restores the main function bar.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeServices();
            }
        });
        ivClose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeServices();
            }
        });
    }

    /**
     * 关闭周边界面
     */
    public void closeServices() {
        // Hides every services view including both location icons, shows the main function bar
        // again, removes all POI markers and recentres on the device at zoom 14.
        rlHide.setVisibility(View.GONE);
        llShow.setVisibility(View.GONE);
        ivLocationImage.setVisibility(View.GONE);
        ivLocationImageHide.setVisibility(View.GONE);
        rlAllFunction.setVisibility(View.VISIBLE);
        removeMarker();
        setMappoint(new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()));
    }

    /**
     * 根据category搜索周边服务列表
     *
     * @param category
     */
    private void searchPeripheral(String category) {
        // The category name is the search keyword; the other two query arguments are empty
        // strings.
        query = new PoiSearch.Query(category, "", "");

        query.setPageSize(100);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页

        // A new PoiSearch and listener are made per search, so a callback from an earlier search
        // still updates the list and markers if it arrives late.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Results replace poiItemList and refresh both the list and the dot markers. An
                // empty or null result shows the no-data view and removes all markers, the
                // highlighted one included.
                poiItemList = poiResult.getPois();
                if (poiItemList != null && poiItemList.size() > 0) {
                    serviceRecylerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    peripheralServicesAdapter.refresh(poiItemList);
                    addServicesMarker(poiItemList);
                } else {
                    serviceRecylerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                    removeMarker();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // The search is bounded to a 500 m circle around the device position stored in
        // aiqianguaFences.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude()), 500));
        poiSearch.searchPOIAsyn();
    }

    /**
     * 添加地图上周边服务标记
     *
     * @param poiItemList
     */
    private void addServicesMarker(List<PoiItem> poiItemList) {
        // The dots from the previous search are removed from the map before the new ones are
        // added.
        if (markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
        }
        List<LatLng> latLngList = new ArrayList<>();
        // POI points are first converted into map LatLng values, then a centred, draggable dot
        // marker is added for each one.
        for (int i = 0; i < poiItemList.size(); i++) {
            LatLng latLng = new LatLng(poiItemList.get(i).getLatLonPoint().getLatitude(), poiItemList.get(i).getLatLonPoint().getLongitude());
            latLngList.add(latLng);
        }
        for (int i = 0; i < latLngList.size(); i++) {
            MarkerOptions mo = new MarkerOptions();
            mo.position(latLngList.get(i));
            mo.draggable(true);
            mo.anchor(0.5f, 0.5f);
            //自定义的移动图片
            mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.peripheral_service_dot_icon));
            // Each new dot is added to markerList so the next search or removeMarker can take it
            // off the map.
            markerList.add((aMap.addMarker(mo)));
        }
    }

    /**
     * 添加选定的周边服务标记
     *
     * @param latLonPoint
     */
    private void addServicesSelecterMarker(LatLonPoint latLonPoint) {
        // The previous highlighted marker is removed first, keeping at most one highlighted POI on
        // the map.
        if (marker != null) {
            marker.remove();
        }
        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        MarkerOptions mo = new MarkerOptions();
        mo.position(latLng);
        mo.draggable(true);
        //自定义的移动图片
        mo.icon(BitmapDescriptorFactory.fromResource(R.mipmap.peripheral_service_icon));
        marker = aMap.addMarker(mo);
    }

    /**
     * Takes every POI dot and the highlighted POI marker off the map; the fence, circle and SOS
     * markers stay.
     */
    private void removeMarker() {
        if (markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
        }
        if (marker != null) {
            marker.remove();
        }
    }

}
