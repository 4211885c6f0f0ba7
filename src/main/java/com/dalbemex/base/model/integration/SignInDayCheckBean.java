/*
 * Result of one day's credit sign-in check. It says whether the user has signed in, how many
 * credits apply, whether they are doubled, and whether no re-sign chance remains. An untouched
 * bean reads as not signed in, zero credits, not doubled and no re-sign chance.
 */
package com.dalbemex.base.model.integration;

/** 
* @ClassName: SignInDayCheckBean 
* @Description: 积分签到
*/
public class SignInDayCheckBean {
	
	/**是否已经签到*/
	private boolean	alreadySignIn = false;
	
	/**积分值*/
	private int	creditsValue = 0;
	
	/**二倍积分*/
	private boolean	doubleCredits = false;
	
	/**无重签机会*/
	private boolean	noReSignChance = true;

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

	public boolean isDoubleCredits() {
		return doubleCredits;
	}

	public void setDoubleCredits(boolean doubleCredits) {
		this.doubleCredits = doubleCredits;
	}

	public boolean isNoReSignChance() {
		return noReSignChance;
	}

	public void setNoReSignChance(boolean noReSignChance) {
		this.noReSignChance = noReSignChance;
	}
	
}
