/*
 * Drives the TV-box screens against the server and checks the effects in server.store. The tests
 * answer a box's friend request with a relation, share a family show with the box, fill in the
 * elder's profile after a box asks the user to be its administrator, and then rename, move and
 * unbind that box from its detail page. Each screen is built directly with Robolectric from the
 * intent a message row or list would send. relation looks up the tv_relations row that links a
 * user to a box, and several checks read it.
 */
package com.dalbemex.tyhealthapp.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.EquipmentTVDetailActivity;
import com.dalbemex.tyhealthapp.activity.MaintainTvInfoActivity;
import com.dalbemex.tyhealthapp.activity.NewSelectRelationActivity;
import com.dalbemex.tyhealthapp.activity.ShareWithTvUserListActivity;
import com.dalbemex.tyhealthapp.activity.TVEditNameActivity;
import com.dalbemex.tyhealthapp.activity.TransferEquipmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** TV boxes: add by number, the elder's profile, view, rename, move, unbind, share a show. */
public class TvBoxTest extends DevicesTestBase {
    /**
     * Party ids of the two boxes: the number 800001 that the user answers leads to LIVING_ROOM on
     * the server, and 800002 leads to BEDROOM.
     */
    static final String LIVING_ROOM = "70000001", BEDROOM = "70000002";

    /**
     * The first tv_relations row with this user as partyId and this box as tvPartyId, or null once
     * the box is unbound, as the last test asserts.
     */
    static JSONObject relation(String me, String tv) {
        return server.store.first("tv_relations", x -> me.equals(x.getString("partyId")) && tv.equals(x.getString("tvPartyId")));
    }

    @Test
    public void aTvBoxIsAddedByItsNumberAndGetsAShow() {
        SYS_USER me = logIn("13900006101");
        me.setSex("M");
        // The TV box asked to be a friend (a row of the message list); the user picks how it is related.
        Intent ask = new Intent(app(), NewSelectRelationActivity.class).putExtra("mobile", "800001").putExtra("is_tv_add_app", true);
        NewSelectRelationActivity relation = Robolectric.buildActivity(NewSelectRelationActivity.class, ask).setup().get();
        // Picking "父亲" opens a dialog that shows the number being answered and an add button.
        tapText(relation.getWindow().getDecorView(), "父亲");
        assertEquals("800001", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvNum)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAdd));
        waitFor("the TV box taking the request", () -> relation(me.USER_ID, LIVING_ROOM) != null);
        // The relation stored for "父亲" has relativeId "1005".
        assertEquals("1005", relation(me.USER_ID, LIVING_ROOM).getString("relativeId"));

        // Share a family show with it.
        String show = (String) call("/app/familyShow/add", "sessionID", me.TOKEN,
                "familyShow", "{\"familyShow\":{\"title\":\"全家去西湖\",\"categoryType\":\"FSC_LIFE\"}}");
        ShareWithTvUserListActivity share = Robolectric.buildActivity(ShareWithTvUserListActivity.class,
                new Intent(app(), ShareWithTvUserListActivity.class).putExtra("familyShowId", show)).setup().get();
        ListView tvs = share.findViewById(R.id.lvTvUser);
        // Only the one box bound above is listed. Clicking row 0 selects it, and titleRight sends
        // the share.
        waitFor("the TV boxes", () -> tvs.getAdapter().getCount() == 1);
        tvs.performItemClick(null, 0, 0);
        tap(share.findViewById(R.id.titleRight));
        waitFor("the show shared", () -> share.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share is stored as a tv_show_forwards row that points the show at the living-room
        // box.
        assertEquals(LIVING_ROOM, server.store.first("tv_show_forwards", x -> show.equals(x.getString("familyShowId"))).getString("tvPartyId"));
    }

    @Test
    public void anElderIsFilledInAndTheBoxRenamedMovedAndUnbound() {
        SYS_USER me = logIn("13900006102");
        // The TV box asked the user to be its administrator (a row of the message list).
        TablePrivateMsg asked = new TablePrivateMsg();
        // A TV_ADD_ADMIN message whose commonId and userLoginId are the box's number is what
        // MaintainTvInfoActivity reads from its "data" extra.
        asked.setMsgType(MajorEventType.TV_ADD_ADMIN.value());
        asked.setCommonId("800002");
        asked.setUserLoginId("800002");
        asked.setMsgName("卧室电视");
        MaintainTvInfoActivity profile = Robolectric.buildActivity(MaintainTvInfoActivity.class,
                new Intent(app(), MaintainTvInfoActivity.class).putExtra("data", asked)).setup().get();
        // The age dialog is confirmed as soon as it opens, so the first confirm fails only on the
        // missing nickname.
        tap(profile.findViewById(R.id.etAge));
        tapInDialog("确定");
        tap(profile.findViewById(R.id.btnConfirm));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        tap(profile.findViewById(R.id.radioWoman));
        tap(profile.findViewById(R.id.tvRelation));
        // The relation field opens NewSelectRelationActivity from the profile.
        NewSelectRelationActivity relations = open(profile, NewSelectRelationActivity.class);
        // The relation chart opens on the women's side and answers with the relation picked.
        tapText(relations.getWindow().getDecorView(), "外祖母");
        assertTrue(relations.isFinishing());
        // returnTo brings the picked relation back, and it fills in both the relation and, as a
        // default, the nickname, which is then overwritten with "外婆".
        returnTo(profile, relations);
        assertEquals("外祖母", text(profile, R.id.tvRelation));
        assertEquals("外祖母", text(profile, R.id.etNickName));
        ((EditText) profile.findViewById(R.id.etNickName)).setText("外婆");
        tap(profile.findViewById(R.id.btnConfirm));
        // On confirm the profile is sent and the activity finishes, with a toast saying the box
        // must still confirm.
        waitFor("the profile sent", () -> profile.isFinishing());
        assertEquals("等待对方确认", ShadowToast.getTextOfLatestToast());
        // The box's persons row takes the typed nickname and gender "F" from the woman button, and
        // the user's relation to the box is marked admin.
        JSONObject tv = server.store.find("persons", "partyId", BEDROOM);
        assertEquals("外婆", tv.getString("nickname"));
        assertEquals("F", tv.getString("gender"));
        assertTrue(relation(me.USER_ID, BEDROOM).getBooleanValue("admin"));

        // The box's page: rename it (first with no name).
        EquipmentTVDetailActivity detail = Robolectric.buildActivity(EquipmentTVDetailActivity.class,
                new Intent(app(), EquipmentTVDetailActivity.class).putExtra("PARTY_ID", BEDROOM).putExtra("name", "卧室电视")).setup().get();
        // Until it is renamed, the detail page names the box by its number 800002, not by the
        // "name" extra.
        waitFor("the box's detail", () -> "800002".equals(text(detail, R.id.tvName)));
        tap(detail.findViewById(R.id.ivEdit));
        TVEditNameActivity rename = open(detail, TVEditNameActivity.class);
        tap(rename.findViewById(R.id.titleRight));
        // An empty name is refused with a toast, and the rename screen stays open.
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.editTvName)).setText("外婆的电视");
        tap(rename.findViewById(R.id.titleRight));
        waitFor("the new name", () -> rename.isFinishing());
        returnTo(detail, rename);
        // After returnTo, the detail page is waited on until it shows the new name.
        waitFor("the new name", () -> "外婆的电视".equals(text(detail, R.id.tvName)));

        // Move it to the parents' home, then unbind it.
        tap(detail.findViewById(R.id.layoutTransfer));
        TransferEquipmentActivity move = open(detail, TransferEquipmentActivity.class);
        tap(move.findViewById(R.id.btnTransfer));
        // Moving without choosing a home is refused. Choosing layoutParentHome stores relationType
        // REL_TYPE_PR on the user's relation.
        assertEquals("请选择设备归属的家", ShadowToast.getTextOfLatestToast());
        tap(move.findViewById(R.id.layoutParentHome));
        tap(move.findViewById(R.id.btnTransfer));
        waitFor("the box moved", () -> "REL_TYPE_PR".equals(relation(me.USER_ID, BEDROOM).getString("relationType")));
        // The move screen is finished by hand, and a fresh detail page then shows the stored name.
        move.finish();

        EquipmentTVDetailActivity again = Robolectric.buildActivity(EquipmentTVDetailActivity.class,
                new Intent(app(), EquipmentTVDetailActivity.class).putExtra("PARTY_ID", BEDROOM)).setup().get();
        waitFor("the box's detail", () -> "外婆的电视".equals(text(again, R.id.tvName)));
        tap(again.findViewById(R.id.layoutTransfer));
        TransferEquipmentActivity unbind = open(again, TransferEquipmentActivity.class);
        // btnCancelTv unbinds the box: the relation row disappears, and after returnTo the detail
        // page finishes as well.
        tap(unbind.findViewById(R.id.btnCancelTv));
        waitFor("the box unbound", () -> unbind.isFinishing());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, relation(me.USER_ID, BEDROOM));
        returnTo(again, unbind);
        assertTrue(again.isFinishing());
    }
}
