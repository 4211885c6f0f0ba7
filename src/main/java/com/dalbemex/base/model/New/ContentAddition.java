package com.dalbemex.base.model.New;

import java.io.Serializable;

/**
 * The counters of a piece of content (an album picture): its likes and comments.
 */
public class ContentAddition implements Serializable {

    private int likes;
    private int comments;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
