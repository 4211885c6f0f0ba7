/*
 * Saves contact suggestions locally, opens SuggestFriendsActivity and taps its add button. With
 * people ticked, an AddMultFriendsDialog asks first. Once it is confirmed, the screen finishes,
 * AddFriendsSuccessActivity starts, and the server holds an apply to the registered mother plus a
 * person entry for the unregistered number. With nobody ticked, the tap alone finishes the screen
 * and sets the muiltiFriendAddUsed flag on the server and on the user.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TableSuggestPeople;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendsSuccessActivity;
import com.dalbemex.tyhealthapp.activity.SuggestFriendsActivity;
import com.dalbemex.tyhealthapp.view.AddMultFriendsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The relatives suggested from the phone's contacts are applied to together, or declined.
 */
public class SuggestFriendsTest extends MessagesTest {

    /**
     * One suggestion row. relativeId becomes its relationship id, which the apply later carries.
     */
    private static void suggest(String name, String mobile, String relativeId, String relation, String gender) {
        TableSuggestPeople people = new TableSuggestPeople();
        people.setName(name);
        people.setPhoneNum(mobile);
        people.setRelationshipId(relativeId);
        people.setRelationshipName(relation);
        people.setGender(gender);
        people.save();
    }

    @Test
    public void appliesToTheTickedPeople() {
        SYS_USER mother = user();
        // me is logged in last, so the applies come from me.
        SYS_USER me = user();
        suggest("妈妈", mother.MOBILE, "1006", "母亲", "F");
        suggest("大哥", "15700000009", "1009", "哥哥", "M");
        SuggestFriendsActivity screen = Robolectric.buildActivity(SuggestFriendsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvPersons);
        // Each row is ticked by clicking it at its own position.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);

        screen.findViewById(R.id.btnAddFriend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AddMultFriendsDialog);
        confirm.findViewById(R.id.btnConfirm).performClick();

        waitFor("applied", () -> screen.isFinishing());
        assertNotNull(next(screen, AddFriendsSuccessActivity.class));
        JSONObject apply = server.store.first("friendApplies", a -> me.USER_ID.equals(a.getString("fromPartyId")));
        // The apply targets the mother's party id with the relation id from her suggestion, 1006.
        assertEquals(mother.USER_ID, apply.getString("toPartyId"));
        assertEquals("1006", apply.getString("relativeId"));
        // 15700000009 was never registered by any user() call.
        JSONObject brother = server.store.find("persons", "userLoginId", "15700000009");
        assertNotNull("a number not registered yet gets a relative who has not joined", brother);
    }

    @Test
    public void declinesWithNobodyTicked() {
        SYS_USER me = user();
        suggest("妈妈", "15700000010", "1006", "母亲", "F");
        SuggestFriendsActivity screen = Robolectric.buildActivity(SuggestFriendsActivity.class).setup().get();

        // No row is ticked, so no confirmation dialog is expected.
        screen.findViewById(R.id.btnAddFriend).performClick();

        waitFor("declined", () -> screen.isFinishing());
        assertTrue(server.store.find("persons", "partyId", me.USER_ID).getBooleanValue("muiltiFriendAddUsed"));
        // The SYS_USER that user() returned must read the flag as set as well.
        assertTrue(me.isMuiltiFriendAddUsed());
    }
}
