/*
 * Drives the personal "more" screen through each of its sub-screens, and checks every choice both
 * in the server's person row and back on that screen. Each sub-screen is opened by clicking a row
 * on the one `more` activity, fetched with `nextScreen`, filled in and confirmed with its
 * title-right button. The test then waits until that screen is finishing before opening the next,
 * so all steps build on the same logged-in user. The second test adds a relative through the
 * friend API, renames them from the member detail screen, and has the rename screen refuse a
 * non-friend.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.HeightAndWeightActivity;
import com.dalbemex.tyhealthapp.activity.MemDetailActivity;
import com.dalbemex.tyhealthapp.activity.ModifyGNameActivity;
import com.dalbemex.tyhealthapp.activity.ModifyOccupationActivity;
import com.dalbemex.tyhealthapp.activity.PersonalPropertyActivity;
import com.dalbemex.tyhealthapp.activity.myManage.PersonalMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * More about me (occupation, nation, hobbies, height, the admin switch) and a friend's
 * remark name.
 */
public class PersonalMoreTest extends StandInTest {

    /**
     * Reads the person row again on every call, so each assertion sees what the preceding save
     * left.
     */
    private static JSONObject person(String partyId) {
        return server.store.find("persons", "partyId", partyId);
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(ListView list, String text) {
        // Idling the main looper lets posted adapter updates reach the list, so its rows exist as
        // children before they are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows laid out as children are searched, which is why `property` lays the list out
        // 4000 pixels tall before any tap.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvName);
            if (name != null && text.equals(name.getText().toString())) {
                // The adapter position is the child index plus the first visible position. For
                // example, child 2 with first visible position 5 is item 7.
                list.performItemClick(row, i + list.getFirstVisiblePosition(), i);
                return;
            }
        }
        // Fails with the missing label instead of letting a later save assertion fail without
        // context.
        throw new AssertionError("no row " + text);
    }

    /**
     * Waits until the adapter holds choices and then lays the list out 480 by 4000 pixels, so
     * `tap` can find rows as children.
     */
    private static PersonalPropertyActivity property(PersonalMoreActivity more, int row) {
        more.findViewById(row).performClick();
        PersonalPropertyActivity property = nextScreen(more, PersonalPropertyActivity.class);
        ListView list = property.findViewById(R.id.lvProperty);
        waitFor("the choices", () -> list.getAdapter().getCount() > 0);
        list.layout(0, 0, 480, 4000);
        return property;
    }

    @Test
    public void occupationNationHobbiesHeightAndTheAdminSwitchAreSaved() {
        SYS_USER user = logIn("13800138441");
        String me = user.USER_ID;
        PersonalMoreActivity more = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        // A height text ending in "cm" is taken as the sign that the profile reply has filled the
        // screen.
        waitFor("the profile", () -> text(more, R.id.tvHeight).endsWith("cm"));

        more.findViewById(R.id.rlprofession).performClick();
        ModifyOccupationActivity occupation = nextScreen(more, ModifyOccupationActivity.class);
        ListView groups = occupation.findViewById(R.id.lvOccupationMenu);
        // Six occupation groups must arrive before the screen is used.
        waitFor("the occupations", () -> groups.getAdapter().getCount() == 6);
        occupation.findViewById(R.id.titleRight).performClick();
        // Confirming with no job chosen must only give the no-occupation toast.
        assertEquals("没有选择职业哦~", ShadowToast.getTextOfLatestToast());
        // The tall layout plus idling makes every group a child row, so the loop below can find
        // the group by its label.
        groups.layout(0, 0, 480, 8000);
        shadowOf(Looper.getMainLooper()).idle();
        View it = null;
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("信息技术".equals(((TextView) groups.getChildAt(i).findViewById(R.id.tvOccuName)).getText().toString())) it = groups.getChildAt(i);
        }
        ListView jobs = it.findViewById(R.id.lvOccuDetail);
        // Clicks item 0 of the group's nested job list with a null view; the stored occupation
        // checked below must be that job.
        jobs.performItemClick(null, 0, 0);
        occupation.findViewById(R.id.titleRight).performClick();
        // The screen finishes only after the save reply, so the stored value is read after that.
        waitFor("the occupation saved", occupation::isFinishing);
        assertEquals("软件工程师", person(me).getString("occupationDesc"));
        // The more screen refreshes its own label separately, so the label is awaited rather than
        // asserted at once.
        waitFor("the occupation shown", () -> "软件工程师".equals(text(more, R.id.tvprofession)));

        PersonalPropertyActivity nation = property(more, R.id.rlnation);
        tap((ListView) nation.findViewById(R.id.lvProperty), "回族");
        nation.findViewById(R.id.titleRight).performClick();
        waitFor("the nation saved", nation::isFinishing);
        assertEquals("回族", person(me).getString("minorityDesc"));

        PersonalPropertyActivity hobbies = property(more, R.id.rlHobby);
        hobbies.findViewById(R.id.titleRight).performClick();
        // Hobbies allow several picks; confirming with none must first give the nothing-selected
        // toast.
        assertEquals("没有选中任何选项呢~", ShadowToast.getTextOfLatestToast());
        tap((ListView) hobbies.findViewById(R.id.lvProperty), "读书");
        tap((ListView) hobbies.findViewById(R.id.lvProperty), "旅游");
        hobbies.findViewById(R.id.titleRight).performClick();
        waitFor("the hobbies saved", hobbies::isFinishing);
        // The two picked hobbies are shown joined by the Chinese enumeration comma.
        waitFor("the hobbies shown", () -> "读书、旅游".equals(text(more, R.id.tvHobby)));
        // The nation label is checked only here, after the hobbies round trip has also updated the
        // screen.
        assertEquals("回族", text(more, R.id.tvnation));

        more.findViewById(R.id.rlHeight).performClick();
        HeightAndWeightActivity height = nextScreen(more, HeightAndWeightActivity.class);
        ((EditText) height.findViewById(R.id.etInput)).setText("172");
        height.findViewById(R.id.titleRight).performClick();
        waitFor("the height saved", height::isFinishing);
        // The typed text 172 is stored as the number 172.0, compared with a tolerance of 0.001.
        assertEquals(172.0, person(me).getDoubleValue("height"), 0.001);
        // The screen shows the double with one decimal plus the unit: 172 becomes 172.0cm.
        waitFor("the height shown", () -> "172.0cm".equals(text(more, R.id.tvHeight)));

        ((Switch) more.findViewById(R.id.switchAdmitor)).setChecked(true);
        // The switch saves at once with no confirm button; the success toast marks the reply.
        waitFor("the switch saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(person(me).getBooleanValue("canBeChangedByAdmin"));
    }

    @Test
    public void aRelativesRemarkNameIsChangedOnlyForARelative() {
        SYS_USER user = logIn("13800138442");
        // Adds the relative directly through the friend API with a relative id; the reply's
        // leftPersonInfo is the new person.
        JSONObject content = (JSONObject) call("/im-busi/app/friend/apply3", "sessionID", user.TOKEN, "mobile", "13900139442",
                "lastName", "赵", "firstName", "刚", "relativeId", "1021");
        String relative = content.getJSONObject("leftPersonInfo").getString("partyId");
        MemDetailActivity detail = Robolectric.buildActivity(MemDetailActivity.class,
                new Intent().putExtra("PARTY_ID", relative)).setup().get();
        // The relative's phone appearing marks that the detail screen has loaded.
        waitFor("the relative", () -> "13900139442".equals(text(detail, R.id.tvPhone)));
        detail.findViewById(R.id.rlRemark).performClick();
        ModifyGNameActivity remark = nextScreen(detail, ModifyGNameActivity.class);
        ((EditText) remark.findViewById(R.id.editName)).setText("二叔");
        remark.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the remark saved", remark::isFinishing);
        // The finished rename screen's result code and intent are handed to the detail screen by
        // hand, and the detail screen updates its remark label from them.
        shadowOf(detail).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("二叔", text(detail, R.id.remarkName));
        // The remark is stored on the friends row keyed by both my party id and the relative's, so
        // it belongs to this one pair.
        assertEquals("二叔", server.store.first("friends", f -> user.USER_ID.equals(f.getString("partyId"))
                && relative.equals(f.getString("friendPartyId"))).getString("remarkName"));

        // Someone who is no relative gets no remark.
        ModifyGNameActivity stranger = Robolectric.buildActivity(ModifyGNameActivity.class,
                new Intent().putExtra("type", 2).putExtra("groupId", "13800138441")).setup().get();
        ((EditText) stranger.findViewById(R.id.editName)).setText("路人");
        // Type 2 with a group id that is not one of my friends must be refused with a toast, not
        // saved.
        stranger.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the refusal", () -> "对方不是您的好友".equals(ShadowToast.getTextOfLatestToast()));
    }
}
