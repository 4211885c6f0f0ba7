/*
 * Drives the elderly-mode care-family screen: two friendships are made for me, the friends are
 * loaded into the local Friend table, and the chat page's member grid must then show both of them.
 * A tap on a friend must start the single chat with that friend, and the add button must start the
 * add-relatives screen.
 */
package com.dalbemex.tyhealthapp.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.activity.SingleChatActivity;
import com.dalbemex.tyhealthapp.activity.aged.CareFamilyActivity;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.MyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The elderly mode's care-family screen: its chat page shows the friends, a tap opens the
 * chat with one, the add button the screen that adds relatives.
 */
public class CareFamilyTest extends MessagesTest {

    @Test
    public void theChatPageShowsTheFriendsAndOpensAChat() {
        SYS_USER son = user(), daughter = user();
        SYS_USER me = user();
        makeFriends(me, son);
        makeFriends(me, daughter);
        // Loads the friends into the local Friend table; the screen is built only after both rows
        // are kept, so the grid reads a complete table.
        MyUtils.getInstance().getFriendsFromDb(true, true, false);
        waitFor("the friends kept", () -> DbUtils.findAll(Friend.class).size() == 2);

        CareFamilyActivity screen = Robolectric.buildActivity(CareFamilyActivity.class).setup().get();
        // Clicking layoutLifeSome switches to the chat page, which holds the member grid that is
        // looked up next.
        screen.findViewById(R.id.layoutLifeSome).performClick();
        GridView friends = screen.findViewById(R.id.gvMembers);
        waitFor("the friends shown", () -> friends.getChildCount() == 2);

        // The expected friend is read from the adapter before the click, so the check does not
        // depend on which friend the screen puts first.
        Friend first = (Friend) friends.getAdapter().getItem(0);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(first.getUserLoginId(), chat.getStringExtra("userLoginId"));
        // A chat with a friend must be started with the user type APP alongside the friend's
        // userLoginId.
        assertEquals("APP", chat.getStringExtra("userType"));

        screen.findViewById(R.id.ivAddFriends).performClick();
        assertEquals(NewSimpleAddFriendsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
