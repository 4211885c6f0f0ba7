/*
 * Forwards video player callbacks to one AddPlayStateListener as a playing flag: true when an ad
 * begins or video rendering starts, false when playback completes. Each override calls the base
 * method first. The listener passed to the constructor is then called without a null check, so it
 * must not be null.
 */
package com.dalbemex.tyhealthapp.view;

import com.youku.cloud.player.PlayerListener;

public class MyPlayerListener extends PlayerListener {

        private AddPlayStateListener playStateListener;

        public MyPlayerListener(AddPlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }


        @Override
            public void onAdBegin(final int count) {
                super.onAdBegin(count);
                playStateListener.setPlayState(true);
            }

            @Override
            public void onStartRenderVideo() {
                super.onStartRenderVideo();
                playStateListener.setPlayState(true);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                playStateListener.setPlayState(false);
            }

    public interface AddPlayStateListener{
        void setPlayState(boolean isPlay);
    }

}
