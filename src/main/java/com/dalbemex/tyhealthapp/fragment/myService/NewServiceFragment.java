/*
 * Shows a paged list of services for a category, which the user can filter by service area and
 * sort order through one shared popup. onStart reads the fragment arguments and a city cached
 * under the user's token. It then sends up to three requests: the area list, the first service
 * page and the sort options. All replies come back to onSuccess, keyed by request id. Choosing an
 * area or a sort writes areaId or sortCategory, marks the chosen item and calls requestData, which
 * restarts at page 1. Pulling up asks for the next page; isRefreshMore tells onSuccess and
 * onFailure which kind of load is in flight.
 */
package com.dalbemex.tyhealthapp.fragment.myService;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.city.Citys;
import com.dalbemex.base.model.newmyservice.ServiceListBean;
import com.dalbemex.base.model.newmyservice.ServiceScreenBean;
import com.dalbemex.base.model.serviceall.Arealist;
import com.dalbemex.base.model.serviceall.Pricerangelist;
import com.dalbemex.base.model.serviceall.Servicegrouplist;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RecyclerAdapter;
import com.dalbemex.tyhealthapp.adapter.Sservice_allAdapter;
import com.dalbemex.tyhealthapp.base.BaseFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull listener, response listener and click listener, so every request result and
 * tap is handled by the methods below.
 */
public class NewServiceFragment extends BaseFragment implements PullToRefreshLayout.OnPullListener, ResponseListener, View.OnClickListener {

    SwipeMenuListView listView;
    NoDataView noDataView;
    /**
     * Filter-bar cells; onStart shows servicearea only when a cached city exists, and onSuccess
     * shows servicall only when sort options arrive.
     */
    FrameLayout servicearea,servicshang,servicall;
    PullToRefreshLayout refresh_view;

    /**
     * 列表适配器
     */
    Sservice_allAdapter service_biaoallAdapter;
    /**
     * Filled by the generated view binder; these headers show the name of the chosen area and the
     * chosen sort.
     */
    @Bind(R.id.tv_service_area)
    TextView tvServiceArea;
    @Bind(R.id.tv_comprehensive_sequencing)
    TextView tvComprehensiveSequencing;
    /**
     * 需要刷新
     */
    private boolean isRefresh;
    /**
     * True while a next-page request is outstanding; onSuccess passes it to the adapter and picks
     * the matching indicator, and loadComplete clears it.
     */
    private boolean isRefreshMore;
    /**
     * Filters sent with every list request; onStart resets areaId and sortCategory to null when
     * the all argument is present, and the popups set them from the tapped item.
     */
    private String cityId,areaId,categoryId,sortCategory;


    /**
     * 每次请求条数
     */
    int pageSize = 10;
    /**
     * 起始页
     */
    int pageCode = 1;

    /**
     * Rows of the last first-page reply; the more-results branch of onSuccess appends to it and
     * hands the whole list to the adapter.
     */
    List<ServiceListBean.ContentBean.DataListBean> datalist;

    boolean isall = false;


    /**
     * Created lazily on the first showWindow call and reused for both the area and the sort
     * choices.
     */
    private PopupWindow pop;
    private LinearLayout psyLn;
    private View filterRootView;
    private RecyclerView filterRecycler;

    private PopwindowAdapter popwindowAdapter = new PopwindowAdapter();
    private SortWindowAdapter sortWindowAdapter = new SortWindowAdapter();

    private List<Arealist> subcategorylists = new ArrayList<>();
    private Citys currentCity;

    private List<Pricerangelist> priceModels = new ArrayList<>();
    private List<Servicegrouplist> sortModels = new ArrayList<>();
    /**
     * Area options rebuilt from each hot-area reply with a 不限 entry first, so the adapter position
     * of a tap indexes straight into this list.
     */
    private List<Citys> citylist = new ArrayList<>();
    /**
     * Sort options from the first sort group of the category reply, with a 不限 entry inserted at
     * index 0 so that positions line up with the popup rows.
     */
    private List<ServiceScreenBean.ContentBean.SortListBean.SubListBean> sortList;

    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; findView reads its children, so it depends on this having
        // run first.
        rootView = inflater.inflate(R.layout.fragment_service_alltwo, container, false);

    }
    /**
     * Runs on every start, so the first page and the sort options are requested again each time
     * the fragment comes back into view.
     */
    public void onStart() {
        super.onStart();
        if (isAdded()) {
            // An all argument resets both headers and both filters to their defaults, and adopts
            // the categoryId argument when one is given.
            if (getArguments().getString("all") != null){
                tvServiceArea.setText("服务区域");
                tvComprehensiveSequencing.setText("综合排序");
                areaId = null;
                sortCategory = null;
                if (getArguments().getString("categoryId") != null) {
                    categoryId = getArguments().getString("categoryId");
                }
                isall = true;
            }
            // The cached city is stored under the user's token plus a fixed suffix; without one
            // the area filter is hidden, no area list is requested and cityId keeps its previous
            // value.
            if (SharedPreUtil.readObject(getActivity(), CWGlobal.instance().getUser().TOKEN+"locatontwo") != null){
                currentCity = (Citys) SharedPreUtil.readObject(getActivity(),CWGlobal.instance().getUser().TOKEN+"locatontwo");
                servicearea.setVisibility(View.VISIBLE);
                cityId = currentCity.getId();
                // onSuccess matches the hot-area reply against currentCity's name, so currentCity
                // must be set before this call.
                HttpRequest.geoall(R.id.req_code_findHotArea,this,this);
            }else {
                servicearea.setVisibility(View.GONE);
            }
            requestData();
            // Sort options are requested for the same category and city as the list.
            HttpRequest.getTopBarCategoryListByApp(categoryId,cityId,R.id.req_code_first,this,this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Resets paging while the fragment is paused; onStart resets it again through requestData.
        pageCode = 1;
    }
    @Override
    public void findView() {
        psyLn = (LinearLayout) rootView.findViewById(R.id.service_alltwo_psy_ln);
        servicearea = (FrameLayout)rootView.findViewById(R.id.service_alltwo_psy_fl_type);
        servicshang = (FrameLayout)rootView.findViewById(R.id.service_alltwo_psy_fl_price);
        servicall = (FrameLayout)rootView.findViewById(R.id.service_alltwo_psy_fl_sort);
        noDataView = (NoDataView) rootView.findViewById(R.id.service_alltwo_noDataView);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.service_alltwo_refresh_view);
        // The list is the pullable child of the refresh layout, and pull-down refresh is switched
        // off for it.
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        refresh_view.setOnPullListener(this);
        refresh_view.setPullDownEnable(false);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Starts again at page 1 with the current filters; clearing isRefreshMore marks the reply
        // as a fresh first page rather than a next page.
        isRefresh = true;
        isRefreshMore = false;
        pageCode = 1;
        finglist(R.id.getServiceList,cityId,null,categoryId,pageCode, areaId, sortCategory);
    }

    private void finglist(int id,String cityId,String partyGroupId, String categoryId, int pageCode, String areaId, String sortCategory){
        // Every list request reports back to this fragment under the given request id, which
        // onSuccess switches on.
        HttpRequest.getServiceList(id, cityId, partyGroupId, categoryId, pageCode, areaId, sortCategory, this, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            isRefresh = true;
            isRefreshMore = false;
            pageCode = 1;
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;
        isRefreshMore = true;
        // Example: after page 1 has loaded, the first pull up asks for page 2; if that request
        // fails, onFailure lowers pageCode back to 1.
        pageCode++;
        finglist(R.id.getServiceList,cityId,null,categoryId,pageCode,areaId, sortCategory);
    }
    /**
     * 加载完成后更新列表显示
     */
    private void loadComplete() {
        // Shows the list only when the adapter holds rows, and otherwise shows the empty view with
        // its text; it runs after each first-page or next-page list reply.
        isRefreshMore = false;
        if (service_biaoallAdapter != null && service_biaoallAdapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {// 没有数据时显示空白页
            noDataView.setShowText(getString(R.string.not_available_datas));
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        servicearea.setOnClickListener(this);
        servicshang.setOnClickListener(this);
        servicall.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Only the area and sort cells open the popup; any other id, including the price cell,
        // falls through without action.
        switch (v.getId()){
            case R.id.service_alltwo_psy_fl_type:   //服务区域
                showWindow(R.id.service_alltwo_psy_fl_type);
                break;
            case R.id.service_alltwo_psy_fl_sort:   //综合排序
                showWindow(R.id.service_alltwo_psy_fl_sort);
                break;
        }
    }


    @Override
    public void underCreate() {
        // listView must already have been found here, because every list reply is fed into this
        // adapter.
        service_biaoallAdapter = new Sservice_allAdapter(getActivity());
        listView.setAdapter(service_biaoallAdapter);
    }

    /**
     * Builds the popup and its three-column grid once, then swaps in the area or sort adapter for
     * the tapped cell. It shows the popup below the filter bar and dims the screen to 0.7 alpha;
     * dismissing the popup restores full alpha.
     */
    private void showWindow(int menuId) {
        if (pop == null) {
            pop = PopWindowHelper.instance().initPopWindow(getActivity(), R.layout.popwindow_psy, R.style.popwin_anim_style2, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, 0x55000000);
            filterRootView = pop.getContentView();
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    MyUtils.getInstance().backgroundAlpha(getActivity(),1f);
                }
            });
        }
        // Item listeners are installed only on the first call, together with the grid, so they are
        // not stacked up on later opens.
        if (filterRecycler == null){
            filterRecycler = (RecyclerView) filterRootView.findViewById(R.id.psy_window_list);
            filterRecycler.setLayoutManager(new GridLayoutManager(getActivity(),3, OrientationHelper.VERTICAL,false));
            //选择服务区域
            popwindowAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<Citys>(){
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, Citys subcategorylist) {
                    super.onItemClick(holder, subcategorylist);
                    // A tap marks only the tapped row as checked, and uses that row's id as areaId
                    // and its name as the header text.
                    if (citylist != null && citylist.size() > 0){
                        areaId = citylist.get(holder.getAdapterPosition()).getId();
                        tvServiceArea.setText(citylist.get(holder.getAdapterPosition()).getName());
                        for (int i=0;i<citylist.size();i++){
                            if (i == holder.getAdapterPosition()){
                                citylist.get(i).setIscheck(true);
                            }else {
                                citylist.get(i).setIscheck(false);
                            }
                        }
                        popwindowAdapter.replace(citylist);
                    }
                    // The list reloads from page 1 and the popup closes even when citylist is
                    // empty.
                    requestData();
                    PopWindowHelper.instance().dismiss(pop);
                }
            });
            //排序
            sortWindowAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<ServiceScreenBean.ContentBean.SortListBean.SubListBean>(){
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, ServiceScreenBean.ContentBean.SortListBean.SubListBean sortModel) {
                    super.onItemClick(holder, sortModel);
                    // Same pattern for sort: the tapped row becomes the only selected one and
                    // supplies sortCategory and the header text.
                    if (sortList != null && sortList.size() > 0){
                        sortCategory = sortList.get(holder.getAdapterPosition()).getSortId();
                        tvComprehensiveSequencing.setText(sortList.get(holder.getAdapterPosition()).getSortName());
                        for (int i=0;i<sortList.size();i++){
                            if (i == holder.getAdapterPosition()){
                                sortList.get(i).setSelected(true);
                            }else {
                                sortList.get(i).setSelected(false);
                            }
                        }
                        sortWindowAdapter.replace(sortList);
                    }
                    requestData();
                    PopWindowHelper.instance().dismiss(pop);
                }
            });
        }
        switch (menuId) {
            case R.id.service_alltwo_psy_fl_type:
                // Both cases clear child attach listeners before switching adapters, then refresh
                // the rows so the current selection marks are drawn.
                filterRecycler.clearOnChildAttachStateChangeListeners();
                filterRecycler.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetChanged();
                break;
            case R.id.service_alltwo_psy_fl_sort:
                filterRecycler.clearOnChildAttachStateChangeListeners();
                filterRecycler.setAdapter(sortWindowAdapter);
                sortWindowAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        PopWindowHelper.instance().showDown(pop, psyLn);
        MyUtils.getInstance().backgroundAlpha(getActivity(),0.7f);
    }

    @Override
    public void onSuccess(int code, String result) {
        cancelWaitDialog();
        switch (code) {
            case R.id.getServiceList://服务标签列表成功
                ServiceListBean serviceList = JSON.parseObject(result, ServiceListBean.class);

                // A reply without content or rows leaves the adapter as it was, but the pull
                // indicator is still finished and the empty view is updated.
                if (serviceList.getContent() != null && serviceList.getContent().getDataList() != null) {
                    datalist = new ArrayList<>();
                    datalist = serviceList.getContent().getDataList();
                    // isRefreshMore tells the adapter whether this reply is a next page or a fresh
                    // first page.
                    service_biaoallAdapter.refresh(serviceList.getContent().getDataList(), isRefreshMore);

                }
                if (isRefreshMore) {
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
                if (service_biaoallAdapter.getCount() > 0) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
                loadComplete();
                break;

            case R.id.getServiceListMoreALL://服务标签列表成功
                ServiceListBean moreServiceList = JSON.parseObject(result, ServiceListBean.class);

                // Appends only non-empty pages to datalist, then redraws the adapter with the
                // whole accumulated list.
                if (moreServiceList.getContent() != null && moreServiceList.getContent().getDataList() != null && moreServiceList.getContent().getDataList().size() > 0) {
                    datalist.addAll(moreServiceList.getContent().getDataList());
                }
                if (datalist != null && datalist.size() > 0){

                    service_biaoallAdapter.refresh(datalist, true);
                    refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                break;
            case R.id.req_code_findHotArea:
                // Walks the provinces and then their cities to find the one whose name, with
                // spaces removed, equals currentCity's name; that city's children become the area
                // options.
                JSONObject resultJson = JSON.parseObject(result);
                String content = resultJson.getString("content");
                JSONObject contentJson = JSON.parseObject(content);
                JSONArray provinceArray = contentJson.getJSONArray("provinceList");
                for (int i=0; i<provinceArray.size(); i++) {
                    JSONObject province = (JSONObject) provinceArray.get(i);
                    JSONArray childArray = province.getJSONArray("childList");
                    for (int t=0; t<childArray.size(); t++) {
                        if (currentCity.getName().equals(childArray.getJSONObject(t).getString("name").replace(" ", ""))) {
                            JSONObject cityObject = (JSONObject) childArray.get(t);
                            JSONArray cityArray = cityObject.getJSONArray("childList");
                            citylist.clear();
                            // A 不限 entry is added first and starts checked, so the popup opens
                            // with no area chosen.
                            Citys anyCity = new Citys();
                            anyCity.setId("");
                            anyCity.setName("不限");
                            anyCity.setIscheck(true);
                            citylist.add(anyCity);
                            for (int j=0; j<cityArray.size(); j++) {
                                Citys city = new Citys();
                                city.setId(cityArray.getJSONObject(j).getString("id"));
                                city.setName(cityArray.getJSONObject(j).getString("name"));
                                city.setIscheck(false);
                                citylist.add(city);
                            }
                            // Stops scanning this province's cities after the first match; later
                            // provinces are still scanned, and a second match would rebuild
                            // citylist.
                            break;
                        }
                    }
                }
                // If no city matched, the adapter gets citylist unchanged from any earlier reply.
                popwindowAdapter.replace(citylist);
                break;
            case R.id.req_code_first: //   排序集合
                ServiceScreenBean bean = JSON.parseObject(result, ServiceScreenBean.class);
                // Only the first sort group is used: the header shows its name, and its sub-items
                // become the sort options.
                if (bean.getContent() != null && bean.getContent().getSortList().size() > 0
                        && bean.getContent().getSortList().get(0) != null
                        && bean.getContent().getSortList().get(0).getSubList().size() > 0){
                    ServiceScreenBean.ContentBean.SortListBean sortBean = bean.getContent().getSortList().get(0);
                    tvComprehensiveSequencing.setText(sortBean.getSortName());
                    sortList = sortBean.getSubList();
                    ServiceScreenBean.ContentBean.SortListBean.SubListBean subListBean = new ServiceScreenBean.ContentBean.SortListBean.SubListBean();
                    subListBean.setSelected(true);
                    subListBean.setSortName("不限");
                    subListBean.setSortId("");
                    // Inserting at index 0 shifts every server option down by one, which keeps
                    // list indexes equal to popup positions; for example, a tap on row 2 reads the
                    // server's second option.
                    sortList.add(0,subListBean);
                    sortWindowAdapter.replace(sortList);
                    servicall.setVisibility(View.VISIBLE);
                }else {
                    servicall.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Only a failed next-page list request is undone: pageCode steps back so the same page is
        // asked for on the next pull, and the load-more indicator is closed.
        if (code == R.id.getServiceList && isRefreshMore) {
            pageCode--;
            isRefreshMore = false;
            refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    /**
     * 服务区域
     */
    class PopwindowAdapter extends RecyclerAdapter<Citys> {

        /**
         * Area rows and sort rows share one item layout, and the layout id itself serves as the
         * view type.
         */
        @Override
        protected int getItemViewType(int position, Citys s) {
            return R.layout.item_filtertwo;
        }

        @Override
        protected ViewHolder<Citys> onCreateViewHolder(View itemView, int viewType) {
            return new PopwindowViewHolder(itemView);
        }

        class PopwindowViewHolder extends ViewHolder<Citys> {

            TextView filterText;

            public PopwindowViewHolder(View itemView) {
                super(itemView);
                filterText = (TextView) itemView.findViewById(R.id.filterText);
            }

            /**
             * The checked row is drawn selected with white text; all other rows use the c333333
             * color.
             */
            @Override
            protected void onBind(Citys s, int position) {
                filterText.setText(s.getName());
                filterText.setSelected(s.isIscheck());
                if (s.isIscheck()) {
                    filterText.setTextColor(CWApplication.getInstance().getResources().getColor(R.color.white));
                } else {
                    filterText.setTextColor(CWApplication.getInstance().getResources().getColor(R.color.c333333));
                }

            }
        }
    }

    /**
     *  综合排序
     */
    class SortWindowAdapter extends RecyclerAdapter<ServiceScreenBean.ContentBean.SortListBean.SubListBean> {

        @Override
        protected int getItemViewType(int position, ServiceScreenBean.ContentBean.SortListBean.SubListBean s) {
            return R.layout.item_filtertwo;
        }

        @Override
        protected ViewHolder<ServiceScreenBean.ContentBean.SortListBean.SubListBean> onCreateViewHolder(View itemView, int viewType) {
            return new PopwindowViewHolder(itemView);
        }

        class PopwindowViewHolder extends ViewHolder<ServiceScreenBean.ContentBean.SortListBean.SubListBean> {

            TextView filterText;

            public PopwindowViewHolder(View itemView) {
                super(itemView);
                filterText = (TextView) itemView.findViewById(R.id.filterText);
            }

            /**
             * Same drawing as the area rows, keyed on the sort item's selected flag.
             */
            @Override
            protected void onBind(ServiceScreenBean.ContentBean.SortListBean.SubListBean s, int position) {
                filterText.setText(s.getSortName());
                filterText.setSelected(s.isSelected());
                if (s.isSelected()) {
                    filterText.setTextColor(CWApplication.getInstance().getResources().getColor(R.color.white));
                } else {
                    filterText.setTextColor(CWApplication.getInstance().getResources().getColor(R.color.c333333));
                }

            }
        }
    }
}
