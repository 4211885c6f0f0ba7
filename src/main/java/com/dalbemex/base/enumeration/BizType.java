/*
 * Lists five business types, each holding a code string and a Chinese label, where every code
 * equals its constant name and the getters return the stored pair unchanged.
 */
package com.dalbemex.base.enumeration;

/**
 * 业务类型
 */
public enum BizType {
    /**
     * 小儿疫苗详情
     */
    FSMD_0001("FSMD_0001", "小儿疫苗"),
    /**
     * 菜谱详情
     */
    FSMD_0002("FSMD_0002", "菜谱详情"),
    /**
     * 健康商城主页
     */
    FSMD_SHOP("FSMD_SHOP", "健康商城主页"),
    /**
     * 第三方链接
     */
    FSMD_AD("FSMD_AD", "第三方链接"),
    /**
     * 普通
     */
    FSMD_COMM("FSMD_COMM", "普通");

    private String type;

    private String desc;

    BizType(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

}
