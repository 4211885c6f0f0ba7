/*
 * Covers friend requests that reach the logged-in user by push. The applied helper sends a request
 * as the applicant, waits for the APPLY row in TablePrivateMsg and opens the care-family list
 * showing it. The friends helper checks one direction of a friendship in the server store. Without
 * shared relatives, a tap opens an accept dialog, and accepting creates the friendship both ways
 * and turns the row into a chat. With a shared friend, a tap opens the invitation screen instead,
 * and refusing there drops the server's application and rewrites the row.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FriendsInviteActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.view.FriendAcceptDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A friend request arrives by push and is accepted or refused on the message list; when
 * the two already share relatives, the invitation screen answers it.
 */
public class FriendRequestTest extends MessagesTest {

    /** The applicant asks the logged-in user (as his son); waits for its row on the list. */
    private static ListView applied(SYS_USER applicant, SYS_USER me) {
        // The request is sent with the applicant's session and addresses me by mobile number; the
        // row it produces is keyed by the applicant's MOBILE, not by his USER_ID.
        call("/im-busi/app/friend/apply2", "sessionID", applicant.TOKEN, "mobile", me.MOBILE, "relativeId", "1013");
        waitFor("the request", () -> !DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ?",
                MajorEventType.APPLY.value(), applicant.MOBILE).isEmpty());
        // A new CareFamilyActivity is built only after the row is stored, and its list is then
        // waited on until the row is drawn.
        ListView list = Robolectric.buildActivity(CareFamilyActivity.class).setup().get().findViewById(R.id.list);
        waitFor("the row", () -> list.getChildCount() > 0);
        return list;
    }

    private static boolean friends(SYS_USER a, SYS_USER b) {
        // Each side of a friendship is a separate directed record (partyId to friendPartyId), so a
        // mutual check needs two calls, one with the arguments swapped.
        return server.store.first("friends", f -> a.USER_ID.equals(f.getString("partyId")) && b.USER_ID.equals(f.getString("friendPartyId"))) != null;
    }

    @Test
    public void aPushedRequestIsAcceptedOnTheList() {
        SYS_USER applicant = user();
        SYS_USER me = user();
        // Push is connected before the request is sent, since the request reaches the device by
        // push.
        connectPush();
        ListView list = applied(applicant, me);
        assertNotNull(withText(list.getChildAt(0), "申请添加您为亲友"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("the answer dialog", () -> ShadowDialog.getLatestDialog() instanceof FriendAcceptDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAccept).performClick();

        // Both directions must exist; only then is the applicant's row expected to change from
        // APPLY to CHAT.
        waitFor("the friendship", () -> friends(me, applicant) && friends(applicant, me));
        waitFor("the row turned into a chat", () -> !DbUtils.findAllByWhere(TablePrivateMsg.class, "msgType = ? and userLoginId = ?",
                MajorEventType.CHAT.value(), applicant.MOBILE).isEmpty());
        // In this test the only stored row is the applicant's, so get(0) is that row, now holding
        // the greeting that opens the chat.
        assertEquals("我们已经是亲友了，开始聊天吧", DbUtils.<TablePrivateMsg>findAll(TablePrivateMsg.class).get(0).getMsgContent());
    }

    @Test
    public void aRequestFromSomeoneWhoSharesRelativesIsAnsweredOnTheInvitation() {
        SYS_USER common = user();
        SYS_USER applicant = user();
        SYS_USER me = user();
        // common is a friend of both me and the applicant; this shared relative is what sends the
        // tap to FriendsInviteActivity instead of the dialog.
        makeFriends(me, common);
        makeFriends(applicant, common);
        connectPush();
        ListView list = applied(applicant, me);

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The list's context is the activity built inside applied, which is the only handle to it
        // that the helper gives back.
        CareFamilyActivity host = (CareFamilyActivity) list.getContext();
        waitFor("the invitation", () -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
        FriendsInviteActivity invite = next(host, FriendsInviteActivity.class);
        ListView same = invite.findViewById(R.id.lvMember);
        // The invitation lists the shared relatives, here just common.
        assertEquals(1, same.getAdapter().getCount());
        invite.findViewById(R.id.btnRefuse).performClick();

        waitFor("refused", () -> invite.isFinishing());
        // After refusing, no friendship from me to the applicant exists, and the server holds no
        // application from the applicant.
        assertTrue(!friends(me, applicant));
        assertNull(server.store.first("friendApplies", a -> applicant.USER_ID.equals(a.getString("fromPartyId"))));
        List<TablePrivateMsg> rows = DbUtils.findAllByWhere(TablePrivateMsg.class, "userLoginId = ?", applicant.MOBILE);
        // The expected text is built from the row's own msgName, so the check holds whatever name
        // the row shows for the applicant.
        assertEquals("已拒绝" + rows.get(0).getMsgName() + "的亲友申请", rows.get(0).getMsgContent());
    }
}
