package com.dalbemex.base.response;

import java.util.List;
import com.dalbemex.base.model.family.MemberInfo;

/**
 * A group chat as the server describes it when it is created or changes: id, name, members
 * and the time of the change.
 */
public class GroupChatNotifyContent {
    private String familyGroupId;
    private String familyGroupName;
    private long createDate;
    private List<MemberInfo> memberList;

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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }
}
