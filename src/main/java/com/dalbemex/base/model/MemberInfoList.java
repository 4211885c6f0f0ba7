package com.dalbemex.base.model;

import com.dalbemex.base.model.family.MemberInfo;

import java.util.List;

/**
 * The members of a group chat, stored as JSON in TablePrivateMsg.groupChatMember and passed
 * between the group chat screens.
 */
public class MemberInfoList {

    private List<MemberInfo> memberInfos;

    /** Null when no list was stored. */
    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }
}
