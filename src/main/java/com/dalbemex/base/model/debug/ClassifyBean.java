package com.dalbemex.base.model.debug;

/**
 * One entry of a sort or filter list, shown by its name.
 */
public class ClassifyBean {
    private String classifyName;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
