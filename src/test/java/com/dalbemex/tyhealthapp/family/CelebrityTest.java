/*
 * Exercises the clan celebrity screens. FamilyInfoActivity leads to the celebrity list, whose
 * title button opens AddCelebrityActivity. There a celebrity is picked from the surname's list, or
 * its own title button opens AddFamilyCelebrityActivity to write a new one. tree reads the user's
 * family tree from the shared store, so the tests can check its notables array after a pick or a
 * save. Each screen is built from the intent its predecessor recorded, and waitFor covers the
 * asynchronous replies between steps.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddCelebrityActivity;
import com.dalbemex.tyhealthapp.activity.AddFamilyCelebrityActivity;
import com.dalbemex.tyhealthapp.activity.CelebrityDetailActivity;
import com.dalbemex.tyhealthapp.activity.FamilyCelebrityActivity;
import com.dalbemex.tyhealthapp.activity.FamilyInfoActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The clan's celebrities - the list, one's detail, taking some from the surname's list,
 * and writing a new one with a photo.
 */
public class CelebrityTest extends FamilyStandIn {

    /**
     * Two lookups: the user's person row gives familyTreeId, which then finds the tree. The store
     * is read afresh on each call, so polling sees updates.
     */
    private static JSONObject tree(SYS_USER user) {
        return server.store.find("familyTrees", "familyTreeId", server.store.find("persons", "partyId", user.USER_ID).getString("familyTreeId"));
    }

    private static FamilyCelebrityActivity openCelebrities() {
        FamilyInfoActivity book = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        // The clan screen is given time to load its name before its celebrity row is clicked.
        waitFor("the clan", () -> ((TextView) book.findViewById(R.id.tvName)).getText().length() > 0);
        book.findViewById(R.id.layoutCelebrity).performClick();
        return Robolectric.buildActivity(FamilyCelebrityActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    @Test
    public void celebritiesAreTakenFromTheSurnamesListAndShown() {
        SYS_USER me = user("13700000701", "M", "王", "明");
        FamilyCelebrityActivity celebrities = openCelebrities();
        ListView list = celebrities.findViewById(R.id.lvPeople);
        // A new clan starts with no celebrities and shows the no-data view.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, celebrities.findViewById(R.id.noDataView).getVisibility());

        celebrities.findViewById(R.id.titleRight).performClick();
        AddCelebrityActivity add = Robolectric.buildActivity(AddCelebrityActivity.class, shadowOf(celebrities).getNextStartedActivity()).setup().get();
        GridView surnames = add.findViewById(R.id.gvMember);
        // At least two of the surname's celebrities are awaited before one is picked.
        waitFor("the surname's celebrities", () -> surnames.getAdapter().getCount() >= 2);
        add.findViewById(R.id.btnNewAdd).performClick();
        // Adding with nothing selected toasts a request to choose a celebrity.
        assertEquals("请选择名人", ShadowToast.getTextOfLatestToast());
        // Scans the adapter until the item named 王羲之 is reached.
        int at = 0;
        while (!"王羲之".equals(((com.dalbemex.base.model.FamilyCelebrity) surnames.getAdapter().getItem(at)).getFullName())) at++;
        // Laying out the grid gives it the child views performItemClick is passed.
        surnames.layout(0, 0, 1080, 1920);
        surnames.performItemClick(surnames.getChildAt(at), at, 0);
        add.findViewById(R.id.btnNewAdd).performClick();
        // The pick adds one id to the tree's notables; the list is then polled for its refreshed
        // row.
        waitFor("the celebrity taken", () -> tree(me).getJSONArray("notables").size() == 1);
        waitFor("the list again", () -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        CelebrityDetailActivity detail = Robolectric.buildActivity(CelebrityDetailActivity.class, shadowOf(celebrities).getNextStartedActivity()).setup().get();
        // The detail screen shows the name and the era stored for the picked celebrity.
        assertEquals("王羲之", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        assertEquals("东晋", ((TextView) detail.findViewById(R.id.tvEra)).getText().toString());
    }

    @Test
    public void theAdminWritesANewCelebrityWithAPhoto() throws Exception {
        SYS_USER me = user("13700000711", "M", "王", "明");
        FamilyCelebrityActivity celebrities = openCelebrities();
        celebrities.findViewById(R.id.titleRight).performClick();
        AddCelebrityActivity add = Robolectric.buildActivity(AddCelebrityActivity.class, shadowOf(celebrities).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.titleRight).performClick();
        AddFamilyCelebrityActivity write = Robolectric.buildActivity(AddFamilyCelebrityActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // The new celebrity's name label starts with the clan's surname.
        assertEquals("王", ((TextView) write.findViewById(R.id.tvName)).getText().toString());

        write.findViewById(R.id.layoutHead).performClick();
        // The photo row opens a popup window, and its gallery item starts the gallery request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectFromPic).performClick();
        Intent gallery = shadowOf(write).getNextStartedActivity();
        java.io.File picked = ClanBookTest.picture("head.png");
        byte[] photo = Files.readAllBytes(picked.toPath());
        shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop writes its square where it is told to; the photo picked in the gallery stays.
        Intent crop = shadowOf(write).getNextStartedActivity();
        // After the gallery answers, the screen starts a crop request whose EXTRA_OUTPUT names
        // where the cropped image is to be written.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the crop's output itself, copying an image from the server data to that
        // path, then answers the crop with RESULT_OK.
        Files.copy(Paths.get("stubs/server/data/product.png"), Paths.get(cropped.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(write).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The picked gallery file must be unchanged byte for byte, so the crop writes only to its
        // own output.
        assertArrayEquals(photo, Files.readAllBytes(picked.toPath()));
        // The upload shows a dialog, and its closing is taken as the upload's end.
        waitFor("the photo uploaded", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        ((EditText) write.findViewById(R.id.etFirstName)).setText("阳明");
        write.findViewById(R.id.btnSave).performClick();
        // Saving without a gender toasts a request for it.
        assertEquals(write.getString(R.string.please_input_sex), ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.layoutMale).performClick();
        ((EditText) write.findViewById(R.id.etEra)).setText("明");
        write.findViewById(R.id.btnSave).performClick();
        // The saved notable's full name is the surname plus the typed first name.
        waitFor("the celebrity written", () -> server.store.first("notables", n -> "王阳明".equals(n.getString("fullName"))) != null);
        JSONObject written = server.store.first("notables", n -> "王阳明".equals(n.getString("fullName")));
        assertEquals("M", written.getString("gender"));
        // headPhotoUrl must name a file held by the store, and the notable's infoId must be added
        // to the tree.
        assertTrue(server.store.file(written.getString("headPhotoUrl")) != null);
        assertTrue(tree(me).getJSONArray("notables").contains(written.getString("infoId")));
    }
}
