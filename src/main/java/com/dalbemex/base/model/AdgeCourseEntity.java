/*
 * Carries one watch-history row with plain getters and setters and no checks. Unset strings read
 * as null, releaseDate as 0 and selected as false. It does not implement Serializable, so an
 * instance cannot go through Java serialization as it is.
 */
package com.dalbemex.base.model;

/**
 * A video the user watched, with its album, as the watch history lists it; selected marks it in
 * edit mode.
 */
public class AdgeCourseEntity {

    private String movieId;
    private String albumId;
    private String name;
    private String brief;
    private String imgFullUrl;
    /**
     * A long, read as 0 until it is set; nothing here converts it or checks its unit.
     */
    private long releaseDate;
    /**
     * Only view state: it defaults to false, so a newly built row starts unselected, and
     * setSelected is the only place the value changes.
     */
    private boolean selected;

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getImgFullUrl() {
        return imgFullUrl;
    }

    public void setImgFullUrl(String imgFullUrl) {
        this.imgFullUrl = imgFullUrl;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
