/*
 * Vote outcome holding per-option statistics as VoteBean items, a detailed list of
 * VoteResultInfoData entries, and the caller's own choice as a string. All three are null until
 * set, and no getter supplies a default.
 */
package com.dalbemex.base.model;

import java.util.List;

public class VoteResult {
    private List<VoteBean> voteStatics;

    public List<VoteBean> getVoteStatics() {
        return voteStatics;
    }

    public void setVoteStatics(List<VoteBean> voteStatics) {
        this.voteStatics = voteStatics;
    }

    private List<VoteResultInfoData> resultList;//详细投票信息集合
    private String selfVoteResult;//自己投票结果

    public String getSelfVoteResult() {
        return selfVoteResult;
    }

    public void setSelfVoteResult(String selfVoteResult) {
        this.selfVoteResult = selfVoteResult;
    }

    public List<VoteResultInfoData> getResultList() {
        return resultList;
    }

    public void setResultList(List<VoteResultInfoData> resultList) {
        this.resultList = resultList;
    }
}
