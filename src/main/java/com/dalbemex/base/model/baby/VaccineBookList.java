/*
 * Wraps a list of vaccine records; a missing list reads as a new empty list that is not kept in
 * the field.
 */
package com.dalbemex.base.model.baby;

import java.util.ArrayList;
import java.util.List;

public class VaccineBookList {

    private List<VaccineInfo> content;

    public List<VaccineInfo> getContent() {
        if (content == null) {
            return new ArrayList<>();
        }
        return content;
    }

    public void setContent(List<VaccineInfo> content) {
        this.content = content;
    }

}
