package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyInfoActivity;
import com.dalbemex.tyhealthapp.activity.FamilyMemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The clan's administrators - one is added, then the user hands his own role on.
 */
public class ClanAdminTest extends FamilyStandIn {

    /**
     * Goes from the user's person row to its familyTreeId, then to the familyTrees row with that
     * id.
     */
    private static JSONObject tree(SYS_USER user) {
        return server.store.find("familyTrees", "familyTreeId",
                server.store.find("persons", "partyId", user.USER_ID).getString("familyTreeId"));
    }

    /**
     * toJavaList builds a list of partyId strings, so each contains check runs against the ids
     * present when admins is called.
     */
    private static List<String> admins(SYS_USER user) {
        return tree(user).getJSONArray("admins").toJavaList(String.class);
    }

    /** Where person stands in a grid of two candidates. */
    private static int at(GridView candidates, JSONObject person) {
        // A match with the candidate at position 0 gives 0, and anything else gives 1. This is
        // only right when the grid holds exactly two candidates and person is one of them, which
        // the waits for a count of 2 ensure.
        return person.getString("partyId").equals(((com.dalbemex.base.model.AlternativeAdmins) candidates.getAdapter().getItem(0)).getPartyId()) ? 0 : 1;
    }

    /**
     * The current-admins grid starts with one entry. It ends with the father and the brother as
     * admins, and the user no longer in the list.
     */
    @Test
    public void theAdminAddsOneAndHandsHisRoleToAnother() {
        SYS_USER me = user("13700000601", "M", "王", "明");
        JSONObject father = relative(me, "13700000602", "王", "大山", "1005");
        JSONObject brother = relative(me, "13700000603", "王", "亮", "1009");
        // From the clan book: its admins' heads open the admins' page.
        FamilyInfoActivity book = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        waitFor("the clan", () -> book.findViewById(R.id.ivAdmin1).getVisibility() == View.VISIBLE);
        book.findViewById(R.id.ivAdmin1).performClick();
        // Robolectric does not start the activity that the click asks for, so the shadow's
        // recorded intent is used to build the admins' page by hand.
        FamilyMemberActivity admins = Robolectric.buildActivity(FamilyMemberActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        GridView current = admins.findViewById(R.id.gvAdministor);
        waitFor("the admins", () -> current.getAdapter().getCount() == 1);

        // Page "添加管理员": the clan's members to pick from.
        waitFor("the candidates", () -> admins.findViewById(R.id.gvMember) != null
                && ((GridView) admins.findViewById(R.id.gvMember)).getAdapter().getCount() == 2);
        GridView candidates = admins.findViewById(R.id.gvMember);
        // Confirming before any cell is clicked must only show the please-select toast.
        admins.findViewById(R.id.btnConfirm).performClick();
        assertEquals(admins.getString(R.string.please_select_need_add_admintor), ShadowToast.getTextOfLatestToast());
        // The grid has no child views until it is laid out, and getChildAt needs those views to
        // hand performItemClick a cell.
        candidates.layout(0, 0, 1080, 1920);
        int fatherAt = at(candidates, father);
        candidates.performItemClick(candidates.getChildAt(fatherAt), fatherAt, 0);
        admins.findViewById(R.id.btnConfirm).performClick();
        // Two waits: first the store's admins array gains the father, then the grid reloads from
        // one entry to two.
        waitFor("the admin added", () -> admins(me).contains(father.getString("partyId")));
        waitFor("the admins again", () -> current.getAdapter().getCount() == 2);

        // Page "转让管理员": the user's role goes to his brother.
        ViewPager pages = admins.findViewById(R.id.viewpager);
        // The transfer page's view exists only once the pager has two children, so that wait comes
        // before getChildAt(1).
        pages.setCurrentItem(1);
        waitFor("the transfer page", () -> pages.getChildCount() == 2);
        // The second page has its own gvMember grid, so it is looked up inside that page rather
        // than through the activity.
        GridView others = (GridView) pages.getChildAt(1).findViewById(R.id.gvMember);
        waitFor("the candidates to hand over to", () -> others.getAdapter().getCount() == 2);
        others.layout(0, 0, 1080, 1920);
        int brotherAt = at(others, brother);
        others.performItemClick(others.getChildAt(brotherAt), brotherAt, 0);
        pages.getChildAt(1).findViewById(R.id.btnConfirm).performClick();
        // After the transfer the brother is an admin and the user is not. The father added earlier
        // stays, so the transfer replaces only the user's own entry.
        waitFor("the role handed on", () -> admins(me).contains(brother.getString("partyId")));
        assertFalse(admins(me).contains(me.USER_ID));
        assertTrue(admins(me).contains(father.getString("partyId")));
    }

    @Test
    public void aPickClearedByTappingAnAdminIsNotAdded() {
        SYS_USER me = user("13700000611", "M", "王", "明");
        JSONObject father = relative(me, "13700000612", "王", "大山", "1005");
        JSONObject brother = relative(me, "13700000613", "王", "亮", "1009");
        FamilyInfoActivity book = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        waitFor("the clan", () -> book.findViewById(R.id.ivAdmin1).getVisibility() == View.VISIBLE);
        // Makes the father an admin by writing straight into the stored tree, with no screen
        // involved, before the admins' page is opened.
        tree(me).getJSONArray("admins").add(father.getString("partyId"));
        book.findViewById(R.id.ivAdmin1).performClick();
        FamilyMemberActivity admins = Robolectric.buildActivity(FamilyMemberActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        waitFor("the candidates", () -> admins.findViewById(R.id.gvMember) != null
                && ((GridView) admins.findViewById(R.id.gvMember)).getAdapter().getCount() == 2);
        GridView candidates = admins.findViewById(R.id.gvMember);
        candidates.layout(0, 0, 1080, 1920);
        // With two candidates, the father is at 1 - brotherAt.
        int brotherAt = at(candidates, brother);
        candidates.performItemClick(candidates.getChildAt(brotherAt), brotherAt, 0);
        // The father is an admin already: tapping him clears the brother's pick.
        candidates.performItemClick(candidates.getChildAt(1 - brotherAt), 1 - brotherAt, 0);
        assertEquals(admins.getString(R.string.please_select_not_admin), ShadowToast.getTextOfLatestToast());
        admins.findViewById(R.id.btnConfirm).performClick();
        // Lets the confirm's requests return first, so the check that the brother was not added
        // does not pass merely by running too early.
        waitForReplies();
        assertEquals(admins.getString(R.string.please_select_need_add_admintor), ShadowToast.getTextOfLatestToast());
        assertFalse(admins(me).contains(brother.getString("partyId")));
    }
}
