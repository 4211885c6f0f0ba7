/*
 * Adds products to the cart from their detail screens and checks each add against the stored
 * cart_items rows; an out-of-stock product is refused with a toast and never stored. The test then
 * opens the cart, raises one quantity, selects that item and settles. It checks the total, the
 * started screen and the BUY_LIST that the cart leaves in ACache for the order screen. In edit
 * mode it deletes the other item. A second test checks that settling an empty cart is refused and
 * starts nothing.
 */
package com.dalbemex.tyhealthapp.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OrderDetailActivity;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;
import com.dalbemex.tyhealthapp.shopcart.ShopCartActivity;
import com.dalbemex.tyhealthapp.util.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Add products to the cart (one out of stock is refused), then see and edit the cart.
 */
public class CartTest extends ShopTest {

    /**
     * Returns 0 when no row exists, so a missing item and a zero quantity look the same to the
     * waits below.
     */
    private static int quantity(SYS_USER user, String productId) {
        JSONObject item = row(user, "cart_items", "productId", productId);
        return item == null ? 0 : item.getIntValue("quantity");
    }

    @Test
    public void addToCartThenEditAndSettle() {
        SYS_USER user = logIn("13900000201");
        ShopDetailActivity meter = detail("P10001", "电子血压计");
        press(meter.findViewById(R.id.addCar));
        waitFor("the cart item", () -> quantity(user, "P10001") == 1);
        ShopDetailActivity powder = detail("P10006", "乳清蛋白粉");
        press(powder.findViewById(R.id.addCar));
        waitFor("the second item", () -> quantity(user, "P10006") == 1);
        TextView badge = powder.findViewById(R.id.caredOnNum);
        waitFor("the badge", () -> "2".equals(badge.getText().toString()));

        // Out of stock: refused on the screen, nothing reaches the cart.
        ShopDetailActivity scale = detail("P10003", "智能体脂秤");
        press(scale.findViewById(R.id.addCar));
        assertEquals("暂无库存", toast());
        // A quantity of 0 here means no stored row exists for the refused product.
        assertEquals(0, quantity(user, "P10003"));

        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        ExpandableListView list = cart.findViewById(R.id.expandableListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor("the cart", () -> adapter.getGroupCount() == 2);
        TextView title = cart.findViewById(R.id.tvTitle);
        // The title counts quantities: 1 + 1 gives 2 here, and after one more meter 2 + 1 gives 3
        // below.
        assertEquals("购物车(2)", title.getText().toString());

        // One more blood pressure meter.
        press(shownRow(list, 0, 0).findViewById(R.id.tvAdd));
        waitFor("the new number", () -> quantity(user, "P10001") == 2 && "购物车(3)".equals(title.getText().toString()));

        // Select the meter and settle: the order screen gets the selected goods.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.ivCheckGood).performClick();
        // Only the meter is selected, so the total covers its two units alone.
        assertEquals("合计：¥398.00", ((TextView) cart.findViewById(R.id.tvCountMoney)).getText().toString());
        press(cart.findViewById(R.id.btnSettle));
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // BUY_LIST holds one entry per group, each with a goods array; only the meter's group is
        // there.
        JSONArray buyList = JSON.parseArray(ACache.get(cart).getAsString("BUY_LIST"));
        assertEquals(1, buyList.size());
        assertEquals("P10001", buyList.getJSONObject(0).getJSONArray("goods").getJSONObject(0).getString("productID"));

        // Edit mode: delete the protein powder.
        press(cart.findViewById(R.id.edit));
        // The meter's check is clicked again, so it is no longer selected, and the powder's check
        // is set. Only the powder is deleted, as the final quantity of 2 for the meter shows.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.ivCheckGood).performClick();
        adapter.getChildView(1, 0, true, null, list).findViewById(R.id.ivCheckGood).performClick();
        press(cart.findViewById(R.id.btnDel));
        waitFor("the deletion", () -> quantity(user, "P10006") == 0 && adapter.getGroupCount() == 1);
        assertEquals(2, quantity(user, "P10001"));
    }

    @Test
    public void settlingNothingIsRefused() {
        logIn("13900000202");
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // Either sign of an empty cart is accepted: the no-data view shown, or zero groups in the
        // list.
        waitFor("the empty cart", () -> cart.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE
                || ((ExpandableListView) cart.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount() == 0);
        cart.findViewById(R.id.btnSettle).performClick();
        assertEquals("请选择要结算的商品", toast());
        // A null next activity shows that the refused settle opened no screen.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }
}
