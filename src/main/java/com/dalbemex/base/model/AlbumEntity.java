/*
 * Carries one album row with plain getters and setters and no checks, so values pass through
 * unchanged. Because it is Serializable, a whole row can be handed on through Java serialization;
 * this works because every field is a String or a primitive.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * A course album (issue) of a category: what the album list shows, and the issue id the video
 * screen opens it by.
 */
public class AlbumEntity implements Serializable {

    /**
     * issueId is the only field that names the album. Nothing here makes it non-null, so a row
     * built without it has no id to open the album by.
     */
    private String issueId;
    private String name;
    private String author;
    private String imgFullUrl;
    private String brief;
    /**
     * movieCount and price read as 0 and 0.0 when never set, the same values as real zeros.
     */
    private int movieCount;
    private double price;

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgFullUrl() {
        return imgFullUrl;
    }

    public void setImgFullUrl(String imgFullUrl) {
        this.imgFullUrl = imgFullUrl;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getMovieCount() {
        return movieCount;
    }

    public void setMovieCount(int movieCount) {
        this.movieCount = movieCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
