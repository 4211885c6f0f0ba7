/*
 * Describes one family tree for transfer between screens as a Serializable object. It holds
 * identifying names, text sections such as the preface and clan rules, images, gender counts, the
 * creator, the administrators, a surname-origin entry and a celebrity list. Most string getters
 * turn null into "". The getters for createdByPartyId, totalNumbers, fullTreeImageUrl, createDate
 * and the celebrity list return raw values that can be null. getNameInfo and getAdmintrators hand
 * out a fresh empty object or list when unset. That object or list is not stored, so changes to it
 * are lost unless it is passed to the setter.
 */
package com.dalbemex.base.model;

import com.dalbemex.base.response.PersonDetailContent;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 家族树
 */
public class FamilyTree implements Serializable {
    /** field @fieldName: serialVersionUID @fieldType: long */
    private static final long serialVersionUID = 1242341274591582416L;

    private String familyTreeId; // 家谱id
    private String familyTreeName; // 家谱名称
    private String familyName; // 家族姓名
    private String familyAddr; // 住址，冗余信息
    private String familySenior; // 辈分，冗余信息
    private String currentPersonSenior; // 辈分，冗余信息
    private String familyLocation; // 家谱所属地址
    private String preface; // 族谱序
    private String clanRegulations; // 祖规家训
    private String treeImageUrl; // 家谱图片
    private String fullTreeImageUrl; // 家谱原图
    private String description; // 家谱描述
    /**
     * These counts are short, so the largest value is 32767. A caller that casts a larger int to
     * short gets a wrapped value; for example, (short) 40000 becomes -25536.
     */
    private short manNumber; // 男性家人数量
    private short womanNumber; // 女性家人数量
    private Timestamp createDate; // 创建时间
    private String createdByPartyId; // 创建该家谱的用户partyId
    /**
     * This total is a String and is set on its own; nothing here derives it from manNumber plus
     * womanNumber or checks that the two agree.
     */
    private String totalNumbers;

    private List<PersonDetailContent> admintrators;

    private List<FamilyCelebrity> nameNotableList; // 名人词条
    private GenealogyEntity nameInfo;// 正史名录词条


    public List<FamilyCelebrity> getNameNotableList() {
        return nameNotableList;
    }

    public void setNameNotableList(List<FamilyCelebrity> nameNotableList) {
        this.nameNotableList = nameNotableList;
    }

    public GenealogyEntity getNameInfo() {
        // When unset, a new GenealogyEntity with every field null is returned on each call. Code
        // that reads its fields must still handle null, and edits to this object do not reach this
        // tree.
        return nameInfo == null ? new GenealogyEntity() : nameInfo;
    }


    public void setNameInfo(GenealogyEntity nameInfo) {
        this.nameInfo = nameInfo;
    }

    public String getFamilyTreeId() {
        return familyTreeId == null ? "" : familyTreeId;
    }

    public void setFamilyTreeId(String familyTreeId) {
        this.familyTreeId = familyTreeId;
    }

    public String getFamilyTreeName() {
        return familyTreeName == null ? "" : familyTreeName;
    }

    public void setFamilyTreeName(String familyTreeName) {
        this.familyTreeName = familyTreeName;
    }

    public String getFamilyName() {
        return familyName == null ? "" : familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyAddr() {
        return familyAddr == null ? "" : familyAddr;
    }

    public void setFamilyAddr(String familyAddr) {
        this.familyAddr = familyAddr;
    }

    public String getFamilySenior() {
        return familySenior == null ? "" : familySenior;
    }

    public void setFamilySenior(String familySenior) {
        this.familySenior = familySenior;
    }

    public String getPreface() {
        return preface == null ? "" : preface;
    }

    public void setPreface(String preface) {
        this.preface = preface;
    }

    public String getClanRegulations() {
        return clanRegulations == null ? "" : clanRegulations;
    }

    public void setClanRegulations(String clanRegulations) {
        this.clanRegulations = clanRegulations;
    }

    public String getTreeImageUrl() {
        return treeImageUrl == null ? "" : treeImageUrl;
    }

    public void setTreeImageUrl(String treeImageUrl) {
        this.treeImageUrl = treeImageUrl;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public short getManNumber() {
        return manNumber;
    }

    public void setManNumber(short manNumber) {
        this.manNumber = manNumber;
    }

    public short getWomanNumber() {
        return womanNumber;
    }

    public void setWomanNumber(short womanNumber) {
        this.womanNumber = womanNumber;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public String getCreatedByPartyId() {
        return createdByPartyId;
    }

    public void setCreatedByPartyId(String createdByPartyId) {
        this.createdByPartyId = createdByPartyId;
    }

    public String getFamilyLocation() {
        return familyLocation == null ? "" : familyLocation;
    }

    public void setFamilyLocation(String familyLocation) {
        this.familyLocation = familyLocation;
    }

    public String getTotalNumbers() {
        return totalNumbers;
    }

    public void setTotalNumbers(String totalNumbers) {
        this.totalNumbers = totalNumbers;
    }

    /**
     * The static accessor exposes the fixed serial id. Changing that constant makes earlier
     * serialized FamilyTree objects fail to deserialize.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCurrentPersonSenior() {
        return currentPersonSenior == null ? "" : currentPersonSenior;
    }

    public void setCurrentPersonSenior(String currentPersonSenior) {
        this.currentPersonSenior = currentPersonSenior;
    }

    public String getFullTreeImageUrl() {
        return fullTreeImageUrl;
    }

    public void setFullTreeImageUrl(String fullTreeImageUrl) {
        this.fullTreeImageUrl = fullTreeImageUrl;
    }

    public List<PersonDetailContent> getAdmintrators() {
        // An empty list is returned in place of null so callers can loop without a null check; the
        // new list is not kept, so adding to it does not add administrators.
        return admintrators == null ? new ArrayList<PersonDetailContent>() : admintrators;
    }

    public void setAdmintrators(List<PersonDetailContent> admintrators) {
        this.admintrators = admintrators;
    }
}
