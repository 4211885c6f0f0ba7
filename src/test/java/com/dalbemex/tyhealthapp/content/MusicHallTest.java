/*
 * Walks the music screens the way a user would: each test logs in, opens the hall and moves from
 * screen to screen by taking the intent the last screen started and building its target from it.
 * rows, tap and next keep that chain short: rows gives -1 until a list has an adapter, tap scrolls
 * to a row and waits for its view holder before clicking the row or one of its views, and next
 * checks the class of the started screen before setting it up. Results are read from the lists,
 * from the musicFavs records in the server's store and from the play service that
 * OlderHallActivity holds in a static field, which every player screen here uses.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.SearchAllActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicFavListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicHallActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicRecentActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicSearchSongListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicSongListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The music hall's categories and song lists, a favourite, the favourites, the recently
 * played songs and the song search.
 */
public class MusicHallTest extends ElderlyTest {

    /**
     * Gives -1 while no adapter is attached, so an exact-count wait such as rows == 5 stays false
     * instead of throwing on null.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Taps the row of a list, once it is laid out. */
    private static void tap(RecyclerView list, int position, int viewId) {
        // A row scrolled to has no view holder until a layout pass runs, so the holder is looked
        // up again on every check rather than once.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> {
            frames();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // A viewId of 0 clicks the whole row; any other id clicks that view inside it, e.g.
        // R.id.ivFav for a song's favourite icon.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is handed on to the new screen, so the extras the click put in it (a category
        // or a song, say) reach that screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void categoriesToASongListWhoseSongBecomesAFavourite() {
        SYS_USER me = logIn("13900000051");
        // The returned OlderHallActivity is not used here; the other tests take its list and its
        // static playMusicSevice.
        startHall();
        MusicHallActivity hall = Robolectric.buildActivity(MusicHallActivity.class).setup().get();
        RecyclerView entries = hall.findViewById(R.id.hallList);
        // The recommended song, the two categories, the recent and the favourite songs.
        waitFor("the hall", () -> rows(entries) == 5);
        // Row 1 is the first of the two categories, which comes straight after the recommended
        // song at row 0.
        tap(entries, 1, 0);
        MusicListActivity opera = next(hall, MusicListActivity.class);
        RecyclerView kinds = opera.findViewById(R.id.hallList);
        waitFor("the kinds of opera", () -> rows(kinds) == 3);
        // The second of the three kinds opens a song list with two songs.
        tap(kinds, 1, 0);
        MusicSongListActivity songs = next(opera, MusicSongListActivity.class);
        RecyclerView list = songs.findViewById(R.id.hallList);
        waitFor("the songs", () -> rows(list) == 2);
        // The first song's favourite icon is tapped; exactly one musicFavs record with this user's
        // USER_ID as partyId must appear in the store.
        tap(list, 0, R.id.ivFav);
        waitFor("the favourite", () -> server.store.where("musicFavs", f -> me.USER_ID.equals(f.getString("partyId"))).size() == 1);

        // Back on the hall, row 4 (the last of the five) opens the favourites.
        tap(entries, 4, 0);
        MusicFavListActivity favourites = next(hall, MusicFavListActivity.class);
        RecyclerView favs = favourites.findViewById(R.id.hallList);
        waitFor("the favourites", () -> rows(favs) == 1);
        // Checked again after the list shows its one row, so one tap must still have made only one
        // record.
        assertEquals(1, server.store.where("musicFavs", f -> me.USER_ID.equals(f.getString("partyId"))).size());
    }

    @Test
    public void aPlayedSongIsRecentAndASongIsFoundBySearch() {
        logIn("13900000052");
        // Tile 0 of the hall's list carries the song once its musicLayout is visible; only then
        // does its ivPlay have a song to start.
        OlderHallActivity hall = startHall();
        RecyclerView tiles = hall.findViewById(R.id.olderList);
        waitFor("the hall's song", () -> tiles.findViewHolderForAdapterPosition(0) != null
                && tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.musicLayout).getVisibility() == View.VISIBLE);
        tap(tiles, 0, R.id.ivPlay);
        // Not on Wi-Fi the player asks first.
        Dialog ask = ShadowDialog.getLatestDialog();
        // playBtn of the latest dialog confirms; the play service is then polled until it reports
        // playing.
        ask.findViewById(R.id.playBtn).performClick();
        waitFor("the song playing", () -> OlderHallActivity.playMusicSevice.isPlaying());

        MusicRecentActivity recent = Robolectric.buildActivity(MusicRecentActivity.class).setup().get();
        // The recent screen's list sits inside a PullToRefreshLayout and is reached through
        // getPullableView; it must hold just the one song played.
        ListView played = (ListView) ((PullToRefreshLayout) recent.findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the recent songs", () -> played.getAdapter() != null && played.getAdapter().getCount() == 1);

        MusicHallActivity music = Robolectric.buildActivity(MusicHallActivity.class).setup().get();
        // imgRight on the music hall opens the shared search screen.
        music.findViewById(R.id.imgRight).performClick();
        SearchAllActivity search = next(music, SearchAllActivity.class);
        EditText words = search.findViewById(R.id.edtSearch);
        // The host keeps the focused view of a screen apart from its views; the field typed in has it.
        shadowOf(search).setCurrentFocus(words);
        words.setText("映山红");
        // The text is sent with an Enter key-up event on the field; the found screen then needs at
        // least one row.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        MusicSearchSongListActivity found = next(search, MusicSearchSongListActivity.class);
        RecyclerView list = found.findViewById(R.id.hallList);
        waitFor("the song found", () -> rows(list) >= 1);
    }

    @Test
    public void aSongPausedOfflinePlaysOnWithThePauseIcon() {
        logIn("13900000053");
        OlderHallActivity hall = startHall();
        RecyclerView tiles = hall.findViewById(R.id.olderList);
        waitFor("the hall's song", () -> tiles.findViewHolderForAdapterPosition(0) != null
                && tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.musicLayout).getVisibility() == View.VISIBLE);
        tap(tiles, 0, R.id.ivPlay);
        ShadowDialog.getLatestDialog().findViewById(R.id.playBtn).performClick();
        waitFor("the song playing", () -> OlderHallActivity.playMusicSevice.isPlaying());
        MusicHallActivity music = Robolectric.buildActivity(MusicHallActivity.class).setup().get();
        // The play icon inside musicBarView, the music hall's bar, is the one clicked while
        // offline and checked at the end.
        ImageView play = music.findViewById(R.id.musicBarView).findViewById(R.id.ivPlay);

        // The network goes and comes back: the song is paused, then played on with the bar.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be put back; with null set, the CONNECTIVITY_ACTION
        // broadcast tells the app's receivers the network is gone.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        frames();
        // This first click on the bar comes while offline; the second, after the network is back,
        // must leave the service playing.
        play.performClick();
        shadowOf(net).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        frames();
        play.performClick();
        assertTrue(OlderHallActivity.playMusicSevice.isPlaying());
        // The drawable's resource id is read through its shadow, so the icon is compared by
        // resource rather than by pixels.
        assertEquals(R.mipmap.song_suspend_home_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
