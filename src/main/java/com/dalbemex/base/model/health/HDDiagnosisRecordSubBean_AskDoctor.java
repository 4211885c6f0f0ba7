/*
 * Collects one ask-the-doctor entry: the diagnosis session id, age, sex, the question text, and
 * lists of uploaded image and audio file entries. All of these are stored as given through getters
 * and setters.
 */
package com.dalbemex.base.model.health;

import java.util.List;

public class HDDiagnosisRecordSubBean_AskDoctor {

	/**
	 * 诊断的sessionId
	 */
	private String diagnoseSessionId;
	/**
	 * The age is an int that defaults to 0, with no range check.
	 */
	private int age;
	private String sex;
	/**
	 * 问题
	 */
	private String quesion;
	/**
	 * imageKey and audioKey hold HDDiagnosisRecordSubBean_UploadFile items. The setters store the
	 * caller's list reference directly, so the bean and the caller share one list, and either list
	 * can be null.
	 */
	private List<HDDiagnosisRecordSubBean_UploadFile> imageKey;
	private List<HDDiagnosisRecordSubBean_UploadFile> audioKey;

	public String getDiagnoseSessionId() {
		return diagnoseSessionId;
	}

	public void setDiagnoseSessionId(String diagnoseSessionId) {
		this.diagnoseSessionId = diagnoseSessionId;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getQuesion() {
		return quesion;
	}

	public void setQuesion(String quesion) {
		this.quesion = quesion;
	}

	public List<HDDiagnosisRecordSubBean_UploadFile> getImageKey() {
		return imageKey;
	}

	public void setImageKey(
			List<HDDiagnosisRecordSubBean_UploadFile> imageKey) {
		this.imageKey = imageKey;
	}

	public List<HDDiagnosisRecordSubBean_UploadFile> getAudioKey() {
		return audioKey;
	}

	public void setAudioKey(
			List<HDDiagnosisRecordSubBean_UploadFile> audioKey) {
		this.audioKey = audioKey;
	}

}
