/*
 * Lets the user pick a work city from two lists: a four-column grid of hot cities and a one-column
 * list of every city, sorted by a sort letter. underCreate asks for the hot cities, and onSuccess
 * fills the grid and then asks for the full list. That reply is flattened from provinces into
 * allCities, sorted with PyComparator and shown. A pick from either list saves the city under the
 * user's token plus "locatontwo", posts EventBus messages and sends it to the server. A successful
 * save posts Updatacitymoren, shows a toast and closes the screen. The click listeners and
 * onEventMainThread read the shared fields models and allCities, which stay null until their
 * replies arrive.
 */
package com.dalbemex.tyhealthapp.activity.service.location;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.city.Citys;
import com.dalbemex.base.model.city.CitysResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.Recycler_location_Adapter;
import com.dalbemex.tyhealthapp.adapter.Recycler_locationhot_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.contact.SpaceItemDecoration;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing ResponseListener lets this class receive the results of its HttpRequest calls in
 * onSuccess and onFailure, told apart by the request id passed as each call's first argument.
 */
public class Location_mian_activity extends BaseActivity implements ResponseListener {     ///城市选择

    RecyclerView locationOtherrsRecyclerView;
    RecyclerView locationHotRecyclerView;
    LinearLayout lyTitleBar;
    ImageView locationCityLocation;
    TextView locationCityLocationTextView;
    TextView titleLeftText;
    TextView tvTitle;
    TextView titleRight;
    ImageView imgBack;
    TextView locationCityShowlocation;

    Recycler_location_Adapter recycler_location_Adapter;
    Recycler_locationhot_Adapter recycler_locationhot_Adapter;
    /**
     * Hot cities, in the order the server sent them; item positions in the hot grid index this
     * list.
     */
    List<Citys> models;
    /**
     * Every city from every province, after sorting; item positions in the full list index this
     * list.
     */
    List<Citys> allCities;
    CitysResponse responseT;
    /**
     * Four columns for the hot grid. The manager is built during field initialisation, so it holds
     * this activity as its context.
     */
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
    /**
     * One column, so the full list shows as a plain vertical list.
     */
    GridLayoutManager gridLayoutManagertwo = new GridLayoutManager(this,1);
    /**
     * Spacing of 10 between hot grid items, added once when the hot reply is handled.
     */
    SpaceItemDecoration horzontalItemDecoration = new SpaceItemDecoration(10);

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_location;
    }

    @Override
    public void findView() {
        locationOtherrsRecyclerView = (RecyclerView) findViewById(R.id.location_cycView);
        locationHotRecyclerView = (RecyclerView) findViewById(R.id.location_hotRecyclerView);
        lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
        locationCityLocation = (ImageView) findViewById(R.id.location_city_location);
        locationCityLocationTextView = (TextView) findViewById(R.id.location_city_locationTextView);
        titleLeftText = (TextView) findViewById(R.id.titleLeftText);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        titleRight = (TextView) findViewById(R.id.titleRight);
        locationCityShowlocation = (TextView) findViewById(R.id.location_city_showlocation);
    }

    @Override
    public void setListener() {
    }
    /**
     * With no thread mode given, EventBus runs this handler at once on the thread that calls post.
     * The click handlers below are therefore already finished with Updatacityup before they go on
     * to the server call.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Codes handled here: Updatacitydown hides the check marks in the full list, Updatacityup
        // resets every hot city background, and Updatacitymoren re-marks both lists from the saved
        // city. This class posts Updatacityup and Updatacitymoren itself. Code Updatalocation is
        // posted for other receivers.
        switch (msg.getMsgCode()) {
            case EventBusCode.Updatacitydown://隐藏二级列表的选中标记
                // The loop count comes from allCities, and each index is used as a child position
                // in the RecyclerView.
                if (allCities.size()>0&&locationOtherrsRecyclerView!=null){
                    for (int j = 0; j <allCities.size() ; j++) {
                        locationOtherrsRecyclerView.getChildAt(j).findViewById(R.id.item_location_choseImageView).setVisibility(View.GONE);
                    }
                }
                break;
            case EventBusCode.Updatacityup://重置一级列表热点城市的背景
                for (int j = 0; j <models.size() ; j++) {
                    View itemCity = locationHotRecyclerView.getChildAt(j).findViewById(R.id.item_licaton_TextView);
                    itemCity.setBackground(getResources().getDrawable(R.drawable.active_licatonhot));
                }
                break;
            case EventBusCode.Updatacitymoren://按已保存的地区刷新一级列表和二级列表的选中状态
                // This is the same key that both click handlers write, so the handler sees the
                // city picked most recently.
                if (SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo")!=null){
                    Citys area = (Citys) SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo");
                    // Marks change only when both lists have loaded; otherwise only the text at
                    // the top is refreshed. Example: if the saved name matches models index 2,
                    // item 2 gets active_licatonhotred and every other hot item gets
                    // active_licatonhot.
                    if (allCities != null && models.size() > 0 && allCities.size() > 0) {
                        for (int j = 0; j < models.size(); j++) {
                            View itemCity = locationHotRecyclerView.getChildAt(j).findViewById(R.id.item_licaton_TextView);
                            if (area.getName().equals(models.get(j).getName())){
                                itemCity.setBackground(getResources().getDrawable(R.drawable.active_licatonhotred));
                            }else {
                                itemCity.setBackground(getResources().getDrawable(R.drawable.active_licatonhot));
                            }
                        }
                        for (int i = 0; i < allCities.size(); i++) {
                            // Only the saved name is trimmed here; the list names are compared as
                            // they are.
                            if (area.getName().trim().equals(allCities.get(i).getName())) {
                                allCities.get(i).setIscheck(true);
                            } else {
                                allCities.get(i).setIscheck(false);
                            }
                        }
                        // A new adapter is built over allCities after the ischeck flags change, so
                        // the check marks follow the saved city.
                        recycler_location_Adapter = new Recycler_location_Adapter(locationOtherrsRecyclerView,allCities,this);
                        recycler_location_Adapter.notifyDataSetChanged();
                    }
                    locationCityShowlocation.setText(area.getName());
                }
                break;
        }
    }

    @Override
    public void underCreate() {
        // The event bus must be on so that onEventMainThread receives codes Updatacitydown to
        // Updatacitymoren.
        setOpenEventBus(true);
        setAppTitle("选择地区");
        // Shows the saved city at once, before either list arrives from the server.
        if (SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo")!=null) {
            Citys area = (Citys) SharedPreUtil.readObject(this, CWGlobal.instance().getUser().TOKEN + "locatontwo");
            locationCityShowlocation.setText(area.getName());
        }
        // Requests run in a chain: hot cities first, then all cities once hot cities succeed.
        // models is null until the first response arrives, and allCities is null until the second
        // one arrives.
        HttpRequest.findHotCities(R.id.req_code_findHotCities, this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            case R.id.req_code_findHotCities:  //热点城市
                // The reply's content list becomes models, which the grid adapter and the click
                // listener below read.
                CitysResponse response = JSON.parseObject(result,CitysResponse.class);
                models = response.getContent();
                recycler_locationhot_Adapter = new Recycler_locationhot_Adapter(locationHotRecyclerView,models,Location_mian_activity.this);
                // This reply is handled once for each underCreate, so the decoration is added
                // once.
                locationHotRecyclerView.addItemDecoration(horzontalItemDecoration);
                locationHotRecyclerView.setLayoutManager(gridLayoutManager);
                locationHotRecyclerView.setAdapter(recycler_locationhot_Adapter);

                // Marks the clicked hot city and saves it, then posts Updatalocation and sends it
                // to the server. The loop visits every item, so only the clicked one keeps the
                // marked background.
                recycler_locationhot_Adapter.setOnItemClickListener(new Recycler_locationhot_Adapter.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each index is used both for models and as a child position in the grid.
                        for (int j = 0; j <models.size() ; j++) {
                            View itemCity = locationHotRecyclerView.getChildAt(j).findViewById(R.id.item_licaton_TextView);
                            if (j==position){
                                itemCity.setBackground(getResources().getDrawable(R.drawable.active_licatonhotred));
                                locationCityShowlocation.setText(models.get(j).getName());
                                // A fresh Citys holding just the id and name is saved, not the
                                // list entry itself.
                                Citys area = new Citys();
                                area.setId(models.get(position).getId());
                                area.setName(models.get(position).getName());
                                SharedPreUtil.saveObject(Location_mian_activity.this, area, CWGlobal.instance().getUser().TOKEN + "locatontwo");
                                EventMsg cityPickedMsg = new EventMsg();
                                cityPickedMsg.setMsgCode(EventBusCode.Updatalocation);
                                EventBus.getDefault().post(cityPickedMsg);
                                Log.e("iddd",models.get(position).getId()+"");
                                // The reply is handled under req_code_createMyWorkLocation, which
                                // posts Updatacitymoren and closes the screen.
                                HttpRequest.createMyWorkLocation(R.id.req_code_createMyWorkLocation, models.get(position).getId(), Location_mian_activity.this, this);
                            }else {
                            itemCity.setBackground(getResources().getDrawable(R.drawable.active_licatonhot));
                            }
                        }
                    }
                });
                // The full-list request starts here, so it is sent only after the hot cities have
                // loaded.
                HttpRequest.geoall(R.id.req_code_findHotArea,this, this);
                break;
            case R.id.req_code_findHotArea://全部城市
                // Built anew for each reply, so earlier contents are dropped.
                allCities=new ArrayList<Citys>();
                // The content value is read as a string and parsed again. The code expects content
                // to hold provinceList, whose entries each hold a childList of objects with id and
                // name.
                String content=JSON.parseObject(result).getString("content");
                JSONArray provinces = JSON.parseObject(content).getJSONArray("provinceList");
                // Flattens provinces in order. Example: two provinces with three and two cities
                // give five entries, the first province's three coming first, each unchecked.
                for (int i = 0; i <provinces.size() ; i++) {
                    JSONArray cities = ((JSONObject) provinces.get(i)).getJSONArray("childList");
                    for (int t = 0; t <cities.size() ; t++) {
                        Citys citys=new Citys();
                        citys.setId(cities.getJSONObject(t).getString("id"));
                        citys.setName(cities.getJSONObject(t).getString("name"));
                        citys.setIscheck(false);

                        allCities.add(citys);
                    }
                }
                for (Citys sortModel : allCities){
                    // Each city gets its sort key from MyUtils.getSortLetter, the key PyComparator
                    // compares.
                    String pinyin = MyUtils.getInstance().getSortLetter(sortModel.getName());
                    sortModel.setSortLetters(pinyin);
                }
                //对列表进行排序
                Collections.sort(allCities, new PyComparator());
                // The adapter is made after sorting, so a clicked position matches the same index
                // in allCities.
                recycler_location_Adapter = new Recycler_location_Adapter(locationOtherrsRecyclerView,allCities,Location_mian_activity.this);
                locationOtherrsRecyclerView.setLayoutManager(gridLayoutManagertwo);
                locationOtherrsRecyclerView.setAdapter(recycler_location_Adapter);
                // A pick from the full list is saved, then Updatalocation is posted, then
                // Updatacityup (carrying the position) so that the hot backgrounds are reset before
                // the server call.
                recycler_location_Adapter.setOnItemClickListener(new Recycler_location_Adapter.OnItemClickListener(){
                    @Override
                    public void onItemClick(View view, int position) {
                        // position indexes allCities directly, which works because the adapter
                        // shows the list in the same sorted order.
                        locationCityShowlocation.setText(allCities.get(position).getName());
                        Citys area = new Citys();
                        area.setId(allCities.get(position).getId());
                        area.setName(allCities.get(position).getName());
                        SharedPreUtil.saveObject(Location_mian_activity.this, area, CWGlobal.instance().getUser().TOKEN + "locatontwo");
                        EventMsg cityPickedMsg = new EventMsg();
                        cityPickedMsg.setMsgCode(EventBusCode.Updatalocation);
                        EventBus.getDefault().post(cityPickedMsg);
                        // Handled by this class's own subscriber, which resets every hot city
                        // background so no hot item stays marked after a pick from the full list.
                        EventMsg positionMsg = new EventMsg();
                        positionMsg.setMsgCode(EventBusCode.Updatacityup);
                        positionMsg.setObject(position);
                        EventBus.getDefault().post(positionMsg);
                        Log.e("iddd",allCities.get(position).getId()+"");
                        HttpRequest.createMyWorkLocation(R.id.req_code_createMyWorkLocation, allCities.get(position).getId(), Location_mian_activity.this, this);
                    }
                });
                break;
            // The server save succeeded. Updatacitymoren refreshes the marks from the saved city
            // before the screen closes.
            case R.id.req_code_createMyWorkLocation:
                // Posted before finish, so the marks and the top text are refreshed from the city
                // just saved.
                EventMsg savedMsg = new EventMsg();
                savedMsg.setMsgCode(EventBusCode.Updatacitymoren);
                EventBus.getDefault().post(savedMsg);
                ToastUtils.getInstance().showToast("保存成功");
                finish();
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg) {
        // Only a failed save shows a toast. Failures of the hot or full-city requests match no
        // case, so those lists stay empty, and a failed hot request also means the full list is
        // never asked for.
        switch (code) {
            case R.id.req_code_createMyWorkLocation:
                ToastUtils.getInstance().showToast("网络异常，请重试！");
                break;
        }
    }

    /**
     * Orders cities by sort letter. Equal letters give 0, "@" goes before anything else and "#"
     * after anything else, and all other keys use String.compareTo. Example: keys "B", "#", "@",
     * "A" sort to "@", "A", "B", "#". compare("B", "#") gives -1 because o2 is "#", and
     * compare("#", "A") gives 1 because o1 is "#". Collections.sort is stable, so cities with the
     * same letter keep their province order.
     */
    public class PyComparator implements Comparator<Citys> {

        @Override
        public int compare(Citys o1, Citys o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }

        }
    }
}
