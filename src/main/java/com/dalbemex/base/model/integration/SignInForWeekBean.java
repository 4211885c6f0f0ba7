/*
 * Weekly sign-in summary built around signList, an ordered list of per-day records. Most fields
 * are plain counters set from outside. Two getters, for continued days and unsigned days, instead
 * recompute their value from signList on every call, overwriting the stored field. Both walk the
 * list in order and stop at the first entry marked today, so later entries are ignored and the
 * list must be ordered by day.
 */
package com.dalbemex.base.model.integration;

import java.util.ArrayList;

/** 
* @ClassName: SignInForWeekBean 
* @Description: 签到周统计
*/
public class SignInForWeekBean {
	
	/**连续签到天数**/
	private int continuedDays;
	
	/**本周未签到天数**/
	private int thisWeekNoSignDays;
	
	/**本周可重签次数**/
	private int thisWeekCanReSignTimes;
	
	/**总天数**/
	private int totalSignTimes;
	
	/**本周签到天数**/
	private int thisWeekSignTimes;
	
	/**本周已经重新签到的次数**/
	private int thisWeekReSignedTimes;
	
	/**历史累积积分**/
	private int historyCredits;
	
	/**可用积分**/
	private int availableCredits;
	
	/**爱心豆**/
	private int lovingCash;
	
	/**可用爱心豆**/
	private int lovingCashAvailable;
	
	/**签到信息表**/
	private ArrayList<SginInForEveryday> signList;
	
	/**
	 * signList starts as an empty list, so the two derived getters loop over nothing and return 0
	 * before setSignList is called; signList must be non-null whenever they run.
	 */
	public SignInForWeekBean(){
		super();
		this.thisWeekReSignedTimes = 0;
		this.historyCredits = 0;
		this.availableCredits = 0;
		this.lovingCash = 0;
		this.lovingCashAvailable = 0;
		this.signList = new ArrayList<SginInForEveryday>();
	}

	/**
	 * Counts the run of signed-in days ending just before today: each signed day adds one and each
	 * unsigned day resets to zero. Example: signed, unsigned, signed, signed, today gives 1, 0, 1,
	 * 2, so 2; re-sign flags are not read and today itself is never counted.
	 */
	public int getContinuedDays() {
		continuedDays = 0;
		for(SginInForEveryday sgin:signList){
			
			if(sgin.isToday()){
				break;
			}
			
			if(sgin.isAlreadySignIn()){
				continuedDays = continuedDays + 1;
			}else{
				continuedDays = 0;
			}
		}
		
		return continuedDays;
	}

	/**
	 * Counts days before today with neither a sign-in nor a re-sign, so here, unlike the
	 * continued-days count, a re-signed day counts as covered. Example: signed, missed, re-signed,
	 * today gives 1.
	 */
	public int getThisWeekNoSignDays() {
		thisWeekNoSignDays = 0;
		for(SginInForEveryday sgin:signList){
			
			if(sgin.isToday()){
				break;
			}
			
			if(sgin.isAlreadySignIn()||sgin.isReSign()){
				
			}else{
				thisWeekNoSignDays = thisWeekNoSignDays + 1;
			}
		}
		
		return thisWeekNoSignDays;
	}

	public int getTotalSignTimes() {
		return totalSignTimes;
	}


	public void setTotalSignTimes(int totalSignTimes) {
		this.totalSignTimes = totalSignTimes;
	}

	
	public int getThisWeekCanReSignTimes() {
		return thisWeekCanReSignTimes;
	}

	public void setThisWeekCanReSignTimes(int thisWeekCanReSignTimes) {
		this.thisWeekCanReSignTimes = thisWeekCanReSignTimes;
	}

	public int getThisWeekSignTimes() {
		return thisWeekSignTimes;
	}

	public void setThisWeekSignTimes(int thisWeekSignTimes) {
		this.thisWeekSignTimes = thisWeekSignTimes;
	}

	public ArrayList<SginInForEveryday> getSignList() {
		return signList;
	}

	public void setSignList(ArrayList<SginInForEveryday> signList) {
		this.signList = signList;
	}

	public int getHistoryCredits() {
		return historyCredits;
	}

	public void setHistoryCredits(int historyCredits) {
		this.historyCredits = historyCredits;
	}

	public int getAvailableCredits() {
		return availableCredits;
	}

	public void setAvailableCredits(int availableCredits) {
		this.availableCredits = availableCredits;
	}

	public int getLovingCash() {
		return lovingCash;
	}

	public void setLovingCash(int lovingCash) {
		this.lovingCash = lovingCash;
	}

	public int getLovingCashAvailable() {
		return lovingCashAvailable;
	}

	public void setLovingCashAvailable(int lovingCashAvailable) {
		this.lovingCashAvailable = lovingCashAvailable;
	}

	public int getThisWeekReSignedTimes() {
		return thisWeekReSignedTimes;
	}

	public void setThisWeekReSignedTimes(int thisWeekReSignedTimes) {
		this.thisWeekReSignedTimes = thisWeekReSignedTimes;
	}


	/** 
	* @ClassName: SginInForEveryday 
	* @Description: 单日签到信息
	*/
	public class SginInForEveryday {
		
		/**是否今天**/
		private boolean today;
		
		/**是否已经签到**/
		private boolean alreadySignIn;
		
		/**是否已经重新签到过**/
		private boolean reSign;
		
		/**获取的积分值**/
		private int creditsValue;
		
		/**签到日期**/
		private long signInDate;

		public boolean isReSign() {
			return reSign;
		}

		public void setReSign(boolean reSign) {
			this.reSign = reSign;
		}
		
		public boolean isAlreadySignIn() {
			return alreadySignIn;
		}

		public void setAlreadySignIn(boolean alreadySignIn) {
			this.alreadySignIn = alreadySignIn;
		}

		public int getCreditsValue() {
			return creditsValue;
		}

		public void setCreditsValue(int creditsValue) {
			this.creditsValue = creditsValue;
		}
		
		public long getSignInDate() {
			return signInDate;
		}

		public void setSignInDate(long signInDate) {
			this.signInDate = signInDate;
		}

		public boolean isToday() {
			return today;
		}

		public void setToday(boolean today) {
			this.today = today;
		}
		
	}
	
	
}
