/*
 * ActiveAndroid table of notifications about family activities. Each row records the activity, its
 * creator, the notice text and a deleted flag, and BaseTable adds the user id and creation time.
 * No @Column gives a name, so each column takes its field name. The class only holds values:
 * nothing here creates, reads or removes rows.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "table_family_activity_notify")
public class TableFamilyActivityNotify  extends BaseTable {
    /**
     * 家庭活动id
     */
    @Column
    private String familyActivityId;
    /**
     * 家庭活动名
     */
    @Column
    private String familyActivityName;
    /**
     * 家庭活动头像
     */
    @Column
    private String familyActivityPortrait;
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


    public String getFamilyActivityId() {
        return familyActivityId;
    }

    /**
     * No column here is unique, so several rows may share one activity id. Keeping one notice per
     * activity is left to callers.
     */
    public void setFamilyActivityId(String familyActivityId) {
        this.familyActivityId = familyActivityId;
    }

    public String getFamilyActivityName() {
        return familyActivityName;
    }

    public void setFamilyActivityName(String familyActivityName) {
        this.familyActivityName = familyActivityName;
    }

    public String getFamilyActivityPortrait() {
        return familyActivityPortrait;
    }

    public void setFamilyActivityPortrait(String familyActivityPortrait) {
        this.familyActivityPortrait = familyActivityPortrait;
    }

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

    /**
     * The notice text is stored exactly as given, with no length limit or formatting applied here.
     */
    public void setText(String text) {
        this.text = text;
    }

    public boolean isDestory() {
        return isDestory;
    }

    /**
     * This changes only the field. The flag reaches the table when the instance is saved, and the
     * row itself stays in place.
     */
    public void setDestory(boolean destory) {
        isDestory = destory;
    }
}
