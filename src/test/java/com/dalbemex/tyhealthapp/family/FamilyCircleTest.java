/*
 * Checks the family circle tab of the main screen. One test logs a user in with two relatives and
 * a fake address book. It checks the family cards, the contact suggestions, the home detail link,
 * and the '+' dialog with its animated shortcuts and its link to the tree. The other test opens
 * the screen without calling user() and checks that the list and the '+' button are hidden. The
 * relatives are first stored on the phone through MyUtils. The main screen is built with startMain
 * so that its music service binds.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyDetailActivity;
import com.dalbemex.tyhealthapp.activity.FamilyTreeActivity;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.view.FamilyGuideDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The family circle tab, the start page of the main screen - the homes of the user and
 * his relatives, the phone contacts that may be relatives, the "+" shortcuts.
 */
public class FamilyCircleTest extends FamilyStandIn {

    @Test
    public void myCircleShowsTheHomesTheSuggestionsAndTheShortcuts() {
        // Grants READ_CONTACTS in the shadow application so the app may query the fake contacts
        // provider installed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts("老爸", "13700000102", "哥哥小亮", "13700000104", "张师傅", "13700000105");
        SYS_USER me = user("13700000101", "M", "王", "明");
        relative(me, "13700000102", "王", "大山", "1005");
        relative(me, "13700000103", "李", "秀英", "1006");
        // The relatives on the phone, as the log-in leaves them.
        MyUtils.getInstance().getFriendsFromDb(true, true, false);
        waitFor("the relatives stored", () -> DbUtils.findAll(Friend.class).size() == 2);

        MainActivity main = startMain();
        waitFor("the family list", () -> main.findViewById(R.id.lvFamily) != null);
        ListView families = main.findViewById(R.id.lvFamily);
        waitFor("the family cards", () -> families.getAdapter() != null && families.getAdapter().getCount() == 3);
        // Measuring and laying out a 4000 px tall area creates the card views, so getChildAt can
        // reach all three cards.
        families.measure(0, 0);
        families.layout(0, 0, 1080, 4000);
        assertEquals("父亲", ((TextView) families.getChildAt(1).findViewById(R.id.tvName1)).getText().toString());

        // The contacts named like relatives (a brother), not those who are relatives already.
        RecyclerView suggestions = main.findViewById(R.id.lvPersons);
        waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        // Of the three contacts, the first has the father's number and the third has no kinship
        // word in its name, which leaves one suggestion.
        assertEquals(1, suggestions.getAdapter().getItemCount());

        families.getChildAt(0).findViewById(R.id.ivFamily).performClick();
        assertEquals(FamilyDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.ivAdd).performClick();
        Dialog shortcuts = ShadowDialog.getLatestDialog();
        assertTrue(shortcuts instanceof FamilyGuideDialog);
        // The dialog fills in the clan name after it opens, so the text is waited for before its
        // value is checked.
        waitFor("the clan's name", () -> ((TextView) shortcuts.findViewById(R.id.tvName)).getText().length() > 0);
        assertEquals("王氏族谱", ((TextView) shortcuts.findViewById(R.id.tvName)).getText().toString());
        // The shortcuts come in, each with the word of what it opens; the close button shows its icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int[] rows = {R.id.layoutDynamic2, R.id.layoutAddFriend, R.id.layoutUploadPhoto, R.id.layoutCreateActive,
                R.id.layoutCreateChat, R.id.layoutScan};
        String[] words = {"生活点滴", "添加亲友", "上传照片", "发起活动", "发起群聊", "扫一扫"};
        for (int i = 0; i < rows.length; i++) {
            ArrayList<View> word = new ArrayList<>();
            shortcuts.findViewById(rows[i]).findViewsWithText(word, words[i], View.FIND_VIEWS_WITH_TEXT);
            // Each row must hold exactly one view with its word. getGlobalVisibleRect returns
            // false for a view that is not on screen, so this also checks visibility.
            assertTrue(words[i], word.size() == 1 && word.get(0).getGlobalVisibleRect(new Rect()));
        }
        assertNotNull(((ImageView) shortcuts.findViewById(R.id.ivColse)).getDrawable());
        shortcuts.findViewById(R.id.ivTotem).performClick();
        // The dialog starts the tree screen through the application, so the intent is read from
        // the application's shadow and not from the activity's.
        Intent tree = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyTreeActivity.class.getName(), tree.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheCircleHidesItsList() {
        // No user() call is made here, so both the family list and the '+' button must be GONE.
        MainActivity main = startMain();
        waitFor("the family list", () -> main.findViewById(R.id.lvFamily) != null);
        assertEquals(View.GONE, main.findViewById(R.id.lvFamily).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivAdd).getVisibility());
    }
}
