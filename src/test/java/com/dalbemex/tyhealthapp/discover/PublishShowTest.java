/*
 * Drives the show-publishing screen against the test server and checks what the store keeps. open
 * builds the screen and waits until its category list has four entries. myShows reads the user's
 * stored shows, which the tests index 0, 1 and 2 in the order they were published. The first test
 * grants location, sets a last known GPS fix, and publishes text in the second category with a
 * place chosen on the location screen. The second publishes pictures, then a recorded video, then
 * a picked music file, each through a fresh screen. The third adds a picture, removes it again,
 * and publishes only the text.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.CameraRecording;
import com.dalbemex.tyhealthapp.activity.ChoseshareLocation_Activity;
import com.dalbemex.tyhealthapp.activity.PubFamilyShowActivity;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Publishing a show with text, a category and a place, or with pictures, a video or music. */
public class PublishShowTest extends DiscoverTestBase {

    /**
     * Returns only once the category adapter holds four items; each publish in these tests starts
     * from this point.
     */
    private PubFamilyShowActivity open() {
        PubFamilyShowActivity pub = Robolectric.buildActivity(PubFamilyShowActivity.class).setup().get();
        RecyclerView categories = pub.findViewById(R.id.pubfamily_RecyclerView);
        waitFor("the categories", () -> categories.getAdapter().getItemCount() == 4);
        return pub;
    }

    private static List<JSONObject> myShows(SYS_USER me) {
        // Returns the logged-in user's stored shows, matched on createUserId.
        return rows("familyShows", "createUserId", me.USER_ID);
    }

    @Test
    public void publishesTextInACategoryAtAPlace() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the enabled GPS provider and the last known fix are all set before any
        // screen opens, so the place screen has a location when it loads.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9090);
        here.setLongitude(116.3980);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SYS_USER me = logIn("13800000301");
        PubFamilyShowActivity pub = open();

        // Confirming with no content only shows the toast '发布内容不能为空' and leaves the screen open.
        pub.findViewById(R.id.btnConfirm).performClick();
        assertEquals("发布内容不能为空", toast());

        RecyclerView categories = pub.findViewById(R.id.pubfamily_RecyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out. Laying it out
        // at 1000 by 1000 makes the holder at position 1 exist so its item can be clicked.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        // Position 1 is the category later stored as FSCT_HEALTH.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) pub.findViewById(R.id.etContent)).setText("今天的太极拳打得好");
        // The counter shows the content's length out of 300; '今天的太极拳打得好' is nine characters,
        // giving '9/300'.
        assertEquals("9/300", ((TextView) pub.findViewById(R.id.tvContentNum)).getText().toString());

        pub.findViewById(R.id.location_RT).performClick();
        Intent where = next(pub);
        assertEquals(ChoseshareLocation_Activity.class.getName(), where.getComponent().getClassName());
        ChoseshareLocation_Activity places = Robolectric.buildActivity(ChoseshareLocation_Activity.class, where).setup().get();
        RecyclerView list = places.findViewById(R.id.sharelocaton_RecyclerView);
        // Three nearby places are expected. The one at position 1 is later shown and stored as
        // '社区活动中心'.
        waitFor("the places nearby", () -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The title's right button finishes the place screen with the chosen place. That result is
        // handed to the publish screen by hand.
        places.findViewById(R.id.titleRight).performClick();
        assertTrue(places.isFinishing());
        ShadowActivity shadowPlaces = shadowOf(places);
        shadowOf(pub).receiveResult(where, shadowPlaces.getResultCode(), shadowPlaces.getResultIntent());
        assertEquals("社区活动中心", ((TextView) pub.findViewById(R.id.myshare_tx)).getText().toString());

        pub.findViewById(R.id.btnConfirm).performClick();
        waitFor("the post", pub::isFinishing);
        assertEquals("发布成功", toast());
        JSONObject post = myShows(me).get(0);
        assertEquals("今天的太极拳打得好", post.getString("title"));
        // The stored category is the second entry chosen above, and the address name is the chosen
        // place.
        assertEquals("FSCT_HEALTH", post.getString("categoryType"));
        assertEquals("社区活动中心", post.getJSONObject("sysAddressInfo").getString("addressname"));
    }

    @Test
    public void publishesPicturesAVideoAndMusic() throws Exception {
        SYS_USER me = logIn("13800000311");
        // Camera, audio recording and storage permissions are granted up front for the video and
        // music parts below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Two pictures from the album.
        PubFamilyShowActivity pub = open();
        GridView grid = pub.findViewById(R.id.gvBigEvent);
        // The grid's last cell is the add cell. Its dialog offers local pictures, camera recording
        // or local music.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLocalImage).performClick();
        Intent pick = next(pub);
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a.png").getPath());
        paths.add(picture("b.png").getPath());
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        pub.findViewById(R.id.btnConfirm).performClick();
        waitFor("the picture post", pub::isFinishing);
        // The stored show has one entry in familyImages for each picked path.
        assertEquals(2, myShows(me).get(0).getJSONArray("familyImages").size());
        String url = myShows(me).get(0).getJSONArray("familyImages").getJSONObject(0).getString("url");
        // The part of the url after '/dl/' is the stored file's key, and the +4 skips '/dl/'
        // itself. For example, a url ending '/dl/a1.png' gives 'a1.png', which must exist in the
        // store.
        assertNotNull(server.store.file(url.substring(url.indexOf("/dl/") + 4)));

        // A recorded video: the stand-in file is recorded where there is no camera.
        System.setProperty(CameraRecording.STAND_IN_VIDEO_PROPERTY, file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).getPath());
        pub = open();
        grid = pub.findViewById(R.id.gvBigEvent);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCameraRecording).performClick();
        Intent record = next(pub);
        CameraRecording camera = Robolectric.buildActivity(CameraRecording.class, record).setup().get();
        camera.findViewById(R.id.btnRecord).performClick();
        // The record button is pressed twice. After the second press the screen must be finishing,
        // and its result is then handed back to the publish screen by hand.
        camera.findViewById(R.id.btnRecord).performClick();
        assertTrue(camera.isFinishing());
        shadowOf(pub).receiveResult(record, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        pub.findViewById(R.id.btnConfirm).performClick();
        // pub is reassigned, so the lambda below needs an effectively final copy; the same holds
        // for musicPub.
        PubFamilyShowActivity videoPub = pub;
        waitFor("the video post", videoPub::isFinishing);
        // The second stored show is the video post, with familyshowType 1.
        assertEquals(1, myShows(me).get(1).getIntValue("familyshowType"));

        // A piece of music from the phone.
        pub = open();
        grid = pub.findViewById(R.id.gvBigEvent);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent audio = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.files";
        player.activityInfo.name = "com.example.files.Pick";
        // This resolve info is registered for the exact audio pick intent before the music button
        // is pressed, so the package manager has an activity that can handle it.
        shadowOf(pub.getPackageManager()).addResolveInfoForIntent(audio, player);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLocalMusic).performClick();
        Intent music = next(pub);
        // The picked file comes back as the result's data URI.
        shadowOf(pub).receiveResult(music, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("song.mp3", new byte[]{'I', 'D', '3'}))));
        pub.findViewById(R.id.btnConfirm).performClick();
        PubFamilyShowActivity musicPub = pub;
        waitFor("the music post", musicPub::isFinishing);
        // The third stored show is the music post, with familyshowType 5.
        assertEquals(5, myShows(me).get(2).getIntValue("familyshowType"));
    }

    @Test
    public void publishesTheTextWhenThePicturesAreTakenOffAgain() throws Exception {
        SYS_USER me = logIn("13800000321");
        PubFamilyShowActivity pub = open();
        GridView grid = pub.findViewById(R.id.gvBigEvent);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLocalImage).performClick();
        Intent pick = next(pub);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("c.png").getPath());
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Deleting the only picture leaves one grid cell, the add cell, so the post goes out as
        // text only.
        press(grid.getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals(1, grid.getAdapter().getCount());
        ((EditText) pub.findViewById(R.id.etContent)).setText("照片不发了");
        press(pub.findViewById(R.id.btnConfirm));
        waitFor("the post", pub::isFinishing);
        JSONObject post = myShows(me).get(0);
        // The stored show keeps the text as its title even though a picture was added and then
        // removed.
        assertEquals("照片不发了", post.getString("title"));
    }
}
