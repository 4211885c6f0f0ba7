/*
 * ActiveAndroid row for QB_DIAGNOSIS_RECORD, keyed by a unique RECORD_ID. Its two lists live as
 * objects in memory and as JSON strings in columns. The list setters serialize with fastjson into
 * disease_json_list and related_pedia_json_list, and only those strings are stored. The getters
 * return the in-memory lists, which no code here rebuilds from the JSON.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;

import java.util.List;

@Table(name = "QB_DIAGNOSIS_RECORD")
public class HDDiagnosisRecordBean extends BaseTable{
    /**
     * A second save with the same RECORD_ID replaces the earlier row instead of failing.
     */
    @Column(name = "RECORD_ID", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long recordId = 0L;
    /**
     * This field is separate from the private createTime in BaseTable. The inherited getCreateTime
     * and setCreateTime reach only that base field, not this column.
     */
    @Column(name = "CREATE_TIME")
    public long createTime = 0L;
    @Column(name = "DIAGNOSE_SESSION_ID")
    public String diagnoseSessionId = "";
    @Column(name = "IS_LOGIN")
    public int isLogin = 0;
    @Column(name = "CHAT_TYPE")
    public int chatType = 0;
    @Column(name = "RECEIVER")
    public int receiver = 1;
    @Column(name = "RECORD_CONTENT")
    public String  recordContent = "";
    @Column(name = "DISEASE_JSON_LIST")
    public String  disease_json_list = "";
    @Column(name = "RELATED_PEDIA_JSON_LIST")
    public String  related_pedia_json_list = "";
    @Column(name = "DETAIL_CONTENT")
    public String  detail_content = "";
    @Column(name = "PARTY_ID")
    public String  partyId = "";
    @Column(name = "USER_NAME")
    public String  userName = "";
    @Column(name = "HEAD_PORTRAIT")
    public String  HEAD_PORTRAIT;

    private List<HD_PossibleDesease> diseaseList;// 可能的疾病
    private List<HD_RelatedPedia> relatedList; // 相关百科

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;

    }

    public List<HD_PossibleDesease> getDiseaseList() {
        return diseaseList;
    }

    /**
     * The JSON is written before the list is kept, so the column matches what was passed. Changing
     * the list afterwards does not update the stored string.
     */
    public void setDiseaseList(List<HD_PossibleDesease> diseaseList) {
        this.disease_json_list = JSON.toJSONString(diseaseList);
        this.diseaseList = diseaseList;
    }

    public List<HD_RelatedPedia> getRelatedList() {
        return relatedList;
    }

    public void setRelatedList(List<HD_RelatedPedia> relatedList) {
        this.related_pedia_json_list = JSON.toJSONString(relatedList);
        this.relatedList = relatedList;
    }
}
