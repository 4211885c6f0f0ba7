/*
 * Tests the full-screen picture viewer reached from two album screens. Pictures are rendered in
 * memory as small PNGs, put in the server's store under a key, and added through an album add
 * route with that key as the image url. The first test opens the clan album and taps the picture.
 * In the viewer it likes the picture twice, comments through the popup and again on the comments
 * page, and saves the picture, checking screen counters, toasts and the store's like and comment
 * records. The second test opens a home's album holding two pictures and checks the viewer's
 * position indicator and title.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BrowseBigPicturetwoActivity;
import com.dalbemex.tyhealthapp.activity.NewAlbumActivity;
import com.dalbemex.tyhealthapp.activity.PictureDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

/**
 * A picture of the clan album full screen - liked, commented on (there and on its
 * comments page) and saved to the phone.
 */
public class PictureViewerTest extends FamilyStandIn {

    /** A picture the user put in his clan album (uploaded, then added as the app adds it). */
    private static String clanPicture(SYS_USER user, String key) {
        // A null bizId is sent because the clan album route is used, not a home's album.
        return picture(user, key, "/apptv/familytreepicture/add", null);
    }

    /** A picture uploaded and added to an album through the add call (route) for bizId. */
    private static String picture(SYS_USER user, String key, String route, String bizId) {
        // A 40x30 ARGB bitmap is compressed to PNG; PNG is lossless, so the quality of 100 has no
        // effect on the bytes.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The bytes are stored under the key first, so the url in the add request names a file
        // that exists.
        server.store.putFile(key, png.toByteArray());
        JSONObject show = new JSONObject();
        // The payload nests bizId under familyShow and gives familyImages a one-element array
        // whose url is the key.
        show.put("familyShow", new JSONObject().fluentPut("bizId", bizId));
        show.put("familyImages", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", key)));
        call(route, "sessionID", user.TOKEN, "familyShowVO", show.toJSONString());
        // The new image id is found through the stored key, so each key should be used only once
        // per test.
        return server.store.first("familyPictures", p -> key.equals(p.getString("key"))).getString("familyImageId");
    }

    @Test
    public void aPictureIsLikedCommentedOnAndSaved() {
        SYS_USER me = user("13700001301", "M", "王", "明");
        String imageId = clanPicture(me, "viewer-1.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAlbumActivity.class);
        intent.putExtra("FamilyId", server.store.find("persons", "partyId", me.USER_ID).getString("familyTreeId"));
        intent.putExtra("PartyId", me.USER_ID);
        NewAlbumActivity album = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        // The list of days is the refresh layout's first child; one picture gives one day.
        ListView days = (ListView) ((ViewGroup) album.findViewById(R.id.refresh_view)).getChildAt(0);
        waitFor("the pictures", () -> days.getAdapter().getCount() == 1);
        // A ListView creates row views only during layout, so without this measure and layout at
        // 1080x1920, getChildAt(0) would be null.
        days.measure(0, 0);
        days.layout(0, 0, 1080, 1920);
        // The first cell of the day's grid; its first child is what takes the tap.
        ViewGroup cell = (ViewGroup) ((ViewGroup) days.getChildAt(0).findViewById(R.id.gridLayout)).getChildAt(0);
        cell.getChildAt(0).performClick();
        BrowseBigPicturetwoActivity viewer = Robolectric.buildActivity(BrowseBigPicturetwoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();

        viewer.findViewById(R.id.ivLikedtwo).performClick();
        // The like count text must reach "1" before the store is checked for the user's id among
        // the picture's likes.
        waitFor("the like", () -> "1".equals(((TextView) viewer.findViewById(R.id.tvLikedNumtwo)).getText().toString()));
        assertTrue(server.store.find("familyPictures", "familyImageId", imageId).getJSONArray("likes").contains(me.USER_ID));
        viewer.findViewById(R.id.ivLikedtwo).performClick();
        // A second like on the same picture is refused with the already-praised toast.
        assertEquals(viewer.getString(R.string.you_already_praised), ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.picture_EditText).performClick();
        // The comment box opens in a popup window whose content view holds the input and the
        // submit button.
        android.view.View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        box.findViewById(R.id.big_pic_btnSubmit).performClick();
        // Submitting an empty comment is refused with this toast.
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.picture_EditTexttwo)).setText("真好看");
        box.findViewById(R.id.big_pic_btnSubmit).performClick();
        waitFor("the comment", () -> "1".equals(((TextView) viewer.findViewById(R.id.tvCommentNumtwo)).getText().toString()));

        viewer.findViewById(R.id.ivCommenttwo).performClick();
        // The comments page is built from the intent the viewer started, and already lists the
        // comment made in the popup.
        PictureDetailActivity comments = Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        ListView list = comments.findViewById(R.id.slvComment);
        waitFor("the comments", () -> list.getAdapter().getCount() == 1);
        ((EditText) comments.findViewById(R.id.etComment)).setText("再来一张");
        comments.findViewById(R.id.btnSubmit).performClick();
        waitFor("two comments", () -> list.getAdapter().getCount() == 2);
        // Both comments, the one from the popup and the one from this page, must be stored against
        // this image.
        assertEquals(2, server.store.where("pictureComments", c -> imageId.equals(c.getString("familyImageId"))).size());

        viewer.findViewById(R.id.ivSaveImagetwo).performClick();
        // String.valueOf keeps startsWith from failing on a null toast while the save is still
        // running; only the text's download prefix is checked.
        waitFor("the picture saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(viewer.getString(R.string.photo_already_download_to)));
    }

    @Test
    public void aPictureOfAHomesAlbumOpensFullScreen() {
        SYS_USER me = user("13700001311", "M", "王", "明");
        // The family list comes back as a JSON array, and the first family's id becomes the bizId
        // of the home album.
        String familyId = ((JSONArray) call("/apptv/family/getFamilyList", "sessionID", me.TOKEN)).getJSONObject(0).getString("familyId");
        // Both pictures are added through the home album route on the same day, which is why the
        // list expects one day.
        for (String key : new String[]{"home-1.png", "home-2.png"}) picture(me, key, "/apptv/familypicture/add", familyId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dalbemex.tyhealthapp.activity.FamilyAlbumActivity.class);
        intent.putExtra("familyId", familyId);
        intent.putExtra("IsMyFamily", true);
        com.dalbemex.tyhealthapp.activity.FamilyAlbumActivity album = Robolectric.buildActivity(com.dalbemex.tyhealthapp.activity.FamilyAlbumActivity.class, intent).setup().get();
        ListView days = (ListView) ((ViewGroup) album.findViewById(R.id.refresh_view)).getChildAt(0);
        // The adapter is null until the album loads, so it is checked before its count.
        waitFor("the pictures", () -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
        days.measure(0, 0);
        days.layout(0, 0, 1080, 1920);
        // The grid inside the day row also needs its own measure and layout before its cells
        // exist.
        android.widget.GridView cells = days.getChildAt(0).findViewById(R.id.gvImg);
        cells.measure(0, 0);
        cells.layout(0, 0, 1080, 600);
        cells.getChildAt(0).performClick();
        BrowseBigPicturetwoActivity viewer = nextScreen(album, BrowseBigPicturetwoActivity.class);
        // "1/2" shows that the first of the two pictures is open.
        assertEquals("1/2", text(viewer, R.id.tvItemIndicatortwo));
        // The title names the uploader as seen by the viewing user, which here is the user
        // himself.
        assertEquals("我", text(viewer, R.id.browse_Title_name));
    }
}
