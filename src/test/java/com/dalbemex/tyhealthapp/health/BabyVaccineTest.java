/*
 * Tests the child vaccine screen. A child born 40 days ago is created through the server, and the
 * screen's pager must show one page with the child's name and first due vaccine. A sign dialog is
 * then built directly with two statuses; committing with nothing chosen is refused, and choosing
 * the second status stores a sign for that vaccine with the status id "3". A second test recreates
 * the screen and checks that the child's page comes back.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.baby.VaccineDescribe;
import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.BabyVaccineActivity;
import com.dalbemex.tyhealthapp.view.VaccineSignDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A child's next vaccines show on the vaccine screen, and signing one as "no need" moves
 * the plan on.
 */
public class BabyVaccineTest extends StandInTest {

    @Test
    public void showsTheNextVaccineAndSignsOne() {
        SYS_USER user = logIn("13900001301");
        // 40L keeps the product in long arithmetic: 40 * 24 * 3600 * 1000 = 3,456,000,000, which
        // is more than the int maximum of about 2.1 billion. The call returns the new child's id.
        String child = (String) call("/apptv/vaccine/createVaccineTargetPerson", "sessionID", user.TOKEN, "firstName", "小明",
                "lastName", "王", "sex", "M", "birthDate", String.valueOf(System.currentTimeMillis() - 40L * 24 * 3600 * 1000), "headImg", "");
        BabyVaccineActivity activity = Robolectric.buildActivity(BabyVaccineActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpContent);
        // The pager gets one page for each child, so with one child the count is 1.
        waitFor("the child's page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        // instantiateItem hands back the fragment for position 0, whose view holds the name and
        // the first vaccine.
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0);
        TextView name = page.getView().findViewById(R.id.tvBabyname);
        TextView first = page.getView().findViewById(R.id.tvVaccineName1);
        waitFor("the child's name", () -> "王小明".equals(name.getText().toString()));
        assertEquals("乙肝疫苗", first.getText().toString());

        List<VaccineStatusEntity> statuses = new ArrayList<>();
        // Two statuses: id "1" is created with dateSelect true and id "3" with false.
        for (String[] s : new String[][]{{"1", "已接种"}, {"3", "无需接种"}}) {
            VaccineStatusEntity status = new VaccineStatusEntity();
            status.setStatusId(s[0]);
            status.setDescriptions(s[1]);
            status.setDateSelect("1".equals(s[0]));
            statuses.add(status);
        }
        VaccineDescribe hepatitis = new VaccineDescribe();
        hepatitis.setInfoId("V01");
        // Built directly for the vaccine with info id V01 and the new child, instead of being
        // opened from the page.
        VaccineSignDialog dialog = new VaccineSignDialog(activity, "接种情况", statuses, hepatitis, child, 0);
        dialog.show();
        dialog.findViewById(R.id.btnCommit).performClick();
        // Committing before any status is chosen is refused with this toast.
        assertEquals(activity.getString(R.string.please_select_vaccine_status), ShadowToast.getTextOfLatestToast());
        ListView rows = dialog.findViewById(R.id.lvSign);
        // The rows exist only after layout, so the list is measured and laid out before row 1,
        // status "3", is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 400);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.btnCommit).performClick();
        waitFor("the vaccine to be signed", () -> server.store.first("health_vaccine_signs", row -> "V01".equals(row.getString("infoId"))) != null);
        // The stored sign for V01 must carry the status of the row that was clicked.
        assertEquals("3", server.store.first("health_vaccine_signs", row -> "V01".equals(row.getString("infoId"))).getString("statusId"));
    }

    @Test
    public void theChildShowsAgainAfterTheScreenTurns() {
        SYS_USER user = logIn("13900001302");
        call("/apptv/vaccine/createVaccineTargetPerson", "sessionID", user.TOKEN, "firstName", "小明",
                "lastName", "王", "sex", "M", "birthDate", String.valueOf(System.currentTimeMillis() - 40L * 24 * 3600 * 1000), "headImg", "");
        ActivityController<BabyVaccineActivity> screen = Robolectric.buildActivity(BabyVaccineActivity.class).setup();
        waitFor("the child's page", () -> ((ViewPager) screen.get().findViewById(R.id.vpContent)).getAdapter() != null);
        // recreate destroys the activity and builds a new one, as happens when the screen turns,
        // so the pager below belongs to the new instance.
        screen.recreate();
        ViewPager pager = screen.get().findViewById(R.id.vpContent);
        waitFor("the child's page again", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The child's name must come back on the rebuilt page.
        assertEquals("王小明", ((TextView) page.getView().findViewById(R.id.tvBabyname)).getText().toString());
    }
}
