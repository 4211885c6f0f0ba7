/*
 * Shows and edits a tracker's fence on an AMap map. underCreate reads the device id and position
 * from the extras and asks for the fence list. onCreate sets up the map, centres it on the
 * position and marks the device there. Picking a size previews a square round the position. Save
 * sends that square's outline, delete removes the fence by its id, and each success asks for the
 * list again, so fenceInfoId, the state text and the drawn polygon follow the server. The map's
 * lifecycle is passed on in onResume, onPause and onDestroy.
 */
package com.dalbemex.tyhealthapp.activity.positioner.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.dalbemex.base.model.olddeviess.weilan.WeilanJsonsBean;
import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.base.model.weilan.Content;
import com.dalbemex.base.model.weilan.WeilanJsonsRootBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The safety fence of a tracker: the fence it has is drawn round the device's position; the user
 * picks a size and saves a square fence of that size round the device, or deletes the fence. The
 * fence is watched all day, every day.
 */
public class MapElectronicFence_Activity extends BaseActivity implements View.OnClickListener, ResponseListener {

    /** Metres per degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320;

    private MapView mapView;
    private AMap aMap;
    private RadioGroup rgRange;
    private Button btnSave;
    private Button btnDelete;
    private TextView tvFenceState;
    private String deviceId;
    /** The device's position; the fence is drawn round it. */
    private AiqianguaFences aiqianguaFences;
    /** The id of the fence the device has, or null. */
    private String fenceInfoId;
    /** Half the side of the fence to save, in metres; 0 until a size is picked. */
    private int range;
    /**
     * The polygon now on the map, kept so the next drawFence can remove it; null when none is
     * drawn.
     */
    private Polygon fencePolygon;

    @Override
    public int setLayout() {
        return R.layout.activity_map_electronic_fence;
    }

    @Override
    public void findView() {
        mapView = (MapView) findViewById(R.id.fence_MapView);
        rgRange = (RadioGroup) findViewById(R.id.rg_fence_range);
        btnSave = (Button) findViewById(R.id.btn_fence_save);
        btnDelete = (Button) findViewById(R.id.btn_fence_delete);
        tvFenceState = (TextView) findViewById(R.id.tv_fence_state);
    }

    @Override
    public void setListener() {
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        rgRange.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a size. Any other id, such as the -1 RadioGroup
                // reports after clearCheck, gives 0: nothing new is drawn, and save then asks for
                // a size.
                range = checkedId == R.id.rb_fence_200 ? 200 : checkedId == R.id.rb_fence_500 ? 500 : checkedId == R.id.rb_fence_1000 ? 1000 : 0;
                // The picked size is shown at once; it is kept only when saved.
                if (range > 0 && hasPosition()) drawFence(square(range));
            }
        });
    }

    @Override
    public void underCreate() {
        setAppTitle(getString(R.string.fence_title));
        deviceId = getIntent().getStringExtra("deviceId");
        aiqianguaFences = (AiqianguaFences) getIntent().getSerializableExtra("aiqianguaFences");
        HttpRequest.getAiqianguaFencesList(deviceId, R.id.getAiqianguaFencesList, this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the activity's onCreate passed on before getMap. mapView is used right
        // after super.onCreate, so it has to be set by then.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        if (hasPosition()) {
            // Without a position in the extras the map keeps its default view and gets no marker.
            // Otherwise it opens at zoom level 14, and the 0.5,0.5 anchor puts the icon's centre
            // on the device.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(devicePosition(), 14));
            aMap.addMarker(new MarkerOptions().position(devicePosition()).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location_center_icon)));
        }
    }

    private boolean hasPosition() {
        // Both coordinates must be present, because square and devicePosition read them as plain
        // numbers; every caller in this class checks this first.
        return aiqianguaFences != null && aiqianguaFences.getLatitude() != null && aiqianguaFences.getLongitude() != null;
    }

    private LatLng devicePosition() {
        return new LatLng(aiqianguaFences.getLatitude(), aiqianguaFences.getLongitude());
    }

    /** The corners of a square round the device, range metres from it to each side. */
    private List<LatLng> square(int range) {
        // A degree of latitude is about METRES_PER_DEGREE metres everywhere, but a degree of
        // longitude shrinks by the cosine of the latitude, so dLon grows away from the equator.
        // For range 200, dLat = 200 / 111320 ≈ 0.0017966°, and at latitude 60° (cosine 0.5) dLon ≈
        // 0.0035932°.
        double dLat = range / METRES_PER_DEGREE;
        double dLon = range / (METRES_PER_DEGREE * Math.cos(Math.toRadians(aiqianguaFences.getLatitude())));
        double lat = aiqianguaFences.getLatitude(), lon = aiqianguaFences.getLongitude();
        List<LatLng> corners = new ArrayList<>();
        // The corners go round in order, north-west, north-east, south-east, south-west, so the
        // polygon's edges don't cross.
        corners.add(new LatLng(lat + dLat, lon - dLon));
        corners.add(new LatLng(lat + dLat, lon + dLon));
        corners.add(new LatLng(lat - dLat, lon + dLon));
        corners.add(new LatLng(lat - dLat, lon - dLon));
        return corners;
    }

    /** The outline as the server keeps it: "lat,lon;" per corner, closed on the first corner. */
    private static String safeArea(List<LatLng> corners) {
        StringBuilder area = new StringBuilder();
        // Each corner adds "lat,lon;", and the first corner is written again at the end, so a
        // four-corner square gives five pairs; corners() drops that last pair when it reads the
        // outline back.
        for (LatLng corner : corners) area.append(corner.latitude).append(',').append(corner.longitude).append(';');
        area.append(corners.get(0).latitude).append(',').append(corners.get(0).longitude).append(';');
        return area.toString();
    }

    /** The corners of an outline; its last entry repeats the first. */
    private static List<LatLng> corners(String safeArea) {
        List<LatLng> corners = new ArrayList<>();
        // split drops the trailing empty piece after the final ';'. For "1.0,2.0;3.0,4.0;1.0,2.0;"
        // points has three entries, and the loop, stopping one short, keeps the two distinct
        // corners. A piece without a comma, or one that isn't a number, throws while it is parsed.
        String[] points = safeArea.split(";");
        for (int i = 0; i < points.length - 1; i++) {
            String[] latLon = points[i].trim().split(",");
            corners.add(new LatLng(Double.valueOf(latLon[0]), Double.valueOf(latLon[1])));
        }
        return corners;
    }

    /** Draws the fence in place of the one drawn before; null draws none. */
    private void drawFence(List<LatLng> corners) {
        // A call made before onCreate has set aMap draws nothing.
        if (aMap == null) return;
        if (fencePolygon != null) fencePolygon.remove();
        fencePolygon = null;
        // Fewer than three corners can't make a polygon, so null or a short list only clears the
        // old one. Fill and stroke share one colour.
        if (corners != null && corners.size() > 2) {
            fencePolygon = aMap.addPolygon(new PolygonOptions().addAll(corners)
                    .fillColor(getResources().getColor(R.color.c4dff4e00))
                    .strokeColor(getResources().getColor(R.color.c4dff4e00))
                    .strokeWidth(1));
        }
    }

    /** The fence being shown, or null. */
    public Polygon getFencePolygon() {
        return fencePolygon;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fence_save:
                // Save needs a picked size and a known position, and rebuilds the square from
                // them. fenceInfoId goes along as it stands: the current fence's id, or null when
                // the device has none.
                if (range == 0) {
                    ToastUtils.getInstance().showToast(getString(R.string.fence_pick_range));
                } else if (!hasPosition()) {
                    ToastUtils.getInstance().showToast(getString(R.string.fence_no_position));
                } else {
                    showWaitDialog();
                    HttpRequest.setAiqianguaFences(deviceId, fenceInfoId, safeArea(square(range)), "00:00", "23:59",
                            "1,2,3,4,5,6,7", R.id.req_code_set_fence, this, this);
                }
                break;
            case R.id.btn_fence_delete:
                // Delete needs the id from the last fence list; with none known, only a hint is
                // shown.
                if (TextUtils.isEmpty(fenceInfoId)) {
                    ToastUtils.getInstance().showToast(getString(R.string.fence_none));
                } else {
                    showWaitDialog();
                    HttpRequest.delAiqianguaFences(deviceId, fenceInfoId, R.id.req_code_del_fence, this, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every answer closes the wait dialog, even the first fence list, which is asked for
        // without one.
        cancelWaitDialog();
        switch (code) {
            case R.id.getAiqianguaFencesList:
                WeilanJsonsRootBean fences = JSON.parseObject(result, WeilanJsonsRootBean.class);
                // The state is reset first, so an empty list clears the id, shows the no-fence
                // text and removes the drawn polygon. When there are several fences, only the last
                // one is used; a fence with no outline keeps its id but draws nothing.
                fenceInfoId = null;
                List<LatLng> corners = null;
                if (fences.getContent() != null && fences.getContent().size() > 0) {
                    Content fence = fences.getContent().get(fences.getContent().size() - 1);
                    fenceInfoId = fence.getInfoid();
                    if (fence.getSafeArea() != null) corners = corners(fence.getSafeArea());
                }
                tvFenceState.setText(getString(fenceInfoId == null ? R.string.fence_none : R.string.fence_set));
                drawFence(corners);
                break;
            case R.id.req_code_set_fence:
                // Only a true content counts as done. The list is then asked for again, so the id,
                // the state text and the drawing come from the server rather than from the
                // preview.
                if (JSON.parseObject(result, WeilanJsonsBean.class).getContent()) {
                    ToastUtils.getInstance().showToast(getString(R.string.fence_saved));
                    HttpRequest.getAiqianguaFencesList(deviceId, R.id.getAiqianguaFencesList, this, this);
                }
                break;
            case R.id.req_code_del_fence:
                if (JSON.parseObject(result, WeilanJsonsBean.class).getContent()) {
                    ToastUtils.getInstance().showToast(getString(R.string.fence_deleted));
                    // clearCheck makes the listener set range back to 0, so a new size must be
                    // picked before saving again.
                    rgRange.clearCheck();
                    HttpRequest.getAiqianguaFencesList(deviceId, R.id.getAiqianguaFencesList, this, this);
                }
                break;
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed request only closes the dialog; the state and the drawing stay as they were.
        cancelWaitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to get the activity's resume, pause and destroy calls to run and free the
        // map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
