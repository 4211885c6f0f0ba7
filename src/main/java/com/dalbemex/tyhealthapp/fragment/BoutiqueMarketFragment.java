/*
 * Shows a product grid for one store, narrowed by a store picker, a category picker and a sort
 * picker, with pull-to-refresh and load-more paging. underCreate starts a store request. The store
 * response fills the store list and starts a category request. The category response calls
 * onRefresh, which loads the first page of products. Every response arrives in onSuccess, keyed by
 * request code, and loadComplete pushes productBeans into the grid. The three popup windows share
 * the selection fields storePostion, categoryPosition and currentClassifyName3 with those request
 * builders, so a pick in a popup decides which store and category the next page request uses.
 */
package com.dalbemex.tyhealthapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.StorePerson;
import com.dalbemex.base.model.debug.ClassifyBean;
import com.dalbemex.base.model.shop.Person;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.response.ProductCategoryContent;
import com.dalbemex.base.response.ProductCategoryResponse;
import com.dalbemex.base.response.ProductListContent;
import com.dalbemex.base.response.ProductListResponse;
import com.dalbemex.base.response.RecommendTaskResponse;
import com.dalbemex.base.response.StoreListResponse;
import com.dalbemex.base.response.StoresListContent;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ServiceDetailActivity;
import com.dalbemex.tyhealthapp.adapter.ClassifyAdapter;
import com.dalbemex.tyhealthapp.adapter.ProductCategoryAdapter;
import com.dalbemex.tyhealthapp.adapter.ShopListAdapter;
import com.dalbemex.tyhealthapp.adapter.StoreListAdapter;
import com.dalbemex.tyhealthapp.base.BaseLazyFragment;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own pull listener, click listener and HTTP callback, so every request below passes
 * this twice and its result comes back to onSuccess or onFailure.
 */
public class BoutiqueMarketFragment extends BaseLazyFragment implements PullToRefreshLayout.OnPullListener ,View.OnClickListener, ResponseListener {
    @ViewInject(id = R.id.refresh_view)
    PullToRefreshLayout ptr;
    private GridView gridView;
    /**
     * True for a pull-to-refresh and false for a load-more. It decides whether a product page
     * replaces or extends productBeans, and which finish call loadComplete makes.
     */
    private boolean isRefresh;
    @ViewInject(id = R.id.ly_classify_1)
    LinearLayout ly_classify_1;
    @ViewInject(id = R.id.ly_classify_2)
    LinearLayout ly_classify_2;
    @ViewInject(id = R.id.ly_classify_3)
    LinearLayout ly_classify_3;
    @ViewInject(id = R.id.tv_classify_1)
    TextView tv_classify_1;
    @ViewInject(id = R.id.tv_classify_2)
    TextView tv_classify_2;
    @ViewInject(id = R.id.tv_classify_3)
    TextView tv_classify_3;
    @ViewInject(id = R.id.img_classify_1)
    ImageButton img_classify_1;
    @ViewInject(id = R.id.img_classify_2)
    ImageButton img_classify_2;
    @ViewInject(id = R.id.img_classify_3)
    ImageButton img_classify_3;
    @ViewInject(id = R.id.noDataView)
    NoDataView lyNoData;
    @ViewInject(id = R.id.main)
    View parentView;

    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;
    private ClassifyAdapter classifyAdapter3;
    private ProductCategoryAdapter productCategoryAdapter;
    private StoreListAdapter storeListAdapter;
    private ShopListAdapter adapter;
    /**
     * Stores from the store response; storePostion indexes into it.
     */
    private List<StoresListContent> classifyBeans1;
    /**
     * Categories for the chosen store; categoryPosition indexes into it. When logged in, index 0
     * is a local entry with no category id.
     */
    private List<ProductCategoryContent> classifyBeans2;
    /**
     * The four sort labels built in underCreate; the sort popup marks the one equal to
     * currentClassifyName3.
     */
    private List<ClassifyBean> classifyBeans3;
    private List<ProductBean> productBeans;
    private String currentClassifyName3;

    /**
     * 1-based page number sent with product list requests. It is reset to 1 on refresh, raised on
     * load-more and lowered again when a load-more fails.
     */
    private int viewIndex;
    /**
     * Page size sent with every product list request; underCreate sets it to 10.
     */
    private int viewSize;
    private int storePostion = 0;
    private int categoryPosition = 0;


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_boutique_market, container, false);
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        ptr.setOnPullListener(this);
        // The grid is the scrollable child of the pull layout, so the layout's refresh and
        // load-more gestures act on this grid.
        gridView = (GridView) ptr.getPullableView();
        adapter = new ShopListAdapter(getContext());
        gridView.setAdapter(adapter);
        ly_classify_1.setOnClickListener(this);
        ly_classify_2.setOnClickListener(this);
        ly_classify_3.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the store selected at click time. It passes that
                // store's official flag and its persons, plus the product id at the clicked
                // position. That position indexes productBeans, the same list loadComplete last
                // gave to the adapter.
                Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                intent.putExtra("TYPE", 4);
                Bundle bundle = new Bundle();
                if(classifyBeans1.get(storePostion).isOfficialStore()){
                    bundle.putBoolean("IS_OFFICIAL",true);
                }else{
                    bundle.putBoolean("IS_OFFICIAL",false);
                }
                bundle.putParcelableArrayList("PERSONS",(ArrayList) classifyBeans1.get(storePostion).getPersons());
                bundle.putString("PRODUCT_ID", productBeans.get(position).getProductId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    //eventBus
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        // Code LoginStatusChange reruns underCreate, which resets paging and refetches stores from
        // scratch.
        switch (msg.getMsgCode()) {
            case EventBusCode.LoginStatusChange:
                underCreate();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the base class finishes creating the fragment, so onEventMainThread above can
        // receive login changes.
        setOpenEventBus(true);
    }

    /**
     * Sets up state before any data exists: page 1, refresh mode, an empty product list and both
     * selections at 0. It then sends one store request, so the category and product requests
     * follow in onSuccess.
     */
    @Override
    public void underCreate() {
        viewIndex = 1;
        viewSize = 10;
        isRefresh = true;
        productBeans = new ArrayList<>();
        storePostion = 0;
        categoryPosition = 0;

        // Logged-in users get their own stores and guests get the public list. Both use the same
        // request code, so one case in onSuccess handles either answer.
        if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
            HttpRequest.findMyStores(R.id.req_code_find_my_stores, this, this);
        }else {
            HttpRequest.FindPubStores(R.id.req_code_find_my_stores, this, this);
        }

        // The store and category lists are created only if null. onRefresh and onLoadMore read
        // their sizes before any response arrives, and empty lists make those methods just finish
        // the spinner.
        if (classifyBeans2 == null) {
            classifyBeans2 = new ArrayList<>();
        }
        if (classifyBeans1 == null) {
            classifyBeans1 = new ArrayList<>();
        }
        // Rebuilt on each call, so a login change never stacks duplicate sort entries.
        classifyBeans3 = new ArrayList<>();
        ClassifyBean bean1 =new ClassifyBean();
        bean1.setClassifyName("按价格高至低排序");
        ClassifyBean bean2 =new ClassifyBean();
        bean2.setClassifyName("按价格低至高排序");
        ClassifyBean bean3 =new ClassifyBean();
        bean3.setClassifyName("按销量高至低排序");
        ClassifyBean bean4 =new ClassifyBean();
        bean4.setClassifyName("按销量低至高排序");
        classifyBeans3.add(bean1);
        classifyBeans3.add(bean2);
        classifyBeans3.add(bean3);
        classifyBeans3.add(bean4);
        // The default sort is the third label, which is the one the sort popup marks until the
        // user picks another.
        currentClassifyName3 = "按销量高至低排序";


        storeListAdapter = new StoreListAdapter(getContext());
        productCategoryAdapter = new ProductCategoryAdapter(getContext());



    }

    /**
     * Reloads page 1 for the current store and category. Until both stores and categories have
     * loaded, it only ends the refresh animation and shows whatever is in productBeans.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = true;
        viewIndex = 1;

        if (classifyBeans1.size() == 0 || classifyBeans2.size() == 0) {
            loadComplete();

        } else {
            if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                // Position 0 of the logged-in category list is the entry prepended in onSuccess,
                // which has no category id, so recommended products are fetched instead. The
                // literal 3 is the request code matched by case 3 in onSuccess.
                if (categoryPosition == 0) {
                    HttpRequest.RecommendProductes(CWGlobal.instance().getUser().USER_ID, 3, this, this);
                }else {
                    HttpRequest.getProductList(classifyBeans1.get(storePostion).getProductStore().getPartyId(), classifyBeans2.get(categoryPosition).getCategoryId(), viewIndex, viewSize, R.id.req_code_get_product_list, this, this);
                }
            }else {
                // Guests have no prepended entry and no store filter, so position 0 is a real
                // category sent to the public list endpoint.
                HttpRequest.pubProductList(classifyBeans2.get(categoryPosition).getCategoryId(), viewIndex, viewSize, R.id.req_code_get_product_list, this, this);
            }

        }
    }

    /**
     * Asks for the next page with the same routing as onRefresh. viewIndex is raised before the
     * request, for example from 2 to 3, so with viewSize 10 the server is asked for items 21 to 30
     * if pages count from 1.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefresh = false;

        if (classifyBeans1.size() == 0 || classifyBeans2.size() == 0) {
            loadComplete();

        } else {
            viewIndex++;

            if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                if (categoryPosition == 0) {
                    // This call sends no page number, and case 3 in onSuccess replaces
                    // productBeans instead of appending, so a load-more here shows the same
                    // recommended list again.
                    HttpRequest.RecommendProductes(CWGlobal.instance().getUser().USER_ID, 3, this, this);
                }else {
                    HttpRequest.getProductList(classifyBeans1.get(storePostion).getProductStore().getPartyId(), classifyBeans2.get(categoryPosition).getCategoryId(), viewIndex, viewSize, R.id.req_code_get_product_list, this, this);
                }
            }else {
                HttpRequest.pubProductList(classifyBeans2.get(categoryPosition).getCategoryId(), viewIndex, viewSize, R.id.req_code_get_product_list, this, this);
            }

        }



    }

    /**
     * The shared end point for every load. It stops the matching gesture, hands the current
     * productBeans to the grid, and shows the no-data view exactly when the adapter has zero
     * items.
     */
    private void loadComplete() {
        if (isRefresh)
            ptr.refreshFinish(PullToRefreshLayout.SUCCEED);
        else
            ptr.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        adapter.refreshData(productBeans);

        if (adapter.getCount() == 0) {
            lyNoData.setVisibility(View.VISIBLE);
        } else {
            lyNoData.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each header opens its popup, dims the activity to 0.7 alpha and marks its label red and
        // its icon selected. The popup's dismiss listener reverses all three.
        switch (v.getId()) {

            case R.id.ly_classify_1://切换网点

                getPopupWindow1();
                popupWindow1.showAsDropDown(v);
                MyUtils.getInstance().backgroundAlpha(getActivity(), 0.7f);
                tv_classify_1.setTextColor(Color.RED);
                img_classify_1.setSelected(true);

                break;
            case R.id.ly_classify_2://切换分类

                getPopupWindow2();
                // The category panel is 60 percent of the screen width, for example 648 px on a
                // 1080 px screen. It slides in from the left edge of parentView.
                popupWindow2.setWidth((int)( Resolution.getInstance().screenW * 0.6));
                popupWindow2.showAtLocation(parentView, Gravity.LEFT, 0, 0);
                MyUtils.getInstance().backgroundAlpha(getActivity(), 0.7f);
                tv_classify_2.setTextColor(Color.RED);
                img_classify_2.setSelected(true);
                break;
            case R.id.ly_classify_3://筛选产品

                getPopupWindow3();
                popupWindow3.showAsDropDown(v);
                MyUtils.getInstance().backgroundAlpha(getActivity(), 0.7f);
                tv_classify_3.setTextColor(Color.RED);
                img_classify_3.setSelected(true);

                break;
        }
    }

    //----------------------PopupWindow-----------
    public void initPopupWindow1(final List<StoresListContent> classifyBeans) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.window_shop_classify_1, null, false);

        // The last argument makes the popup focusable. Together with the transparent background
        // and outside touchability, a tap outside closes it and fires the dismiss listener.
        popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow1.setBackgroundDrawable(dw);

        // 点击其他地方消失
        popupWindow1.setOutsideTouchable(true);

        ListView listView = (ListView) view.findViewById(R.id.list);

        listView.setAdapter(storeListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a store resets the category to 0 and asks for that store's categories.
                // The category response then calls onRefresh, so products reload for the new store
                // at its first category.
                popupWindow1.dismiss();
                storePostion = position;
                categoryPosition = 0;

                tv_classify_1.setText(classifyBeans1.get(position).getProductStore().getGroupName());
                storeListAdapter.refresh(classifyBeans,storePostion);
                // This is the store-specific category request, whatever the login state. The guest
                // path in onSuccess uses the public category list instead.
                HttpRequest.getProductCategory(classifyBeans1.get(storePostion).getProductStore().getPartyId(),R.id.req_code_get_product_category,BoutiqueMarketFragment.this,BoutiqueMarketFragment.this);

            }
        });

        storeListAdapter.refresh(classifyBeans,storePostion);

        Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
                tv_classify_1.setTextColor(ContextCompat.getColor(getContext(), R.color.c454545));
                img_classify_1.setSelected(false);
            }
        });

    }

    /**
     * The category popup is filled from productCategoryAdapter. Picking an entry stores its
     * position and calls onRefresh directly, so page 1 of that category replaces the grid.
     */
    public void initPopupWindow2(final List<ProductCategoryContent> classifyBeans) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.window_shop_classify_2, null, false);
        // Full height with width set per click in onClick, so it acts as a side drawer; the
        // left-slide animation matches where it is shown.
        popupWindow2 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow2.setBackgroundDrawable(dw);

        // 点击其他地方消失
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setAnimationStyle(R.style.window_anim_left);
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(productCategoryAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();
                categoryPosition = position;
                tv_classify_2.setText(classifyBeans2.get(position).getCategoryName());
                productCategoryAdapter.refresh(classifyBeans,categoryPosition);
                onRefresh(ptr);
            }
        });

        productCategoryAdapter.refresh(classifyBeans,categoryPosition);

        ImageButton btn_cancle = (ImageButton) view.findViewById(R.id.btnCancel);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();


            }
        });

        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
                tv_classify_2.setTextColor(ContextCompat.getColor(getContext(), R.color.c454545));
                img_classify_2.setSelected(false);
            }
        });
    }
    /**
     * The sort popup reuses the store popup's layout with its own ClassifyAdapter. A pick only
     * records the label and re-marks it in the list; no request is sent from here.
     */
    public void initPopupWindow3(final List<ClassifyBean> classifyBeans) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.window_shop_classify_1, null, false);

        popupWindow3 = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow3.setBackgroundDrawable(dw);

        // 点击其他地方消失
        popupWindow3.setOutsideTouchable(true);

        ListView listView = (ListView) view.findViewById(R.id.list);

        classifyAdapter3 = new ClassifyAdapter(getContext());

        listView.setAdapter(classifyAdapter3);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                popupWindow3.dismiss();
                currentClassifyName3 = classifyBeans3.get(position).getClassifyName();
                classifyAdapter3.refresh(classifyBeans, currentClassifyName3);
            }
        });

        classifyAdapter3.refresh(classifyBeans, currentClassifyName3);

        Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow3.dismiss();
            }
        });

        popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha(getActivity(), 1f);
                tv_classify_3.setTextColor(ContextCompat.getColor(getContext(), R.color.c454545));
                img_classify_3.setSelected(false);
            }
        });

    }

    /**
     * Lazily creates each popup on first use. After that it only brings the adapter's data and
     * selection up to date before the caller shows it.
     */
    private void getPopupWindow1() {
        if (null != popupWindow1) {
            storeListAdapter.refresh(classifyBeans1, storePostion);
        } else {
            initPopupWindow1(classifyBeans1);
        }
    }

    private void getPopupWindow2() {
        if (null != popupWindow2) {
            productCategoryAdapter.refresh(classifyBeans2, categoryPosition);
        } else {
            initPopupWindow2(classifyBeans2);
        }
    }

    /**
     * A popup that already exists is dismissed first, then shown again by onClick. Its list still
     * holds the label chosen last, since the adapter was refreshed on that pick.
     */
    private void getPopupWindow3() {
        if (null != popupWindow3) {
            popupWindow3.dismiss();
        } else {
            initPopupWindow3(classifyBeans3);
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // Recommended products arrive as one whole list, so productBeans is replaced whether
            // this came from a refresh or a load-more.
            case 3://推荐服务 推荐套餐 默认列表
                RecommendTaskResponse recommendTaskResponse = JSON.parseObject(result, RecommendTaskResponse.class);
                productBeans = recommendTaskResponse.getContent();
                loadComplete();
                break;
            case R.id.req_code_find_my_stores:
                StoreListResponse response = JSON.parseObject(result, StoreListResponse.class);
                // The store list is handed to the adapter before the empty check. With no stores
                // the toast is shown and the method returns, so no category request is sent and
                // onRefresh keeps finishing without a request.
                classifyBeans1 = response.getContent();
                storeListAdapter.refresh(classifyBeans1, storePostion);
                if(classifyBeans1.size()==0){
                    ToastUtils.getInstance().showToast("未查询到养老院信息");
                    return;
                }

                // Logged-in users load categories for the selected store; guests load the public
                // category list. storePostion is 0 here because underCreate reset it before the
                // store request, so it names the same store as index 0 below.
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    HttpRequest.getProductCategory(classifyBeans1.get(storePostion).getProductStore().getPartyId(), R.id.req_code_get_product_category, this, this);

                }else {
                    HttpRequest.pubProductCategory(R.id.req_code_get_product_category, this, this);
                }
                //初始化默认网点
                tv_classify_1.setText(classifyBeans1.get(0).getProductStore().getGroupName());

                //生成机构人员数据库
                DbUtils.deleteAll(StorePerson.class);
                // StorePerson rows are cleared with deleteAll before this loop. One StorePerson
                // object is made per store and tagged with the store's party id and the current
                // user id. The loop then overwrites its person fields and calls save once per
                // person.
                for(int i = 0;i<classifyBeans1.size();i++){
                    StoresListContent content =  classifyBeans1.get(i);
                    StorePerson storePerson = new StorePerson();
                    storePerson.setStoreId(content.getProductStore().getPartyId());
                    storePerson.setOwnerId(CWGlobal.instance().getUser().USER_ID);
                    List<Person> persons = content.getPersons();
                    for(int j =0;j<persons.size();j++){
                        storePerson.setPartyId(persons.get(j).getPartyId());
                        storePerson.setFirstName(persons.get(j).getFirstName());
                        storePerson.save();
                    }
                }


                break;
            // Replaces the category list and, for logged-in users, puts a local recommended entry
            // at index 0 with an empty parent id. That is why categoryPosition 0 sends onRefresh
            // to the recommendation request.
            case R.id.req_code_get_product_category:
                ProductCategoryResponse categoryResponse = JSON.parseObject(result, ProductCategoryResponse.class);
                classifyBeans2 = categoryResponse.getContent();
                if (MyUtils.getInstance().checkIsLogin(getContext(), false)) {
                    ProductCategoryContent categoryContent = new ProductCategoryContent();
                    categoryContent.setCategoryName("精品推荐");
                    categoryContent.setParentCategoryId("");
                    classifyBeans2.add(0, categoryContent);
                }
                //初始化默认类型
                tv_classify_2.setText(classifyBeans2.get(0).getCategoryName());
                // categoryPosition is still 0 after a store change or underCreate, so the first
                // entry is marked. The onRefresh that follows loads it.
                productCategoryAdapter.refresh(classifyBeans2, categoryPosition);
                //默认网点分类加载
                onRefresh(ptr);
                break;

            case R.id.req_code_get_product_list:
                ProductListResponse productListResponse = JSON.parseObject(result, ProductListResponse.class);
                ProductListContent content = productListResponse.getContent();
                // A refresh replaces the list and a load-more appends to it. For example, after
                // two load-mores with viewSize 10, the grid can hold up to 30 products from pages
                // 1 to 3.
                if (isRefresh) {
                    productBeans = content.getDataList();
                } else {
                    productBeans.addAll(content.getDataList());
                }
                loadComplete();

                break;
        }

    }

    @Override
    public void onFailure(int code, String msg) {
        // Only a failed load-more of products rolls viewIndex back. For example, a failed request
        // for page 3 returns the index to 2, so the next load-more asks for page 3 again. A failed
        // page 1 keeps its index. loadComplete still runs, so the spinner always stops.
        if (!isRefresh && (code == R.id.req_code_get_product_list || code == 3) && viewIndex > 1) {
            viewIndex--;
        }
        loadComplete();
    }
}
