/*
 * Tests paging of a relative's moments on his profile. Moments are written through the create
 * route, under the author's familyId, about a given party and with a data type. The brother gets
 * eleven "tree" moments and one "family" moment of his own, and the user writes one "tree" moment
 * about him. The profile must show ten moments first, with the user's moment at the top. Scrolling
 * to the end must bring the total to twelve, so the "family" moment never shows.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.BigEvent;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayoutdown;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A relative's profile shows his life moments (his own and those told of him), ten a page, the
 * next page when the user scrolls to its end; those kept to his home stay there.
 */
public class RelativeMomentsTest extends FamilyStandIn {

    /**
     * Takes familyId from the author's person record in the store and sends it as memberId;
     * partyId is the person the moment is about, which need not be the author.
     */
    private static void moment(SYS_USER author, String about, String name, String dataType) {
        String familyId = server.store.find("persons", "partyId", author.USER_ID).getString("familyId");
        JSONObject event = new JSONObject().fluentPut("eventsName", name).fluentPut("eventsContent", name + "的经过").fluentPut("partyId", about)
                .fluentPut("memberId", familyId).fluentPut("dataType", dataType);
        call("/app/familyMemberEvent/createMemberEvent", "sessionID", author.TOKEN, "memberEvent", event.toJSONString());
    }

    @Test
    public void aRelativesMomentsShowOnHisProfilePageByPage() {
        SYS_USER brother = user("13700001102", "M", "王", "亮");
        SYS_USER me = user("13700001101", "M", "王", "明");
        accepted(me, brother, "1009");
        // Both users' family lists are requested before any moment is written, and the moment
        // helper then reads each author's familyId from the store.
        call("/apptv/family/getFamilyList", "sessionID", brother.TOKEN);
        call("/apptv/family/getFamilyList", "sessionID", me.TOKEN);
        for (int i = 1; i <= 11; i++) moment(brother, brother.USER_ID, "点滴" + i, "tree");
        moment(brother, brother.USER_ID, "家里的事", "family");
        moment(me, brother.USER_ID, "哥哥升职", "tree");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPersonDetailActivity.class);
        intent.putExtra("PARTY_ID", brother.USER_ID);
        intent.putExtra("family_id", server.store.find("persons", "partyId", brother.USER_ID).getString("familyId"));
        NewPersonDetailActivity profile = Robolectric.buildActivity(NewPersonDetailActivity.class, intent).setup().get();
        ListView moments = (ListView) ((PullToRefreshLayoutdown) profile.findViewById(R.id.refresh_view)).getPullableView();
        // Thirteen moments exist, but the first page holds ten.
        waitFor("the first page", () -> moments.getAdapter().getCount() == 10);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lyDataTitle).getVisibility());
        // The moment written last, by the user about the brother, heads the list.
        assertEquals("哥哥升职", ((BigEvent) moments.getAdapter().getItem(0)).getEventsName());
        // Building the row view checks that the title view shows the same name that the adapter
        // item holds.
        assertEquals("哥哥升职", ((TextView) moments.getAdapter().getView(0, null, moments).findViewById(R.id.tvDTitle)).getText().toString());

        NestedScrollView scroll = profile.findViewById(R.id.xingqin_NestedScrollView);
        // The offset is the content height minus the viewport height, which is the bottom of the
        // scroll range and the point where the next page is asked for.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Idling the main looper for 1200 ms lets the delayed work started by the scroll run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // Twelve is the eleven "tree" moments plus the user's; the "family" one is left out.
        waitFor("the second page", () -> moments.getAdapter().getCount() == 12);
        // The last item is the first moment written, so the list runs newest first across both
        // pages.
        assertEquals("点滴1", ((BigEvent) moments.getAdapter().getItem(11)).getEventsName());
    }
}
