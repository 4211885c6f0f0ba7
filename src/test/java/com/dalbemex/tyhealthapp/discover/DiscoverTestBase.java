package com.dalbemex.tyhealthapp.discover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.music.MusicService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * What the discover tests share: posts and events made at the stand-in by other users, the
 * latest toast, rows of lists as the list binds them.
 */
abstract class DiscoverTestBase extends StandInTest {

    /** The stand-in keeps what earlier tests posted; each test starts with no posts, events or wishes. */
    @Before
    public void emptyDiscover() {
        for (String table : new String[]{"familyShows", "familyShowLikes", "familyShowComments", "follows", "searches",
                "hotSearchCursor", "complaints", "memberEvents", "memberEventLikes", "memberEventComments", "familyActivities",
                "familyGifts"}) {
            server.store.delete(table, row -> true);
        }
    }

    /** Posts a family show for the user at the stand-in; returns its id. */
    static String post(SYS_USER user, String title, String category) {
        JSONObject text = new JSONObject().fluentPut("title", title).fluentPut("categoryType", category);
        return (String) call("/app/familyShow/add", "sessionID", user.TOKEN,
                "familyShow", new JSONObject().fluentPut("familyShow", text).toJSONString());
    }

    /** The rows of a table of the stand-in whose field has the value. */
    static java.util.List<JSONObject> rows(String table, String field, Object value) {
        return server.store.where(table, row -> String.valueOf(value).equals(row.getString(field)));
    }

    /** Row i of the list, freshly bound by its adapter, as the user would see and tap it. */
    static View row(AbsListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the given type (and argument "type", when not null) on the activity. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, String argType) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type, argType);
    }

    /** The same among the fragments and, nested in pages, their children. */
    private static <T extends Fragment> T fragment(java.util.List<Fragment> fragments, Class<T> type, String argType) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && (argType == null || argType.equals(f.getArguments().getString("type")))) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type, argType) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The main screen, its discover tab (tab 3) chosen. */
    static FragmentActivity discoverTab() {
        bindServices(MusicService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutDiscover).performClick();
        idle();
        return main;
    }

    /** The next screen the activity started, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A small picture file, as the album would hand it over. */
    static File picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(name, png.toByteArray());
    }

    /** A file of the app's cache folder holding the bytes. */
    static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
