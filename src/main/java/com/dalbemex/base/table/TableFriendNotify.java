/*
 * Stores one received friend application as a row of the ActiveAndroid table named in @Table. Each
 * field is a column whose name is fixed by its annotation, so a field can be renamed in Java
 * without moving its data.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A friend application the logged-in user (loginPartyId) received, and what became of it.
 */
@Table(name = "_table_friend_notify")
public class TableFriendNotify extends BaseTable {

    /** login id of the applicant */
    @Column(name = "userLoginId")
    private String userLoginId;

    /**
     * partyId and userLoginId are stored apart; nothing here keeps them pointing at the same
     * person.
     */
    @Column(name = "partyId")
    private String partyId;

    @Column(name = "nickName")
    private String nickName;

    @Column(name = "headPortrait")
    private String headPortrait;

    /** the application text */
    @Column(name = "text")
    private String text;

    /** how it was answered, empty while open */
    @Column(name = "result")
    private String result;

    /** whether it still waits for an answer */
    @Column(name = "needProcess")
    private boolean needProcess;

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getResult() {
        return result;
    }

    /**
     * result and needProcess are separate columns; nothing here keeps an empty result and a true
     * needProcess in step.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public boolean isNeedProcess() {
        return needProcess;
    }

    /**
     * A row saved without calling this setter stores false, which reads as already answered.
     */
    public void setNeedProcess(boolean needProcess) {
        this.needProcess = needProcess;
    }
}
