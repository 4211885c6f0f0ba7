/*
 * ActiveAndroid table describing a family relation: its id, a keyword list, the form of address,
 * the relative's gender and a flag marking the relation as unique. It extends Model directly
 * instead of BaseTable, so its rows carry no user id or creation time.
 */
package com.dalbemex.base.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**<br/>类描述: 关系链关键表
 */
@Table(name = "table_relationship_keys")
public class TableRelationshipKeys extends Model implements Serializable {

    /**
     * 亲属关系Id
     */
    @Column
    private String relativeId;
    /**
     * 关键词列表
     */
    @Column
    private String keywordList;

    /**
     * 亲属称谓
     */
    @Column
    private String familyCallName;

    /**
     * 关系人性别
     */
    @Column
    private String gender;

    /**
     * 是否是唯一的关系
     */
    @Column
    private boolean uniqueRelative;

    public boolean isUniqueRelative() {
        return uniqueRelative;
    }

    public void setUniqueRelative(boolean uniqueRelative) {
        this.uniqueRelative = uniqueRelative;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public String getKeywordList() {
        return keywordList;
    }

    /**
     * The whole keyword list is one string column. Splitting and joining it happens outside this
     * class.
     */
    public void setKeywordList(String keywordList) {
        this.keywordList = keywordList;
    }

    public String getFamilyCallName() {
        return familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Gender is a free string, and no set of values is enforced here.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }
}
