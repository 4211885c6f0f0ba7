/*
 * Drives the add-by-number flow through Robolectric-built screens. A number typed on
 * NewAddRelationActivity opens NewSelectRelationActivity. A relation button found by a recursive
 * view search there opens AddRelationshipManActivity, and the filled form leads to
 * AddFriendsSuccessActivity. Each screen is built from the intent the previous one recorded as
 * started, so the steps must run in this order, and waitFor polls across the asynchronous replies
 * between them. The test ends by reading the shared server store for the friends row linking the
 * user to the new person.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendsSuccessActivity;
import com.dalbemex.tyhealthapp.activity.AddRelationshipManActivity;
import com.dalbemex.tyhealthapp.activity.NewAddRelationActivity;
import com.dalbemex.tyhealthapp.activity.NewSelectRelationActivity;
import com.dalbemex.tyhealthapp.view.RelationButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A relative added by his number - the number, the relation picked from the big chart
 * of relations, his name, the success screen.
 */
public class AddByNumberTest extends FamilyStandIn {

    /**
     * Depth-first search of a view tree for the RelationButton whose relation name equals name. A
     * child that matches is returned before its own children are searched. Null means nothing in
     * that subtree carries the name, which lets callers poll the search until the buttons appear.
     */
    private static RelationButton button(ViewGroup group, String name) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RelationButton && name.equals(((RelationButton) group.getChildAt(i)).getRelationName())) {
                return (RelationButton) group.getChildAt(i);
            }
            // A child that is not a matching RelationButton may still be a group, so it is
            // searched too. Only a non-null result stops the scan; otherwise later siblings are
            // still tried.
            if (group.getChildAt(i) instanceof ViewGroup) {
                RelationButton found = button((ViewGroup) group.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anUncleIsAddedByHisNumber() {
        // The signed-in user, whose MOBILE is typed below to check that one's own number is
        // refused.
        SYS_USER me = user("13700000901", "M", "王", "明");
        NewAddRelationActivity add = Robolectric.buildActivity(NewAddRelationActivity.class).setup().get();
        // With the number field still empty, the click only toasts a request for a number.
        add.findViewById(R.id.lyRelation).performClick();
        assertEquals(add.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etName)).setText(me.MOBILE);
        // One's own number gets its own refusal toast.
        add.findViewById(R.id.lyRelation).performClick();
        assertEquals(add.getString(R.string.tips_can_not_add_oneself), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.etName)).setText("13700000902");
        add.findViewById(R.id.lyRelation).performClick();
        // The chart starts only after the number passes, so the recorded start is polled. Peek
        // leaves the intent queued for getNextStartedActivity.
        waitFor("the relations chart", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(NewSelectRelationActivity.class.getName(), next.getComponent().getClassName());
        NewSelectRelationActivity chart = Robolectric.buildActivity(NewSelectRelationActivity.class, next).setup().get();
        // The chart's buttons appear asynchronously, so the search is polled before clicking the
        // button named 叔叔.
        waitFor("the chart's buttons", () -> button((ViewGroup) chart.getWindow().getDecorView(), "叔叔") != null);
        button((ViewGroup) chart.getWindow().getDecorView(), "叔叔").performClick();
        waitFor("the relative's form", () -> shadowOf(chart).peekNextStartedActivity() != null);

        AddRelationshipManActivity form = Robolectric.buildActivity(AddRelationshipManActivity.class, shadowOf(chart).getNextStartedActivity()).setup().get();
        // The form arrives with the number typed on the first screen already filled in.
        assertEquals("13700000902", ((EditText) form.findViewById(R.id.etPhone1)).getText().toString());
        // The first-name field turning focusable in touch mode signals that the number lookup has
        // ended.
        waitFor("the number looked up", () -> form.findViewById(R.id.etFirstName1).isFocusableInTouchMode());
        ((EditText) form.findViewById(R.id.etLastName1)).setText("王");
        ((EditText) form.findViewById(R.id.etFirstName1)).setText("建国");
        // Unmarried keeps the spouse part out of the add.
        form.findViewById(R.id.radioUnmarried).performClick();
        form.findViewById(R.id.btnAdd).performClick();
        waitFor("the success screen", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(AddFriendsSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The new person is found by login number. The friends row from me to him must carry
        // relativeId 1021, set from the button picked on the chart.
        JSONObject uncle = server.store.find("persons", "userLoginId", "13700000902");
        assertEquals("1021", server.store.first("friends", f -> me.USER_ID.equals(f.getString("partyId"))
                && uncle.getString("partyId").equals(f.getString("friendPartyId"))).getString("relativeId"));
    }
}
