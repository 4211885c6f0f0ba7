/*
 * Extends the feedback record with a list of image strings. It inherits every field and the @Id
 * key, and its own serialVersionUID governs serialization of this subtype.
 */
package com.dalbemex.base.model;

import java.util.List;

public class FeedBackVO extends FeedBack {
    /** field @fieldName: serialVersionUID @fieldType: long */
    private static final long serialVersionUID = 7846567433530289663L;
    private List<String> backImgList;

    public List<String> getBackImgList() {
        return backImgList;
    }

    public void setBackImgList(List<String> backImgList) {
        this.backImgList = backImgList;
    }
}
