package com.dalbemex.tyhealthapp.messages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.service.IMService;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the messages tests: users with numbers of their own, friendships made through the
 * stand-in, the push connection of the logged-in user, views found by their text.
 */
public abstract class MessagesTest extends StandInTest {
    private static final AtomicInteger numbers = new AtomicInteger((int) (System.nanoTime() % 100000));
    private ServiceController<IMService> push;

    /** A new registered user, logged in (the app's user until the next log-in). */
    protected static SYS_USER user() {
        return logIn("156" + String.format("%08d", numbers.incrementAndGet()));
    }

    /** Makes the two users friends: a applies, b accepts (through the stand-in). */
    protected static void makeFriends(SYS_USER a, SYS_USER b) {
        call("/im-busi/app/friend/apply2", "sessionID", a.TOKEN, "mobile", b.MOBILE, "relativeId", "1013");
        call("/im-busi/app/friend/confirm", "sessionID", b.TOKEN, "userLoginId", a.MOBILE);
    }

    /** Logs the user in again in the app (his session stays). */
    protected static void actAs(SYS_USER user) {
        CWGlobal.instance().setUser(user);
    }

    /** Connects the logged-in user's push socket, as the log-in does, and waits until it is open. */
    protected void connectPush() {
        push = Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        final String partyId = CWGlobal.instance().getUser().USER_ID;
        waitFor("the push socket", () -> server.push.send(partyId, "hb~probe"));
    }

    @After
    public void closePush() {
        if (push != null) push.destroy();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the given one started last, built and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view under root that shows the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
