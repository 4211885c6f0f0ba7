/*
 * Adds a medical record through AddEMRActivity, checks that the server holds one row for the
 * person, then lists and deletes it from HealthRecordActivity. The picture is a temporary PNG from
 * picture(), handed back as the picker's result. The two screens share only the partyId and the
 * server's health_records rows.
 */
package com.dalbemex.tyhealthapp.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.familyhealth.AddEMRActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A medical record with its picture is added, listed and deleted.
 */
public class MedicalRecordTest extends StandInTest {

    /**
     * Writes a 40 by 40 single-colour PNG to a temp file; its path is what the picker result
     * carries.
     */
    static File picture() throws Exception {
        File file = File.createTempFile("emr", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void addsListsAndDeletesARecord() throws Exception {
        SYS_USER user = logIn("13900001001");
        ActivityController<AddEMRActivity> add = Robolectric.buildActivity(AddEMRActivity.class,
                new Intent().putExtra("partyId", user.USER_ID)).setup();
        AddEMRActivity activity = add.get();
        // Submitting before a name is typed must be rejected with the toast that asks for the
        // record name.
        activity.findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写病历名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_emr_name)).setText("门诊病历");
        ((EditText) activity.findViewById(R.id.et_hospital_name)).setText("人民医院");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getPath());
        Intent result = new Intent().putStringArrayListExtra("select_result", picked);
        android.widget.GridView grid = activity.findViewById(R.id.gvBigEvent);
        // The last grid cell is the add-picture cell. Clicking it queues the picker's start, which
        // the next line answers.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        // The queued intent is answered with RESULT_OK and a select_result list holding one picked
        // path.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
        // Runs the work that the result posted to the main looper, so the picture is attached
        // before submitting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_sure).performClick();
        waitFor("the record to be saved", activity::isFinishing);
        // Expects exactly one row, so a duplicate save from the click would fail here.
        assertEquals(1, server.store.where("health_records", row -> user.USER_ID.equals(row.getString("partyId"))).size());

        HealthRecordActivity records = Robolectric.buildActivity(HealthRecordActivity.class,
                new Intent().putExtra("partyId", user.USER_ID)).setup().get();
        // rl_emr switches the record screen to its list of medical records.
        records.findViewById(R.id.rl_emr).performClick();
        RecyclerView list = records.findViewById(R.id.emr_recyclerView);
        waitFor("the record in the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out. Without these
        // two calls, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("门诊病历", ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        // iv_more opens a popup, and in that popup the selectFromPic item is the one that deletes
        // the record.
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(records.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.selectFromPic).performClick();
        // The server row and the adapter count are awaited separately, the server row first.
        waitFor("the record to be deleted", () -> server.store.where("health_records", row -> user.USER_ID.equals(row.getString("partyId"))).isEmpty());
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() == 0);
    }
}
