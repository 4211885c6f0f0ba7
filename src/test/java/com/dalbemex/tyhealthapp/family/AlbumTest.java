/*
 * Drives the album screens against the shared server store. Pictures are uploaded through an add
 * screen by answering its picker with file paths and confirming. The tests then check the
 * familyPictures rows under the clan tree or a home, the clan album's grouping by uploader, a
 * person's pictures grouped by day, paging, deletion by the uploader, and the comment count shown
 * on a picture. upload expects the add screen to have already started its picker. Screens are
 * built from intents their predecessors recorded, so the steps follow that order.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AlbumAddActivity;
import com.dalbemex.tyhealthapp.activity.AlbumMainActivity;
import com.dalbemex.tyhealthapp.activity.FamilyAlbumActivity;
import com.dalbemex.tyhealthapp.activity.FamilyAlbumAddActivity;
import com.dalbemex.tyhealthapp.activity.NewAlbumActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures uploaded to the clan album and to a home's album, the clan album
 * by uploader, and an uploader deleting his own.
 */
public class AlbumTest extends FamilyStandIn {

    /** The picker's answer: the paths of the pictures chosen. */
    static Intent picked(String... names) throws Exception {
        // The paths come from ClanBookTest.picture and go under select_result, the extra the add
        // screens read as the picker's answer.
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) paths.add(ClanBookTest.picture(name).getAbsolutePath());
        return new Intent().putStringArrayListExtra("select_result", paths);
    }

    private static List<JSONObject> pictures(String field, String id) {
        // Returns every familyPictures row whose given field equals id: familyTreeId for the clan
        // album, familyId for a home's album.
        return server.store.where("familyPictures", p -> id.equals(p.getString(field)));
    }

    /** Uploads through an add screen: pick, confirm, wait for the screen to close. */
    static void upload(Activity add, String... names) throws Exception {
        // The add screen starts its picker when created, so the first started intent is that
        // request, answered here with RESULT_OK.
        Intent picker = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked(names));
        add.findViewById(R.id.btnConfirm).performClick();
        // The screen finishes itself after a successful upload; polling isFinishing waits for that
        // before the success toast is checked.
        waitFor("the upload", add::isFinishing);
        assertEquals(add.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picturesGoToTheClanAlbumAndTheUploaderDeletesOne() throws Exception {
        SYS_USER me = user("13700001101", "M", "王", "明");
        AlbumMainActivity album = Robolectric.buildActivity(AlbumMainActivity.class).setup().get();
        waitFor("the empty album", () -> album.findViewById(R.id.layoutUploadTips).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.tvUpload).performClick();
        AlbumAddActivity add = Robolectric.buildActivity(AlbumAddActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(add).getNextStartedActivity();
        // An empty selection: confirming must toast a request for a photo.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<String>()));
        add.findViewById(R.id.btnConfirm).performClick();
        assertEquals(add.getString(R.string.please_uploading_photo), ShadowToast.getTextOfLatestToast());
        // The refused screen is closed and a fresh one opened for the real upload.
        add.finish();
        album.findViewById(R.id.tvUpload).performClick();
        add = Robolectric.buildActivity(AlbumAddActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        upload(add, "a.png", "b.png");

        String treeId = server.store.find("persons", "partyId", me.USER_ID).getString("familyTreeId");
        // Both pictures land under the user's clan tree.
        assertEquals(2, pictures("familyTreeId", treeId).size());
        GridView uploaders = album.findViewById(R.id.gvAlbum);
        // The clan album lists uploaders, so two pictures by one user give a single entry.
        waitFor("the album again", () -> uploaders.getAdapter().getCount() == 1);

        uploaders.performItemClick(null, 0, 0);
        // That uploader's album lists pictures by day, one row here.
        NewAlbumActivity mine = Robolectric.buildActivity(NewAlbumActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ListView days = (ListView) ((ViewGroup) mine.findViewById(R.id.refresh_view)).getChildAt(0);
        waitFor("my pictures", () -> days.getAdapter().getCount() == 1);
        // The title's right button switches the list to pick mode, so the list view is read from
        // the refresh view again.
        mine.findViewById(R.id.activity_album_titleRight).performClick();
        ListView editing = (ListView) ((ViewGroup) mine.findViewById(R.id.refresh_view)).getChildAt(0);
        waitFor("the pictures to pick", () -> editing.getAdapter().getCount() == 1);
        // Measuring and laying out the list makes it create its row views, so the first day's grid
        // can be reached.
        editing.measure(0, 0);
        editing.layout(0, 0, 1080, 1920);
        ViewGroup grid = editing.getChildAt(0).findViewById(R.id.gridLayout);
        ViewGroup first = (ViewGroup) grid.getChildAt(0);
        first.getChildAt(1).performClick(); // its pick mark
        // Deleting the marked picture leaves one of the two in the store.
        mine.findViewById(R.id.activity_album_delete).performClick();
        waitFor("the picture deleted", () -> pictures("familyTreeId", treeId).size() == 1);
    }

    @Test
    public void aDayOfMoreThanAPageStaysOneDayAfterLoadingMore() {
        SYS_USER me = user("13700001121", "M", "王", "明");
        // A first page request through the server endpoint runs before the tree ID is read from
        // the store.
        call("/apptv/familytreepicture/findPageByPartyId", "sessionID", me.TOKEN, "partyId", me.USER_ID, "pageIndex", "1", "pageSize", "20");
        String treeId = server.store.find("persons", "partyId", me.USER_ID).getString("familyTreeId");
        // One stored file backs all 21 rows, which share its key.
        server.store.putFile("day.png", new byte[]{1});
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(2024, java.util.Calendar.MAY, 1, 12, 0, 0);
        // Builds 21 rows a second apart, DAY0 at noon back to DAY20 twenty seconds earlier, all on
        // one calendar day. That is one more than the pageSize of 20 used in the call above.
        for (int i = 0; i < 21; i++) {
            server.store.insert("familyPictures", new JSONObject().fluentPut("familyImageId", "DAY" + i).fluentPut("familyTreeId", treeId)
                    .fluentPut("partyId", me.USER_ID).fluentPut("key", "day.png").fluentPut("likes", new JSONArray())
                    .fluentPut("createDateTime", noon.getTimeInMillis() - i * 1000L));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAlbumActivity.class)
                .putExtra("PartyId", me.USER_ID).putExtra("FamilyId", treeId);
        NewAlbumActivity mine = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        PullToRefreshLayout pull = mine.findViewById(R.id.refresh_view);
        ListView days = (ListView) pull.getPullableView();
        waitFor("the first page", () -> days.getAdapter().getCount() == 1);
        // A pull up at the end of the list loads the next page.
        days.scrollListBy(100000);
        long now = android.os.SystemClock.uptimeMillis();
        // The gesture is down at y=1200, moves to 800 and then 200, and up at 200, all at x=500
        // with one timestamp. At the end of the list this 1000 px upward drag is the pull that
        // loads more.
        for (float[] touch : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 1200}, {android.view.MotionEvent.ACTION_MOVE, 800},
                {android.view.MotionEvent.ACTION_MOVE, 200}, {android.view.MotionEvent.ACTION_UP, 200}}) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, (int) touch[0], 500, touch[1], 0));
        }
        waitForReplies();
        // The next page's picture must join the existing day row, so there is still one row and it
        // holds all 21 pictures.
        assertEquals(1, days.getAdapter().getCount());
        assertEquals(21, ((com.dalbemex.base.model.New.CAlbum) days.getAdapter().getItem(0)).getAlbums().size());
    }

    /** The album of me's home, opened from its owner's side while it is still empty. */
    private static FamilyAlbumActivity emptyHomeAlbum(SYS_USER me) {
        // The user's home is the first family getFamilyList returns. IsMyFamily true opens its
        // album from its owner's side.
        JSONArray families = (JSONArray) call("/apptv/family/getFamilyList", "sessionID", me.TOKEN);
        String familyId = families.getJSONObject(0).getString("familyId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyAlbumActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("IsMyFamily", true);
        FamilyAlbumActivity album = Robolectric.buildActivity(FamilyAlbumActivity.class, intent).setup().get();
        waitFor("the empty album", () -> album.findViewById(R.id.layoutTips).getVisibility() == View.VISIBLE);
        return album;
    }

    @Test
    public void picturesGoToAHomesAlbum() throws Exception {
        SYS_USER me = user("13700001111", "M", "王", "明");
        FamilyAlbumActivity album = emptyHomeAlbum(me);
        String familyId = album.getIntent().getStringExtra("familyId");

        album.findViewById(R.id.tvUpload).performClick();
        FamilyAlbumAddActivity add = Robolectric.buildActivity(FamilyAlbumAddActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        upload(add, "c.png", "d.png");
        // Both pictures are stored under the home's familyId.
        assertEquals(2, pictures("familyId", familyId).size());
        ListView days = (ListView) ((ViewGroup) album.findViewById(R.id.refresh_view)).getChildAt(0);
        // The adapter is checked for null as well as for its count.
        waitFor("the album again", () -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        // With pictures present, the empty-album tips are no longer visible.
        assertTrue(album.findViewById(R.id.layoutTips).getVisibility() != View.VISIBLE);
    }

    @Test
    public void commentedPicturesPastTheFirstRowOfADayShowTheirCount() throws Exception {
        SYS_USER me = user("13700001121", "M", "王", "明");
        FamilyAlbumActivity album = emptyHomeAlbum(me);
        String familyId = album.getIntent().getStringExtra("familyId");
        album.findViewById(R.id.tvUpload).performClick();
        upload(Robolectric.buildActivity(FamilyAlbumAddActivity.class, shadowOf(album).getNextStartedActivity()).setup().get(),
                "e1.png", "e2.png", "e3.png", "e4.png", "e5.png", "e6.png");
        // Each of the six pictures gets a comment row inserted straight into the store.
        for (JSONObject picture : pictures("familyId", familyId)) {
            server.store.insert("pictureComments", new JSONObject().fluentPut("familyImageId", picture.getString("familyImageId")));
        }

        album.findViewById(R.id.tvUpload).performClick();
        // A seventh picture, without a comment, is uploaded after the comments exist.
        upload(Robolectric.buildActivity(FamilyAlbumAddActivity.class, shadowOf(album).getNextStartedActivity()).setup().get(), "e7.png");
        ListView days = (ListView) ((ViewGroup) album.findViewById(R.id.refresh_view)).getChildAt(0);
        // All seven pictures sit in one day's grid.
        waitFor("the album again", () -> days.getAdapter().getCount() == 1 && ((GridView) days.getChildAt(0).findViewById(R.id.gvImg)).getCount() == 7);
        // A second of main-looper time lets the grid's items finish loading before their labels
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        GridView day = days.getChildAt(0).findViewById(R.id.gvImg);
        // The grid's second item, a commented picture, shows a count of 1.
        assertEquals("1", ((TextView) day.getChildAt(1).findViewById(R.id.pinglun_commits)).getText().toString());
    }
}
