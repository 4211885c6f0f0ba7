/*
 * Reads and creates the per-message records of a diagnosis session and keeps the session summary
 * in step. getRecord loads a session's records in time order, fills their disease and related
 * lists from stored JSON, and inserts marker records where more than an hour has passed.
 * createTime appends such a marker for a new message. createMsg builds a user or receiver message
 * and, when asked, saves it and refreshes the summary through DiagnosisGuideRecordDataManager, as
 * updateRecord does for an existing record.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import android.content.Context;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.health.HD_PossibleDesease;
import com.dalbemex.base.model.health.HD_RelatedPedia;
import com.dalbemex.base.table.HDDiagnosisRecordBean;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisRecordDataManager {
	private static DiagnosisRecordDataManager _instance;
	private DiagnosisRecordDataManager(){};
	 
	public static DiagnosisRecordDataManager getInstance(){
		if(_instance == null){
			_instance = new DiagnosisRecordDataManager();
		}
		return _instance;
	}
	
	public List<HDDiagnosisRecordBean> getRecord(Context context, String diagnoseSessionId){
		List<HDDiagnosisRecordBean> beans = new Select().from(HDDiagnosisRecordBean.class)
				.where(" DIAGNOSE_SESSION_ID = ?", diagnoseSessionId)
				.orderBy("CREATE_TIME ASC").execute();
		
		// The JSON columns are parsed into lists set on each bean; only the in-memory beans
		// change, and nothing is saved here.
		for(int i = 0; i < beans.size(); i++){
			List<HD_PossibleDesease> diseaseList = JSON.parseArray(beans.get(i).disease_json_list, HD_PossibleDesease.class);
			beans.get(i).setDiseaseList(diseaseList);
			
			List<HD_RelatedPedia> relatedList = JSON.parseArray(beans.get(i).related_pedia_json_list, HD_RelatedPedia.class);
			beans.get(i).setRelatedList(relatedList);
		}
		
		// lastTime moves only when a marker is inserted, so gaps are measured from the last record
		// that got a marker, not from the previous record. For times T, T+1800000 and T+4000000,
		// with T a current epoch time, markers go before T (since lastTime starts at 0) and before
		// T+4000000.
		long lastTime = 0;
		for(int i = 0; i < beans.size(); i++){
			HDDiagnosisRecordBean bean = beans.get(i);
			// Records with createTime 0 never get a marker and do not move lastTime.
			if(bean.createTime == 0){
				continue;
			}
			
			if(bean.createTime - lastTime > 3600000){
				HDDiagnosisRecordBean marker = new HDDiagnosisRecordBean();
				marker.recordId = bean.createTime - 1;
				marker.createTime = bean.createTime;
				marker.chatType = 0;
				marker.receiver = 1;
				
				// The marker takes index i and pushes the record to i+1; the extra i++ together
				// with the loop's own step moves past that record, so it is not checked twice.
				beans.add(i, marker);
				lastTime = bean.createTime;
				i++;
			}
			
		}
		
		return beans;
	}
	
	/**
	 * Appends a marker stamped with the current time when time is at least an hour old; this check
	 * uses >=, while getRecord needs a gap strictly above 3600000 ms.
	 */
	public void createTime(long time, List<HDDiagnosisRecordBean> beans){
		if(System.currentTimeMillis() - time >= 3600000){
			HDDiagnosisRecordBean marker = new HDDiagnosisRecordBean();
			marker.recordId = System.currentTimeMillis() - 1;
			marker.createTime = marker.recordId;
			marker.chatType = 0;
			marker.receiver = 1;
			beans.add(marker);
		}
	}
	
	private void addRecord(Context context, HDDiagnosisRecordBean saveRecord, boolean save){
		
	}
	
	/**
	 * With isReceiver true the record gets chatType 1, receiver 1 and empty sender fields;
	 * otherwise it gets chatType 2, receiver 0, and the logged-in user's id, name and portrait, or
	 * empty strings when logged out.
	 */
	public HDDiagnosisRecordBean createMsg(Context context, String sessionId, String content, boolean isReceiver, boolean save){
		HDDiagnosisRecordBean record = new HDDiagnosisRecordBean();

		// recordId and createTime come from two separate clock reads, so they can differ by a
		// millisecond.
		record.recordId = System.currentTimeMillis();
		record.createTime = System.currentTimeMillis();
		if (isReceiver) {
			record.chatType = 1;
			record.receiver = 1;
			
			record.partyId = "";
			record.userName = "";
			record.HEAD_PORTRAIT = "";
		} else {
			record.chatType = 2;
			record.receiver = 0;
			
			if (MyUtils.getInstance().checkIsLogin(context, false)) {
				record.partyId = CWGlobal.instance().getUser().USER_ID;
				record.userName = CWGlobal.instance().getUser().USER_NAME;
				record.HEAD_PORTRAIT = CWGlobal.instance().getUser().HEAD_PORTRAIT;
			} else {
				record.partyId = "";
				record.userName = "";
				record.HEAD_PORTRAIT = "";
			}
			
		}
		record.diagnoseSessionId = sessionId;

		// Login state is checked again here to set isLogin and the login party id, which decide
		// which summary row update touches.
		int isLogin;
		if (MyUtils.getInstance().checkIsLogin(context, false)) {
			isLogin = 1;

			record.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
		} else {
			isLogin = 0;

			record.setLoginPartyId("");
		}

		record.isLogin = isLogin;
		record.recordContent = content;
		record.setDiseaseList(new ArrayList<HD_PossibleDesease>());
		record.setRelatedList(new ArrayList<HD_RelatedPedia>());

		// With save false the record is only returned; with save true it is stored and its content
		// also serves as the title for a new summary.
		if (save) {
			record.save();

			DiagnosisGuideRecordDataManager.getInstance().update(record, content);
		}
		
		return record;
	}
	
	/**
	 * Saves an already built record and refreshes its summary, using the record's recordContent as
	 * the title for a new summary.
	 */
	public void updateRecord(HDDiagnosisRecordBean reocrdBean) {
		reocrdBean.save();
		DiagnosisGuideRecordDataManager.getInstance().update(reocrdBean);
	}
}
