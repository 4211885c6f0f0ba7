/*
 * ActiveAndroid table of notifications about family trees. It has the same creator, text and
 * deleted-flag columns as the family activity notice table, but with family tree id, name and
 * portrait in place of the activity fields. Column names come from field names, since no @Column
 * names one.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "table_family_tree_notify")
public class TableFamilyTreeNotify  extends BaseTable {
    /**
     * 家谱id
     */
    @Column
    private String familyTreeId;
    /**
     * 家谱名
     */
    @Column
    private String familyTreeName;
    /**
     * 家谱头像
     */
    @Column
    private String familyPortrait;
    /**
     * 创建人
     */
    @Column
    private String createrName;
    /**
     * 创建者头像
     */
    @Column
    private String createrPortrait;
    /**
     * 创建者partyId
     */
    @Column
    private String createrPartyId;

    /**
     * 创建者用户名
     */
    @Column
    private String createrUserLoginId;

    /**
     * 通知文本
     */
    @Column
    private String text;

    /**
     * 是否已经删除
     */
    @Column
    private boolean isDestory;


    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreaterPortrait() {
        return createrPortrait;
    }

    public void setCreaterPortrait(String createrPortrait) {
        this.createrPortrait = createrPortrait;
    }

    public String getCreaterPartyId() {
        return createrPartyId;
    }

    public void setCreaterPartyId(String createrPartyId) {
        this.createrPartyId = createrPartyId;
    }

    public String getCreaterUserLoginId() {
        return createrUserLoginId;
    }

    public void setCreaterUserLoginId(String createrUserLoginId) {
        this.createrUserLoginId = createrUserLoginId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDestory() {
        return isDestory;
    }

    /**
     * This only flips the field. Storing it needs a save, and the row is not removed.
     */
    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    public String getFamilyTreeId() {
        return familyTreeId;
    }

    /**
     * familyTreeId is not unique, so several notices for one tree can exist as separate rows.
     */
    public void setFamilyTreeId(String familyTreeId) {
        this.familyTreeId = familyTreeId;
    }

    public String getFamilyTreeName() {
        return familyTreeName;
    }

    public void setFamilyTreeName(String familyTreeName) {
        this.familyTreeName = familyTreeName;
    }

    public String getFamilyPortrait() {
        return familyPortrait;
    }

    /**
     * The portrait column is named familyPortrait, so queries by column name must use that
     * spelling.
     */
    public void setFamilyPortrait(String familyPortrait) {
        this.familyPortrait = familyPortrait;
    }
}
