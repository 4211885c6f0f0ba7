/*
 * Describes one consult method option with an id, a display name, a selection flag and a
 * package-private int position.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

public class TypeModel {
    private String consultId;
    private String consultName;
    private boolean isSelected;
    /**
     * Defaults to 0, the same value as a real first position, so an item whose position was never
     * set cannot be told apart from one at position zero.
     */
    int posisition;

    public int getPosisition() {
        return posisition;
    }

    public void setPosisition(int posisition) {
        this.posisition = posisition;
    }

    public String getConsultName() {
        return consultName;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
