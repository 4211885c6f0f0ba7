/*
 * Contract for a lyric view: callers feed it parsed rows and the current playback time, can show a
 * message, and get user drags back as seeks.
 */
package com.dalbemex.tyhealthapp.view.music;

import java.util.List;

public interface ILrcView {

    void setCurrentTime(long time);

    void setLrcViewSeekListener(LrcViewSeekListener lrcViewSeekListener);

    void setLrcViewMessage(String msg);

    void setLrcData(List<LrcRow> rows, boolean isRolling);


    //用于监听歌词拖动
    interface LrcViewSeekListener {
        void onSeek(LrcRow row, long time);
    }
}
