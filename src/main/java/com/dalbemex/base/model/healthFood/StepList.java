package com.dalbemex.base.model.healthFood;

/**
 * One step of a recipe: its number, what is done and an optional picture.
 */
public class StepList {

    private int seqOrder;
    private String methodDesc;
    private String image;

    public int getSeqOrder() {
        return seqOrder;
    }

    public void setSeqOrder(int seqOrder) {
        this.seqOrder = seqOrder;
    }

    public String getMethodDesc() {
        return methodDesc;
    }

    public void setMethodDesc(String methodDesc) {
        this.methodDesc = methodDesc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
