package com.dalbemex.tyhealthapp.view.music;

/**
 * One line of a song's lyrics and the time, in milliseconds from the start, at which it is sung.
 */
public class LrcRow implements Comparable<LrcRow> {
    private final long time;
    private final String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int compareTo(LrcRow another) {
        return Long.compare(time, another.time);
    }
}
