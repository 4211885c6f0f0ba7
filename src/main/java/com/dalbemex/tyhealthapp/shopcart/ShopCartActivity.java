/*
 * Shows the shopping cart in an expandable list with a bottom bar for the total, settling,
 * favourites and delete. On create it fills the in-memory list from rows saved in the local
 * database, then sends two server requests. The findShoppingCarts reply carries a shopping list
 * id, which chains into a per-store item request. Each list reply wipes and rewrites the database
 * and the in-memory list, then refreshes the adapter. The adapter's change listener keeps the
 * totals, the title and the stored "SHOP_CART" count in step with the list.
 */
package com.dalbemex.tyhealthapp.shopcart;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.ShopCart;
import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.base.model.shop.ShopCart2;
import com.dalbemex.base.response.ShopCartListResponse;
import com.dalbemex.base.response.ShopCartListResponse2;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartActivity extends BaseActivity implements ResponseListener {
    @ViewInject(id = R.id.ivSelectAll)
    ImageView ivSelectAll;
    @ViewInject(id = R.id.btnSettle)
    TextView btnSettle;
    @ViewInject(id = R.id.tvCountMoney)
    TextView tvCountMoney;
    @ViewInject(id = R.id.btnFavourite)
    TextView btnFavourite;
    @ViewInject(id = R.id.btnDel)
    TextView btnDel;
    @ViewInject(id = R.id.expandableListView)
    ExpandableListView expandableListView;
    @ViewInject(id = R.id.noDataView)
    NoDataView noDataView;
    @ViewInject(id = R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @ViewInject(id = R.id.lySettle)
    LinearLayout lySettle;
    @ViewInject(id = R.id.lyEdit)
    LinearLayout lyEdit;
    @ViewInject(id = R.id.edit)
    Button edit;

    /**
     * shopCartContents holds the last batch of raw rows; mListGoods is the list given to the
     * adapter, rebuilt by passing it into turnToCartBiz and keeping the list that comes back.
     */
    List<ShopCart> shopCartContents;
    List<ShoppingCartBean> mListGoods = new ArrayList<>();

    MyExpandableListAdapter adapter;
    private List<ProductBean.Coupon> couponList;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // updateListView uses this adapter, so it has to exist before any server reply arrives.
        adapter = new MyExpandableListAdapter(this);
        couponList = new ArrayList<>();
        expandableListView.setAdapter(adapter);

        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

            @Override
            public void onDataChange(String selectCount, String selectMoney) {
                // Counts the whole cart, not the selection; 0 shows the empty view and hides the
                // bottom bar.
                int count = ShoppingCartBiz.getCartsCount(mListGoods);
                if (count == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
                String moneyText = String.format(getResources().getString(R.string.count_money), selectMoney);// 合计
                String settleText = String.format(getResources().getString(R.string.count_goods), selectCount);// 共计几件商品
                // An empty cart keeps the plain title; otherwise the count is put into shop_title,
                // e.g. 3 items gives that string with "3".
                String title = "购物车";
                if (count > 0) {
                    title = String.format(getResources().getString(R.string.shop_title), "" + count);
                }

                // Same key the server-load branches write, so this count overwrites theirs after
                // every adapter change.
                SharedPreUtil.getInstance().putData("SHOP_CART", count);
                tvCountMoney.setText(moneyText);
                btnSettle.setText(settleText);
                setAppTitle(title);
            }

            @Override
            public void onSelectItem(boolean isSelectAll) {
                ShoppingCartBiz.checkItem(isSelectAll, ivSelectAll);
            }
        });

        // One adapter listener serves all four bottom-bar controls; if it is null, none of them
        // react to clicks.
        View.OnClickListener adapterListener = adapter.getAdapterListener();
        if (adapterListener != null) {
            ivSelectAll.setOnClickListener(adapter.getAdapterListener());
            btnSettle.setOnClickListener(adapter.getAdapterListener());
            btnFavourite.setOnClickListener(adapter.getAdapterListener());
            btnDel.setOnClickListener(adapter.getAdapterListener());
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag holds the mode: "0" shows the settle bar, "1" shows the edit
                // bar with favourite and delete. Each click flips the tag, the label and which bar
                // is visible.
                if (v.getTag().equals("0")) {
                    edit.setText("完成");
                    edit.setTag("1");
                    lyEdit.setVisibility(View.VISIBLE);
                    lySettle.setVisibility(View.GONE);

                } else if (v.getTag().equals("1")) {
                    edit.setText("编辑");
                    edit.setTag("0");
                    lyEdit.setVisibility(View.GONE);
                    lySettle.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Code UpdateShopCart reloads the cart list from the server.
            case EventBusCode.UpdateShopCart:   //刷新给购物车列表
                HttpRequest.getShopCartList(R.id.req_code_get_shopcart_list, this, this);
                break;
            default:
                break;
        }
    }


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setOpenEventBus(true);
        setAppTitle(getString(R.string.shopcart));
        initView();
        // 初始化数据
        shopCartContents = DbUtils.findAll(ShopCart.class);
        for (int i = 0; i < shopCartContents.size(); i++) {
            mListGoods = ShoppingCartBiz.turnToCartBiz(mListGoods, shopCartContents.get(i));
        }
        // Two requests go out, and the first onSuccess or onFailure closes this dialog.
        showWaitDialog();
        HttpRequest.getShopCartList(R.id.req_code_get_shopcart_list, this, this);


        // 查询购物单信息
        HttpRequest.findShoppingCarts(R.id.response_serach_shopping_id, this, this);


    }

    /**
     * 显示购物车是否已有商品
     *
     * @param isShow
     */
    public void showEmpty(boolean isShow) {
        // Hiding the bottom bar on an empty cart also removes settle and delete.
        if (isShow) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setShowText("还没有添加过商品哦~");
            rlBottomBar.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        // Both click handlers return true to consume taps, so groups cannot be collapsed by
        // tapping and child taps get no default handling.
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view,
                                        int groupPosition, long id) {
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                return true;
            }
        });

    }


    /**
     * Groups are expanded in code after each refresh, because group taps are consumed and cannot
     * open them.
     */
    private void updateListView() {
        adapter.refresh(mListGoods);
        expandAllGroup();
    }

    private void expandAllGroup() {
        // Calls expandGroup once per entry of mListGoods, treating each index as a group position.
        for (int i = 0; i < mListGoods.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventMsg msg = new EventMsg();
        // Code updateShopCarNumber announces a cart count change, posted on every stop.
        msg.setMsgCode(EventBusCode.updateShopCarNumber);
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onSuccess(int responseCode, String response) {
        cancelWaitDialog();
        switch (responseCode) {
            // Reads content.shoppingListId and chains a request whose reply comes back as
            // req_code_get_shopcart_list2. A JSON error is only printed, and no list is loaded
            // from this path.
            case R.id.response_serach_shopping_id:
                Log.e("lw", "购物车信息: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String shoppingListId = jsonObject.getJSONObject("content").getString("shoppingListId");
                    HttpRequest.shoppinglistItemsGroupByStore(shoppingListId,this,R.id.req_code_get_shopcart_list2,this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.req_code_get_shopcart_list:
                // Memory and database are emptied first, so rows from an earlier load are not
                // merged twice. Each row is saved again so that the next launch can show it before
                // the network answers.
                mListGoods.clear();
                DbUtils.deleteAll(ShopCart.class);
                ShopCartListResponse response1 = JSON.parseObject(response, ShopCartListResponse.class);
                shopCartContents = response1.getContent();
                for (int i = 0; i < shopCartContents.size(); i++) {
                    shopCartContents.get(i).save();
                    mListGoods = ShoppingCartBiz.turnToCartBiz(mListGoods, shopCartContents.get(i));
                }
                // Stores the number of rows, not a sum of quantities.
                SharedPreUtil.getInstance().putData("SHOP_CART", shopCartContents.size());
                updateListView();
                break;

            case R.id.req_code_get_shopcart_list2:
                Log.e("lw", "新购物车信息: " + response);
                mListGoods.clear();
                DbUtils.deleteAll(ShopCart.class);
                // The content is a list of stores. Each item is stamped with its store id and name
                // before it is saved and merged, since the item rows arrive without them.
                ShopCartListResponse2 response2 = JSON.parseObject(response, ShopCartListResponse2.class);
                List<ShopCart2> content = response2.getContent();
                // 所有店铺的商品总数
                int itemCount = 0;
                for (int i = 0; i < content.size(); i++) {
                    shopCartContents = content.get(i).getItems();
                    itemCount += shopCartContents.size();
                    for (int i1 = 0; i1 < shopCartContents.size(); i1++) {
                        ShopCart shopCart = shopCartContents.get(i1);
                        shopCart.setProductStoreId(content.get(i).getProductStoreId());
                        shopCart.setProductStoreName(content.get(i).getProductStoreName());
                        shopCart.save();
                        mListGoods = ShoppingCartBiz.turnToCartBiz(mListGoods, shopCart);
                    }
                }
                SharedPreUtil.getInstance().putData("SHOP_CART", itemCount);
                updateListView();
                break;

            // A successful delete only announces a count change; the list is not reloaded here.
            case R.id.req_code_del_shop_item:
                EventMsg msg = new EventMsg();
                msg.setMsgCode(EventBusCode.updateShopCarNumber);
                EventBus.getDefault().post(msg);                  // 购物车数量改变
                break;



            default:
                break;
        }
    }

    @Override
    public void onFailure(int responseCode, String errorMsg) {
        // A failure only closes the dialog, and the list keeps whatever it last showed.
        cancelWaitDialog();
    }
}
