/*
 * Describes one relation to a relative: generation, agnate, spouse and inner flags as ints, a
 * relative type, a call name, a gender, an id and a selection flag. Only getFromCallName replaces
 * a missing value; every other getter returns the field as stored.
 */
package com.dalbemex.base.model;

public class RelationProperty {

    /**
     * Stored as a String, unlike the int generation in QueryRelativesContent.
     */
    private String generation;

    /**
     * These three ints read 0 until set, and no code here limits them to any set of values.
     */
    private int isAgnate;

    private int isSpouse;

    private int toIsInner;

    private String relativeType;

    private String fromCallName;

    //记录是否是已选节点  true：是 false：否
    private boolean isSelected;

    //记录性别
    private int toGender;
    private String relatvieId;

    public String getRelatvieId() {
        return relatvieId;
    }

    public void setRelatvieId(String relatvieId) {
        this.relatvieId = relatvieId;
    }

    public String getFromCallName() {
        // Returns "" for null so callers can concatenate or compare without a null check. An empty
        // string is passed through unchanged.
        return fromCallName==null?"":fromCallName;
    }

    public void setFromCallName(String fromCallName) {
        this.fromCallName = fromCallName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected, so the two names do not
     * form a matching property pair.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public String getRelativeType() {
        return relativeType;
    }

    public void setRelativeType(String relativeType) {
        this.relativeType = relativeType;
    }

    public String getGeneration() {
        return generation;
    }

    public void setGeneration(String generation) {
        this.generation = generation;
    }

    public int getIsAgnate() {
        return isAgnate;
    }

    public void setIsAgnate(int isAgnate) {
        this.isAgnate = isAgnate;
    }

    public int getIsSpouse() {
        return isSpouse;
    }

    public void setIsSpouse(int isSpouse) {
        this.isSpouse = isSpouse;
    }

    public int getToIsInner() {
        return toIsInner;
    }

    public void setToIsInner(int toIsInner) {
        this.toIsInner = toIsInner;
    }

}
