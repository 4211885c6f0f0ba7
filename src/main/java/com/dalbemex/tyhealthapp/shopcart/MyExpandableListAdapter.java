/*
 * Every change to the cart ends in the overridden notifyDataSetChanged, which recomputes the
 * select-all state, pushes the selected count and money to the listener and then redraws the rows.
 * mListGoods is the single shared state: the row views, the bottom bar's buttons and the number
 * changes all read it and edit it in place. Server requests go out with request codes, and the
 * screen, reached by casting mContext, answers them. The local list is changed at once, without
 * waiting for the server's answer.
 */
package com.dalbemex.tyhealthapp.shopcart;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ACache;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cart: stores as groups, their items as children, each with a check box; an item's number
 * is changed with - and +. The bottom bar's buttons (select all, settle, favourite, delete) use
 * getAdapterListener. Changes go to the server with the screen as listener; every change of the
 * selection or the numbers is told to the OnShoppingCartChangeListener.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Inflates rows, starts the order screen and is cast to ResponseListener for every request, so
     * it must be an activity that implements ResponseListener.
     */
    private final Context mContext;
    /**
     * refresh assigns the caller's list rather than a copy, so deletes and number changes made
     * here edit that same list.
     */
    private List<ShoppingCartBean> mListGoods = new ArrayList<>();
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * Cached for the select-all button to toggle from; it is recomputed from the items on every
     * notifyDataSetChanged.
     */
    private boolean isSelectAll = false;

    public MyExpandableListAdapter(Context context) {
        mContext = context;
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public View.OnClickListener getAdapterListener() {
        return listener;
    }

    /**
     * Goes through the overridden notifyDataSetChanged, so the bottom bar is updated as well as
     * the rows.
     */
    public void refresh(List<ShoppingCartBean> groups) {
        mListGoods = groups;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The state is recomputed before the listener is told, and the rows are redrawn last.
        // Example: a selected item of number 2 at 12.50 and one of number 1 at 3 give counts {"3",
        // "28.00"}.
        isSelectAll = ShoppingCartBiz.isSelectAll(mListGoods);
        if (mChangeListener != null) {
            String[] counts = ShoppingCartBiz.getShoppingCount(mListGoods);
            mChangeListener.onDataChange(counts[0], counts[1]);
            mChangeListener.onSelectItem(isSelectAll);
        }
        super.notifyDataSetChanged();
    }

    /**
     * The cast happens on each call, so a context that is not a ResponseListener fails only at the
     * first request.
     */
    private ResponseListener responseListener() {
        return (ResponseListener) mContext;
    }

    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivSelectAll:
                    // The toggled value is overwritten by the recomputation in
                    // notifyDataSetChanged; in an empty cart, a press therefore leaves isSelectAll
                    // false.
                    isSelectAll = ShoppingCartBiz.selectAll(mListGoods, !isSelectAll);
                    notifyDataSetChanged();
                    break;
                case R.id.btnSettle:
                    List<ShoppingCartBean> buyList = ShoppingCartBiz.getSelected(mListGoods);
                    if (buyList.isEmpty()) {
                        ToastUtils.getInstance().showToast("请选择要结算的商品");
                        return;
                    }
                    // The intent carries only the pay type, so the selected groups are handed over
                    // as JSON in the cache under BUY_LIST for 86400 seconds (24 * 60 * 60, one
                    // day).
                    ACache.get(mContext).put("BUY_LIST", JSON.toJSONString(buyList), 24 * 60 * 60);
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("PAY_TYPE", OrderDetailActivity.PAY_TYPE_CART);
                    mContext.startActivity(intent);
                    break;
                case R.id.btnFavourite:
                    List<ShoppingCartBean> favList = ShoppingCartBiz.getSelected(mListGoods);
                    if (favList.isEmpty()) {
                        ToastUtils.getInstance().showToast("请选择要收藏的商品");
                        return;
                    }
                    // Sends one request for each selected item, all with the same request code.
                    // The toast appears before any answer, and the cart itself is left unchanged.
                    for (ShoppingCartBean group : favList) {
                        for (ShoppingCartBean.Goods goods : group.getGoods()) {
                            HttpRequest.shopFav(goods.getProductID(), true, responseListener(), R.id.req_code_fav_shop_item, mContext);
                        }
                    }
                    ToastUtils.getInstance().showToast("已移入收藏");
                    break;
                case R.id.btnDel:
                    boolean deleted = false;
                    // Explicit iterators let selected items and emptied groups be removed during
                    // the walk without a ConcurrentModificationException.
                    for (Iterator<ShoppingCartBean> groups = mListGoods.iterator(); groups.hasNext(); ) {
                        ShoppingCartBean group = groups.next();
                        for (Iterator<ShoppingCartBean.Goods> items = group.getGoods().iterator(); items.hasNext(); ) {
                            ShoppingCartBean.Goods goods = items.next();
                            if (!goods.isChildSelected()) continue;
                            HttpRequest.deleteShoppingItem(goods.getShoppingListItemSeqId(), responseListener(), R.id.req_code_del_shop_item, mContext);
                            // The item is removed locally right after its delete request is sent,
                            // so a failed request still leaves it gone from the list.
                            items.remove();
                            deleted = true;
                        }
                        // A store whose last item was deleted is dropped, so no empty store header
                        // is shown.
                        if (group.getGoods().isEmpty()) groups.remove();
                    }
                    // With nothing selected, the toast is shown, but the list is still refreshed.
                    if (!deleted) ToastUtils.getInstance().showToast("请选择要删除的商品");
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /** Changes an item's number by step (at least 1) and tells the server. */
    private void changeNumber(ShoppingCartBean.Goods goods, int step) {
        // The number is kept as text and must parse as an int. Example: "1" with step -1 gives 0,
        // which is below 1, so nothing changes and no request is sent; "3" with step 1 sends 4.
        int number = Integer.parseInt(goods.getNumber()) + step;
        if (number < 1) return;
        goods.setNumber(String.valueOf(number));
        HttpRequest.updateShoppingItemAccount(goods.getShoppingListItemSeqId(), number, responseListener(), R.id.req_code_update_shop_item, mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mListGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListGoods.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListGoods.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused, but its listeners are set again on every bind, so they
        // capture the current positions.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_group, parent, false);
        }
        ShoppingCartBean group = mListGoods.get(groupPosition);
        ImageView ivCheckGroup = (ImageView) convertView.findViewById(R.id.ivCheckGroup);
        ((TextView) convertView.findViewById(R.id.tvGroupName)).setText(group.getMerchantName());
        ShoppingCartBiz.checkItem(group.isGroupSelected(), ivCheckGroup);
        ivCheckGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking toggles the whole store and its items, then refreshes the select-all
                // state and totals.
                ShoppingCartBiz.selectGroup(mListGoods, groupPosition);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_child, parent, false);
        }
        // Captured by the - and + listeners below; because they are rebound with each view, a
        // click always acts on the item the row currently shows.
        final ShoppingCartBean.Goods goods = mListGoods.get(groupPosition).getGoods().get(childPosition);
        ImageView ivCheckGood = (ImageView) convertView.findViewById(R.id.ivCheckGood);
        BitmapUtil.displayImage(goods.getProductImagUrl(), (ImageView) convertView.findViewById(R.id.ivGoods), 0);
        ((TextView) convertView.findViewById(R.id.tvItemChild)).setText(goods.getGoodsName());
        ((TextView) convertView.findViewById(R.id.tvGoodsParam)).setText(goods.getPdtDesc());
        ((TextView) convertView.findViewById(R.id.tvPriceNew)).setText(String.format("￥%s", goods.getPrice()));
        ((TextView) convertView.findViewById(R.id.tvNum)).setText(goods.getNumber());
        ShoppingCartBiz.checkItem(goods.isChildSelected(), ivCheckGood);
        ivCheckGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the one item and re-derives its store's check from all of the store's
                // items.
                ShoppingCartBiz.selectOne(mListGoods, groupPosition, childPosition);
                notifyDataSetChanged();
            }
        });
        convertView.findViewById(R.id.tvReduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(goods, -1);
            }
        });
        convertView.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(goods, 1);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; selection happens only through the check-box images and the
        // buttons.
        return false;
    }
}
