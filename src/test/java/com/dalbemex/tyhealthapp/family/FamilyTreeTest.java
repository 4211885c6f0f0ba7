/*
 * Drives the relatives chart screen under Robolectric: each test seeds the user and his relatives,
 * opens the chart, and waits until its person container holds one view per person. It then reads
 * the names those views display. The first test reaches the chart from the main screen's add menu,
 * checks that the chart's frame is big enough for it, and follows a tap on one person through the
 * navigation dialog to a detail screen for that person. The second test opens the chart directly
 * for a user who has only one relative.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyTreeActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.view.FamilyTreePerson;
import com.dalbemex.tyhealthapp.view.TreeNavigationDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart of the closest relatives; a person tapped opens where to go from him.
 */
public class FamilyTreeTest extends FamilyStandIn {

    /**
     * Reads the tvName text of each child in child order, so a name's index in the result is that
     * person's child index in the container; every child must hold a TextView with that id or the
     * cast or lookup fails.
     */
    private static List<String> names(ViewGroup container) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(((TextView) container.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    @Test
    public void theChartShowsGrandparentsParentsMeAndMyChildren() {
        SYS_USER me = user("13700000401", "M", "王", "明");
        relative(me, "13700000402", "王", "大山", "1005");
        relative(me, "13700000403", "李", "秀英", "1006");
        relative(me, "13700000404", "王", "老根", "1003");
        relative(me, "13700000405", "王", "小宝", "1013");
        relative(me, "13700000406", "王", "亮", "1009");

        // Opened from the family circle's "+" menu; the relatives come when they come.
        MainActivity main = startMain();
        // The family list loads asynchronously, so the add button is pressed only once it is both
        // attached and shown.
        waitFor("the family list", () -> main.findViewById(R.id.ivAdd) != null && main.findViewById(R.id.ivAdd).isShown());
        press(main.findViewById(R.id.ivAdd));
        // The latest dialog is the menu opened by the press above, and its ivTotem entry leads to
        // the chart.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ivTotem));
        FamilyTreeActivity tree = nextScreen(main, FamilyTreeActivity.class);
        ViewGroup persons = tree.findViewById(R.id.rlContainer);
        // Six is the user plus the five seeded relatives, so a partly loaded chart fails this wait
        // instead of failing the name checks.
        waitFor("the chart", () -> persons.getChildCount() == 6);
        List<String> names = names(persons);
        // The labels are relation titles seen from the user, not the seeded names; the list itself
        // is the failure message, so a failure prints what was shown.
        for (String call : new String[]{"祖父", "父亲", "母亲", "我", "儿子", "哥哥"}) assertTrue(names + "", names.contains(call));
        // Revealed a second later, the chart's frame holds the whole chart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View frame = tree.findViewById(R.id.rlTree);
        // The frame must reach past the container's right and bottom edges, so a container ending
        // at x 900 needs a frame at least 900 wide.
        assertTrue(frame.getWidth() + "x" + frame.getHeight(), frame.isShown() && persons.getHeight() > 0
                && frame.getWidth() >= persons.getRight() && frame.getHeight() >= persons.getBottom());

        // indexOf gives the right child only because names kept the container's child order.
        FamilyTreePerson father = (FamilyTreePerson) persons.getChildAt(names.indexOf("父亲"));
        father.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TreeNavigationDialog);
        dialog.findViewById(R.id.ivPersonalDetails).performClick();
        // Robolectric records started activities instead of launching them, and this call takes
        // the most recently recorded intent.
        Intent next = shadowOf(tree).getNextStartedActivity();
        assertEquals(NewPersonDetailActivity.class.getName(), next.getComponent().getClassName());
        // The party id extra must be the tapped node's own id, which shows that the dialog acts on
        // the person who was tapped.
        assertEquals(father.getNodeMember().getPartyId(), next.getStringExtra("PARTY_ID"));
    }

    @Test
    public void withoutParentsTheChartStartsAtMe() {
        SYS_USER me = user("13700000411", "F", "李", "丽");
        relative(me, "13700000412", "张", "伟", "1007");
        // Built directly, without the main screen; two children means the user and the single
        // relative.
        FamilyTreeActivity tree = Robolectric.buildActivity(FamilyTreeActivity.class).setup().get();
        ViewGroup persons = tree.findViewById(R.id.rlContainer);
        waitFor("the chart", () -> persons.getChildCount() == 2);
        List<String> names = names(persons);
        assertTrue(names.contains("我") && names.contains("丈夫"));
    }
}
