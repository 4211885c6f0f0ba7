/*
 * Lists counselling service products from the server a page at a time, with category, price and
 * sort filters offered in a drop-down popup. underCreate sends the first request, and its response
 * fills both the product list and the three filter option lists. The header buttons open one
 * shared popup whose grid swaps between three adapters. Picking an option marks it selected,
 * closes the popup and refetches page one. Scrolling to the end appends the next page. Each
 * request carries an id that onSuccess and onFailure switch on to tell filter, load-more and
 * initial responses apart.
 */
package com.dalbemex.tyhealthapp.activity.psychological;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.tuijian.serviceproductlist.Datalist;
import com.dalbemex.base.model.tuijian.serviceproductlist.PriceModel;
import com.dalbemex.base.model.tuijian.serviceproductlist.ServiceProductListRootBean;
import com.dalbemex.base.model.tuijian.serviceproductlist.SortModel;
import com.dalbemex.base.model.tuijian.serviceproductlist.Subcategorylist;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RecyclerAdapter;
import com.dalbemex.tyhealthapp.adapter.psy.PsyListAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.window.PopWindowHelper;
import com.dalbemex.tyhealthapp.view.LoadMoreView;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class PsyListActivity extends BaseActivity implements ResponseListener {


    /**
     * Created on the first showWindow call, then reused for all three menus and released in
     * onDestroy.
     */
    private PopupWindow pop;
    private View filterRootView;
    /**
     * filterRecycler sits inside the popup and is looked up lazily; psyList is the main product
     * list.
     */
    private RecyclerView filterRecycler,psyList;
    private LinearLayout psyLn;

    private FrameLayout psy_fl_type, psy_fl_sort, psy_fl_price;
    private ServiceProductListRootBean bean;
    private PsyListAdapter adapter;
    /**
     * The three option lists are replaced by the first response's lists, which may be null. Click
     * handlers use these same lists, indexed by adapter position, to move the selected flag.
     */
    private List<Subcategorylist> subcategorylists = new ArrayList<>();
    private PopwindowAdapter popwindowAdapter;
    private PriceWindowAdapter priceWindowAdapter;
    private SortWindowAdapter sortWindowAdapter;
    private List<PriceModel> priceModels = new ArrayList<>();
    private List<SortModel> sortModels = new ArrayList<>();
    /**
     * Each selection stays null until the user picks an option, and getPsyListData sends an empty
     * id for a null selection.
     */
    private Subcategorylist currentCategory;
    private PriceModel currentPrice;
    private SortModel currentSort;
    /**
     * Top-level category id sent with every request.
     */
    final String BIG_SERVICE_CATEGORY_ID = "xinlizixun";
    /**
     * pageCode starts at 1. It is reset to 1 by filter requests, raised before each load-more
     * request and lowered again if that request fails.
     */
    int pageSize = 10;
    int pageCode = 1;
    private final String TAG = PsyListActivity.class.getName();
    private LoadMoreView psyLoadMoreView;
    /**
     * Written by onScrolled and read when scrolling stops to decide whether to load more.
     */
    int lastVisiblePosition; //最后显示的位置
    /**
     * noDataView belongs to the popup grid; listNoData belongs to the main list.
     */
    private NoDataView noDataView,listNoData;

    @Override
    public int setLayout() {
        return R.layout.activity_psy_list;
    }

    @Override
    public void findView() {
        psyLn = (LinearLayout) findViewById(R.id.psy_ln);
        psyList = (RecyclerView) findViewById(R.id.psyList);
        psy_fl_type = (FrameLayout) findViewById(R.id.psy_fl_type);
        psy_fl_sort = (FrameLayout) findViewById(R.id.psy_fl_sort);
        psy_fl_price = (FrameLayout) findViewById(R.id.psy_fl_price);
        listNoData = (NoDataView) findViewById(R.id.listNoData);
        psyLoadMoreView = (LoadMoreView) findViewById(R.id.psyLoadMoreView);

    }

    @Override
    public void setListener() {
        setAppTitle("心理咨询");

        popwindowAdapter = new PopwindowAdapter();
        priceWindowAdapter = new PriceWindowAdapter();
        sortWindowAdapter = new SortWindowAdapter();
        adapter = new PsyListAdapter();
        adapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<Datalist>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, Datalist model) {
                Intent intent = new Intent();
                intent.setClass(PsyListActivity.this, PsyDetailActivity.class);
                // Datalist travels as a Serializable extra, matching getSerializableExtra in
                // PsyDetailActivity.
                intent.putExtra("dataList", model);
                startActivity(intent);
            }
        });
        psyList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        psyList.setAdapter(adapter);

        psyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only when at least one full page is shown and the last item is
                    // visible. With 10 items and last visible position 9, 9 >= 9 triggers a load.
                    // With 7 items the first test fails, so a short first page never pages.
                    if (adapter.getItemCount() >= pageSize && lastVisiblePosition >= adapter.getItemCount() - 1) {
                        // The page number advances only when the load-more view accepts the load,
                        // so repeated idle events cannot stack requests.
                        boolean isLoad = psyLoadMoreView.load(1);
                        if (isLoad) {
                            pageCode++;
                            getPsyListData(R.id.findProductListLoadMore);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed just above.
                lastVisiblePosition =  ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });

    }

    /**
     * id selects how onSuccess treats the reply. Only the filter id restarts paging at 1; the
     * other ids send the current pageCode.
     */
    private void getPsyListData(int id) {
        if (id == R.id.findProductListFilter) {
            pageCode = 1;
        }
        String categoryid = "";
        String sortId = "";
        String priceId = "";
        if (currentCategory != null) {
            categoryid  = currentCategory.getServicecategoryid();
        }
        if (currentSort != null) {
            sortId  = currentSort.getSortMethodId();
        }
        if (currentPrice != null) {
            priceId = currentPrice.getId();
        }
        // The boolean is true when no sort is chosen or the chosen sort is not descending.
        HttpRequest.findServiceProductList(id, null, BIG_SERVICE_CATEGORY_ID, categoryid, null, sortId,
                currentSort == null || !currentSort.isDesc(), pageCode, pageSize, null, this, this);
    }

    @Override
    public void underCreate() {
        // Uses its own request id so the reply also populates the filter option lists.
        getPsyListData(R.id.req_code_findServiceProductList);
    }

    /**
     * The tapped header is drawn darker and the other two are reset. The popup's dismiss listener
     * resets all three.
     */
    public void click_type(View v) {
        v.setBackgroundColor(0xffc8c8c8);
        psy_fl_sort.setBackgroundColor(0xffe2e2e2);
        psy_fl_price.setBackgroundColor(0xffe2e2e2);
        showWindow(v.getId());
    }

    public void click_price(View v) {
        v.setBackgroundColor(0xffc8c8c8);
        psy_fl_sort.setBackgroundColor(0xffe2e2e2);
        psy_fl_type.setBackgroundColor(0xffe2e2e2);

        showWindow(v.getId());
    }


    public void click_sort(View v) {
        v.setBackgroundColor(0xffc8c8c8);
        psy_fl_price.setBackgroundColor(0xffe2e2e2);
        psy_fl_type.setBackgroundColor(0xffe2e2e2);

        showWindow(v.getId());
    }

    /**
     * Builds the popup and its listeners once, then on every call points the shared grid at the
     * adapter for menuId. It shows the popup below psyLn and dims the window, and the dismiss
     * listener restores the dimming.
     */
    private void showWindow(int menuId) {
        if (pop == null) {
            pop = PopWindowHelper.instance().initPopWindow(this, R.layout.popwindow_psy, R.style.popwin_anim_style2, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, 0x55000000);
            filterRootView = pop.getContentView();
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    psy_fl_sort.setBackgroundColor(0xffe2e2e2);
                    psy_fl_type.setBackgroundColor(0xffe2e2e2);
                    psy_fl_price.setBackgroundColor(0xffe2e2e2);
                    //设置背景透明度
                    MyUtils.getInstance().backgroundAlpha(PsyListActivity.this, 1f);
                }
            });
        }

        // Runs once, because filterRecycler stays set afterwards. The grid uses three columns, and
        // the three adapter click listeners are registered only here.
        if (filterRecycler == null) {
            filterRecycler = (RecyclerView) filterRootView.findViewById(R.id.psy_window_list);
            noDataView = (NoDataView) filterRootView.findViewById(R.id.noDataView);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
            filterRecycler.setLayoutManager(layoutManager);
            popwindowAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<Subcategorylist>() {
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, Subcategorylist subcategorylist) {
                    super.onItemClick(holder, subcategorylist);
                    // Uses the tapped position to mark exactly one entry selected and clear the
                    // rest. This position indexes subcategorylists, which holds the same entries,
                    // in the same order, that were added to the adapter.
                    if (subcategorylists != null && subcategorylists.size() > 0) {
                        for (int i = 0; i < subcategorylists.size(); i++) {
                            if (i == holder.getAdapterPosition()) {
                                subcategorylists.get(i).setSelected(true);
                                currentCategory = subcategorylists.get(i);

                            } else {
                                subcategorylists.get(i).setSelected(false);
                            }
                        }
                        // Refreshes the cells so the selected state shown matches the flags.
                        popwindowAdapter.replace(subcategorylists);
                    }
                    // The popup is closed and page one refetched even when the option list is
                    // empty. In that case currentCategory keeps its previous value.
                    PopWindowHelper.instance().dismiss(pop);
                    getPsyListData(R.id.findProductListFilter);

                }
            });
            priceWindowAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<PriceModel>() {
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, PriceModel priceModel) {
                    super.onItemClick(holder, priceModel);
                    // Uses the same single-selection scheme as the category handler, applied to
                    // priceModels and currentPrice.
                    if (priceModels != null && priceModels.size() > 0) {
                        for (int i = 0; i < priceModels.size(); i++) {
                            if (i == holder.getAdapterPosition()) {
                                priceModels.get(i).setSelected(true);
                                currentPrice = priceModels.get(i);
                            } else {
                                priceModels.get(i).setSelected(false);
                            }
                        }
                        priceWindowAdapter.replace(priceModels);
                    }
                    PopWindowHelper.instance().dismiss(pop);
                    getPsyListData(R.id.findProductListFilter);

                }
            });

            sortWindowAdapter.setLinsener(new RecyclerAdapter.AdapterListenerImpl<SortModel>() {
                @Override
                public void onItemClick(RecyclerAdapter.ViewHolder holder, SortModel sortModel) {
                    super.onItemClick(holder, sortModel);
                    // Uses the same single-selection scheme, applied to sortModels and
                    // currentSort.
                    if (sortModels != null && sortModels.size() > 0) {
                        for (int i = 0; i < sortModels.size(); i++) {
                            if (i == holder.getAdapterPosition()) {
                                sortModels.get(i).setSelected(true);
                                currentSort = sortModels.get(i);

                            } else {
                                sortModels.get(i).setSelected(false);
                            }
                        }
                        sortWindowAdapter.replace(sortModels);
                    }
                    PopWindowHelper.instance().dismiss(pop);
                    getPsyListData(R.id.findProductListFilter);
                }
            });

        }
        // Hidden first, so an empty-state message from a previous menu does not carry over. It is
        // shown again only if the chosen adapter is empty.
        noDataView.setVisibility(View.GONE);
        switch (menuId) {
            case R.id.psy_fl_type:
                // Clears child-attach listeners left from the adapter shown before, then installs
                // this menu's adapter.
                filterRecycler.clearOnChildAttachStateChangeListeners();
                filterRecycler.setAdapter(popwindowAdapter);
                popwindowAdapter.notifyDataSetChanged();
                if (popwindowAdapter.getItemCount() <= 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.psy_fl_price:
                filterRecycler.clearOnChildAttachStateChangeListeners();
                filterRecycler.setAdapter(priceWindowAdapter);
                priceWindowAdapter.notifyDataSetChanged();
                if (priceWindowAdapter.getItemCount() <= 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.psy_fl_sort:
                filterRecycler.clearOnChildAttachStateChangeListeners();
                filterRecycler.setAdapter(sortWindowAdapter);
                sortWindowAdapter.notifyDataSetChanged();
                if (sortWindowAdapter.getItemCount() <= 0) {
                    noDataView.setVisibility(View.VISIBLE);
                }

                break;
        }

        PopWindowHelper.instance().showDown(pop, psyLn);
        MyUtils.getInstance().backgroundAlpha(this, 0.7f);
    }

    @Override
    public void onSuccess(int code, String result) {
        // Runs before the switch, so the wait dialog closes for every request id.
        cancelWaitDialog();
        switch (code) {
            case R.id.findProductListFilter:
                // A filter reply replaces the list, because it is always page one.
                bean = JSON.parseObject(result, ServiceProductListRootBean.class);
                List<Datalist> filteredList = bean.getContent().getPagedata().getDatalist();
                adapter.replace(filteredList);

                if (filteredList != null && filteredList.size() > 0) {
                    listNoData.setVisibility(View.GONE);
                } else {
                    listNoData.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.findProductListLoadMore:
                bean = JSON.parseObject(result, ServiceProductListRootBean.class);
                List<Datalist> nextPage = bean.getContent().getPagedata().getDatalist();
                // Appends the next page; the load-more view then gets a different state for a
                // non-empty page than for an empty one.
                adapter.add(nextPage);
                if (nextPage != null && nextPage.size() > 0) {
                    psyLoadMoreView.load(2);
                } else {
                    psyLoadMoreView.load(4);
                }
                break;
            case R.id.req_code_findServiceProductList:
                bean = JSON.parseObject(result, ServiceProductListRootBean.class);
                List<Datalist> datalist = bean.getContent().getPagedata().getDatalist();
                // The initial reply appends to the still-empty list.
                adapter.add(datalist);
                if (datalist != null && datalist.size() > 0) {
                    listNoData.setVisibility(View.GONE);
                } else {
                    listNoData.setVisibility(View.VISIBLE);
                }

                // Replaces the option fields with the server's lists. The first category and first
                // price range start selected, while no sort entry is preselected.
                subcategorylists = bean.getContent().getSubcategorylist();
                priceModels = bean.getContent().getPriceRangeList();
                sortModels = bean.getContent().getSortMethodList();
                if(subcategorylists!=null&&!subcategorylists.isEmpty()){
                    subcategorylists.get(0).setSelected(true);
                }
                if(priceModels!=null&&!priceModels.isEmpty()){
                    priceModels.get(0).setSelected(true);
                }
                // All three adapters receive the same list objects held in the fields, which keeps
                // the handlers' position-based indexing aligned.
                sortWindowAdapter.add(sortModels);
                priceWindowAdapter.add(priceModels);
                popwindowAdapter.add(subcategorylists);

                break;

        }
    }

    @Override
    public void onFailure(int code, String msg) {
        cancelWaitDialog();
        // Only a failed load-more needs handling. Lowering pageCode undoes the increment made
        // before the request, so the next attempt asks for the same page.
        switch (code) {
            case R.id.findProductListLoadMore:
                pageCode--;
                psyLoadMoreView.load(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hands the popup and its content view to the helper before the activity is torn down.
        PopWindowHelper.instance().recycle(pop, filterRootView);
        super.onDestroy();
    }

    /**
     * All three adapters inflate item_filter. Each shows one label and copies the model's selected
     * flag onto the TextView's selected state; they differ only in which label getter they call.
     */
    class SortWindowAdapter extends RecyclerAdapter<SortModel> {

        @Override
        protected int getItemViewType(int position, SortModel s) {
            return R.layout.item_filter;
        }

        @Override
        protected ViewHolder<SortModel> onCreateViewHolder(View itemView, int viewType) {
            return new SortWindowAdapter.PopwindowViewHolder(itemView);
        }

        class PopwindowViewHolder extends ViewHolder<SortModel> {
            TextView filterText;

            PopwindowViewHolder(View itemView) {
                super(itemView);
                filterText = (TextView) itemView.findViewById(R.id.filterText);
            }

            @Override
            protected void onBind(SortModel s, int position) {
                filterText.setText(s.getSortMethodName());
                filterText.setSelected(s.isSelected());
            }
        }
    }

    /**
     * Labels each cell with the price range description.
     */
    class PriceWindowAdapter extends RecyclerAdapter<PriceModel> {

        @Override
        protected int getItemViewType(int position, PriceModel s) {
            return R.layout.item_filter;
        }

        @Override
        protected ViewHolder<PriceModel> onCreateViewHolder(View itemView, int viewType) {
            return new PriceWindowAdapter.PopwindowViewHolder(itemView);
        }

        class PopwindowViewHolder extends ViewHolder<PriceModel> {
            TextView filterText;

            PopwindowViewHolder(View itemView) {
                super(itemView);
                filterText = (TextView) itemView.findViewById(R.id.filterText);
            }

            @Override
            protected void onBind(PriceModel s, int position) {
                filterText.setText(s.getRangeDesc());
                filterText.setSelected(s.isSelected());
            }
        }
    }

    /**
     * Labels each cell with the subcategory name.
     */
    class PopwindowAdapter extends RecyclerAdapter<Subcategorylist> {

        @Override
        protected int getItemViewType(int position, Subcategorylist s) {
            return R.layout.item_filter;
        }

        @Override
        protected ViewHolder<Subcategorylist> onCreateViewHolder(View itemView, int viewType) {
            return new PopwindowAdapter.PopwindowViewHolder(itemView);
        }

        class PopwindowViewHolder extends ViewHolder<Subcategorylist> {
            TextView filterText;

            PopwindowViewHolder(View itemView) {
                super(itemView);
                filterText = (TextView) itemView.findViewById(R.id.filterText);
            }

            @Override
            protected void onBind(Subcategorylist s, int position) {
                filterText.setText(s.getCategoryname());
                filterText.setSelected(s.isSelected());
            }
        }
    }
}
