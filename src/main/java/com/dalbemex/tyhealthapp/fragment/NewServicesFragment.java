/*
 * Drives the services home screen: the located city, an ad carousel, a grid of recommended
 * services, a grid of up to four service categories and a banner for the latest order notice. On
 * creation it asks the server for all cities and flattens them into cityList, then asks for the
 * saved work location; that result sets type and currentCity, saves the city under a per-user key
 * and starts AlxLocationService. Every HttpRequest reports back to onSuccess or onFailure,
 * dispatched by request code, and the carousel response goes on to request the category tree.
 * Location changes arrive as EventBus messages; the handlers geocode the stored coordinates, match
 * them against cityList and may post further messages that save the city, report it to the server
 * and reload the city-specific sections. The banner is filled from the local order-message table,
 * and the id of the order it shows is kept in orderId for the banner clicks.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.city.Citys;
import com.dalbemex.base.model.findlocation.JsonsRootBean;
import com.dalbemex.base.model.newmyservice.CategoryListTreeBean;
import com.dalbemex.base.model.newmyservice.ServiceRecommendedBean;
import com.dalbemex.base.model.servicemian.Datalist;
import com.dalbemex.base.model.servicemian.ServicemianRootBean;
import com.dalbemex.base.model.tuijian.Content;
import com.dalbemex.base.model.tuijian.TuijianJsonsRootBean;
import com.dalbemex.base.table.TableServiceOrderStatusMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.myService.MyServiceOrderMainActivity;
import com.dalbemex.tyhealthapp.activity.service.MsgServiceOrderActivity;
import com.dalbemex.tyhealthapp.activity.service.NewServicesALL_Activity;
import com.dalbemex.tyhealthapp.activity.service.PsychologicalConsultationActivity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetails_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceMore_Activity;
import com.dalbemex.tyhealthapp.activity.service.location.Location_mian_activity;
import com.dalbemex.tyhealthapp.adapter.NewServiceAdapter;
import com.dalbemex.tyhealthapp.adapter.PopuwindowAdapter;
import com.dalbemex.tyhealthapp.adapter.Recycler_servicesetting_Adapter;
import com.dalbemex.tyhealthapp.adapter.Recycler_tujian_Adapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.contact.SpaceItemDecoration;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.service.AlxLocationService;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.AutoScrollViewPager;
import com.dalbemex.tyhealthapp.view.RoundNavigationBlueIndicator;
import com.dalbemex.tyhealthapp.view.SpacesItemDecorationtwo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the single ResponseListener for all of its HttpRequest calls, telling them apart
 * only by R.id request code, and the single click listener for its clickable views.
 */
@SuppressLint("ValidFragment")
public class NewServicesFragment extends BaseFragment implements ResponseListener, View.OnClickListener {

    private final String TAG = NewServicesFragment.class.getName();
    /**
     * Holds the carousel; shown only when the carousel response has at least one item and hidden
     * when the list is empty.
     */
    RelativeLayout service_RelativeLayout;


    /**
     * 类别设置
     */
    private RecyclerView service_RecyclerView;
    /**
     * Built again on every category-tree response around the serviceCategories list, which is
     * cleared and refilled each time.
     */
    private Recycler_servicesetting_Adapter recycler_servicesetting_Adapter;
    /**
     * 底部分类文字
     */
    List<com.dalbemex.base.model.newservice.Content> serviceCategories = new ArrayList<com.dalbemex.base.model.newservice.Content>();

    /**
     * 推荐
     */
    private TableServiceOrderStatusMsg tableService;
    /**
     * Two-column grid of recommended services; it stays hidden when the recommendation response is
     * empty.
     */
    private RecyclerView service_RecyclerViewtuijian;
    /**
     * A new instance is created on every non-empty recommendation response.
     */
    private Recycler_tujian_Adapter recycler_tujian_Adapter;
    /**
     * Replaced with a fresh list on each recommendation response; the click listener reads
     * serviceId from it by adapter position.
     */
    List<ServiceRecommendedBean.ContentBean> subcategorylist;

    /**
     * Spacing of 30 for the category grid; only this one instance is used, so the remove-then-add
     * in onSuccess never stacks duplicate decorations.
     */
    SpaceItemDecoration horzontalItemDecoration = new SpaceItemDecoration(30);
    //中间的空隙
    SpacesItemDecorationtwo gridItemDecoration = new SpacesItemDecorationtwo(2, 30, true);
    /**
     * Shared two-column manager for the recommendation grid, created when the field is initialised
     * and passed to setLayoutManager again on each non-empty response.
     */
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);


    /**
     * 地址
     */
    private TextView service_locationshow;
    private NestedScrollView nestedScrollView;
    private ImageView service_more;
    private ImageView service_location;


    /**
     * 服务分类
     */
    private RelativeLayout moreservice;


    /**
     * 轮播广告
     */
    private NewServiceAdapter dietAdVpAdapter;
    private AutoScrollViewPager vpDiet;
    private RoundNavigationBlueIndicator roundIndicatorDiet;
    /**
     * Carousel items from the req_code_tuijian response; each response replaces the reference with
     * the new content list.
     */
    List<Content> models;

    /**
     * 服务提醒
     */
    TextView service_start;
    /**
     * The name, time and text views together with the two RelativeLayouts below make up the order
     * banner, filled either from the local table or from the customer order response.
     */
    TextView service_name;
    TextView service_time;
    TextView service_contentall;
    /**
     * The two banner rows are always shown or hidden together, and clicking either one opens the
     * details of orderId.
     */
    RelativeLayout service_startcotentRt;
    RelativeLayout service_starttimeRt;

    /**
     * Clicking it opens the system location settings.
     */
    RelativeLayout service_notlocation;

    /**
     * 服务推荐
     */
    private RelativeLayout service_tuijianRelativeLayout;


    /**
     * Id of the order the banner last showed, set in showOrderPush and in the
     * findServiceOrdersByCustomer response; the banner clicks do nothing while it is still null.
     */
    String orderId;


    /**
     * Parsed work-location response, read only inside the req_code_findMyWorkLocation case.
     */
    JsonsRootBean myWorkLocation;
    Content currentContent;
    /**
     * Work city from the server, filled when the work-location response names a city; the
     * Updatagpsloction handler compares the geocoded city name against it.
     */
    Citys currentCity = new Citys();
    /**
     * Flat list of cities from every province's childList, cleared and rebuilt by both city-list
     * responses; findCitys searches it in order, so it must be filled before any geocoded address
     * can match a city.
     */
    List<Citys> cityList = new ArrayList<>();


    /**
     * type is set to 1 or 0 by the work-location response before the location service starts; the
     * Updatagpsloction handler uses it to choose between comparing with the saved work city and
     * adopting the geocoded city directly.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 1 表示已有工作城市，0 表示没有
     */
    int type = 0;

    /**
     * Switches the host activity to full screen through MyUtils before inflating.
     */
    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        MyUtils.fullScreen(getActivity());
        // The layout goes into the inherited rootView without being attached, so every lookup in
        // findView reads from this tree.
        rootView = inflater.inflate(R.layout.fragment_servicedishes, container, false);

    }

    /**
     * Only binds views and sets scrolling flags; the listeners are registered separately in
     * setListener.
     */
    @Override
    public void findView() {

        service_RelativeLayout = (RelativeLayout) rootView.findViewById(R.id.service_RelativeLayout);

        /**
         * 设置定位开关
         */
        service_notlocation = (RelativeLayout) rootView.findViewById(R.id.service_notlocation);

        service_starttimeRt = (RelativeLayout) rootView.findViewById(R.id.service_starttimeRt);
        service_startcotentRt = (RelativeLayout) rootView.findViewById(R.id.service_startcotentRt);
        service_start = (TextView) rootView.findViewById(R.id.service_start);
        service_name = (TextView) rootView.findViewById(R.id.service_name);
        service_time = (TextView) rootView.findViewById(R.id.service_time);
        service_contentall = (TextView) rootView.findViewById(R.id.service_contentall);
        service_tuijianRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.service_tuijianRelativeLayout);
        moreservice = (RelativeLayout) rootView.findViewById(R.id.more_service);

        /**
         * 定位
         */
        service_locationshow = (TextView) rootView.findViewById(R.id.service_locationshow);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.service_NestedScrollView);

        service_more = (ImageView) rootView.findViewById(R.id.service_more);

        /***弹层**/
        filterRootView = rootView.findViewById(R.id.service_main);
        // filterRootView was set just above to the service_main view; showWindow later points it
        // at the popup content.
        service_location = (ImageView) rootView.findViewById(R.id.service_location);

        /**
         * 推荐RecyclerView
         */
        service_RecyclerViewtuijian = (RecyclerView) rootView.findViewById(R.id.service_RecyclerViewtuijian);
        /**
         * 更多分类RecyclerView
         */
        service_RecyclerView = (RecyclerView) rootView.findViewById(R.id.service_RecyclerView);
        /** 服务轮播**/
        roundIndicatorDiet = (RoundNavigationBlueIndicator) rootView.findViewById(R.id.service_roundIndicator);
        vpDiet = (AutoScrollViewPager) rootView.findViewById(R.id.service_vpDiet);

        // Nested scrolling is turned off on both grids so they do not scroll inside the
        // NestedScrollView themselves and the page scrolls as one.
        service_RecyclerViewtuijian.setNestedScrollingEnabled(false);
        service_RecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Built on the first showWindow call and then reused for every later call.
     */
    private PopupWindow morePopuwindow;
    private View filterRootView;

    /**
     * 更多弹出窗
     *
     * @param v 弹出窗的锚点
     */
    private void showWindow(View v) {
        // The first call inflates the popup, sets up its list and shows it; later calls skip
        // straight to showing the same window at the same offset.
        if (null == morePopuwindow) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_newservice, null, false);
            // Created focusable; with the transparent background drawable set below and outside
            // touches enabled, a tap outside closes the popup.
            morePopuwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            morePopuwindow.setBackgroundDrawable(dw);
            morePopuwindow.setOutsideTouchable(true);
            // From here on filterRootView points at the popup content, and the item list is looked
            // up in it.
            filterRootView = morePopuwindow.getContentView();
            // Row texts come from a string array and the icons from a typed array, matched by
            // index, so both arrays need the same order and length.
            String[] itemText = getResources().getStringArray(R.array.family_chat_service);
            ListView listView = (ListView) filterRootView.findViewById(R.id.servicelist);
            // Each icon id is read with getResourceId and a default of 0, and the TypedArray is
            // recycled once it has been copied into itemImg.
            TypedArray arr = getResources().obtainTypedArray(R.array.private_service);
            int[] itemImg = new int[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                itemImg[i] = arr.getResourceId(i, 0);
            }
            arr.recycle();
            // Margin and width are scaled through Resolution so the list keeps its 200-unit width
            // across screen densities.
            Resolution.getInstance().setViewMargin(listView, 0, 0, 5, 0);
            Resolution.getInstance().setViewWidth(listView, 200);
            listView.setAdapter(new PopuwindowAdapter(getActivity(), itemText, itemImg));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is closed before any row action, so no new screen opens with it
                    // still showing.
                    morePopuwindow.dismiss();
                    // Row 0 opens the order list, row 1 the order messages and row 2 only shows a
                    // toast; any other position does nothing.
                    switch (position) {
                        case 0:
                            Intent intent = new Intent(getActivity(), MyServiceOrderMainActivity.class);
                            startActivity(intent);
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), MsgServiceOrderActivity.class));

                            break;
                        case 2:
                            ToastUtils.getInstance().showToast("我的收藏");
                            break;
                    }
                }
            });

            // Every dismiss, including one from an outside tap, sets the activity background alpha
            // back to 1f through MyUtils.
            morePopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
                }
            });
            // The negative y offset, scaled from 22, moves the popup up so it overlaps the bottom
            // of the anchor.
            morePopuwindow.showAsDropDown(v, 0, -Resolution.getInstance().getRateHeight(22));

        } else {
            morePopuwindow.showAsDropDown(v, 0, -Resolution.getInstance().getRateHeight(22));

        }

    }


    /**
     * Both location views open the city picker; the "not located" view opens the system location
     * settings with request code 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_location:
            case R.id.service_locationshow:
                startActivity(new Intent(getActivity(), Location_mian_activity.class));
                break;
            case R.id.service_more:
                showWindow(service_more);
                break;
            case R.id.service_notlocation:
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2);
                break;

            case R.id.service_starttimeRt:
            case R.id.service_startcotentRt:
                // The banner opens the order details only once an order id is known; the shown
                // record is then marked as not showing and saved.
                if (orderId != null) {
                    Intent intent_currentservice = new Intent(getActivity(), ServiceDetails_Activity.class);
                    intent_currentservice.putExtra("orderId", orderId);
                    startActivity(intent_currentservice);
                    tableService.setShowing(false);
                    tableService.save();
                    // showOrderPush reads the table again, so once the latest record is saved as
                    // not showing, the banner rows are hidden.
                    showOrderPush();
                }
                break;
            case R.id.more_service:
                startActivity(new Intent(getActivity(), ServiceMore_Activity.class));
                break;
            default:

                break;
        }
    }


    @Override
    public void setListener() {

        // Each view registered here is handled by a case in onClick; views not registered here
        // never reach it.
        service_notlocation.setOnClickListener(this);
        service_startcotentRt.setOnClickListener(this);
        service_starttimeRt.setOnClickListener(this);
        moreservice.setOnClickListener(this);
        service_locationshow.setOnClickListener(this);
        service_location.setOnClickListener(this);
        service_more.setOnClickListener(this);

    }


    /**
     * ThreadMode.MAIN already delivers on the main thread, so the runOnUiThread calls inside run
     * their Runnable at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {

            // Geocodes the last location, matches it to a city in cityList, shows the name and
            // saves that city under the per-user key TOKEN + "locatontwo".
            case EventBusCode.UpdatagpsloctionTEXT:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        service_locationshow.setText(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getName());
                        // The whole geocode-and-match chain runs again for this save, so the name
                        // shown and the city saved come from two separate lookups.
                        SharedPreUtil.saveObject(getActivity(), findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))), CWGlobal.instance().getUser().TOKEN + "locatontwo");

                    }
                });
                break;
            // Reloads the carousel and the recommendations for the saved city; nothing happens if
            // no city has been saved under the key yet.
            case EventBusCode.Updatalocation:
                if (SharedPreUtil.readObject(getActivity(), CWGlobal.instance().getUser().TOKEN + "locatontwo") != null) {
                    Citys AppLocationCity = (Citys) SharedPreUtil.readObject(getActivity(), CWGlobal.instance().getUser().TOKEN + "locatontwo");

                    // The wait dialog opened here is closed by the first onSuccess or onFailure
                    // that comes back.
                    showWaitDialog();
                    HttpRequest.findByCategoryList("service.ad", AppLocationCity.getId(), this, R.id.req_code_tuijian, this);
                    HttpRequest.getAdServiceList(AppLocationCity.getId(), R.id.findRecommendServiceProductList, this, this);
                }
                break;
            // Posted elsewhere when order messages change, so the banner is rebuilt from the local
            // table.
            case EventBusCode.UpdateServiceOrderPushMsgUi:
                showOrderPush();
                break;

            // Only shows the saved city name and requests nothing; the reload comes from the
            // Updatalocation posted after it.
            case EventBusCode.Updatacitymoren:
                if (SharedPreUtil.readObject(getActivity(), CWGlobal.instance().getUser().TOKEN + "locatontwo") != null) {

                    Citys AppLocationCity = (Citys) SharedPreUtil.readObject(getActivity(), CWGlobal.instance().getUser().TOKEN + "locatontwo");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            service_locationshow.setText(AppLocationCity.getName());
                        }
                    });

                }
                break;

            case EventBusCode.Updatagpsloction:
                // Rebuilds the city list with the "two" request code, which only refills cityList
                // and does not go on to request the work location again.
                HttpRequest.geoall(R.id.req_code_findHotAreatwo, this, this);
                // type 1 means the server already holds a work city, so the geocoded city is
                // compared with it instead of being taken at once.
                if (1 == getType()) {
                    if (AlxLocationService.getOldLocation(getActivity()) != null) {
                        // currentCity holds the work city from the server. The switch dialog is
                        // shown only when the geocoded address matches a different known city.
                        String locatedName = findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getName();
                        if (locatedName != null && !currentCity.getName().equals(locatedName)) {
                            showdialog();
                            // The location service started in the work-location response is
                            // stopped as soon as the switch dialog appears.
                            getActivity().stopService(new Intent(getActivity(), AlxLocationService.class));
                        } else {
                            // Same city or no matching city: both sections are reloaded for the
                            // saved work city.
                            HttpRequest.getAdServiceList(currentCity.getId(), R.id.findRecommendServiceProductList, this, this);
                            HttpRequest.findByCategoryList("service.ad", currentCity.getId(), this, R.id.req_code_tuijian, this);
                        }
                    } else {
                        // Without a location the event only writes a log line and the screen stays
                        // as it is.
                        Log.e("locaation", "不管了");
                    }

                } else {


                    // A first element of -1 is treated the same as having no location at all, and
                    // leads to the manual-setting dialog.
                    if (AlxLocationService.getOldLocation(getActivity()) != null && -1 != AlxLocationService.getOldLocation(getActivity())[0]) {
                        // The id and the name each come from a separate geocode-and-match call;
                        // with no match both stay unset.
                        Citys mycity = new Citys();
                        mycity.setId(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getId());
                        mycity.setName(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getName());
                        Log.e("sdasdasdasdad", String.valueOf(mycity.getId()));
                        // Saved under the same per-user key (TOKEN + "locatontwo") that cases
                        // Updatacitymoren and Updatalocation read. The UpdatagpsloctionTEXTno event
                        // posted next then shows it, reports it to the server and reloads the
                        // city-specific sections.
                        SharedPreUtil.saveObject(getActivity(), mycity, CWGlobal.instance().getUser().TOKEN + "locatontwo");

                        EventMsg msgb = new EventMsg();
                        msgb.setMsgCode(EventBusCode.UpdatagpsloctionTEXTno);
                        EventBus.getDefault().post(msgb);
                    } else {
                        // No usable location and no saved work city, so the user must pick a city
                        // by hand.
                        showdialogtwo();
                    }
                }

                break;
            // Geocodes again, shows and saves the matched city, reports its id to the server, then
            // posts Updatalocation.
            case EventBusCode.UpdatagpsloctionTEXTno:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        service_locationshow.setText(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getName());
                        SharedPreUtil.saveObject(getActivity(), findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))), CWGlobal.instance().getUser().TOKEN + "locatontwo");
                        // Reports the geocoded city as the work location. The Updatalocation posted
                        // next reloads ads and recommendations from the value just saved above.
                        settinglocation(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getId());
                        EventMsg msg = new EventMsg();
                        msg.setMsgCode(EventBusCode.Updatalocation);
                        EventBus.getDefault().post(msg);

                    }
                });
                break;


            // After a login change the city list is reloaded with the first request code, which
            // goes on to fetch the work location for the new user, and the banner is rebuilt from
            // that user's messages.
            case EventBusCode.LoginStatusChange:
                HttpRequest.geoall(R.id.req_code_findHotArea, this, this);
                /**
                 * 服务
                 */
                showOrderPush();
                break;
        }


    }

    /**
     * 服务订单推送
     */
    private void showOrderPush() {
        // Runs only for a logged-in user; without USER_ID the banner rows keep whatever visibility
        // they had.
        if (CWGlobal.instance().getUser().USER_ID != null) {
            // Reads every stored order message for the current user from the local table.
            List<TableServiceOrderStatusMsg> TableServices = DbUtils.findAllByWhere(TableServiceOrderStatusMsg.class, "loginPartyId = ?", CWGlobal.instance().getUser().USER_ID);
            if (TableServices != null && TableServices.size() > 0) {
                // Only the last record in the returned list drives the banner.
                tableService = TableServices.get(TableServices.size() - 1);
                // A record whose showing flag was cleared by a banner click hides both rows
                // instead of showing them.
                if (tableService.isShowing()) {

                    service_starttimeRt.setVisibility(View.VISIBLE);
                    service_startcotentRt.setVisibility(View.VISIBLE);
                    String string = "";
                    service_name.setText(tableService.getServiceName());

                    // Each known message type maps to a fixed sentence; a type not listed leaves
                    // the text empty while the rows are still shown.
                    switch (tableService.getMessageType()) {
                        case "User_Trade_Nobody":
                            string = "您有一个订单暂时无人竞价，您可以修改金额重新预约哦";
                            break;
                        case "User_Trade_New":
                            // The bid count is put into the sentence, so a count of 3 produces the
                            // text ending in 已有3人出价.
                            String format = String.format("您有一个订单正在竞价，已有%d人出价", tableService.getServiceOrderMatchTaskCount());
                            string = format;
                            break;
                        case "User_Trade_Expire":
                            string = "您有一个订单即将失效，请及时选择服务人员";
                            break;
                        case "User_Trade_Expired":
                            string = "您有一个订单已经失效，您可以修改金额重新预约哦";
                            break;
                        case "User_Order_Worker":
                            string = "您有一个订单已经被服务人员接单，请等待服务人员联系";
                            break;
                        case "User_Order_Refuse":
                            string = "您有一个订单已被拒单，请重新提交服务";
                            break;
                        case "User_Order_Start":
                            string = "您的订单正在服务，请您及时付款";
                            break;
                        case "User_Order_Finished":
                            string = "您有一个订单已完成，感谢您的支持";
                            break;
                    }

                    service_start.setText(string);
                    // The appointment time is formatted by DateUtil as a date with hours and
                    // minutes.
                    service_time.setText(DateUtil.ToYMDHm_bySymbolDivide(tableService.getAppointmentDate()));
                    service_contentall.setText(tableService.getServiceSimpleDesc());
                    // Kept so that a banner click can open this order's details.
                    orderId = tableService.getOrderId();

                } else {
                    service_starttimeRt.setVisibility(View.GONE);
                    service_startcotentRt.setVisibility(View.GONE);
                }

            } else {
                // No stored messages for this user also hides both rows.
                service_starttimeRt.setVisibility(View.GONE);
                service_startcotentRt.setVisibility(View.GONE);
            }
        }
    }


    /**
     * setOpenEventBus is called before any request, so the fragment is set up for the event
     * messages that the responses and the location service lead to.
     */
    @Override
    public void underCreate() {

        // The city-list request is the start of the chain: city list, then work location, then the
        // location service.
        setOpenEventBus(true);
        /**
         * 获取城市
         */
        HttpRequest.geoall(R.id.req_code_findHotArea, this, this);

        /**
         * 服务
         */
        showOrderPush();

    }


    /**
     * Every response closes the wait dialog first and is then handled by its request code; an
     * unknown code does nothing more.
     */
    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();

        switch (code) {
            /**
             * 得到城市
             */
            case R.id.req_code_findHotArea:
                Log.e("sdasdasdas", result);
                // The content field is read as a string and parsed a second time as JSON; it holds
                // provinceList, and each province has a childList of cities with id and name.
                JSONObject rootObject = JSON.parseObject(result);
                String content = rootObject.getString("content");
                JSONObject contentObject = JSON.parseObject(content);
                JSONArray jsarr = contentObject.getJSONArray("provinceList");
                // The list is cleared before refilling, so repeated responses never leave
                // duplicate cities.
                if (cityList.size() > 0) {
                    cityList.clear();
                }
                // Every city from every province is appended in response order, then the
                // work-location request is sent, so cityList is full before the work-location
                // response starts the location service.
                for (int i = 0; i < jsarr.size(); i++) {
                    JSONObject provinceObject = (JSONObject) jsarr.get(i);
                    JSONArray chlildArray = provinceObject.getJSONArray("childList");
                    for (int t = 0; t < chlildArray.size(); t++) {
                        Citys citys = new Citys();
                        citys.setId(chlildArray.getJSONObject(t).getString("id"));
                        citys.setName(chlildArray.getJSONObject(t).getString("name"));
                        citys.setIscheck(false);
                        cityList.add(citys);
                    }

                }

                /**
                 * 得到个人地址
                 */
                HttpRequest.findMyWorkLocation(R.id.req_code_findMyWorkLocation, this, this);

                break;
            // Same parsing as the first city-list code, but nothing else is requested afterwards.
            case R.id.req_code_findHotAreatwo:
                JSONObject rootObjectb = JSON.parseObject(result);
                String contentb = rootObjectb.getString("content");
                JSONObject contentObjectb = JSON.parseObject(contentb);
                JSONArray jsarrb = contentObjectb.getJSONArray("provinceList");
                if (cityList.size() > 0) {
                    cityList.clear();
                }
                for (int i = 0; i < jsarrb.size(); i++) {
                    JSONObject provinceObject = (JSONObject) jsarrb.get(i);
                    JSONArray chlildArray = provinceObject.getJSONArray("childList");
                    for (int t = 0; t < chlildArray.size(); t++) {
                        Citys citys = new Citys();
                        citys.setId(chlildArray.getJSONObject(t).getString("id"));
                        citys.setName(chlildArray.getJSONObject(t).getString("name"));
                        citys.setIscheck(false);
                        cityList.add(citys);
                    }
                }
                break;
            case R.id.req_code_findMyWorkLocation:
                // Parses the saved work location of the current user.
                myWorkLocation = JSON.parseObject(result, JsonsRootBean.class);
                // A work city counts only if content is present, its string form is not "[]" and
                // the city name is not empty; otherwise type becomes 0.
                if (myWorkLocation.getContent() != null && !"[]".equals(myWorkLocation.getContent() + "") && !TextUtils.isEmpty(myWorkLocation.getContent().getCityname())) {
                    /**
                     * 不为空判断是否一样
                     */
                    setType(1);
                    // currentCity takes the server's id and name, is shown, saved under the
                    // per-user key, and both city-specific sections are requested.
                    currentCity.setId(myWorkLocation.getContent().getCityid());
                    currentCity.setName(myWorkLocation.getContent().getCityname());
                    service_locationshow.setText(myWorkLocation.getContent().getCityname());
                    SharedPreUtil.saveObject(getActivity(), currentCity, CWGlobal.instance().getUser().TOKEN + "locatontwo");
                    HttpRequest.getAdServiceList(currentCity.getId(), R.id.findRecommendServiceProductList, this, this);
                    HttpRequest.findByCategoryList("service.ad", currentCity.getId(), this, R.id.req_code_tuijian, this);
                } else {
                    // type 0 makes the Updatagpsloction handler adopt the geocoded city and report
                    // it to the server.
                    setType(0);
                }

                // The location service starts in both branches, after type has been set, so the
                // Updatagpsloction handler sees the decided type.
                getActivity().startService(new Intent(getActivity(), AlxLocationService.class));
                break;

            /**
             * 服务推荐
             */
            case R.id.findRecommendServiceProductList:
                Log.e("swwsaasdsd", result);
                // Parses the recommended services for the current city.
                ServiceRecommendedBean srb = JSON.parseObject(result, ServiceRecommendedBean.class);
                // Starts from an empty list so the click listener never reads an earlier response.
                subcategorylist = new ArrayList<>();
                if (srb != null && srb.getContent() != null && 1 <= srb.getContent().size()) {
                    Log.e(TAG, "有推荐");
                    service_tuijianRelativeLayout.setVisibility(View.VISIBLE);
                    service_RecyclerViewtuijian.setVisibility(View.VISIBLE);
                    subcategorylist = srb.getContent();
                    recycler_tujian_Adapter = new Recycler_tujian_Adapter(getActivity());
                    service_RecyclerViewtuijian.setAdapter(recycler_tujian_Adapter);
                    // Removing before adding keeps exactly one spacing decoration when several
                    // responses arrive.
                    service_RecyclerViewtuijian.removeItemDecoration(gridItemDecoration);
                    service_RecyclerViewtuijian.addItemDecoration(gridItemDecoration);
                    service_RecyclerViewtuijian.setLayoutManager(gridLayoutManager);
                    recycler_tujian_Adapter.refresh(subcategorylist);
                    // A new listener is attached with each response and keeps a reference to srb
                    // for its category check.
                    recycler_tujian_Adapter.setOnItemClickListener(new Recycler_tujian_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Category 100000000003 opens psychological consultation, the same
                            // special case as in the category grid.
                            if (srb.getContent().get(position).getCategoryId().equals("100000000003")) {
                                Intent intent = new Intent(getActivity(), PsychologicalConsultationActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), ServiceDetailsOfSingle_Activity.class);
                                // Any other service opens its single-service details page, with
                                // the service id passed under the extra name getServiceproductid.
                                intent.putExtra("getServiceproductid", subcategorylist.get(position).getServiceId());
                                startActivity(intent);
                            }

                        }
                    });
                } else {
                    // With no response, no content or an empty list, both the title row and the
                    // grid are hidden.
                    Log.e(TAG, "无推荐");
                    service_RecyclerViewtuijian.setVisibility(View.GONE);
                    service_tuijianRelativeLayout.setVisibility(View.GONE);
                }
                break;
            // The reply to reporting the work location is only logged.
            case R.id.req_code_createMyWorkLocation:
                Log.e("hahsAHSHas", "保存地址成功");
                break;

            case R.id.findServiceOrdersByCustomer:
                Log.e("sdasdasdasd", result);
                ServicemianRootBean smrb = JSON.parseObject(result, ServicemianRootBean.class);
                // The banner is filled only when the first order in the list has a start time;
                // otherwise it keeps its current state.
                if (smrb.getContent() != null && smrb.getContent().getDatalist() != null && smrb.getContent().getDatalist().size() > 0 && smrb.getContent().getDatalist().get(0).getTimerangebegin() != null) {
                    /**
                     * 说明有数据
                     */
                    service_starttimeRt.setVisibility(View.VISIBLE);
                    service_startcotentRt.setVisibility(View.VISIBLE);
                    service_start.setText(DateUtil.ToHM(smrb.getContent().getDatalist().get(0).getTimerangebegin().getTime()) + "服务即将开始");
                    service_name.setText(smrb.getContent().getDatalist().get(0).getServicename());
                    service_time.setText("(" + DateUtil.ToHM(smrb.getContent().getDatalist().get(0).getTimerangebegin().getTime()) + ")");
                    service_contentall.setText(smrb.getContent().getDatalist().get(0).getServicedescnohtml());
                    // This banner path also sets orderId, so a click opens this order instead of
                    // one from the local table.
                    orderId = smrb.getContent().getDatalist().get(0).getOrderid();
                }

                break;

            /**
             * 轮播广告
             */
            case R.id.req_code_tuijian:
                TuijianJsonsRootBean rootben = JSON.parseObject(result, TuijianJsonsRootBean.class);
                // A response without content leaves the carousel as it was, but the category tree
                // is still requested below.
                if (rootben.getContent() != null) {
                    // The earlier list is cleared before models is pointed at the new content.
                    if (models != null && models.size() > 0) {
                        models.clear();
                    }
                    models = rootben.getContent();

                    // A new adapter is attached to the pager on each response before the items are
                    // handed to it.
                    dietAdVpAdapter = new NewServiceAdapter(getActivity());
                    vpDiet.setAdapter(dietAdVpAdapter);
                    dietAdVpAdapter.refresh(models);
                    // With at least one item the carousel and its indicator are shown and scroll
                    // every 5000 ms, that is every five seconds, starting at page 0; an empty list
                    // hides both.
                    if (rootben.getContent().size() > 0 && !rootben.getContent().equals("[]")) {
                        roundIndicatorDiet.setVisibility(View.VISIBLE);
                        service_RelativeLayout.setVisibility(View.VISIBLE);
                        vpDiet.setInterval(5000L);
                        vpDiet.startAutoScroll();
                        roundIndicatorDiet.setViewPager(vpDiet, 0);
                    } else {
                        service_RelativeLayout.setVisibility(View.GONE);
                        roundIndicatorDiet.setVisibility(View.GONE);
                    }
                }

                // The category tree is requested after every carousel response, so the category
                // grid reloads whenever the carousel does.
                HttpRequest.getCategoryListTree("", R.id.getCategoryListTree, this, this);

                break;

            /**
             * 服务分类
             */
            case R.id.getCategoryListTree:
                // Parses the full category tree; only top-level entries are used.
                CategoryListTreeBean sb = JSON.parseObject(result, CategoryListTreeBean.class);
                if (serviceCategories != null && serviceCategories.size() > 0) {
                    serviceCategories.clear();
                }
                // At most four categories are shown: 6 entries give the first 4 and 3 entries give
                // all 3.
                if (sb != null && sb.getContent().size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        com.dalbemex.base.model.newservice.Content category = new com.dalbemex.base.model.newservice.Content();
                        category.setCategoryimgurl(sb.getContent().get(i).getImgUrl());
                        category.setCategoryname(sb.getContent().get(i).getName());
                        category.setSideTitle(sb.getContent().get(i).getSideTitle());
                        category.setServicecategoryid(sb.getContent().get(i).getCategoryId());
                        serviceCategories.add(category);
                    }
                }else{
                    for (int i = 0; i < sb.getContent().size(); i++) {
                        com.dalbemex.base.model.newservice.Content category = new com.dalbemex.base.model.newservice.Content();
                        category.setCategoryimgurl(sb.getContent().get(i).getImgUrl());
                        category.setCategoryname(sb.getContent().get(i).getName());
                        category.setSideTitle(sb.getContent().get(i).getSideTitle());
                        category.setServicecategoryid(sb.getContent().get(i).getCategoryId());
                        serviceCategories.add(category);
                    }
                }
                // The adapter and the layout manager are rebuilt with each response around the
                // refilled list.
                recycler_servicesetting_Adapter = new Recycler_servicesetting_Adapter(serviceCategories, getActivity());
                service_RecyclerView.setAdapter(recycler_servicesetting_Adapter);
                service_RecyclerView.removeItemDecoration(horzontalItemDecoration);
                service_RecyclerView.addItemDecoration(horzontalItemDecoration);
                service_RecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
                recycler_servicesetting_Adapter.setOnItemClickListener(new Recycler_servicesetting_Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        /**
                         * 分类 100000000003 进入心理咨询页面
                         */
                        if (serviceCategories.get(position).getServicecategoryid().equals("100000000003")) {
                            startActivity(new Intent(getActivity(), PsychologicalConsultationActivity.class));
                        } else {
                            Intent intent = new Intent(getActivity(), NewServicesALL_Activity.class);
                            // Name and id are read from sb at the same position, which matches
                            // serviceCategories because it copied the first entries in order.
                            intent.putExtra("name", sb.getContent().get(position).getName());
                            intent.putExtra("categoryId", sb.getContent().get(position).getCategoryId());
                            startActivity(intent);
                        }
                    }
                });
                break;


        }
    }


    /**
     * Sends the city id to the server as the user's work location; the reply is only logged in
     * onSuccess.
     */
    private void settinglocation(String mylocation) {
        HttpRequest.createMyWorkLocation(R.id.req_code_createMyWorkLocation, mylocation, this, this);
    }


    /**
     * A failed request only closes the wait dialog, so whatever the screen shows stays unchanged.
     */
    @Override
    public void onFailure(int code, String errmsg) {
        cancelWaitDialog();
    }

    /**
     * Handles request code 1 only; one denied permission among the results is enough to show the
     * warning toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        // The break leaves just the loop, so the toast appears once even when
                        // several permissions were denied.
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.getInstance().showToast("您拒绝了定位权限，无法为您提供任何服务！！！！！");
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shown when no usable location exists and no work city is set; it cannot be cancelled, and
     * its only button opens the city picker.
     */
    private void showdialogtwo() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setMessage("无法获取你的定位必须手动设置");
        normalDialog.setPositiveButton("立马设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        getActivity().startActivity(new Intent(getActivity(), Location_mian_activity.class));
                    }
                });

        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    /**
     * Asks whether to switch from the saved work city to the newly located one; it cannot be
     * cancelled, so one of the two buttons must be chosen.
     */
    private void showdialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setMessage("您的定位城市发生变化，是否切换?");
        normalDialog.setPositiveButton("立马切换",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The positive button saves the geocoded city, sends it to the server,
                        // then posts Updatacitymoren (show the saved name), Updatalocation (reload
                        // ads and recommendations) and UpdatagpsloctionTEXT (save and show the
                        // geocoded city again), in that order.
                        SharedPreUtil.saveObject(getActivity(), findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))), CWGlobal.instance().getUser().TOKEN + "locatontwo");
                        settinglocation(findCitys(DoubleToLocationName(AlxLocationService.getOldLocation(getActivity()))).getId());
                        EventMsg msg = new EventMsg();
                        msg.setMsgCode(EventBusCode.Updatacitymoren);
                        EventBus.getDefault().post(msg);

                        // Updatalocation reloads the carousel and the recommendations from the
                        // city saved just above.
                        EventBus.getDefault().post(new EventMsg(EventBusCode.Updatalocation));

                        EventMsg msgb = new EventMsg();
                        msgb.setMsgCode(EventBusCode.UpdatagpsloctionTEXT);
                        EventBus.getDefault().post(msgb);


                    }
                });
        // Declining only closes the dialog; the saved city and the sections on screen stay as they
        // were.
        normalDialog.setNegativeButton("暂不切换",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setCancelable(false);
        normalDialog.show();
    }

    /**
     * Returns the first city in cityList whose name occurs anywhere inside the given address text,
     * so list order decides between overlapping names. If nothing matches, including when cityList
     * is still empty, the result is a Citys with no id or name set.
     */
    private Citys findCitys(String Citynames) {
        Citys myCitys = new Citys();
        for (int i = 0; i < cityList.size(); i++) {
            // Matching is by substring: with cityList holding A市 then B市 and an address containing
            // B市, the loop skips A市 and returns B市 with its id.
            if (Citynames != null && Citynames.contains(cityList.get(i).getName())) {
                myCitys.setId(cityList.get(i).getId());
                myCitys.setName(cityList.get(i).getName());
                break;
            }
        }
        return myCitys;
    }


    /**
     * Converts the coordinates to text with the platform Geocoder, using index 0 as latitude and
     * index 1 as longitude and asking for at most one result.
     */
    private String DoubleToLocationName(double[] mylocation) {
        String locationName = null;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        //这里的mylocation[0]和mylocation[1]拿到的只有数字为double类型的经纬度，但是我们还要转为文字的地址
        List<Address> addresses = null;
        try {
            // getFromLocation is a synchronous call, and here it runs on the thread of the calling
            // event handler.
            addresses = geocoder.getFromLocation(mylocation[0], mylocation[1], 1);
            StringBuilder sb = new StringBuilder();
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i < address.getMaxAddressLineIndex(); i++)
                    sb.append(address.getAddressLine(i)).append(" ");

                sb.append(address.getLocality()).append(" ");
                // Only the first address line is returned, so findCitys searches that single line
                // for a city name.
                locationName = address.getAddressLine(0).toString();
                Log.e("location", "address.getLocality()==" + locationName);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null when no address comes back or the geocoder throws IOException; findCitys then
        // returns an empty Citys.
        return locationName;
    }

}
