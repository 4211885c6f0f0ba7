/*
 * Plain Serializable holder for one surname-origin entry. It covers origin text, name variants,
 * junwang, notable people, literature, migration places, remarks, a totem image and description, a
 * hall name and a famous site. Every getter returns its field unchanged, so any value can be null.
 * FamilyTree.getNameInfo returns an instance with all fields null when no entry is set. No
 * serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it and breaks deserialization of older serialized data.
 */
package com.dalbemex.base.model;

import java.io.Serializable;

/**
 * 姓氏起源
 */
public class GenealogyEntity implements Serializable {
    /**
     * infoId is the only id-like field. The class does not override equals or hashCode, so two
     * entries with the same infoId are still different objects in sets and maps.
     */
    private String infoId;

    private String originOfSurnames; // 姓氏起源
    private String name; // 姓名
    private String royalName; // 皇族姓名
    private String otherName; // 其他姓名
    private String junwang; // 郡望
    private String notable; // 名人
    private String literature; // 文献
    private String migrateSite; // 迁徙地
    private String remark; // 备注
    private String totemImgUrl; // 族标 图片
    private String totemDesc; // 祖训
    private String hallName;
    private String famousSite;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getTotemImgUrl() {
        // Returned raw; callers loading the totem image must handle null as well as "".
        return totemImgUrl;
    }

    public void setTotemImgUrl(String totemImgUrl) {
        this.totemImgUrl = totemImgUrl;
    }

    public String getFamousSite() {
        return famousSite;
    }

    public void setFamousSite(String famousSite) {
        this.famousSite = famousSite;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getOriginOfSurnames() {
        return originOfSurnames;
    }

    public void setOriginOfSurnames(String originOfSurnames) {
        this.originOfSurnames = originOfSurnames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoyalName() {
        return royalName;
    }

    public void setRoyalName(String royalName) {
        this.royalName = royalName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getJunwang() {
        return junwang;
    }

    public void setJunwang(String junwang) {
        this.junwang = junwang;
    }

    public String getNotable() {
        return notable;
    }

    public void setNotable(String notable) {
        this.notable = notable;
    }

    public String getLiterature() {
        return literature;
    }

    public void setLiterature(String literature) {
        this.literature = literature;
    }

    public String getMigrateSite() {
        return migrateSite;
    }

    public void setMigrateSite(String migrateSite) {
        this.migrateSite = migrateSite;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTotemDesc() {
        return totemDesc;
    }

    public void setTotemDesc(String totemDesc) {
        this.totemDesc = totemDesc;
    }
}
