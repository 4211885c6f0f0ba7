/*
 * Covers birthday wishes: picture, video and red-packet wishes sent to another user, and a picture
 * wish opened by its receiver. wish builds the intent each sending screen starts from, naming the
 * wish type and the receiver's partyId. In each test the receiver logs in first and the sender
 * last, so the sender's session is the one in use. Sub-screen answers are handed back with
 * receiveResult, and the stored familyGifts and love_accounts rows show what was sent.
 */
package com.dalbemex.tyhealthapp.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.CameraRecording;
import com.dalbemex.tyhealthapp.activity.ImageWishActivity;
import com.dalbemex.tyhealthapp.activity.ReceiveWishActivity;
import com.dalbemex.tyhealthapp.activity.RedPacketWishActivity;
import com.dalbemex.tyhealthapp.activity.SendWishActivity;
import com.dalbemex.tyhealthapp.activity.VideoWishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Birthday wishes: a picture, a video or a red packet; the wish as its receiver sees it. */
public class WishTest extends DiscoverTestBase {

    /**
     * Every test uses the same wish type GC_BIRTHDAY; only the receiver changes.
     */
    private static Intent wish(SYS_USER owner) {
        return new Intent().putExtra("wishId", "GC_BIRTHDAY").putExtra("partyId", owner.USER_ID);
    }

    @Test
    public void sendsAPictureWishThatItsReceiverOpens() throws Exception {
        SYS_USER grandma = logIn("13800000801");
        SYS_USER me = logIn("13800000802");
        // The controller is kept so the sending center can later be handed the picture screen's
        // result.
        ActivityController<SendWishActivity> center = Robolectric.buildActivity(SendWishActivity.class, wish(grandma)).setup();
        center.get().findViewById(R.id.btnEditImageWish).performClick();
        // The picture screen is started for a result, so it is read from the for-result queue.
        Intent open = shadowOf(center.get()).getNextStartedActivityForResult().intent;
        assertEquals(ImageWishActivity.class.getName(), open.getComponent().getClassName());

        ImageWishActivity pictures = Robolectric.buildActivity(ImageWishActivity.class, open).setup().get();
        GridView gifts = pictures.findViewById(R.id.gvWishGift);
        // Two gifts are offered; the second one is chosen further down.
        waitFor("the gifts", () -> gifts.getAdapter().getCount() == 2);
        pictures.findViewById(R.id.tvSendWish).performClick();
        // Sending is refused first for lack of pictures and, once pictures are chosen, for lack of
        // text.
        assertEquals("请选择图片", toast());
        GridView grid = pictures.findViewById(R.id.gvWishImage);
        // A click on the first grid cell, with no view, opens the picture picker.
        grid.performItemClick(null, 0, 0);
        Intent pick = next(pictures);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("w1.png").getPath());
        paths.add(picture("w2.png").getPath());
        // The picker's answer is supplied by hand: two paths under select_result, so two pictures
        // go into the wish.
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        pictures.findViewById(R.id.tvSendWish).performClick();
        assertEquals("请写下您的祝福", toast());
        // Gift 1 is the one whose stored cake url ends in cake_chocolate.png, as checked below.
        row(gifts, 1).findViewById(R.id.ivWishImage).performClick();
        ((EditText) pictures.findViewById(R.id.etWishText)).setText("奶奶生日快乐");
        pictures.findViewById(R.id.tvSendWish).performClick();
        waitFor("the wish", pictures::isFinishing);
        assertEquals("发送成功", toast());
        // The picture screen's result code is passed back to the center, which finishes on it.
        shadowOf(center.get()).receiveResult(open, shadowOf(pictures).getResultCode(), null);
        assertTrue(center.get().isFinishing());

        JSONObject sent = rows("familyGifts", "owner", grandma.USER_ID).get(0).getJSONObject("gift");
        assertEquals(2, sent.getJSONArray("giftImages").size());
        assertTrue(sent.getJSONArray("giftCakes").getJSONObject(0).getString("url").endsWith("cake_chocolate.png"));

        // Grandma opens the wish from her message list.
        logIn("13800000801");
        ReceiveWishActivity received = Robolectric.buildActivity(ReceiveWishActivity.class,
                new Intent().putExtra("content", sent.toJSONString())).setup().get();
        assertEquals("奶奶生日快乐", ((TextView) received.findViewById(R.id.tvContent)).getText().toString());
        // The tip names the sender by display name.
        assertEquals("张0802给您送了一个生日蛋糕~", ((TextView) received.findViewById(R.id.tvCakeTips)).getText().toString());
        assertEquals(View.VISIBLE, received.findViewById(R.id.rlImages).getVisibility());
        // One pager page per sent picture: 2.
        assertEquals(2, ((ViewPager) received.findViewById(R.id.vpViewpager)).getAdapter().getCount());
    }

    @Test
    public void sendsAVideoWish() throws Exception {
        SYS_USER grandpa = logIn("13800000811");
        logIn("13800000812");
        // Camera, audio and storage permissions are granted before any recording screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A small file is written and its path set under CameraRecording's property before the
        // camera screen is built.
        System.setProperty(CameraRecording.STAND_IN_VIDEO_PROPERTY, file("wish.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}).getPath());
        VideoWishActivity video = Robolectric.buildActivity(VideoWishActivity.class, wish(grandpa)).setup().get();
        ((EditText) video.findViewById(R.id.etWishText)).setText("爷爷身体健康");
        video.findViewById(R.id.tvSendWish).performClick();
        // Without a video, sending is refused even though the text is filled in.
        assertEquals("请录制视频", toast());

        video.findViewById(R.id.ivAddVideo).performClick();
        Intent record = next(video);
        CameraRecording camera = Robolectric.buildActivity(CameraRecording.class, record).setup().get();
        // Record is pressed twice, then the camera's result code and intent are forwarded to the
        // wish screen.
        camera.findViewById(R.id.btnRecord).performClick();
        camera.findViewById(R.id.btnRecord).performClick();
        shadowOf(video).receiveResult(record, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The gift grid fills after the camera returns; both gifts are awaited before sending.
        waitFor("the gifts", () -> ((GridView) video.findViewById(R.id.gvWishGift)).getAdapter().getCount() == 2);
        video.findViewById(R.id.tvSendWish).performClick();
        waitFor("the wish", video::isFinishing);
        JSONObject sent = rows("familyGifts", "owner", grandpa.USER_ID).get(0).getJSONObject("gift");
        assertEquals(1, sent.getJSONArray("giftVideos").size());
        // The wish text is stored as familyGift's title, and the video as the only giftVideos
        // entry.
        assertEquals("爷爷身体健康", sent.getJSONObject("familyGift").getString("title"));
    }

    @Test
    public void sendsARedPacketWithinTheBalanceAndOffersARecharge() {
        SYS_USER grandpa = logIn("13800000821");
        SYS_USER me = logIn("13800000822");
        RedPacketWishActivity packet = Robolectric.buildActivity(RedPacketWishActivity.class, wish(grandpa)).setup().get();
        // With a balance of 0, any typed amount is refused: the toast shows and the field is
        // emptied.
        waitFor("the balance", () -> "总爱心币：0个".equals(((TextView) packet.findViewById(R.id.tvTotal)).getText().toString()));
        EditText count = packet.findViewById(R.id.etCount);
        count.setText("5");
        assertEquals("爱心币余额不足，请先充值", toast());
        assertEquals("", count.getText().toString());
        packet.findViewById(R.id.titleRight).performClick();
        // The title's right button opens the recharge screen, named here by string.
        assertEquals("com.dalbemex.tyhealthapp.activity.RechargeActivity", next(packet).getComponent().getClassName());

        // After a recharge of 100 coins: a larger packet is cut to the balance, a smaller one is sent.
        server.store.find("love_accounts", "partyId", me.USER_ID).put("balance", new BigDecimal(100));
        RedPacketWishActivity again = Robolectric.buildActivity(RedPacketWishActivity.class, wish(grandpa)).setup().get();
        waitFor("the balance", () -> "总爱心币：100个".equals(((TextView) again.findViewById(R.id.tvTotal)).getText().toString()));
        EditText coins = again.findViewById(R.id.etCount);
        coins.setText("250");
        // An amount above the balance is cut down to it: 250 becomes 100.
        assertEquals("100", coins.getText().toString());
        coins.setText("30");
        ((EditText) again.findViewById(R.id.etWishText)).setText("买点好吃的");
        again.findViewById(R.id.tvSendRedPacket).performClick();
        waitFor("the red packet", again::isFinishing);
        // 100 - 30 = 70 left to the sender; the receiver's account ends at 30.
        assertEquals(70, server.store.find("love_accounts", "partyId", me.USER_ID).getIntValue("balance"));
        assertEquals(30, server.store.find("love_accounts", "partyId", grandpa.USER_ID).getIntValue("balance"));
    }
}
