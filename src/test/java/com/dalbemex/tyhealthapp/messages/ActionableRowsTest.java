/*
 * Sends four kinds of requests to one user through server calls, waits until they land as local
 * TablePrivateMsg rows, then handles each row on CareFamilyActivity's list. row() finds a laid-out
 * row by the end of its text, tap() clicks it as a user would, and answer() presses a button on
 * the accept dialog. The follow request is refused and the family invitation accepted, while the
 * wish row and the pay row each start one screen.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.ReceiveWishActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.activity.shopping.PurchaseDetailActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.view.FriendAcceptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The other rows that ask for something: an invitation into a family (accepted), a
 * request to follow one's health (refused), a wish received and an order to pay for a parent
 * (each opens its screen).
 */
public class ActionableRowsTest extends MessagesTest {

    /** The row whose text ends with the given words (the names before them vary). */
    private static View row(ListView list, String words) {
        // Only children currently laid out are searched, so a row scrolled off screen is not found
        // and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
            if (content != null && content.getText().toString().endsWith(words)) return list.getChildAt(i);
        }
        return null;
    }

    private static void tap(ListView list, String words) {
        // Turns the child view into its adapter position, then back into a child index. With
        // position 5 and the first visible row at 3, the child is index 2.
        int position = list.getPositionForView(row(list, words));
        // The position doubles as the id argument.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    private static void answer(int button) {
        // Waits until the latest dialog is a FriendAcceptDialog and showing, since an older dialog
        // may still be the latest right after the tap.
        waitFor("the answer dialog", () -> ShadowDialog.getLatestDialog() instanceof FriendAcceptDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void eachRowIsHandledAsItsKindSays() {
        // wisher is never made a friend of me, unlike parent and follower.
        SYS_USER parent = user(), follower = user(), wisher = user();
        SYS_USER me = user();
        makeFriends(parent, me);
        makeFriends(follower, me);
        connectPush();
        call("/apptv/family/manualMember/add", "sessionID", parent.TOKEN, "partyId", me.USER_ID);
        call("/apptv/health/attention/create", "sessionID", follower.TOKEN, "partyIds", me.USER_ID);
        call("/apptv/familygift/add", "sessionID", wisher.TOKEN, "familyGift",
                "{\"familyGift\":{\"owner\":\"" + me.USER_ID + "\",\"title\":\"生日快乐\"},\"giftCakes\":[{\"id\":\"GC_CAKE_FRUIT\"}]}");
        call("/apptv/shopping/createOrderFromMovieAlbumId", "sessionID", parent.TOKEN, "albumId", "A_HEALTH_2", "payByOther", "true", "partyId", me.USER_ID);
        // Waits for at least four rows rather than exactly four, so extra rows do not stall the
        // wait.
        waitFor("the four rows", () -> DbUtils.findAll(TablePrivateMsg.class).size() >= 4);
        CareFamilyActivity screen = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // Counts children, not adapter items, because row() searches only the laid-out children.
        waitFor("the rows shown", () -> list.getChildCount() >= 4);

        tap(list, "申请关注您的亲友健康");
        answer(R.id.btnRefuse);
        // Refusing must remove the follow aimed at me from the server store.
        waitFor("the follow refused", () -> server.store.first("health_follows", f -> me.USER_ID.equals(f.getString("target"))) == null);

        tap(list, "邀请您加入家庭");
        answer(R.id.btnAccept);
        // The membership must be in a family whose owner is parent, not in just any family.
        waitFor("joined the family", () -> server.store.first("familyMembers", m -> me.USER_ID.equals(m.getString("partyId"))
                && parent.USER_ID.equals(server.store.find("families", "familyId", m.getString("familyId")).getString("ownerPartyId"))) != null);
        // Answered rows must leave the list.
        waitFor("the answered rows gone", () -> row(list, "邀请您加入家庭") == null && row(list, "申请关注您的亲友健康") == null);

        tap(list, "发来的祝福");
        // Each tap starts one screen; the final null check confirms that nothing else was queued.
        Intent wish = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiveWishActivity.class.getName(), wish.getComponent().getClassName());
        assertTrue(wish.getStringExtra("content").contains("生日快乐"));

        tap(list, "向您发起了一笔代付，请您帮忙付款");
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PurchaseDetailActivity.class.getName(), pay.getComponent().getClassName());
        // The order travels as JSON text in the data extra.
        assertTrue(pay.getStringExtra("data").contains("orderId"));
        PurchaseDetailActivity detail = Robolectric.buildActivity(PurchaseDetailActivity.class, pay).setup().get();
        // The detail screen built from the same intent shows the request text.
        assertTrue(((TextView) detail.findViewById(R.id.tvDesc)).getText().toString().endsWith("向您发送了1笔代付，请您帮忙付款"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
