/*
 * Plays the songs of one category on the player screen and checks each control against the play
 * service held by OlderHallActivity. playSecondOldSong builds the song list for category MC_OLD
 * with its three songs, taps the second, builds the player from the intent that tap started,
 * confirms the play dialog and waits until the service reports a duration of LENGTH, so every test
 * starts with that song loaded. The tests then compare the song name shown, the service's playing
 * state and position, the musicFavs records in the server's store and the mode kept by
 * SharedPreUtil.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicPlayActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.MusicSongListActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.service.PlayMusicSevice;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A song of a list played on the player screen: pause and play on, seek, next and
 * previous, the play mode, the favourite and the lyrics.
 */
public class MusicPlayTest extends ElderlyTest {

    private MusicPlayActivity playSecondOldSong() {
        startHall();
        // The category is passed as the categoryId extra, so the list is opened directly rather
        // than through the hall's screens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MusicSongListActivity.class).putExtra("categoryId", "MC_OLD");
        MusicSongListActivity songs = Robolectric.buildActivity(MusicSongListActivity.class, open).setup().get();
        RecyclerView list = songs.findViewById(R.id.hallList);
        waitFor("the songs", () -> list.getAdapter().getItemCount() == 3);
        // Position 1 has no view holder until a layout pass has run, so it is waited for apart
        // from the adapter count.
        waitFor("the second song", () -> {
            frames();
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(songs).getNextStartedActivity();
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, play).setup().get();
        // Not on Wi-Fi the first play asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.playBtn).performClick();
        // The wait ends on the duration equal to LENGTH rather than on isPlaying, so the song's
        // length is known before any test seeks or idles against it.
        waitFor("the song playing", () -> {
            frames();
            return OlderHallActivity.playMusicSevice.getDuration() == LENGTH;
        });
        return player;
    }

    @Test
    public void playPauseSeekNextPreviousModeFavouriteAndLyrics() {
        SYS_USER me = logIn("13900000061");
        MusicPlayActivity player = playSecondOldSong();
        PlayMusicSevice service = OlderHallActivity.playMusicSevice;
        assertEquals("映山红", text(player, R.id.tvSongName));
        waitFor("the lyrics", () -> {
            frames();
            return player.findViewById(R.id.lrcView).getVisibility() == View.VISIBLE;
        });

        // The bar shows the player's state at its next tick.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first click pauses and the second plays on; each state is asserted straight after
        // its click.
        player.findViewById(R.id.play).performClick();
        assertFalse(service.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(service.isPlaying());

        SeekBar seek = player.findViewById(R.id.seekBar);
        seek.setProgress(60000);
        // setProgress alone does not reach the seek listener's touch callbacks, so
        // onStopTrackingTouch is called by hand; the position must then be at least 60000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        frames();
        assertTrue(service.getCurrentPosition() >= 60000);

        // From the second song, next shows the third and previous returns to the second.
        player.findViewById(R.id.playRight).performClick();
        assertEquals("南泥湾", text(player, R.id.tvSongName));
        player.findViewById(R.id.playLeft).performClick();
        assertEquals("映山红", text(player, R.id.tvSongName));

        player.findViewById(R.id.playFav).performClick();
        waitFor("the favourite", () -> server.store.where("musicFavs", f -> me.USER_ID.equals(f.getString("partyId"))).size() == 1);

        // Single cycle: the song ended starts again.
        player.findViewById(R.id.playMode).performClick();
        // One click of playMode stores mode 1 under the key "mode".
        assertEquals(1, SharedPreUtil.getInstance().getIntData("mode", 0));
        // Idling the main looper for a whole LENGTH lets the song end; with single cycle it starts
        // over, so the name stays the same and the position is below LENGTH / 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(LENGTH));
        frames();
        assertEquals("映山红", text(player, R.id.tvSongName));
        assertTrue(service.isPlaying() && service.getCurrentPosition() < LENGTH / 2);
    }

    @Test
    public void nextWrapsAroundTheListAndRandomPicksAnotherSong() {
        logIn("13900000062");
        MusicPlayActivity player = playSecondOldSong();
        // From the second of three songs, two nexts reach the third and then wrap to the first;
        // previous then goes back to the third.
        player.findViewById(R.id.playRight).performClick();
        assertEquals("南泥湾", text(player, R.id.tvSongName));
        player.findViewById(R.id.playRight).performClick();
        assertEquals("亲伴之歌", text(player, R.id.tvSongName));
        player.findViewById(R.id.playLeft).performClick();
        assertEquals("南泥湾", text(player, R.id.tvSongName));

        // Two clicks from the default store mode 2; each of the five nexts after that must then
        // show a name different from the one before.
        player.findViewById(R.id.playMode).performClick();
        player.findViewById(R.id.playMode).performClick();
        assertEquals(2, SharedPreUtil.getInstance().getIntData("mode", 0));
        for (int i = 0; i < 5; i++) {
            String before = text(player, R.id.tvSongName);
            player.findViewById(R.id.playRight).performClick();
            assertTrue(!before.equals(text(player, R.id.tvSongName)));
        }
    }

    @Test
    public void theFavouriteIsTheSongPlayingAfterNext() {
        SYS_USER me = logIn("13900000063");
        MusicPlayActivity player = playSecondOldSong();
        // The favourite must be for the song playing after next, M_OLD_2, not for the one first
        // opened.
        player.findViewById(R.id.playRight).performClick();
        assertEquals("南泥湾", text(player, R.id.tvSongName));
        player.findViewById(R.id.playFav).performClick();
        waitFor("the favourite", () -> server.store.where("musicFavs", f -> me.USER_ID.equals(f.getString("partyId"))).size() == 1);
        assertEquals("M_OLD_2", server.store.first("musicFavs", f -> me.USER_ID.equals(f.getString("partyId"))).getString("musicId"));
    }
}
