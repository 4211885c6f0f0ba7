/*
 * ActiveAndroid row for QB_DIAGNOSIS_GUIDE_RECORD whose public fields map to named columns and are
 * read and written directly. A new instance holds 0 or empty strings, except receiver, which
 * starts at 1, and HEAD_PORTRAIT, which starts null.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "QB_DIAGNOSIS_GUIDE_RECORD")
public class HDDiagnosisGuideRecordBean extends BaseTable{
    /**
     * The column is unique with REPLACE, so saving a row whose RECORD_ID already exists makes
     * SQLite drop the old row and insert the new one.
     */
    @Column(name = "RECORD_ID", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long recordId = 0L;
    @Column(name = "LAST_CREATE_TIME")
    public long lastcreateTime = 0L;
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
    @Column(name = "TITLE")
    public String  title = "";
    @Column(name = "PARTY_ID")
    public String  partyId = "";
    @Column(name = "USER_NAME")
    public String  userName = "";
    @Column(name = "HEAD_PORTRAIT")
    public String  HEAD_PORTRAIT;
}
