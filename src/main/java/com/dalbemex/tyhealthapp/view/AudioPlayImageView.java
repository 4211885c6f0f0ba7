/*
 * Animates a playback icon by cycling four frames every 200 ms on a background thread for a given
 * number of seconds, then settling on the last frame. The thread works out the frame index and
 * posts it to a Handler, which sets the image on the thread that created the view and picks the
 * left or right frame set by leftSite. A new play call replaces any running thread, and runThead
 * identifies the current one.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

public class AudioPlayImageView extends ImageView {

    Thread  runThead = null;
    private volatile boolean isRunning = false;
    private int imageIndex = 0;


    public AudioPlayImageView(Context context) {
        super(context);
        initControl();
    }

    public AudioPlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControl();
    }

    public AudioPlayImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControl();
    }

    private void initControl() {

    }

    private boolean leftSite = true;

    /**
     * If a thread is already running, this clears isRunning and waits 200 ms while holding the
     * lock. The old thread then either stops at its isRunning check or, once it gets the lock,
     * sees that runThead now points elsewhere and exits without posting.
     */
    public synchronized void play(boolean left, int second) {
        leftSite = left;
        if (runThead != null) {
            isRunning = false;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        imageIndex = 0;
        isRunning = true;
        final int i = second;
        runThead = new Thread() {
            @Override
            public void run() {
                // Runs second * 5 ticks of 200 ms, so the animation lasts about second seconds;
                // for second 2 that is 10 ticks posting frames 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, and
                // for second 0 no tick runs.
                for (int j = 0; j < i * 5; j++) {
                    if (!isRunning) {
                        break;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (AudioPlayImageView.this) {
                        if (runThead != this) {
                            break;
                        }
                        imageIndex++;
                        if (imageIndex == 4) {
                            imageIndex = 0;
                        }
                        handler.sendEmptyMessage(imageIndex);
                    }
                }
                // Only the thread that is still current posts frame 3 at the end, so the icon
                // rests on its fourth image; a replaced thread posts nothing.
                synchronized (AudioPlayImageView.this) {
                    if (runThead == this) {
                        isRunning = true;
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        };
        runThead.start();
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // leftSite is read when the message is handled, not when it was posted.
            if (leftSite) {
                switch (msg.what) {
                    case 0:
                        setImageResource(R.mipmap.audio_play_frame_1);
                        break;
                    case 1:
                        setImageResource(R.mipmap.audio_play_frame_2);
                        break;
                    case 2:
                        setImageResource(R.mipmap.audio_play_frame_3);
                        break;
                    case 3:
                        setImageResource(R.mipmap.audio_play_frame_4);
                        break;
                }
            } else {
                switch (msg.what) {
                    case 0:
                        setImageResource(R.mipmap.right_audio_play_frame_1);
                        break;
                    case 1:
                        setImageResource(R.mipmap.right_audio_play_frame_2);
                        break;
                    case 2:
                        setImageResource(R.mipmap.right_audio_play_frame_3);
                        break;
                    case 3:
                        setImageResource(R.mipmap.right_audio_play_frame_4);
                        break;
                }
            }
        }
    };
}
