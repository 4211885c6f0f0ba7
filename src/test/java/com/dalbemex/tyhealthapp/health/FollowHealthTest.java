/*
 * Tests health following between friends on the attention screen and the aged-family screen.
 * friends() inserts the two mirrored friend rows straight into the server store. list() picks a
 * pager page, takes its fragment's recycler view, waits for items and lays the view out so that
 * its children can be clicked. The first test switches the logged-in user between steps, rebuilds
 * the screen each time, and checks the health_follows and friends rows that the clicks leave
 * behind. The second test drags one member onto another with touch() events and checks that the
 * new order survives the end of the edit.
 */
package com.dalbemex.tyhealthapp.health;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.aged.AgedFamilyHealthActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.AttentionFamilyHealthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user asks to follow a relative's health, the relative accepts, and the follower stops.
 */
public class FollowHealthTest extends StandInTest {

    /** Two users who are friends (rows of part messages' friends table, as a friend request leaves them). */
    static void friends(SYS_USER a, SYS_USER b) {
        // One row is written for each direction, and each row carries the call name its partyId
        // user gives the other.
        server.store.insert("friends", new JSONObject().fluentPut("partyId", a.USER_ID).fluentPut("friendPartyId", b.USER_ID).fluentPut("familyCallName", "妈妈"));
        server.store.insert("friends", new JSONObject().fluentPut("partyId", b.USER_ID).fluentPut("friendPartyId", a.USER_ID).fluentPut("familyCallName", "儿子"));
    }

    private static RecyclerView list(AttentionFamilyHealthActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The page is made current first, and instantiateItem then returns the fragment the
        // adapter keeps for that page.
        pager.setCurrentItem(page);
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its children only when it is laid out. Measuring and laying it
        // out at 480x800 makes getChildAt(0) return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void asksAcceptsAndStops() {
        SYS_USER mother = logIn("13900001102");
        SYS_USER son = logIn("13900001101");
        friends(son, mother);
        AttentionFamilyHealthActivity activity = Robolectric.buildActivity(AttentionFamilyHealthActivity.class).setup().get();
        // Page 0 lists friends, and the first row's follow button sends the request.
        list(activity, 0).getChildAt(0).findViewById(R.id.btnAttention).performClick();
        waitFor("the request", () -> server.store.first("health_follows", row -> son.USER_ID.equals(row.getString("follower"))) != null);

        // Logging in again as the mother makes her the current user, so her screen shows the
        // pending request on page 1.
        logIn("13900001102");
        AttentionFamilyHealthActivity motherScreen = Robolectric.buildActivity(AttentionFamilyHealthActivity.class).setup().get();
        View request = list(motherScreen, 1).getChildAt(0);
        // okLayout is shown only for a request that is still waiting for an answer.
        assertEquals(View.VISIBLE, request.findViewById(R.id.okLayout).getVisibility());
        request.findViewById(R.id.btnOk).performClick();
        waitFor("the answer", () -> server.store.first("health_follows", row -> row.getBooleanValue("accepted")) != null);
        // Accepting the request also sets healthAttention on the son's friend row.
        assertTrue(server.store.first("friends", row -> son.USER_ID.equals(row.getString("partyId"))).getBooleanValue("healthAttention"));

        logIn("13900001101");
        AttentionFamilyHealthActivity again = Robolectric.buildActivity(AttentionFamilyHealthActivity.class).setup().get();
        View followed = list(again, 0).getChildAt(0);
        // Once the request is accepted, the son's row offers the cancel button.
        assertEquals(View.VISIBLE, followed.findViewById(R.id.btnCancelAttention).getVisibility());
        followed.findViewById(R.id.btnCancelAttention).performClick();
        // Stopping removes the son's health_follows row entirely; a flag on the row would not
        // satisfy this wait.
        waitFor("the following to stop", () -> server.store.first("health_follows", row -> son.USER_ID.equals(row.getString("follower"))) == null);
    }

    /** One touch of a gesture begun at downTime, at the middle of the view as it shows. */
    private static void touch(int action, View view, long downTime) {
        // The visible rect is in window coordinates. The event goes in at its centre through the
        // root view, so it passes through the parents as a real touch would.
        android.graphics.Rect shown = new android.graphics.Rect();
        view.getGlobalVisibleRect(shown);
        // DOWN, MOVE and UP all pass the same downTime, which ties them into one gesture.
        MotionEvent event = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void friendsDraggedIntoANewOrderKeepItWhenTheEditEnds() {
        SYS_USER mother = logIn("13900001112");
        SYS_USER father = logIn("13900001113");
        SYS_USER son = logIn("13900001111");
        // Both parents are friends whose follow is already accepted, so both show in the member
        // grid.
        for (SYS_USER parent : new SYS_USER[]{mother, father}) {
            friends(son, parent);
            server.store.insert("health_follows", new JSONObject().fluentPut("follower", son.USER_ID).fluentPut("target", parent.USER_ID).fluentPut("accepted", true));
        }
        AgedFamilyHealthActivity activity = Robolectric.buildActivity(AgedFamilyHealthActivity.class).setup().get();
        waitForReplies();
        press(activity.findViewById(R.id.ivHead));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gvMember);
        // Grid items 1 and 2 are read as the first and second friend, so the swap can be checked
        // afterwards.
        String first = ((Friend) grid.getAdapter().getItem(1)).getPartyId(), second = ((Friend) grid.getAdapter().getItem(2)).getPartyId();

        // The second friend is held, dragged onto the first and let go.
        press(dialog.findViewById(R.id.tvEdit));
        // The grid is laid out again without the add button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long down = android.os.SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(2), down);
        // Holding the touch for the tap timeout plus the long-press timeout plus 100 ms lets the
        // long press fire before the move.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(1), down);
        touch(MotionEvent.ACTION_UP, grid.getChildAt(1), down);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // While the edit is still on, the dragged friend already sits at position 1.
        assertEquals(second, ((Friend) grid.getAdapter().getItem(1)).getPartyId());

        // Pressing edit again ends the edit. Both positions are then checked, so the friends are
        // swapped rather than one being repeated.
        press(dialog.findViewById(R.id.tvEdit));
        waitForReplies();
        assertEquals(second, ((Friend) grid.getAdapter().getItem(1)).getPartyId());
        assertEquals(first, ((Friend) grid.getAdapter().getItem(2)).getPartyId());
    }
}
