/*
 * Holds one element of a Content object's deviceusers list: strings, ints, booleans, a double, a
 * boxed Long and a nested Address, each exposed by a getter and setter that only store or return
 * the field. The Address field links this level to the innermost object in the tree that starts at
 * JsonsRootBean. There is no shared state or required order of calls; fields change only through
 * their setters.
 */
package com.dalbemex.base.model.wangluo;

/**
 * Relies on the implicit no-argument constructor, so address, birthdate and every String field
 * begin null, while numeric fields begin at 0 and booleans at false.
 */
public class Deviceusers {
	/**
	 * Held by reference: the Address passed to setAddress is the same object getAddress returns,
	 * so a change made through either path is visible to both.
	 */
	private Address address;
	private int availablecredits;
	/**
	 * The only boxed numeric field, so it alone can hold null; unboxing it into a long while it is
	 * unset throws NullPointerException.
	 */
	private Long birthdate;
	private String familycallname;
	private String familysenior;
	private int familyshowfanscount;
	private int familyshowfollowcount;
	private boolean fans;
	private String firstname;
	private boolean followed;
	private String gender;
	/**
	 * height and weight differ in type: height is an int, so the caller must round or truncate a
	 * fractional value before setting it, while weight keeps the double as given.
	 */
	private int height;
	private int historycredits;
	private String invitecode;
	private int involvementfamilyshowcount;
	private String lastname;
	private String maritalstatus;
	private String nickname;
	private String partyid;
	/**
	 * Any int is accepted, including negatives; the setter enforces no range.
	 */
	private int percentofpesonalinfo;
	private String profileimgurl;
	private int publishedfamilyshowcount;
	private String sourceenumid;
	private boolean tvuser;
	private String userloginid;
	private double weight;
	
	public void setAddress(Address address){
		this.address = address;
	}
	public Address getAddress(){
		return this.address;
	}
	public void setAvailablecredits(int availablecredits){
		this.availablecredits = availablecredits;
	}
	public int getAvailablecredits(){
		return this.availablecredits;
	}
	/**
	 * Accepts null, which clears a stored value; because the parameter is Long, setBirthdate(5)
	 * does not compile while setBirthdate(5L) does.
	 */
	public void setBirthdate(Long birthdate){
		this.birthdate = birthdate;
	}
	public Long getBirthdate(){
		return this.birthdate;
	}
	public void setFamilycallname(String familycallname){
		this.familycallname = familycallname;
	}
	public String getFamilycallname(){
		return this.familycallname;
	}
	public void setFamilysenior(String familysenior){
		this.familysenior = familysenior;
	}
	public String getFamilysenior(){
		return this.familysenior;
	}
	public void setFamilyshowfanscount(int familyshowfanscount){
		this.familyshowfanscount = familyshowfanscount;
	}
	public int getFamilyshowfanscount(){
		return this.familyshowfanscount;
	}
	public void setFamilyshowfollowcount(int familyshowfollowcount){
		this.familyshowfollowcount = familyshowfollowcount;
	}
	public int getFamilyshowfollowcount(){
		return this.familyshowfollowcount;
	}
	public void setFans(boolean fans){
		this.fans = fans;
	}
	public boolean getFans(){
		return this.fans;
	}
	public void setFirstname(String firstname){
		this.firstname = firstname;
	}
	public String getFirstname(){
		return this.firstname;
	}
	public void setFollowed(boolean followed){
		this.followed = followed;
	}
	public boolean getFollowed(){
		return this.followed;
	}
	public void setGender(String gender){
		this.gender = gender;
	}
	public String getGender(){
		return this.gender;
	}
	public void setHeight(int height){
		this.height = height;
	}
	public int getHeight(){
		return this.height;
	}
	public void setHistorycredits(int historycredits){
		this.historycredits = historycredits;
	}
	public int getHistorycredits(){
		return this.historycredits;
	}
	public void setInvitecode(String invitecode){
		this.invitecode = invitecode;
	}
	public String getInvitecode(){
		return this.invitecode;
	}
	public void setInvolvementfamilyshowcount(int involvementfamilyshowcount){
		this.involvementfamilyshowcount = involvementfamilyshowcount;
	}
	public int getInvolvementfamilyshowcount(){
		return this.involvementfamilyshowcount;
	}
	public void setLastname(String lastname){
		this.lastname = lastname;
	}
	public String getLastname(){
		return this.lastname;
	}
	public void setMaritalstatus(String maritalstatus){
		this.maritalstatus = maritalstatus;
	}
	public String getMaritalstatus(){
		return this.maritalstatus;
	}
	public void setNickname(String nickname){
		this.nickname = nickname;
	}
	public String getNickname(){
		return this.nickname;
	}
	public void setPartyid(String partyid){
		this.partyid = partyid;
	}
	public String getPartyid(){
		return this.partyid;
	}
	public void setPercentofpesonalinfo(int percentofpesonalinfo){
		this.percentofpesonalinfo = percentofpesonalinfo;
	}
	public int getPercentofpesonalinfo(){
		return this.percentofpesonalinfo;
	}
	public void setProfileimgurl(String profileimgurl){
		this.profileimgurl = profileimgurl;
	}
	public String getProfileimgurl(){
		return this.profileimgurl;
	}
	public void setPublishedfamilyshowcount(int publishedfamilyshowcount){
		this.publishedfamilyshowcount = publishedfamilyshowcount;
	}
	public int getPublishedfamilyshowcount(){
		return this.publishedfamilyshowcount;
	}
	public void setSourceenumid(String sourceenumid){
		this.sourceenumid = sourceenumid;
	}
	public String getSourceenumid(){
		return this.sourceenumid;
	}
	public void setTvuser(boolean tvuser){
		this.tvuser = tvuser;
	}
	public boolean getTvuser(){
		return this.tvuser;
	}
	public void setUserloginid(String userloginid){
		this.userloginid = userloginid;
	}
	public String getUserloginid(){
		return this.userloginid;
	}
	public void setWeight(double weight){
		this.weight = weight;
	}
	public double getWeight(){
		return this.weight;
	}

}
