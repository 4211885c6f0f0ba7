/*
 * Keeps a local, per-account cache of family group chat info: the group name plus the member list
 * serialised to JSON. Both save methods upsert the first row that matches familyGroupId and the
 * current user's id. One takes its values from a push message and the other from direct arguments.
 * queryGroupChatInfo reads the name and member JSON back, and deleteGroupChatInfo removes the
 * matching rows.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.MemberInfoList;
import com.dalbemex.base.model.family.MemberInfo;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.response.GroupChatNotifyContent;
import com.dalbemex.base.table.TableGroupChatInfo;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;

import java.util.List;

/**
 * 保存查询群聊家庭名
 */

public class GroupChatInfoProvider {

    /**
     * The push variant takes createTime from the payload's createDate, whereas the argument
     * variant below uses the current time.
     */
    public static void saveGroupChatInfo(BasePushResponse response) {
        GroupChatNotifyContent content = JSON.parseObject(response.getContent(), GroupChatNotifyContent.class);
        List<TableGroupChatInfo> allByWhere = DbUtils.findAllByWhere(TableGroupChatInfo.class, "familyGroupId = ? and loginPartyId = ?", content.getFamilyGroupId(), CWGlobal.instance().getUser().USER_ID);
        TableGroupChatInfo groupChatInfo;
        if (allByWhere.size() > 0) {
            groupChatInfo = allByWhere.get(0);
        } else {
            groupChatInfo = new TableGroupChatInfo();
        }
        groupChatInfo.setFamilyGroupId(content.getFamilyGroupId());
        groupChatInfo.setFamilyGroupName(content.getFamilyGroupName());
        groupChatInfo.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        groupChatInfo.setCreateTime(content.getCreateDate());
        // Members are wrapped in a MemberInfoList before serialising, so readers of the stored
        // string must parse it back as that wrapper type.
        MemberInfoList list = new MemberInfoList();
        list.setMemberInfos(content.getMemberList());
        groupChatInfo.setTableMemberGroupChat(JSON.toJSONString(list));
        // Persists through the entity's own save rather than DbUtils.save, as the other upserts
        // do.
        groupChatInfo.save();
    }


    /**
     * description: 查询群聊信息
     * param groupId
     * return string[0]群名 string[1]群成员json数据
     */
    public static String[] queryGroupChatInfo(String groupId) {
        String[] data = new String[2];
        // Unlike findAllByWhere, this returns a single row, or null when none matches.
        TableGroupChatInfo allByWhere = DbUtils.findOnceByWhere(TableGroupChatInfo.class, "familyGroupId = ? and loginPartyId = ?", groupId, CWGlobal.instance().getUser().USER_ID);
        // An unknown group yields empty strings instead of a null array, so callers can index both
        // slots directly.
        if (allByWhere == null) {
            data[0] = "";
            data[1] = "";
        } else {
            data[0] = allByWhere.getFamilyGroupName();
            data[1] = allByWhere.getTableMemberGroupChat();
        }
        return data;
    }

    /**
     * description: 保存群聊的家庭信息
     * familyGroupId familyGroupName
     * json memberInfos
     */

    public static void saveGroupChatInfo(String familyGroupId, String familyGroupName, List<MemberInfo> memberInfos) {
        List<TableGroupChatInfo> allByWhere = DbUtils.findAllByWhere(TableGroupChatInfo.class, "familyGroupId = ? and loginPartyId = ?", familyGroupId, CWGlobal.instance().getUser().USER_ID);
        TableGroupChatInfo groupChatInfo;
        if (allByWhere.size() > 0) {
            groupChatInfo = allByWhere.get(0);
        } else {
            groupChatInfo = new TableGroupChatInfo();
        }
        groupChatInfo.setFamilyGroupName(familyGroupName);
        groupChatInfo.setFamilyGroupId(familyGroupId);
        MemberInfoList list = new MemberInfoList();
        list.setMemberInfos(memberInfos);
        groupChatInfo.setTableMemberGroupChat(JSON.toJSONString(list));
        groupChatInfo.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        // The timestamp is reset to now on every save, even when an existing row is updated.
        groupChatInfo.setCreateTime(System.currentTimeMillis());
        groupChatInfo.save();
    }

    /**
     * description: 删除群聊信息
     */
    public static void deleteGroupChatInfo(String familyGroupId) {
        // Deletes every cached row for the group under the current account only.
        DbUtils.deleteByWhere(TableGroupChatInfo.class, "familyGroupId = ? and loginPartyId = ?",familyGroupId, CWGlobal.instance().getUser().USER_ID);
    }

}
