package com.dalbemex.base.model.New;

import java.util.List;

/**
 * One date section of an album list: the date label and the albums created that day.
 */
public class CAlbum {

    private String time;
    private List<Album> albums;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }
}
