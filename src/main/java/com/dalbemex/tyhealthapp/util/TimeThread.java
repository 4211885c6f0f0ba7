/*
 * Sends a message with what = 0 to a Handler about once a second until stopped. setPause makes the
 * loop wait on mPauseLock after its next sleep; setResume or setIsRunning(false) wakes it. Both
 * flags are changed under the same lock that the waiting check uses.
 */
package com.dalbemex.tyhealthapp.util;

import android.os.Handler;
import android.os.Message;

/**
 * 每秒向Handler发送一次消息的计时线程，可暂停和恢复
 */
public class TimeThread extends Thread {

    Handler mtimeHandler;
    private volatile boolean isRunning = false;
    private Object mPauseLock;        //锁对象，不需要锁定太大资源
    private boolean mPauseFlag;       //true进行等待,false结束等待

    public TimeThread(Handler mtime) {
        super();
        this.mtimeHandler = mtime;
        mPauseLock = new Object();
        mPauseFlag = false;
    }

    public void setPause() {
        synchronized (mPauseLock) {
            mPauseFlag = true;
        }
    }

    public void setResume() {
        synchronized (mPauseLock) {
            mPauseFlag = false;
            mPauseLock.notifyAll();
        }
    }

    /**
     * 进行wait等待
     */
    private void pauseThread() {
        synchronized (mPauseLock) {
            // Both flags are read under the lock, so a pause requested after a stop does not block
            // the thread.
            if (mPauseFlag && isRunning) {
                try {
                    mPauseLock.wait();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 开启或者关闭线程
     *
     * @param isRun
     */
    public void setIsRunning(boolean isRun) {
        synchronized (mPauseLock) {
            this.isRunning = isRun;
            if (!isRun) {
                mPauseLock.notifyAll();
            }
        }
    }

    public void run() {
        // run() sets isRunning to true itself, so a setIsRunning(false) made before start() has no
        // effect.
        isRunning = true;
        while (isRunning) {
            Message msg = new Message();
            msg.what = 0;
            mtimeHandler.sendMessage(msg);
            try {
                Thread.sleep(1000);
                // A pause takes effect only after the current sleep, so one more message can
                // arrive after setPause.
                pauseThread();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
