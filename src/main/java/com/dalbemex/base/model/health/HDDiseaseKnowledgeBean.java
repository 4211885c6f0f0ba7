package com.dalbemex.base.model.health;

import java.io.Serializable;

/**
 * A disease knowledge article in the list: id and title.
 */
public class HDDiseaseKnowledgeBean implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
