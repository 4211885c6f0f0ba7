/*
 * Walks the two-step occupation picker. The kinds screen must list six kinds; the test finds one
 * by its description and taps it, then builds the detail screen from the intent that tap started.
 * On the detail screen, confirming is tried first with nothing chosen and then after choosing the
 * first row. The saved code and description are read back from the user's person record in the
 * server's store, and both screens must be finishing.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.OccupationEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.OccupationActivity;
import com.dalbemex.tyhealthapp.activity.OccupationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's occupation, picked by its kind and then itself.
 */
public class OccupationTest extends FamilyStandIn {

    @Test
    public void anOccupationIsPickedByItsKind() {
        SYS_USER me = user("13700001401", "M", "王", "明");
        OccupationActivity kinds = Robolectric.buildActivity(OccupationActivity.class).setup().get();
        ListView kindList = kinds.findViewById(R.id.lvOccu);
        waitFor("the kinds", () -> kindList.getAdapter().getCount() == 6);
        // Finds the kind's position by its description rather than by a fixed index, so the order
        // of the kinds does not matter.
        int it = 0;
        while (!"信息技术".equals(((OccupationEntity) kindList.getAdapter().getItem(it)).getDescription())) it++;
        kindList.performItemClick(null, it, 0);

        // Robolectric does not launch the started activity, so the detail screen is built from the
        // recorded intent, which carries the chosen kind.
        OccupationDetailActivity occupations = Robolectric.buildActivity(OccupationDetailActivity.class, shadowOf(kinds).getNextStartedActivity()).setup().get();
        ListView list = occupations.findViewById(R.id.lvOccu);
        waitFor("the occupations", () -> list.getAdapter().getCount() == 3);
        occupations.findViewById(R.id.titleRight).performClick();
        // Confirming before any row is chosen is expected to be refused with this toast.
        assertEquals("没有选择职业哦~", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        occupations.findViewById(R.id.titleRight).performClick();
        waitFor("the occupation saved", occupations::isFinishing);
        JSONObject person = server.store.find("persons", "partyId", me.USER_ID);
        // The first of the three rows is expected to be stored with this code and description on
        // the person record.
        assertEquals("OCC_3_1", person.getString("occupation"));
        assertEquals("软件工程师", person.getString("occupationDesc"));
        // Saving on the detail screen must also finish the kinds screen.
        assertTrue(kinds.isFinishing());
    }
}
