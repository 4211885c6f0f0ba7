/*
 * Maintains summary rows for diagnosis sessions, keyed by session id and login flag, each holding
 * the latest message of its session. getRecord reads the summaries for the current login state,
 * newest first. update creates or refreshes the summary for a detail record and is called by
 * DiagnosisRecordDataManager after it saves one. delete removes a session's summary together with
 * its detail records.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.dalbemex.base.table.HDDiagnosisGuideRecordBean;
import com.dalbemex.base.table.HDDiagnosisRecordBean;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.List;

public class DiagnosisGuideRecordDataManager {
	private static DiagnosisGuideRecordDataManager _instance;
	private DiagnosisGuideRecordDataManager(){};
	 
	/**
	 * The instance is created lazily on the first call and reused afterwards.
	 */
	public static DiagnosisGuideRecordDataManager getInstance(){
		if(_instance == null){
			_instance = new DiagnosisGuideRecordDataManager();
		}
		return _instance;
	}
	
	/**
	 * Login flag of 0 or 1, overwritten on every getRecord call from MyUtils.checkIsLogin and then
	 * used as the IS_LOGIN filter.
	 */
	private int isLogin=0;
	
	public List<HDDiagnosisGuideRecordBean> getRecord(Context context){
		if (!MyUtils.getInstance().checkIsLogin(context, false)) {
			isLogin = 0;
		} else {
			isLogin = 1;
		}
		
		List<HDDiagnosisGuideRecordBean> beans = 
				new Select().from(HDDiagnosisGuideRecordBean.class)
				.where(" IS_LOGIN = ? ", isLogin)
				.orderBy("LAST_CREATE_TIME DESC").execute();
		
		return beans;
	}
	
	public void update(HDDiagnosisRecordBean recordBean){
		update(recordBean, recordBean.recordContent);
	}
	
	/**
	 * The lookup matches on both session id and the record's isLogin, so the same session has
	 * separate summaries when logged in and when logged out.
	 */
	public void update(HDDiagnosisRecordBean recordBean, String title){
		HDDiagnosisGuideRecordBean dbRecord = new Select().from(HDDiagnosisGuideRecordBean.class)
		.where(" DIAGNOSE_SESSION_ID = ? and IS_LOGIN = ? ",
				recordBean.diagnoseSessionId, recordBean.isLogin).executeSingle();

		// For an existing summary, the message fields are replaced by the newest record's, the
		// login party id comes from the current user, and the title parameter is not used.
		if (dbRecord != null) {
			dbRecord.setLoginPartyId(CWGlobal.instance().getUser().getUSER_ID());
			dbRecord.recordId = recordBean.recordId;
			dbRecord.lastcreateTime = recordBean.createTime;
			dbRecord.chatType = recordBean.chatType;
			dbRecord.receiver = recordBean.receiver;
			dbRecord.recordContent = recordBean.recordContent;
			dbRecord.partyId = recordBean.partyId;
			dbRecord.userName = recordBean.userName;
			dbRecord.HEAD_PORTRAIT = recordBean.HEAD_PORTRAIT;

			// The title is filled only while it is still empty and only from receiver-0 content;
			// once set, later records leave it unchanged.
			if (dbRecord.receiver == 0 && TextUtils.isEmpty(dbRecord.title)) {
				dbRecord.title = recordBean.recordContent;
			}
			
			dbRecord.partyId = recordBean.partyId;
			dbRecord.userName = recordBean.userName;
			dbRecord.HEAD_PORTRAIT = recordBean.HEAD_PORTRAIT;
		} else {
			// For a new summary, the login party id comes from the record itself, and the title
			// comes from the parameter only for a receiver-0 record with a non-empty title, so a
			// session opened by a receiver-1 message starts untitled.
			dbRecord = new HDDiagnosisGuideRecordBean();
			dbRecord.setLoginPartyId(recordBean.getLoginPartyId());
			dbRecord.diagnoseSessionId = recordBean.diagnoseSessionId;
			dbRecord.recordId = recordBean.recordId;
			dbRecord.lastcreateTime = recordBean.createTime;
			dbRecord.isLogin = recordBean.isLogin;
			dbRecord.chatType = recordBean.chatType;
			dbRecord.receiver = recordBean.receiver;
			dbRecord.recordContent = recordBean.recordContent;

			if (dbRecord.receiver == 0 && !TextUtils.isEmpty(title)) {
				dbRecord.title = title;
			}
			
			dbRecord.partyId = recordBean.partyId;
			dbRecord.userName = recordBean.userName;
			dbRecord.HEAD_PORTRAIT = recordBean.HEAD_PORTRAIT;
		}

		dbRecord.save();
	}
	
	/**
	 * Both deletes filter on the session id alone, so the summaries and detail records of that
	 * session are removed for both login states.
	 */
	public void delete(HDDiagnosisGuideRecordBean bean){
		new Delete().from(HDDiagnosisGuideRecordBean.class).where("DIAGNOSE_SESSION_ID = ?", bean.diagnoseSessionId).execute();
		new Delete().from(HDDiagnosisRecordBean.class).where("DIAGNOSE_SESSION_ID = ?", bean.diagnoseSessionId).execute();
	}
}
