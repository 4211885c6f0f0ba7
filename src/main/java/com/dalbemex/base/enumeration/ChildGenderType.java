/*
 * Maps the stored sex codes SON and DAUGHTER to Chinese labels through getSex, getDesc and a
 * static lookup.
 */
package com.dalbemex.base.enumeration;

/**
 * 性别
 */
public enum ChildGenderType {
    /**
     * 儿子
     */
    BOY("SON", "儿子"),
    /**
     * 女儿
     */
    GIRL("DAUGHTER", "女儿");

    private String sex;

    private String desc;

    ChildGenderType(String sex, String desc) {
        this.sex = sex;
        this.desc = desc;
    }

    public String getSex() {
        return sex;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Calls equals on each constant's code, so null or a case mismatch such as "son" fails every
     * match and falls back to the BOY label.
     */
    public static String getDesc(String sex) {
        for (ChildGenderType type : ChildGenderType.values()) {
            if (type.getSex().equals(sex)) {
                return type.getDesc();
            }
        }
        return ChildGenderType.BOY.getDesc();
    }

}
