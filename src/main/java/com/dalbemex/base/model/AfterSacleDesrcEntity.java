/*
 * Pairs a text string with an int array named colorRange. The array is stored and returned by
 * reference, and both fields stay null until they are set.
 */
package com.dalbemex.base.model;

public class AfterSacleDesrcEntity {

    private int [] colorRange;
    private String contentStr;

    public int[] getColorRange() {
        return colorRange;
    }

    public void setColorRange(int[] colorRange) {
        this.colorRange = colorRange;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
}
