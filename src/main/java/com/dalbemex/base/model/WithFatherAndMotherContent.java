/*
 * Pairs a father and a mother PersonDetailContent with a selection flag.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.response.PersonDetailContent;

public class WithFatherAndMotherContent {

    private PersonDetailContent father;
    private PersonDetailContent mother;
    /**
     * Stored as isSelected and exposed through isSelected() and setSelected(). Father and mother
     * are set independently, and either may be null.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public PersonDetailContent getFather() {
        return father;
    }

    public void setFather(PersonDetailContent father) {
        this.father = father;
    }

    public PersonDetailContent getMother() {
        return mother;
    }

    public void setMother(PersonDetailContent mother) {
        this.mother = mother;
    }
}
