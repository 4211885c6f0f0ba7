/*
 * Tests a relative's profile screen. A helper opens the profile for a party id, taking the family
 * id from that person's record, and waits until a name is shown. A relative who has joined is
 * shown with a chat icon and his phone number, and the test checks the chat and call intents they
 * start. For a relative who has not joined, the edit screen rejects a short mobile number and then
 * saves the name and number. A relation is ended from the profile's menu and a friendship from a
 * commenter's page, each confirmed in a dialog and checked by the friends row being gone from the
 * store.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MemDetailActivity;
import com.dalbemex.tyhealthapp.activity.ModifyPersonInfoActivity;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A relative's profile - chatting with and calling one who has joined, writing the
 * profile of one who has not, ending a relation.
 */
public class RelativeProfileTest extends FamilyStandIn {

    /**
     * The family_id extra is read from the store at the moment of the call, so changes made to the
     * record beforehand show up in the intent; the helper waits for a name so later checks see a
     * loaded profile.
     */
    private static NewPersonDetailActivity profile(String partyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonDetailActivity.class);
        intent.putExtra("PARTY_ID", partyId);
        intent.putExtra("family_id", server.store.find("persons", "partyId", partyId).getString("familyId"));
        intent.putExtra("user_type", "useronly");
        NewPersonDetailActivity profile = Robolectric.buildActivity(NewPersonDetailActivity.class, intent).setup().get();
        waitFor("the profile", () -> ((TextView) profile.findViewById(R.id.tvName)).getText().length() > 0);
        return profile;
    }

    @Test
    public void aJoinedRelativeIsChattedWithAndCalled() {
        SYS_USER brother = user("13700001002", "M", "王", "亮");
        SYS_USER me = user("13700001001", "M", "王", "明");
        accepted(me, brother, "1009");
        // Clearing the brother's familyId before the helper reads it means the profile opens with
        // a null family_id extra.
        server.store.find("persons", "partyId", brother.USER_ID).put("familyId", null);
        NewPersonDetailActivity profile = profile(brother.USER_ID);
        // Both the chat icon and the phone number are shown for a relative who has an account.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lyChatIcon).getVisibility());
        assertEquals(brother.MOBILE, ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());

        profile.findViewById(R.id.lyChatIcon).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(brother.USER_ID, chat.getStringExtra("partyId"));

        // The CALL_PHONE permission is granted first, so tapping the phone leads straight to an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        profile.findViewById(R.id.details_phone).performClick();
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + brother.MOBILE, call.getDataString());
    }

    @Test
    public void theProfileOfARelativeWhoHasNotJoinedIsWritten() {
        SYS_USER me = user("13700001011", "M", "王", "明");
        JSONObject father = relative(me, "13700001012", "王", "大山", "1005");
        NewPersonDetailActivity profile = profile(father.getString("partyId"));
        // A relative with no account gets no chat icon but does get an edit button.
        assertEquals(View.GONE, profile.findViewById(R.id.lyChatIcon).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ivEdit).getVisibility());

        profile.findViewById(R.id.ivEdit).performClick();
        ModifyPersonInfoActivity edit = Robolectric.buildActivity(ModifyPersonInfoActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etMobile)).setText("1370000");
        ((EditText) edit.findViewById(R.id.modify_etFirstName)).setText("大海");
        edit.findViewById(R.id.btnConfirm).performClick();
        assertEquals("手机号填写错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.etMobile)).setText("13700001013");
        edit.findViewById(R.id.btnConfirm).performClick();
        waitFor("the profile written", edit::isFinishing);
        // Both checks read the same object that relative returned, so the saved values must show
        // up on it.
        assertEquals("大海", father.getString("firstName"));
        assertEquals("13700001013", father.getString("userLoginId"));
    }

    @Test
    public void aRelationIsEnded() {
        SYS_USER me = user("13700001021", "M", "王", "明");
        JSONObject uncle = relative(me, "13700001022", "王", "建国", "1021");
        NewPersonDetailActivity profile = profile(uncle.getString("partyId"));
        // The more button opens a popup menu, and its first item starts ending the relation.
        profile.findViewById(R.id.iv_allmore).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.servicelist);
        menu.performItemClick(null, 0, 0);
        // The confirmation dialog is answered by the label of its button.
        FamilyHomeTest.press("解除");
        waitFor("the relation ended", profile::isFinishing);
        // No friends row may remain from the user to the uncle.
        assertNull(server.store.first("friends", f -> me.USER_ID.equals(f.getString("partyId"))
                && uncle.getString("partyId").equals(f.getString("friendPartyId"))));
    }

    @Test
    public void aCommentersPageEndsTheFriendship() {
        SYS_USER cousin = user("13700001032", "M", "王", "强");
        SYS_USER me = user("13700001031", "M", "王", "明");
        accepted(me, cousin, "1023");
        // The relatives are loaded into the local database first, since the page below is given
        // only a party id; the wait expects exactly the one cousin.
        MyUtils.getInstance().getFriendsFromDb(true, true, false);
        waitFor("the relatives stored", () -> DbUtils.findAll(Friend.class).size() == 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemDetailActivity.class);
        intent.putExtra("PARTY_ID", cousin.USER_ID);
        MemDetailActivity page = Robolectric.buildActivity(MemDetailActivity.class, intent).setup().get();
        waitFor("the page", () -> ((TextView) page.findViewById(R.id.tvPhone)).getText().length() > 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnDelFriend).getVisibility());
        page.findViewById(R.id.btnDelFriend).performClick();
        FamilyHomeTest.press(page.getString(R.string.confirm));
        // Once the friendship ends, the delete button is hidden and the add button reads "添加好友".
        waitFor("the friendship ended", () -> page.findViewById(R.id.btnDelFriend).getVisibility() == View.GONE);
        assertNull(server.store.first("friends", f -> me.USER_ID.equals(f.getString("partyId")) && cousin.USER_ID.equals(f.getString("friendPartyId"))));
        assertEquals("添加好友", ((TextView) page.findViewById(R.id.btnAddFriend)).getText().toString());
    }
}
