/*
 * Checks browsing by category on the services tab, with the work city set to the same city id
 * first. Two static helpers read and filter the service list: one reads the names of every adapter
 * item in order, and one opens a filter bar's popup and picks an entry. A third helper scrolls a
 * RecyclerView until an item with a given text can be tapped. One test narrows a category to an
 * area, resets it, sorts by price and opens a service. The other opens every category from "more"
 * and checks where two of them lead.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.psychological.PsyListActivity;
import com.dalbemex.tyhealthapp.activity.service.NewServicesALL_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceDetailsOfSingle_Activity;
import com.dalbemex.tyhealthapp.activity.service.ServiceMore_Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/**
 * A category's services in the work city, narrowed to an area and sorted; every category
 * from "more"; a service opens its detail.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceCategoryTest extends ServicesTestBase {

    /**
     * The list sits inside a PullToRefreshLayout and is reached through its pullable view. The
     * method returns only once an adapter is set and holds at least one item.
     */
    static ListView list(Activity screen) {
        ListView list = (ListView) ((com.dalbemex.tyhealthapp.view.PullToRefreshLayout) screen.findViewById(R.id.service_alltwo_refresh_view)).getPullableView();
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds each row with getView and a null convertView, so every adapter item is read, not just
     * the attached rows. The names are joined with commas in adapter order, for example three
     * services give "a,b,c".
     */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (names.length() > 0) names.append(',');
            names.append(((TextView) row.findViewById(R.id.serviceall_filterUserName)).getText());
        }
        return names.toString();
    }

    /** Opens a filter of the bar and picks the entry with the text. */
    static void filter(Activity screen, int bar, String entry) {
        screen.findViewById(bar).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = pop.getContentView().findViewById(R.id.psy_window_list);
        // The popup's options may still be loading, so the entry's text is polled for before it is
        // looked up.
        waitFor("the options", () -> withText(options, entry) != null);
        View row = withText(options, entry);
        while (row.getParent() != options) row = (View) row.getParent();
        // The climb stops at the direct child of the RecyclerView, which is the item view that
        // takes the click; the matched TextView itself may not react. The loop ends because the
        // match was found under options.
        row.performClick();
    }

    /** Scrolls the list to the item with the text and taps it. */
    static void clickItem(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position in turn brings items into view that were not yet laid
            // out. The always-true wait then lets pending layout run before the children are
            // searched.
            list.scrollToPosition(i);
            waitFor("the list to scroll", () -> true);
            View found = withText(list, text);
            if (found != null) {
                while (found.getParent() != list) found = (View) found.getParent();
                // As in filter, the click goes to the item's root view directly under the
                // RecyclerView.
                found.performClick();
                return;
            }
        }
        // Reached only when no position ever showed the text.
        throw new AssertionError("no item " + text);
    }

    @Test
    public void aCategorysServicesAreNarrowedToAnAreaAndSorted() throws Exception {
        SYS_USER user = logIn("13700000301");
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        RecyclerView categories = main.findViewById(R.id.service_RecyclerView);
        // The tab shows exactly four categories, and the first one's picture must be served.
        waitFor("the categories", () -> categories.getChildCount() == 4);
        MyServiceOrdersTest.showsServedPicture(categories.getChildAt(0).findViewById(R.id.service_itemImageView), "the category's picture");
        categories.getChildAt(0).performClick();
        NewServicesALL_Activity screen = open(main, NewServicesALL_Activity.class);

        ListView list = list(screen);
        // This is the unfiltered order of the first category's services, which the sort step later
        // changes.
        assertEquals("日常保洁2小时,深度保洁4小时,空调清洗", names(list));
        waitFor("the rows", () -> list.getChildCount() > 0);
        MyServiceOrdersTest.showsServedPicture(list.getChildAt(0).findViewById(R.id.serviceall_fuwusouceImageView), "the group's logo");

        // Choosing an area both narrows the list to one service and writes the area's name into
        // tv_service_area.
        filter(screen, R.id.service_alltwo_psy_fl_type, "朝阳区");
        waitFor("the area's services", () -> list.getAdapter().getCount() == 1);
        assertEquals("日常保洁2小时", names(list));
        assertEquals("朝阳区", ((TextView) screen.findViewById(R.id.tv_service_area)).getText().toString());

        // The area is reset first, so the sort applies to all three services again.
        filter(screen, R.id.service_alltwo_psy_fl_type, "不限");
        filter(screen, R.id.service_alltwo_psy_fl_sort, "价格从高到低");
        waitFor("the sorted services", () -> names(list).equals("深度保洁4小时,空调清洗,日常保洁2小时"));

        ((android.view.ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(0).performClick();
        ServiceDetailsOfSingle_Activity detail = open(screen, ServiceDetailsOfSingle_Activity.class);
        assertEquals("S1003", detail.getIntent().getStringExtra("getServiceproductid"));
    }

    @Test
    public void moreShowsEveryCategoryAndTheConsultationBookingOpensItsOwnList() throws Exception {
        SYS_USER user = logIn("13700000302");
        chooseCity(user.TOKEN, "110100");
        FragmentActivity main = openServicesTab();
        main.findViewById(R.id.more_service).performClick();
        ServiceMore_Activity more = open(main, ServiceMore_Activity.class);
        RecyclerView all = more.findViewById(R.id.service_more_RecyclerView);
        // The "more" screen lists five categories, one more than the tab's four.
        waitFor("every category", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 5);

        clickItem(all, "上门维修");
        NewServicesALL_Activity repairs = open(more, NewServicesALL_Activity.class);
        // The repairs category opens the shared category list with its id in the "categoryId"
        // extra.
        assertEquals("100000000004", repairs.getIntent().getStringExtra("categoryId"));
        // The consultation entry does not use the category list; it opens its own list screen.
        clickItem(all, "心理预约");
        open(more, PsyListActivity.class);
    }
}
