/*
 * Common base for the app's ActiveAndroid tables. Extending Model gives subclasses their
 * persistence, and this class adds a user id and a creation time that every extending table
 * carries.
 */
package com.dalbemex.base.table;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;

/**
 * <br/>类描述: 表基类
 */
public class BaseTable extends Model implements Serializable{
    /**
     * 用户id
     */
    @Column
    private String loginPartyId;

    /**
     * 创建时间
     */
    @Column
    private long createTime;

    public String getLoginPartyId() {
        return loginPartyId;
    }

    public void setLoginPartyId(String loginPartyId) {
        this.loginPartyId = loginPartyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Takes a raw long and nothing here fills it in, so callers set it before saving.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
