/*
 * Runs the feedback screen end to end under Robolectric. gallery registers a media provider that
 * lists picture files, and picture copies those files into the app's files directory. The test
 * picks both pictures in the multi-image selector and hands the selector's result back to the
 * feedback screen by hand. It then submits twice: first with a short phone number, which must only
 * raise a toast, then with a full number. After the second submit, the server store must hold one
 * feedback row for the user with both pictures uploaded. gallery is called before the selector
 * opens because the provider answers only from the paths given at registration.
 */
package com.dalbemex.tyhealthapp.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.FeedbackActivity;
import com.dalbemex.tyhealthapp.util.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Feedback of a type, with words, a phone number and two pictures from the gallery.
 */
public class FeedbackTest extends StandInTest {

    /** The phone's gallery: the media provider answers with these picture files. */
    private static void gallery(final String... paths) {
        // The provider ignores the uri, projection, selection and sort order. Every query gets one
        // row per path, in the order the paths were given, so the selector sees exactly these
        // files.
        ContentProvider media = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Only the data path and date-added columns exist. Each row's date is 0, so the
                // path is the only field that tells the rows apart.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
                for (String path : paths) cursor.addRow(new Object[]{path, 0});
                return cursor;
            }

            // The provider is read-only: type, insert, delete and update return null or 0.
            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under MediaStore.AUTHORITY makes Robolectric's content resolver send
        // MediaStore queries to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    private static String picture(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The source path is relative to the working directory. REPLACE_EXISTING lets a rerun copy
        // over a file left by an earlier run instead of throwing.
        Files.copy(Paths.get("stubs/server/data/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file.getPath();
    }

    @Test
    public void feedbackWithTwoPicturesIsStored() throws Exception {
        SYS_USER user = logIn("13800138471");
        gallery(picture("product.png"), picture("service.png"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The type buttons get their labels later, so the test waits for the experience button's
        // label before tapping anything.
        waitFor("the types", () -> "体验问题".equals(((android.widget.Button) feedback.findViewById(R.id.btnExperience)).getText().toString()));

        feedback.findViewById(R.id.ivUpload).performClick();
        MultiImageSelectorActivity selector = nextScreen(feedback, MultiImageSelectorActivity.class);
        GridView grid = selector.findViewById(R.id.gvImages);
        // Two grid items, one for each path given to gallery.
        assertEquals(2, grid.getAdapter().getCount());
        // Positions 0 and 1 are clicked, with the position also used as the id, so both pictures
        // are selected.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        selector.findViewById(R.id.titleRight).performClick();
        // Robolectric does not deliver activity results by itself. The selector's result code and
        // intent are passed back by hand, and only then does the photo grid become visible.
        shadowOf(feedback).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.gvPhoto).getVisibility());

        feedback.findViewById(R.id.btnExperience).performClick();
        ((EditText) feedback.findViewById(R.id.etContent)).setText("相册打开有点慢");
        ((EditText) feedback.findViewById(R.id.etPhoneNum)).setText("12345");
        // Five digits fail the phone check, so the tap produces the toast and sends nothing.
        feedback.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etPhoneNum)).setText("13800138471");
        feedback.findViewById(R.id.btnConfirm).performClick();
        waitFor("the feedback sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row is found by the logged-in user's id, so this passes only if the screen sent that
        // user's id as partyId.
        JSONObject stored = server.store.find("feedbacks", "partyId", user.USER_ID);
        // FB_EXPERIENCE comes from tapping btnExperience before the first submit.
        assertEquals("FB_EXPERIENCE", stored.getString("enumId"));
        assertEquals("相册打开有点慢", stored.getString("backDetail"));
        assertEquals("13800138471", stored.getString("phone"));
        assertEquals(2, stored.getJSONArray("backImgList").size());
        // Each key in backImgList must name a file the server store holds, which proves both
        // pictures were uploaded, not only referenced.
        for (Object key : stored.getJSONArray("backImgList")) assertEquals(true, server.store.file(key.toString()) != null);
    }
}
