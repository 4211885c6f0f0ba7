package com.dalbemex.tyhealthapp.shop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.shopping.ShopDetailActivity;

import org.robolectric.Robolectric;

/**
 * What the shop's tests share: the text of the last toast (plain or the app's own view), a
 * product's detail screen, and the stand-in's rows of the user.
 */
abstract class ShopTest extends StandInTest {

    static ShopDetailActivity detail(String productId, String name) {
        ProductBean bean = new ProductBean();
        bean.setProductId(productId);
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class,
                new Intent().putExtra("infos", bean)).setup().get();
        TextView title = activity.findViewById(R.id.title);
        waitFor("the product", () -> name.equals(title.getText().toString()));
        return activity;
    }

    /** A group's child row as the list shows it in its window, scrolled up until its bottom (its buttons) shows. */
    static View shownRow(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        list.setSelectionFromTop(flat, Math.min(0, list.getHeight() - row.getHeight()));
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** The user's first row of a stand-in table whose field has the value, or null. */
    static JSONObject row(SYS_USER user, String table, String field, String value) {
        return server.store.first(table, row -> user.USER_ID.equals(row.getString("partyId")) && value.equals(row.getString(field)));
    }
}
