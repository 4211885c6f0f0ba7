/*
 * Maps the one-letter sex codes "M" and "F" to their display descriptions.
 */
package com.dalbemex.base.enumeration;

public enum SexType {                                    //性别类型（男，女）

    MAN("M", "男"),
    WOMAN("F", "女");                                    //Male:M，Female:F

    private String sex;
    private String desc;

    SexType(String sex, String desc){
        this.sex=sex;
        this.desc=desc;
    }

    public String getSex() {
        return sex;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches codes exactly and case-sensitively. A null or unknown code, such as "f" or "X",
     * matches nothing, so the method returns MAN's description.
     */
    public static String getDesc(String sex){
        for(SexType type: SexType.values()){
            if(type.getSex().equals(sex)) return type.getDesc();
        }
        return MAN.getDesc();
    }

}
