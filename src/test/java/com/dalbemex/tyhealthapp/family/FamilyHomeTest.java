package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.CropActivity;
import com.dalbemex.tyhealthapp.activity.FamilyDetailActivity;
import com.dalbemex.tyhealthapp.activity.ManualMemberListActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A family home's detail (members, house picture, address, leaving) and inviting
 * relatives into it.
 */
public class FamilyHomeTest extends FamilyStandIn {

    /**
     * Returns the first family whose myFamily flag is true and throws AssertionError when there is
     * none. The leaving test needs the owner to still have a home, with a new id, afterwards.
     */
    private static String myFamilyId(SYS_USER user) {
        JSONArray families = (JSONArray) call("/apptv/family/getFamilyList", "sessionID", user.TOKEN);
        for (Object o : families) if (((JSONObject) o).getBooleanValue("myFamily")) return ((JSONObject) o).getString("familyId");
        throw new AssertionError("no home");
    }

    private static FamilyDetailActivity openHome(String familyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyDetailActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("myFamily", true);
        FamilyDetailActivity home = Robolectric.buildActivity(FamilyDetailActivity.class, intent).setup().get();
        GridView members = home.findViewById(R.id.gvMember);
        // Any cell counts for this wait, including the '+' cell for adding members.
        waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getCount() > 0);
        return home;
    }

    /** Presses the button with this text in the dialog shown last. */
    static void press(String text) {
        // Only the dialog shown last is searched, so a button in an earlier dialog is never
        // pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. Buttons are
     * TextViews, so they match too. Returns null when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerPicksTheHousePictureAndTheAddress() {
        SYS_USER me = user("13700000301", "M", "王", "明");
        String familyId = myFamilyId(me);
        FamilyDetailActivity home = openHome(familyId);
        // The owner and the "+" cell to add members.
        assertEquals(2, ((GridView) home.findViewById(R.id.gvMember)).getAdapter().getCount());

        // Waits until the store holds the house pictures before a small picture is clicked.
        waitFor("the house pictures", () -> server.store.file("house5.png") != null);
        home.findViewById(R.id.houseSmallThree).performClick();
        // Clicking the third small picture stores imgId house-3 in the family row and leaves that
        // view selected.
        waitFor("the house stored", () -> "house-3".equals(server.store.find("families", "familyId", familyId).getString("imgId")));
        assertTrue(home.findViewById(R.id.houseSmallThree).isSelected());

        home.findViewById(R.id.tvAddress).performClick();
        // The area picker is a dialog built after the click, so the wait needs both the dialog and
        // its 确定 button.
        waitFor("the area picker", () -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        press("确定");
        // Pressing 确定 unchanged stores a cityId of 110100 in the family row and shows 北京市东城区 on
        // the screen.
        waitFor("the address stored", () -> "110100".equals(server.store.find("families", "familyId", familyId).getString("cityId")));
        assertEquals("北京市东城区", ((TextView) home.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void aRelativeIsInvitedIntoTheHome() {
        SYS_USER father = user("13700000312", "M", "王", "大山");
        SYS_USER me = user("13700000311", "M", "王", "明");
        accepted(me, father, "1005");
        // Resets the current user to me after both log-ins and the acceptance, so the screens act
        // as him.
        CWGlobal.instance().setUser(me);
        FamilyDetailActivity home = openHome(myFamilyId(me));
        GridView members = home.findViewById(R.id.gvMember);
        // The last cell is "+": the relatives who are not in the home yet.
        members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ManualMemberListActivity.class.getName(), next.getComponent().getClassName());

        ManualMemberListActivity list = Robolectric.buildActivity(ManualMemberListActivity.class, next).setup().get();
        ListView relatives = list.findViewById(R.id.lvFriend);
        // The only relative not yet in the home is the father, so the list has one row.
        waitFor("the relatives", () -> relatives.getAdapter() != null && relatives.getAdapter().getCount() == 1);
        list.findViewById(R.id.tvConfirm).performClick();
        // Confirming with no one ticked must only show a toast.
        assertEquals("没有选中任何人哦~", ShadowToast.getTextOfLatestToast());

        relatives.performItemClick(null, 0, 0);
        list.findViewById(R.id.tvConfirm).performClick();
        waitFor("the invitation", () -> "已经发出邀请".equals(ShadowToast.getTextOfLatestToast()));
        // The invite is found by its target partyId. Its familyId must be the user's home, and the
        // list must close after sending.
        JSONObject invite = server.store.first("familyInvites", i -> father.USER_ID.equals(i.getString("toPartyId")));
        assertEquals(myFamilyId(me), invite.getString("familyId"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void theOwnerLeavesAndTheHomeStaysWithTheOthers() {
        SYS_USER son = user("13700000322", "M", "王", "小明");
        SYS_USER owner = user("13700000321", "M", "王", "明");
        accepted(owner, son, "1013");
        String familyId = myFamilyId(owner);
        // Through the server, the owner adds the son to his home and the son accepts, so the home
        // has a second member before the screen opens.
        call("/apptv/family/manualMember/add", "sessionID", owner.TOKEN, "partyId", son.USER_ID);
        call("/apptv/family/manualMember/reply", "sessionID", son.TOKEN, "familyId", familyId, "accept", "true");

        FamilyDetailActivity home = openHome(familyId);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLogout).getVisibility());
        home.findViewById(R.id.btnLogout).performClick();
        // The leave button opens a confirmation dialog whose button text is the sure_exit string.
        press(home.getString(R.string.sure_exit));
        waitFor("leaving", home::isFinishing);
        // After leaving, the owner's home has a different id, and the old home's ownerPartyId has
        // passed to the son, its remaining member.
        assertFalse(familyId.equals(myFamilyId(owner)));
        assertEquals(son.USER_ID, server.store.find("families", "familyId", familyId).getString("ownerPartyId"));
    }

    @Test
    public void theOwnerChangesTheBackgroundAndGoesBackToTheDefault() throws Exception {
        // Installs the in-memory MediaStore before the picture flow starts.
        pictureStore();
        SYS_USER me = user("13700000331", "M", "王", "明");
        String familyId = myFamilyId(me);
        FamilyDetailActivity home = openHome(familyId);
        home.findViewById(R.id.familydetail_more).performClick();
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chooser.findViewById(R.id.selectFromPic).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        // The gallery's answer is the intent from AlbumTest.picked for background.png.
        shadowOf(home).receiveResult(picker, android.app.Activity.RESULT_OK, AlbumTest.picked("background.png"));

        Intent cropping = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), cropping.getComponent().getClassName());
        // This screen crops with the app's own CropActivity rather than the system crop action. It
        // is built visible so that its views are shown before the finish button is clicked.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping).setup().visible().get();
        crop.findViewById(R.id.cropaactivity_finish).performClick();
        waitFor("the crop", crop::isFinishing);
        // Robolectric does not pass the crop's result back, so its result code and intent are
        // handed to the home by hand.
        shadowOf(home).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor("the background stored", () -> server.store.find("families", "familyId", familyId).getString("customImgKey") != null);

        home.findViewById(R.id.familydetail_more).performClick();
        // Reuses the chooser view captured earlier. Its takePhoto_nomore option clears
        // customImgKey, which returns the home to the default background.
        chooser.findViewById(R.id.takePhoto_nomore).performClick();
        waitFor("the default background", () -> server.store.find("families", "familyId", familyId).getString("customImgKey") == null);
    }
}
