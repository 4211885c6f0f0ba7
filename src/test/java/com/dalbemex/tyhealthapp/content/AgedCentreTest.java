package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.activity.aged.AgedCollectActivity;
import com.dalbemex.tyhealthapp.activity.aged.AgedPersonalActivity;
import com.dalbemex.tyhealthapp.activity.aged.HistoryPurchaseActivity;
import com.dalbemex.tyhealthapp.activity.aged.HistoryRecordActivity;
import com.dalbemex.tyhealthapp.activity.aged.PolicyPartyActivity;
import com.dalbemex.tyhealthapp.activity.aged.PurchasePlanActivity;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The leisure square, the elderly personal centre's entries, the policy news, the plans on
 * sale and the plans and albums bought.
 */
public class AgedCentreTest extends ElderlyTest {

    /**
     * Each list screen nests its list inside the PullToRefreshLayout at refresh_view. Casting to
     * AbsListView lets the same helper serve both ListView and GridView screens.
     */
    private static AbsListView list(android.app.Activity activity) {
        return (AbsListView) ((PullToRefreshLayout) activity.findViewById(R.id.refresh_view)).getPullableView();
    }

    /**
     * Returns -1 while no adapter is set. A waitFor condition such as count == 2 then stays false
     * instead of throwing before the first reply arrives.
     */
    private static int count(AbsListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String opened(android.app.Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLeisureSquareShowsTheFamilyShowsUnderItsTitle() {
        logIn("13900000082");
        com.dalbemex.tyhealthapp.activity.aged.LeisureSquareActivity square =
                Robolectric.buildActivity(com.dalbemex.tyhealthapp.activity.aged.LeisureSquareActivity.class).setup().get();
        assertEquals("休闲广场", ((TextView) square.findViewById(R.id.tvTitleName)).getText().toString());
        assertEquals(View.VISIBLE, square.findViewById(R.id.layoutSearch).getVisibility());
        assertTrue(square.findViewById(R.id.choseservice_ViewPagermian) != null);
        square.findViewById(R.id.ivSearch).performClick();
        // Tapping the search icon on the square is expected to close the screen.
        assertTrue(square.isFinishing());
    }

    @Test
    public void personalCentreOpensFavouritesAndHistory() {
        logIn("13900000081");
        AgedPersonalActivity centre = Robolectric.buildActivity(AgedPersonalActivity.class).setup().get();
        assertEquals(AgedCollectActivity.class.getName(), opened(centre, R.id.layoutCollect));
        assertEquals(HistoryRecordActivity.class.getName(), opened(centre, R.id.layoutHistory));
    }

    @Test
    public void policyNewsOpenTheirArticle() {
        logIn("13900000082");
        PolicyPartyActivity policy = Robolectric.buildActivity(PolicyPartyActivity.class).setup().get();
        // Waits for the news reply to fill the list with two rows before reading them.
        waitFor("the policy news", () -> count(list(policy)) == 2);
        AbsListView news = list(policy);
        // The row view is built fresh from the adapter and handed to the item click for position
        // 0. That click is expected to open WebActivity with title and url extras.
        news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
        Intent open = shadowOf(policy).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("社区老年食堂开放", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("url").endsWith("/news/page?newsId=P2"));
    }

    @Test
    public void plansOnSaleAndWhatWasBought() {
        SYS_USER me = logIn("13900000083");
        PurchasePlanActivity plans = Robolectric.buildActivity(PurchasePlanActivity.class).setup().get();
        GridView grid = plans.findViewById(R.id.gridView);
        // Unlike count, this reads the grid's adapter without a null check, so it expects the
        // adapter to be set by setup().
        waitFor("the plans", () -> grid.getAdapter().getCount() == 2);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("30", ((TextView) first.findViewById(R.id.tvPriceMonth)).getText().toString());
        assertEquals("/月", ((TextView) first.findViewById(R.id.tvUnit)).getText().toString());
        assertEquals(HistoryPurchaseActivity.class.getName(), opened(plans, R.id.titleRight));

        // Buying the month plan by Alipay: the order is made, and the billing stand-in pays nothing.
        grid.performItemClick(first, 0, 0);
        // The latest dialog is the payment dialog opened by the click on the month plan.
        android.app.Dialog pay = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView suits = pay.findViewById(R.id.lvGoods);
        // A suit has to be chosen in lvGoods before the Alipay button is pressed.
        suits.performItemClick(suits.getAdapter().getView(0, null, suits), 0, 0);
        pay.findViewById(R.id.btnAPay).performClick();
        // The order is made on a network thread, so the store is polled for an order whose partyId
        // is this user.
        waitFor("the plan's order", () -> server.store.first("orders", o -> me.USER_ID.equals(o.getString("partyId"))) != null);
        JSONObject order = server.store.first("orders", o -> me.USER_ID.equals(o.getString("partyId")));
        // fastjson's getLongValue gives 0 both for a missing paidTime and for a zero one, so
        // either form counts as unpaid.
        assertEquals(0L, order.getLongValue("paidTime"));

        HistoryPurchaseActivity none = Robolectric.buildActivity(HistoryPurchaseActivity.class).setup().get();
        // The only order is unpaid, so the purchase history is expected to show its no-data view.
        waitFor("nothing bought", () -> none.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);

        // An album the user asked a child to pay for, once the child paid it.
        SYS_USER child = logIn("13900000084");
        // logIn sets CWGlobal's user last, so logging the first number in again makes the app act
        // as that user once more.
        logIn("13900000083");
        server.store.insert("friends", new JSONObject().fluentPut("partyId", me.USER_ID).fluentPut("friendPartyId", child.USER_ID).fluentPut("relativeId", "1016"));
        JSONObject created = (JSONObject) call("/apptv/shopping/createOrderFromMovieAlbumId", "sessionID", me.TOKEN,
                "albumId", "A_HEALTH_2", "payByOther", "true", "partyId", child.USER_ID);
        String orderId = created.getJSONObject("orderDetail").getJSONObject("orderHeader").getString("orderId");
        // Setting paidTime on this order stands for the child's payment.
        server.store.first("orders", o -> orderId.equals(o.getString("orderId"))).put("paidTime", System.currentTimeMillis());
        HistoryPurchaseActivity bought = Robolectric.buildActivity(HistoryPurchaseActivity.class).setup().get();
        // Only the paid album order is expected in the history. The unpaid month-plan order does
        // not appear there.
        waitFor("the album bought", () -> count(list(bought)) == 1);
        AbsListView rows = list(bought);
        assertEquals("慢病管理课", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvName)).getText().toString());
    }
}
