/*
 * Runs one worker thread that keeps an IM client connected for as long as a user token is set,
 * checking the link each round with a heartbeat whose answer it expects on the client's heartbeat
 * queue. The loop reconnects after a closed socket, a failed connect, an unanswered heartbeat or
 * an exception. It ends when onDestroy clears running and interrupts it, or when the token is
 * gone.
 */
package com.dalbemex.tyhealthapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.websocket.IMClient;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the push connection of the logged-in user (started after log-in): connects the IM client
 * to the push host, sends a heartbeat ("hb~" and the time) every HEARTBEAT_SECONDS and connects
 * again when the socket closed or a heartbeat got no answer in time. It stops when nobody is
 * logged in.
 */
public class IMService extends Service {
    private static final String TAG = "IMService";
    /**
     * Pause after an answered heartbeat, so a healthy link sends one about every 30 s plus the
     * reply time.
     */
    static final int HEARTBEAT_SECONDS = 30;
    /**
     * Longest wait for a heartbeat reply, and also the pause before retrying after a failed
     * connect or an exception.
     */
    static final int REPLY_SECONDS = 10;

    private Thread worker;
    /**
     * Written by the main thread in onDestroy and read by the worker.
     */
    private volatile boolean running;
    /**
     * Replaced by the worker and read by onDestroy on the main thread.
     */
    private volatile IMClient client;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that comes while the worker exists starts no second thread.
        if (worker == null) {
            running = true;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    keepConnected();
                }
            }, TAG);
            worker.start();
        }
        return START_STICKY;
    }

    private void keepConnected() {
        while (running) {
            if (CWGlobal.instance().getUser().getTOKEN() == null) {
                stopSelf();
                break;
            }
            try {
                if (client == null || !client.isOpen()) {
                    if (client != null) client.close();
                    client = IMClient.generateClient();
                    if (!client.connectBlocking()) {
                        client = null;
                    }
                }
                if (client != null) {
                    // Drops replies left from earlier heartbeats, so a late one is not taken as
                    // the answer to this one.
                    client.getHbQueue().clear();
                    client.send("hb~" + System.currentTimeMillis());
                    if (client.getHbQueue().poll(REPLY_SECONDS, TimeUnit.SECONDS) == null) {
                        Log.i(TAG, "heartbeat not answered, connecting again");
                        client.close();
                        client = null;
                        // Skips the sleep so the next round reconnects at once.
                        continue;
                    }
                }
                Thread.sleep(TimeUnit.SECONDS.toMillis(client == null ? REPLY_SECONDS : HEARTBEAT_SECONDS));
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                Log.e(TAG, "push connection failed", e);
                client = null;
                try {
                    Thread.sleep(TimeUnit.SECONDS.toMillis(REPLY_SECONDS));
                } catch (InterruptedException stop) {
                    break;
                }
            }
        }
        if (client != null) client.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        // Read once into a local, since the worker may set the field to null at the same time.
        IMClient last = client;
        if (last != null) {
            last.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
