/*
 * Holds one album video as plain fields read and written through getters and setters, with no
 * logic of its own.
 */
package com.dalbemex.base.model;

/**
 * A video of a course album; collected and collectByMyself both tell whether the user collected
 * it.
 */
public class MovieEntity {

    private String movieId;
    private String albumId;
    private String name;
    private String brief;
    private String url;
    /**
     * A float, so a price such as 0.1 is held only approximately; compare prices with a tolerance
     * rather than ==.
     */
    private float price;
    /**
     * collected and collectByMyself are set separately and both start false; nothing here keeps
     * them in step, so a caller that changes one must set the other too if both are read.
     */
    private boolean collected;
    private boolean collectByMyself;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isCollectByMyself() {
        return collectByMyself;
    }

    public void setCollectByMyself(boolean collectByMyself) {
        this.collectByMyself = collectByMyself;
    }
}
