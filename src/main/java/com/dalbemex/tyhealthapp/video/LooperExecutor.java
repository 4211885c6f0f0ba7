package com.dalbemex.tyhealthapp.video;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Runs the signalling's work in order on one thread of its own.
 */
public class LooperExecutor implements Executor {
    private HandlerThread thread;
    private Handler handler;

    public synchronized void requestStart() {
        if (thread == null) {
            thread = new HandlerThread("LooperExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void requestStop() {
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /** Whether the caller runs on this executor's thread. */
    public synchronized boolean checkOnLooperThread() {
        return thread != null && Thread.currentThread() == thread;
    }

    @Override
    public synchronized void execute(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }
}
