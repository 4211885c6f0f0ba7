/*
 * Runs a staff member's whole task flow on the boutique's service page. A customer books two
 * orders, a colleague and the staff member both become service workers, and the staff user gets a
 * staff role and a download-page URL that the scanned text must start with. The test grabs one
 * task from the list, starts it after a wrong scan and a right one, and ends it. It then grabs the
 * second order from its detail screen and hands it to the colleague. The helpers draw QR pictures
 * and drive the scanner activity, then return the scanner's result to the task screen as an
 * activity result.
 */
package com.dalbemex.tyhealthapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MipcaActivityCapture;
import com.dalbemex.tyhealthapp.activity.TaskDetailActivity;
import com.dalbemex.tyhealthapp.activity.TaskTurnToSendActivity;
import com.dalbemex.tyhealthapp.fragment.BoutiqueFragment;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * A staff member's tasks on the service page of the boutique: he grabs customers' orders,
 * starts one by scanning the customer's QR code (a wrong code is refused), ends it, and hands the
 * other on to a colleague.
 */
public class StaffTasksTest extends ServicesTestBase {

    /** A picture of a QR code with the text at the error correction level, for the camera stand-in to show. */
    static String qrPicture(String text, ErrorCorrectionLevel level) throws Exception {
        // Encodes the text into a 240 by 240 matrix; the hint sets the error correction level, so
        // each level yields a different picture of the same text.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Each true cell becomes a black pixel and each false one white, one pixel per matrix
        // cell.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        // The absolute path is what scan puts into the qinban.camera.image system property for the
        // scanner to read.
        return file.getAbsolutePath();
    }

    /**
     * Taps start, lets the scanner read the picture and hands its answer back to the task screen.
     * zxing misses about one still picture of a code in a hundred; the scan is then tried again
     * with the text printed at the next error correction level, which gives another picture.
     */
    static void scan(TaskDetailActivity task, String text) throws Exception {
        task.findViewById(R.id.btnProcess).performClick();
        // The start intent is kept because the result has to be delivered back against that same
        // request intent.
        Intent open = nextStarted(task);
        MipcaActivityCapture scanner = null;
        // Levels are tried in enum order, with a fresh scanner built for each picture; the loop
        // stops at the first scanner that finishes, and if none does, the last one is left for the
        // wait below to fail on.
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            System.setProperty("qinban.camera.image", qrPicture(text, level));
            scanner = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
            // Idling the main looper lets the scanner process the picture before isFinishing is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (scanner.isFinishing()) break;
        }
        waitFor("the scan", scanner::isFinishing);
        // The scanner's result code and intent reach the task screen as if onActivityResult had
        // come from the request started above.
        shadowOf(task).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    static void tap(View view) {
        // Sends a raw touch down and up at point (1, 1), with equal times, so the view's touch
        // handling runs as it would for a finger rather than only its click listener.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static TaskDetailActivity openTask(Activity from) {
        TaskDetailActivity task = open(from, TaskDetailActivity.class);
        TextView name = task.findViewById(R.id.txtServiceName);
        // The detail fields fill in after the screen opens; a non-empty service name marks the
        // task as loaded.
        waitFor("the task", () -> name.getText().length() > 0);
        return task;
    }

    @Test
    public void tasksAreGrabbedStartedByQrCodeEndedAndHandedOn() throws Exception {
        String customer = tokenOf("13700001390");
        String first = book(customer, "S1002", 1);
        String second = book(customer, "S1002", 2);
        String colleague = tokenOf("13700001391");
        call("/apptv/service/worker/serviceWorkerApply", "sessionID", colleague, "partyId", "");
        SYS_USER staff = logIn("13700001301");
        staff.setUserRole("gera_staff");
        // This URL becomes the prefix of the valid QR text scanned later, read back through
        // CWGlobal.
        staff.APP_DOWN_PAGE_URL = server.base() + "/pub/app/download";
        call("/apptv/service/worker/serviceWorkerApply", "sessionID", staff.TOKEN, "partyId", "");

        grantAllPermissions();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BoutiqueFragment()).commitNow();
        tap(main.findViewById(R.id.tvService));
        // The list view exists only once the service page is shown, so the null check sits inside
        // the wait; two rows means both orders are offered.
        waitFor("the tasks to grab", () -> main.findViewById(R.id.slvTaskRob) != null
                && ((ListView) main.findViewById(R.id.slvTaskRob)).getAdapter().getCount() == 2);
        ListView rob = main.findViewById(R.id.slvTaskRob);
        ListView toDo = main.findViewById(R.id.slvTaskToDo);

        // getView with a null convert view builds a fresh row for position 0, and the click goes
        // to that row's grab button.
        rob.getAdapter().getView(0, null, rob).findViewById(R.id.btnRob).performClick();
        // A grabbed task moves from the grab list to the to-do list, so each list ends with one
        // row.
        waitFor("the grabbed task", () -> toDo.getAdapter().getCount() == 1 && rob.getAdapter().getCount() == 1);
        assertEquals("抢单成功", toast());
        assertEquals("待处理的任务（1）", ((TextView) main.findViewById(R.id.tvTaskToDo)).getText().toString());

        toDo.performItemClick(toDo.getAdapter().getView(0, null, toDo), 0, 0);
        TaskDetailActivity task = openTask(main);
        Button process = task.findViewById(R.id.btnProcess);
        assertEquals("开始服务", process.getText().toString());

        scan(task, "hello");
        // The refusal toast ends with the scanned text itself.
        assertEquals("二维码有误hello", toast());
        String work = server.store.find("serviceWorkOrders", "orderId", first).getString("workOrderId");
        String code = server.store.find("serviceWorkOrders", "workOrderId", work).getString("qrCode");
        // The accepted text is the download URL, then ?t=1&c=, then the QR code stored for the
        // first order's work order.
        scan(task, CWGlobal.instance().getUser().APP_DOWN_PAGE_URL + "?t=1&c=" + code);
        waitFor("the start", () -> "结束服务".equals(process.getText().toString()));
        assertEquals("ORDER_TASK_START", order(first).getString("status"));
        // A second press on the same button, now reading end of service, ends the task.
        process.performClick();
        waitFor("the end", () -> "已完成".equals(process.getText().toString()));
        assertEquals("ORDER_TASK_END", order(first).getString("status"));

        // The other order is grabbed from its own screen and handed on to the colleague.
        ListView robNow = main.findViewById(R.id.slvTaskRob);
        // The grab list is looked up again here; only the second order is left in it.
        waitFor("the other task", () -> robNow.getAdapter().getCount() == 1);
        robNow.performItemClick(robNow.getAdapter().getView(0, null, robNow), 0, 0);
        TaskDetailActivity other = openTask(main);
        other.findViewById(R.id.btnProcess).performClick();
        // Grabbing from the detail screen turns the button into start service.
        waitFor("the grab", () -> "开始服务".equals(((Button) other.findViewById(R.id.btnProcess)).getText().toString()));
        other.findViewById(R.id.title_bar_right_txt).performClick();
        TaskTurnToSendActivity send = open(other, TaskTurnToSendActivity.class);
        ListView colleagues = send.findViewById(R.id.man_list);
        waitFor("the colleagues", () -> colleagues.getAdapter().getCount() == 1);
        send.findViewById(R.id.title_bar_right_txt).performClick();
        // Confirming before a colleague is chosen is refused, even though the list already shows
        // one colleague.
        assertEquals("没有同事可以转派哦", toast());
        colleagues.performItemClick(colleagues.getAdapter().getView(0, null, colleagues), 0, 0);
        send.findViewById(R.id.title_bar_right_txt).performClick();
        waitFor("the hand-on", send::isFinishing);
        assertEquals("转派成功", toast());
        String colleagueId = server.store.session(colleague).getString("partyId");
        // After the hand-on, the second order's work order names the colleague as its worker and
        // holds the send status.
        assertEquals(colleagueId, server.store.find("serviceWorkOrders", "orderId", second).getString("workerPartyId"));
        assertEquals("GSS_SEND_GERA_SRV", server.store.find("serviceWorkOrders", "orderId", second).getString("currentStatus"));
    }
}
