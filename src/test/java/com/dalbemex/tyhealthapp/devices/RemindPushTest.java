/*
 * Checks that a reminder due now, created on the server for the logged-in user, makes the push
 * service start RemindNotifyActivity, and that the screen shows the reminder's text, its time as
 * hours and minutes and the one-time label before it closes on its button. The IMService is
 * started before the reminder is made and is destroyed in the finally block, so a failing
 * assertion still stops it.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.RemindNotifyActivity;
import com.dalbemex.tyhealthapp.service.IMService;
import com.dalbemex.tyhealthapp.util.DateUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** A reminder that is due goes off on the phone of whom it is for, by push. */
public class RemindPushTest extends DevicesTestBase {

    @Test
    public void aDueReminderGoesOffByPush() {
        SYS_USER me = logIn("13900006001");
        // The push service is created and given its start command before the reminder exists, so
        // it is running when the reminder falls due.
        ServiceController<IMService> push = Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        try {
            long now = System.currentTimeMillis();
            // remindDays "0" with a remindTime of now makes a single reminder that is due at once,
            // and remindPartyId names the user himself as the one it is for.
            call("/app/remind/create", "sessionID", me.TOKEN, "remindDays", "0", "remindText", "该吃药了", "remindPartyId", me.USER_ID,
                    "remindTime", String.valueOf(now), "ringId", "0002");
            // peekNextStartedActivity looks at the intent without taking it, so the same intent is
            // still there for getNextStartedActivity below.
            waitFor("the reminder going off", () -> {
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && RemindNotifyActivity.class.getName().equals(next.getComponent().getClassName());
            });
            RemindNotifyActivity alarm = Robolectric.buildActivity(RemindNotifyActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
            assertEquals("该吃药了", text(alarm, R.id.tvRemindContent));
            // The alarm shows the time the reminder was set for, formatted by DateUtil.ToHM, and
            // not the moment it went off.
            assertEquals(DateUtil.ToHM(now), text(alarm, R.id.tvTime));
            assertEquals("单次", text(alarm, R.id.tvRepeat));
            tap(alarm.findViewById(R.id.btnClose));
            assertTrue(alarm.isFinishing());
            // A one-time reminder goes off once.
            assertEquals(0, server.store.where("reminds", x -> me.USER_ID.equals(x.getString("createPartyId"))).get(0).getLongValue("nextFire"));
        } finally {
            push.destroy();
        }
    }
}
