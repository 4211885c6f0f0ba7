package com.dalbemex.tyhealthapp.shopcart;

import android.widget.ImageView;

import com.dalbemex.base.model.ShopCart;
import com.dalbemex.base.model.debug.ShoppingCartBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the cart: items grouped by store, selection of items, groups and all, and the
 * count and money of what is selected.
 */
public class ShoppingCartBiz {

    /** Adds a cart (or order) item to the group of its store, making the group when it is new. */
    public static List<ShoppingCartBean> turnToCartBiz(List<ShoppingCartBean> groups, ShopCart item) {
        if (groups == null) groups = new ArrayList<>();
        ShoppingCartBean group = null;
        String storeId = item.getProductStoreId() == null ? "" : item.getProductStoreId();
        for (ShoppingCartBean bean : groups) {
            if (storeId.equals(bean.getMerID())) group = bean;
        }
        if (group == null) {
            group = new ShoppingCartBean();
            group.setMerID(storeId);
            group.setMerchantName(item.getProductStoreName());
            groups.add(group);
        }
        ShoppingCartBean.Goods goods = new ShoppingCartBean.Goods();
        goods.setProductID(item.getProductId());
        goods.setShoppingListItemSeqId(item.getShoppingListItemSeqId());
        goods.setGoodsName(item.getProductName());
        goods.setProductImagUrl(item.getImgUrl());
        goods.setPdtDesc(item.getPdtDesc());
        goods.setPrice(item.getPrice());
        goods.setOriginalPrice(BigDecimal.valueOf(item.getOriginalPrice()));
        goods.setNumber(item.getQuantity());
        group.getGoods().add(goods);
        return groups;
    }

    /** How many products the cart holds (the sum of the items' numbers). */
    public static int getCartsCount(List<ShoppingCartBean> groups) {
        int count = 0;
        for (ShoppingCartBean group : groups) {
            for (ShoppingCartBean.Goods goods : group.getGoods()) count += Integer.parseInt(goods.getNumber());
        }
        return count;
    }

    /** Shows a check box as checked or not. */
    public static void checkItem(boolean isSelect, ImageView ivCheck) {
        ivCheck.setImageResource(isSelect ? R.mipmap.ic_squre_check : R.mipmap.ic_squre_uncheck);
    }

    /** Selects or clears every item; returns the new state. */
    public static boolean selectAll(List<ShoppingCartBean> groups, boolean isSelectAll) {
        for (ShoppingCartBean group : groups) {
            group.setGroupSelected(isSelectAll);
            for (ShoppingCartBean.Goods goods : group.getGoods()) goods.setChildSelected(isSelectAll);
        }
        return isSelectAll;
    }

    /** Selects or clears one group with all its items. */
    public static void selectGroup(List<ShoppingCartBean> groups, int groupPosition) {
        ShoppingCartBean group = groups.get(groupPosition);
        boolean select = !group.isGroupSelected();
        group.setGroupSelected(select);
        for (ShoppingCartBean.Goods goods : group.getGoods()) goods.setChildSelected(select);
    }

    /** Selects or clears one item; its group is selected when all of its items are. */
    public static void selectOne(List<ShoppingCartBean> groups, int groupPosition, int childPosition) {
        ShoppingCartBean group = groups.get(groupPosition);
        ShoppingCartBean.Goods goods = group.getGoods().get(childPosition);
        goods.setChildSelected(!goods.isChildSelected());
        boolean all = true;
        for (ShoppingCartBean.Goods each : group.getGoods()) all &= each.isChildSelected();
        group.setGroupSelected(all);
    }

    /** Whether every item of the cart is selected (false for an empty cart). */
    public static boolean isSelectAll(List<ShoppingCartBean> groups) {
        boolean any = false;
        for (ShoppingCartBean group : groups) {
            for (ShoppingCartBean.Goods goods : group.getGoods()) {
                if (!goods.isChildSelected()) return false;
                any = true;
            }
        }
        return any;
    }

    /** The count and the money of the selected items: {count, money}. */
    public static String[] getShoppingCount(List<ShoppingCartBean> groups) {
        int count = 0;
        String money = "0";
        for (ShoppingCartBean group : groups) {
            for (ShoppingCartBean.Goods goods : group.getGoods()) {
                if (!goods.isChildSelected()) continue;
                count += Integer.parseInt(goods.getNumber());
                money = DecimalUtil.add(money, DecimalUtil.multiplyWithScale(goods.getPrice(), goods.getNumber(), 2));
            }
        }
        return new String[]{String.valueOf(count), new BigDecimal(money).setScale(2).toPlainString()};
    }

    /** The selected items, in groups, as the order screen takes them; none gives an empty list. */
    public static List<ShoppingCartBean> getSelected(List<ShoppingCartBean> groups) {
        List<ShoppingCartBean> selected = new ArrayList<>();
        for (ShoppingCartBean group : groups) {
            ArrayList<ShoppingCartBean.Goods> goodsList = new ArrayList<>();
            for (ShoppingCartBean.Goods goods : group.getGoods()) if (goods.isChildSelected()) goodsList.add(goods);
            if (goodsList.isEmpty()) continue;
            ShoppingCartBean bean = new ShoppingCartBean();
            bean.setMerID(group.getMerID());
            bean.setMerchantName(group.getMerchantName());
            bean.setGoods(goodsList);
            selected.add(bean);
        }
        return selected;
    }
}
