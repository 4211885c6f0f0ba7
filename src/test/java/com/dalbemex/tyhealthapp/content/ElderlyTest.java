package com.dalbemex.tyhealthapp.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.service.PlayMusicSevice;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Base of the elderly mode's tests: the media player plays what the stand-in serves as three-minute pieces,
 * the players' state starts empty, and the hall binds its music player as the system would.
 */
public abstract class ElderlyTest extends StandInTest {
    protected static final int LENGTH = 180000;

    @Before
    public void freshPlayers() throws Exception {
        // The piece the stand-in serves plays; any other address is not a piece the player knows.
        DataSource served = DataSource.toDataSource(server.base() + "/dl/content_song.wav");
        ShadowMediaPlayer.setMediaInfoProvider(source -> served.equals(source) ? new ShadowMediaPlayer.MediaInfo(LENGTH, 0) : null);
        for (Class<?> state : new Class<?>[]{com.dalbemex.tyhealthapp.view.music.PlayState.class, com.dalbemex.base.model.PlayState.class}) {
            Field field = state.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        OlderHallActivity.playMusicSevice = null;
    }

    /** The elderly hall, started as the elderly theme starts it, once its player is bound. */
    protected OlderHallActivity startHall() {
        Application app = RuntimeEnvironment.getApplication();
        PlayMusicSevice service = Robolectric.buildService(PlayMusicSevice.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayMusicSevice.class), service.onBind(null));
        SharedPreUtil.getInstance().putData("isAged", true);
        OlderHallActivity hall = Robolectric.buildActivity(OlderHallActivity.class).setup().get();
        waitFor("the hall's player", () -> OlderHallActivity.playMusicSevice != null);
        return hall;
    }

    /** Lets the main looper's clock run on, so that layout passes and delayed work happen. */
    protected static void frames() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

}
