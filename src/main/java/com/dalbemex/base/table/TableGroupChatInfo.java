/*
 * ActiveAndroid table holding one family group's id and name, with the group's member relationship
 * chain stored as a single string column.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * <br/>类描述: 家庭群聊信息表
 */
@Table(name = "_table_group_chat_info")
public class TableGroupChatInfo extends BaseTable{
    /**
     * 家庭组id
     */
    @Column
    private String familyGroupId;

    /**
     * 家庭组名称
     */
    @Column
    private String familyGroupName;

    /**
     * familyGroup 中的成员关系链
     */
    @Column
    private String tableMemberGroupChat;


    public String getFamilyGroupId() {
        return familyGroupId;
    }

    public void setFamilyGroupId(String familyGroupId) {
        this.familyGroupId = familyGroupId;
    }

    public String getFamilyGroupName() {
        return familyGroupName;
    }

    public void setFamilyGroupName(String familyGroupName) {
        this.familyGroupName = familyGroupName;
    }

    public String getTableMemberGroupChat() {
        return tableMemberGroupChat;
    }

    /**
     * The string is stored as is. Whatever format the member chain uses is produced and parsed
     * outside this class.
     */
    public void setTableMemberGroupChat(String tableMemberGroupChat) {
        this.tableMemberGroupChat = tableMemberGroupChat;
    }
}
