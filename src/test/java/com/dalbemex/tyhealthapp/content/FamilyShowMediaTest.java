/*
 * Posts family shows with a song through the server's add call, then shows them in a
 * FamilyShowFragtwo list of kind FSCT_FUN hosted in a bare FragmentActivity, and taps a row's
 * audio icon to play the song. Which player is checked depends on setup: with MainActivity.ps
 * given a created MusicService, the strip and PlayState are read; after startHall, the hall's
 * static playMusicSevice is read. The helpers run in order: showList waits until row finds the
 * show, and only then does playSongOf build that row's view. The last test drives the video
 * screen's loading dialog and replay icon through ShadowVideoView's listeners.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.PlayState;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.PlayNetVideoActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.fragment.FamilyShowFragtwo;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The song of a family show played from the shows' list, with the play strip and its
 * close, in the family mode and in the elderly mode; the video of a family show.
 */
public class FamilyShowMediaTest extends ElderlyTest {

    /** A family show with a song, posted by the user; its id. */
    private static String postSongShow(SYS_USER me) {
        // The song title holds three parts joined by '|'. The strip shows the last part followed
        // by the middle one in book-title marks, so "歌|茉莉花|奶奶" becomes "奶奶《茉莉花》", and the two must
        // change together. The bizId is later read back as the music id.
        String show = new JSONObject()
                .fluentPut("familyShow", new JSONObject().fluentPut("title", "我唱的歌").fluentPut("categoryType", "FSCT_FUN"))
                .fluentPut("familyMusics", new com.alibaba.fastjson.JSONArray().fluentAdd(
                        new JSONObject().fluentPut("url", "content_song.wav").fluentPut("title", "歌|茉莉花|奶奶").fluentPut("bizId", "SONG1")))
                .toJSONString();
        // The add call's result is cast to String and used as the show id, which row compares with
        // FamilyShow.getId.
        return (String) call("/app/familyShow/add", "sessionID", me.TOKEN, "familyShow", show);
    }

    /** The list of the shows of the kind, as the family shows' tab shows it. */
    private static FamilyShowFragtwo showList(String id) {
        // A plain FragmentActivity hosts the fragment, so no screen of the app takes part in
        // building the list.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FamilyShowFragtwo shows = new FamilyShowFragtwo();
        Bundle args = new Bundle();
        // The type must match the categoryType the show was posted with; otherwise row keeps
        // returning -1.
        args.putString("type", "FSCT_FUN");
        shows.setArguments(args);
        // commitNow runs the transaction at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, shows).commitNow();
        // The list sits inside PullToRefreshLayout and is reached through getPullableView; the
        // cast to ListView holds only while that pullable view is a ListView.
        ListView list = (ListView) ((PullToRefreshLayout) shows.getView().findViewById(R.id.refresh_view)).getPullableView();
        waitFor("the show", () -> row(list, id) >= 0);
        return shows;
    }

    /** The row of the show in the list, or -1. */
    private static int row(ListView list, String id) {
        // This is a linear scan over the adapter. Each item is cast to FamilyShowVO and compared
        // by id, so the first match wins and an empty adapter gives -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((com.dalbemex.base.model.New.FamilyShowVO) list.getAdapter().getItem(i)).getFamilyShow().getId())) return i;
        }
        return -1;
    }

    private static void playSongOf(FamilyShowFragtwo shows, String id) {
        ListView list = (ListView) ((PullToRefreshLayout) shows.getView().findViewById(R.id.refresh_view)).getPullableView();
        // The row view is built fresh from the adapter with no convert view. This relies on
        // showList having found the row, because a -1 from row would be passed on as the position.
        View row = list.getAdapter().getView(row(list, id), null, list);
        row.findViewById(R.id.ivAudioImage).performClick();
        waitFor("the song playing", () -> {
            // frames runs the main looper for 100 ms on each check, so playback work posted there
            // can happen before PlayState is read.
            frames();
            return PlayState.getInstance().isPlaying();
        });
    }

    @Test
    public void aSongNamedPlainlyShowsItsWholeName() {
        SYS_USER me = logIn("13900000095");
        // This song title has no '|' separators, and the row's audio name shows it whole.
        String id = (String) call("/app/familyShow/add", "sessionID", me.TOKEN, "familyShow", new JSONObject()
                .fluentPut("familyShow", new JSONObject().fluentPut("title", "我唱的歌").fluentPut("categoryType", "FSCT_FUN"))
                .fluentPut("familyMusics", new com.alibaba.fastjson.JSONArray().fluentAdd(
                        new JSONObject().fluentPut("url", "content_song.wav").fluentPut("title", "茉莉花")))
                .toJSONString());
        FamilyShowFragtwo shows = showList(id);
        ListView list = (ListView) ((PullToRefreshLayout) shows.getView().findViewById(R.id.refresh_view)).getPullableView();
        View row = list.getAdapter().getView(row(list, id), null, list);
        assertEquals("茉莉花", ((TextView) row.findViewById(R.id.tvAudioName)).getText().toString());
    }

    @Test
    public void familyModeSongShowsTheStripWhichClosesIt() {
        SYS_USER me = logIn("13900000091");
        String id = postSongShow(me);
        // The static MainActivity.ps gets a created MusicService, and the hall is never started,
        // unlike in the elderly tests below.
        MainActivity.ps = Robolectric.buildService(MusicService.class).create().get();
        FamilyShowFragtwo shows = showList(id);
        playSongOf(shows, id);
        View strip = shows.getView().findViewById(R.id.musicPlayView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals("奶奶《茉莉花》", ((TextView) strip.findViewById(R.id.tvMusicTitle)).getText().toString());
        // frames runs after the close click so the stop reaches PlayState and the strip's
        // visibility before the asserts.
        strip.findViewById(R.id.ivClose).performClick();
        frames();
        assertFalse(PlayState.getInstance().isPlaying());
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void elderlyModeSongPlaysOnTheHallsPlayer() {
        SYS_USER me = logIn("13900000092");
        String id = postSongShow(me);
        // startHall binds the hall's service and sets isAged to true before the list is built.
        startHall();
        FamilyShowFragtwo shows = showList(id);
        playSongOf(shows, id);
        assertTrue(OlderHallActivity.playMusicSevice.isPlaying());
        assertEquals(id, OlderHallActivity.playMusicSevice.getFamilyShowId());
        // The title is found by id in the whole fragment view, which reaches the strip's title
        // view without going through musicPlayView.
        assertEquals("奶奶《茉莉花》", ((TextView) shows.getView().findViewById(R.id.tvMusicTitle)).getText().toString());
        // The strip's close stops the hall's player.
        shows.getView().findViewById(R.id.ivClose).performClick();
        frames();
        assertFalse(OlderHallActivity.playMusicSevice.isPlaying());
        assertEquals(View.GONE, shows.getView().findViewById(R.id.musicPlayView).getVisibility());
    }

    /** In the elderly mode a tap pauses the show's song and the next tap plays it on. */
    @Test
    public void elderlyModeSongPausedPlaysOnAtTheNextTap() {
        SYS_USER me = logIn("13900000094");
        String id = postSongShow(me);
        startHall();
        FamilyShowFragtwo shows = showList(id);
        playSongOf(shows, id);
        ListView list = (ListView) ((PullToRefreshLayout) shows.getView().findViewById(R.id.refresh_view)).getPullableView();
        // The icon is taken from a freshly built row, the same way playSongOf reaches it.
        View song = list.getAdapter().getView(row(list, id), null, list).findViewById(R.id.ivAudioImage);
        // The first tap lands on a song that is already playing, so it pauses it. The second tap
        // resumes it, and the music id is still the bizId posted with the song.
        song.performClick();
        frames();
        assertFalse(OlderHallActivity.playMusicSevice.isPlaying());
        song.performClick();
        frames();
        assertTrue(OlderHallActivity.playMusicSevice.isPlaying());
        assertEquals("SONG1", PlayState.getInstance().getMusicId());
    }

    @Test
    public void familyShowVideoPlaysAndPlaysAgainAfterTheEnd() {
        logIn("13900000093");
        // The flag is set to false and MainActivity.ps is given a service, matching the
        // family-mode setup of the strip test.
        SharedPreUtil.getInstance().putData("isAged", false);
        MainActivity.ps = Robolectric.buildService(MusicService.class).create().get();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayNetVideoActivity.class)
                .putExtra("url", server.base() + "/dl/content_song.wav");
        PlayNetVideoActivity video = Robolectric.buildActivity(PlayNetVideoActivity.class, open).setup().get();
        VideoView view = video.findViewById(R.id.vvPlayVideo);
        ShadowVideoView shadow = shadowOf(view);
        // Right after setup, the shadow reports the START state and a dialog is showing.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // onPrepared is invoked by hand on the listener the activity registered, and that
        // dismisses the dialog.
        shadow.getOnPreparedListener().onPrepared(null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Completion is also fired by hand. It shows the play icon, and clicking the icon hides it
        // again.
        shadow.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivPlay).getVisibility());
        video.findViewById(R.id.ivPlay).performClick();
        assertEquals(View.GONE, video.findViewById(R.id.ivPlay).getVisibility());
    }
}
