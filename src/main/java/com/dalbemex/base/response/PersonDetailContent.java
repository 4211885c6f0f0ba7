/*
 * Holds one family member's profile as a serializable bean: name parts, contact data, body
 * measures, descriptive texts, permission flags and a list of attached devices. Most string
 * getters turn a null field into an empty string, and getHobbyList creates its list on first read,
 * so callers of those getters need no null checks. The remaining getters return the raw field. The
 * display-name getters build on each other: getRemarkName falls back to getFamilyCallName, which
 * falls back to last name plus first name, and getConcatName combines the same parts. The nested
 * static classes describe each device entry, its health product data and that product's users.
 */
package com.dalbemex.base.response;

import android.text.TextUtils;

import com.dalbemex.base.model.Address;
import com.dalbemex.base.model.TelcomNumber;
import com.dalbemex.base.model.ZodiacOrStar;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs every field it writes to be of a serializable type, which is why each
 * nested type below also implements Serializable. No serialVersionUID is declared, so the runtime
 * computes one from the class shape, and adding or removing fields makes earlier serialized forms
 * unreadable.
 */
public class PersonDetailContent implements Serializable {

    /**
     * Returned as stored by getFamilyId, so it may be null, unlike most string fields here.
     */
    private String familyId;
    private String partyId;//家庭成员Id
    private String firstName;//名
    private String lastName;//姓
    private String nickname;//昵称
    private String userLoginId;//手机号码
    /**
     * Read raw only inside this class: getFamilyCallName substitutes last name plus first name
     * when it is null or empty, and getConcatName checks the raw value to pick its format.
     */
    private String familyCallName;
    /**
     * Primitive long, so it is 0 rather than null when never set; getBirthDate hands the number
     * back unchanged.
     */
    private long birthDate;//生日
    private String gender;//性别
    private String profileImgUrl;//头像
    private String occupation;//职业
    private String occupationDesc;//职业描述
    /**
     * Both measures default to 0.0 when unset and are stored without range checks, so a stored 0
     * cannot be told apart from a missing value.
     */
    private double height;//身高
    private double weight;//体重
    /**
     * Stays null until getHobbyList is first called, which replaces null with an empty ArrayList;
     * setHobbyList(null) brings back the null state until the next read.
     */
    private List<ZodiacOrStar> hobbyList;//爱好
    private String minorityDesc;//少数民族
    private String constellationDesc;//星座
    private String zodiacDesc;//生肖
    private boolean canRemove;
    /**
     * Setter stores any int without bounds checks; the value is 0 when unset.
     */
    private int percentOfPesonalInfo;
    private boolean tvUser;
    private boolean canSeePhoto;
    private String relativeId;
    /**
     * Unlike hobbyList, getDevicelist returns null when nothing was set, so callers must check
     * before iterating.
     */
    private List<Devicelist> devicelist;
    private Address address;
    private TelcomNumber telcomNumber;
    /**
     * Each of the seven is-prefixed flags from here to isCanCall and isInviteRegiste has two
     * setters, in the setCanTalk and setIsCanTalk style, that write the same field, so the flag
     * ends up the same whichever setter name is used.
     */
    private boolean isCanTalk;
    private boolean isCanRemind;
    private boolean isCanEdit;
    private boolean isCanVideo;
    private boolean isHealthData;
    private boolean isCanCall;
    private boolean isInviteRegiste;
    private boolean hasVaccine;
    private String contactPhone;
    private String remarkName;//备注名
    /**
     * Kept apart from remarkName and returned as stored; getRemarkName never consults it.
     */
    private String tvRemarkName;

    private boolean tvAdminIsMe;//判断该用户是否是电视机管理员
    private String deviceUserRelationType;//用户与该设备的关系
    private boolean isFatherTreeAdmin;//该用户是否在家谱树中是管理员
    private String sourceEnumId;//用来标识是否从电视添加

    public List<Devicelist> getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(List<Devicelist> devicelist) {
        this.devicelist = devicelist;
    }

    public boolean isCanSeePhoto() {
        return canSeePhoto;
    }

    public void setCanSeePhoto(boolean canSeePhoto) {
        this.canSeePhoto = canSeePhoto;
    }

    public String getTvRemarkName() {
        return tvRemarkName;
    }

    public void setTvRemarkName(String tvRemarkName) {
        this.tvRemarkName = tvRemarkName;
    }

    public String getSourceEnumId() {
        return sourceEnumId;
    }

    public void setSourceEnumId(String sourceEnumId) {
        this.sourceEnumId = sourceEnumId;
    }

    public String getDeviceUserRelationType() {
        return deviceUserRelationType;
    }

    public void setDeviceUserRelationType(String deviceUserRelationType) {
        this.deviceUserRelationType = deviceUserRelationType;
    }

    /**
     * Same effect as setIsCanTalk further down; both assign isCanTalk.
     */
    public void setCanTalk(boolean canTalk) {
        isCanTalk = canTalk;
    }

    public void setCanRemind(boolean canRemind) {
        isCanRemind = canRemind;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public void setCanVideo(boolean canVideo) {
        isCanVideo = canVideo;
    }

    public void setHealthData(boolean healthData) {
        isHealthData = healthData;
    }

    public void setCanCall(boolean canCall) {
        isCanCall = canCall;
    }

    public void setInviteRegiste(boolean inviteRegiste) {
        isInviteRegiste = inviteRegiste;
    }

    public boolean isTvAdminIsMe() {
        return tvAdminIsMe;
    }

    public void setTvAdminIsMe(boolean tvAdminIsMe) {
        this.tvAdminIsMe = tvAdminIsMe;
    }

    /**
     * Boolean getter named the same as the field it returns, while its setter drops the is prefix.
     */
    public boolean isFatherTreeAdmin() {
        return isFatherTreeAdmin;
    }

    public void setFatherTreeAdmin(boolean fatherTreeAdmin) {
        isFatherTreeAdmin = fatherTreeAdmin;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Null becomes an empty string here, but an empty or blank stored value is returned as is.
     */
    public String getOccupationDesc() {
        return occupationDesc == null ? "" : occupationDesc;
    }

    public void setOccupationDesc(String occupationDesc) {
        this.occupationDesc = occupationDesc;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Creates and stores the list on first call, so an item added to the returned list stays in
     * this object and repeated calls return the same instance: two reads followed by one add leave
     * a single element visible through both references.
     */
    public List<ZodiacOrStar> getHobbyList() {
        if (hobbyList == null)
            hobbyList = new ArrayList<>();
        return hobbyList;
    }

    public void setHobbyList(List<ZodiacOrStar> hobbyList) {
        this.hobbyList = hobbyList;
    }

    /**
     * Same null-to-empty rule as getOccupationDesc, as do the constellation and zodiac getters
     * below.
     */
    public String getMinorityDesc() {
        return minorityDesc == null ? "" : minorityDesc;
    }

    public void setMinorityDesc(String minorityDesc) {
        this.minorityDesc = minorityDesc;
    }

    public String getConstellationDesc() {
        return constellationDesc == null ? "" : constellationDesc;
    }

    public void setConstellationDesc(String constellationDesc) {
        this.constellationDesc = constellationDesc;
    }

    public String getZodiacDesc() {
        return zodiacDesc == null ? "" : zodiacDesc;
    }

    public void setZodiacDesc(String zodiacDesc) {
        this.zodiacDesc = zodiacDesc;
    }

    public int getPercentOfPesonalInfo() {
        return percentOfPesonalInfo;
    }

    public void setPercentOfPesonalInfo(int percentOfPesonalInfo) {
        this.percentOfPesonalInfo = percentOfPesonalInfo;
    }

    /**
     * Uses TextUtils.isEmpty, so both null and an empty remark fall through to getFamilyCallName.
     * With remarkName null, familyCallName empty, lastName "A" and firstName "B" the result is
     * "AB", and with every name part unset it is an empty string.
     */
    public String getRemarkName() {
        return TextUtils.isEmpty(remarkName) ? getFamilyCallName() : remarkName;
    }

    /**
     * Maps null to an empty string; any non-null value, including an empty one, is returned
     * unchanged.
     */
    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public boolean isTvUser() {
        return tvUser;
    }

    public void setTvUser(boolean tvUser) {
        this.tvUser = tvUser;
    }

    public String getUserLoginId() {
        return userLoginId == null ? "" : userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    /**
     * Returns the stored Address reference itself, so changes made through it alter this object;
     * null when unset.
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * isEmpty treats null and "" alike, so this returns "" for both and the stored text otherwise,
     * which gives the same result as the plain null checks in the other string getters.
     */
    public String getGender() {
        return TextUtils.isEmpty(gender) ? "" : gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * No null guard here, unlike getOccupationDesc, so callers receive null when the field was
     * never set.
     */
    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    /**
     * Returned raw and may be null.
     */
    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    /**
     * Null becomes an empty string, so a caller gets "" rather than null and must itself treat ""
     * as no image.
     */
    public String getProfileImgUrl() {
        return profileImgUrl == null ? "" : profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    /**
     * Returns the stored reference, null when unset.
     */
    public TelcomNumber getTelcomNumber() {
        return telcomNumber;
    }

    public void setTelcomNumber(TelcomNumber telcomNumber) {
        this.telcomNumber = telcomNumber;
    }

    /**
     * Concatenates through getLastName and getFirstName rather than the fields, so unset parts add
     * nothing instead of the text "null": lastName "A" with firstName null gives "A". No separator
     * is placed between the two parts.
     */
    public String getFamilyCallName() {
        return TextUtils.isEmpty(familyCallName) ? getLastName() + getFirstName() : familyCallName;
    }

    /**
     * Picks one of three forms. If last plus first name is empty, it returns getFamilyCallName,
     * which is then the raw call name or an empty string. If only the call name is empty, it
     * returns last plus first name through the same getter. Otherwise both are joined, so call
     * name "X" with lastName "A" and firstName "B" yields "X - AB".
     */
    public String getConcatName() {
        // The starting value is replaced on every branch below, so it never reaches the return by
        // itself.
        String contactName = "";
        if (TextUtils.isEmpty(getLastName() + getFirstName())) {
            contactName = getFamilyCallName();
        } else if (TextUtils.isEmpty(familyCallName)) {
            contactName = getFamilyCallName();
        } else {
            // Uses the raw call name, known to be non-empty at this point, followed by a spaced
            // hyphen and the full name.
            contactName = familyCallName + " - " + getLastName() + getFirstName();
        }
        return contactName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    /**
     * Null maps to an empty string, like the other guarded getters.
     */
    public String getRelativeId() {
        return relativeId == null ? "" : relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public boolean isCanRemove() {
        return canRemove;
    }

    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    public boolean isCanTalk() {
        return isCanTalk;
    }

    /**
     * Writes the same field as setCanTalk, so the two are interchangeable.
     */
    public void setIsCanTalk(boolean canTalk) {
        isCanTalk = canTalk;
    }

    public boolean isCanRemind() {
        return isCanRemind;
    }

    public void setIsCanRemind(boolean canRemind) {
        isCanRemind = canRemind;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setIsCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public boolean isCanVideo() {
        return isCanVideo;
    }

    public void setIsCanVideo(boolean canVideo) {
        isCanVideo = canVideo;
    }

    public boolean isHealthData() {
        return isHealthData;
    }

    public void setIsHealthData(boolean healthData) {
        isHealthData = healthData;
    }

    /**
     * The getter name keeps both the is and has prefixes; it returns the hasVaccine field.
     */
    public boolean isHasVaccine() {
        return hasVaccine;
    }

    public void setHasVaccine(boolean hasVaccine) {
        this.hasVaccine = hasVaccine;
    }

    public boolean isCanCall() {
        return isCanCall;
    }

    public void setIsCanCall(boolean canCall) {
        isCanCall = canCall;
    }

    public boolean isInviteRegiste() {
        return isInviteRegiste;
    }

    public void setIsInviteRegiste(boolean inviteRegiste) {
        isInviteRegiste = inviteRegiste;
    }

    /**
     * Null maps to an empty string. contactPhone is stored separately from userLoginId and
     * telcomNumber, and no getter here falls back from one to another.
     */
    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }


    /**
     * One device entry, pairing an addition record with a health product record. Either part is
     * null when absent, and the getters return the stored references.
     */
    public static class Devicelist implements Serializable {

        private Deviceaddtion deviceaddtion;
        private Healthdevicevo healthdevicevo;

        public void setDeviceaddtion(Deviceaddtion deviceaddtion) {
            this.deviceaddtion = deviceaddtion;
        }

        public void setHealthdevicevo(Healthdevicevo healthdevicevo) {
            this.healthdevicevo = healthdevicevo;
        }

        public Deviceaddtion getDeviceaddtion() {
            return deviceaddtion;
        }

        public Healthdevicevo getHealthdevicevo() {
            return healthdevicevo;
        }
    }

    /**
     * Flat set of device settings, all held as strings with no parsing or null handling, so every
     * getter may return null.
     */
    public static class Deviceaddtion implements Serializable {

        private String deviceid;
        private String infoid;
        /**
         * Stored as text, not as a boolean, so any comparison is left to the caller on the string
         * value.
         */
        private String mute;
        private String name;
        private String partyid;
        private String tel;
        private String trail;
        /**
         * Held as a string; no date parsing happens here.
         */
        private String trailtime;
        private String wifi;
        private String currentUserType;

        public String getCurrentUserType() {
            return currentUserType;
        }

        public void setCurrentUserType(String currentUserType) {
            this.currentUserType = currentUserType;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public void setMute(String mute) {
            this.mute = mute;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setTrail(String trail) {
            this.trail = trail;
        }

        public void setTrailtime(String trailtime) {
            this.trailtime = trailtime;
        }

        public void setWifi(String wifi) {
            this.wifi = wifi;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getInfoid() {
            return infoid;
        }

        public String getMute() {
            return mute;
        }

        public String getName() {
            return name;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getTel() {
            return tel;
        }

        public String getTrail() {
            return trail;
        }

        public String getTrailtime() {
            return trailtime;
        }

        public String getWifi() {
            return wifi;
        }
    }

    /**
     * Describes the health product bound to a device, including its users. Its boolean fields are
     * read through get-prefixed getters such as getDevicebound rather than is-prefixed ones.
     */
    public static class Healthdevicevo implements Serializable {

        private String androiddevname;
        private String appchannel;
        private String devidentity;
        private boolean devicebound;
        private String deviceid;
        private String deviceremarkname;
        private String imgW160h133;
        private String imgW1h1;
        private String imgW56h31;
        private String imgW80h49;
        private String iosservid;
        private String longdescription;
        /**
         * The int fields default to 0 when the response leaves them out, and their setters accept
         * any value, negative included.
         */
        private int maxusernum;
        private int monthsalecount;
        private String networkdevflag;
        private int orderseq;
        private String originalimageurl;
        private String primaryproductcategoryid;
        private String productid;
        private String productname;
        private String productstatusid;
        private String subtitlepromo;
        private String thirdpartyshopflag;
        private String usagetxt;
        /**
         * Nested user records for the product; getDeviceusers returns this list itself or null,
         * never an empty default.
         */
        private List<Deviceusers> deviceusers;
        private List<String> dummyusernames;
        private boolean healthdevice;
        /**
         * Returned as stored and may be null.
         */
        private List<String> imgurl;

        public void setAndroiddevname(String androiddevname) {
            this.androiddevname = androiddevname;
        }

        public void setAppchannel(String appchannel) {
            this.appchannel = appchannel;
        }

        public void setDevidentity(String devidentity) {
            this.devidentity = devidentity;
        }

        public void setDevicebound(boolean devicebound) {
            this.devicebound = devicebound;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        public void setDeviceremarkname(String deviceremarkname) {
            this.deviceremarkname = deviceremarkname;
        }

        public void setDeviceusers(List<Deviceusers> deviceusers) {
            this.deviceusers = deviceusers;
        }

        public void setDummyusernames(List<String> dummyusernames) {
            this.dummyusernames = dummyusernames;
        }

        public void setHealthdevice(boolean healthdevice) {
            this.healthdevice = healthdevice;
        }

        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }

        public void setImgW160h133(String imgW160h133) {
            this.imgW160h133 = imgW160h133;
        }

        public void setImgW1h1(String imgW1h1) {
            this.imgW1h1 = imgW1h1;
        }

        public void setImgW56h31(String imgW56h31) {
            this.imgW56h31 = imgW56h31;
        }

        public void setImgW80h49(String imgW80h49) {
            this.imgW80h49 = imgW80h49;
        }

        public void setIosservid(String iosservid) {
            this.iosservid = iosservid;
        }

        public void setLongdescription(String longdescription) {
            this.longdescription = longdescription;
        }

        public void setMaxusernum(int maxusernum) {
            this.maxusernum = maxusernum;
        }

        public void setMonthsalecount(int monthsalecount) {
            this.monthsalecount = monthsalecount;
        }

        public void setNetworkdevflag(String networkdevflag) {
            this.networkdevflag = networkdevflag;
        }

        public void setOrderseq(int orderseq) {
            this.orderseq = orderseq;
        }

        public void setOriginalimageurl(String originalimageurl) {
            this.originalimageurl = originalimageurl;
        }

        public void setPrimaryproductcategoryid(String primaryproductcategoryid) {
            this.primaryproductcategoryid = primaryproductcategoryid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public void setProductstatusid(String productstatusid) {
            this.productstatusid = productstatusid;
        }

        public void setSubtitlepromo(String subtitlepromo) {
            this.subtitlepromo = subtitlepromo;
        }

        public void setThirdpartyshopflag(String thirdpartyshopflag) {
            this.thirdpartyshopflag = thirdpartyshopflag;
        }

        public void setUsagetxt(String usagetxt) {
            this.usagetxt = usagetxt;
        }

        public String getAndroiddevname() {
            return androiddevname;
        }

        public String getAppchannel() {
            return appchannel;
        }

        public String getDevidentity() {
            return devidentity;
        }

        /**
         * Boolean read through a get-prefixed name; the field is false when unset.
         */
        public boolean getDevicebound() {
            return devicebound;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getDeviceremarkname() {
            return deviceremarkname;
        }

        public List<Deviceusers> getDeviceusers() {
            return deviceusers;
        }

        public List<String> getDummyusernames() {
            return dummyusernames;
        }

        public boolean getHealthdevice() {
            return healthdevice;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public String getImgW160h133() {
            return imgW160h133;
        }

        public String getImgW1h1() {
            return imgW1h1;
        }

        public String getImgW56h31() {
            return imgW56h31;
        }

        public String getImgW80h49() {
            return imgW80h49;
        }

        public String getIosservid() {
            return iosservid;
        }

        public String getLongdescription() {
            return longdescription;
        }

        public int getMaxusernum() {
            return maxusernum;
        }

        public int getMonthsalecount() {
            return monthsalecount;
        }

        public String getNetworkdevflag() {
            return networkdevflag;
        }

        public int getOrderseq() {
            return orderseq;
        }

        public String getOriginalimageurl() {
            return originalimageurl;
        }

        public String getPrimaryproductcategoryid() {
            return primaryproductcategoryid;
        }

        public String getProductid() {
            return productid;
        }

        public String getProductname() {
            return productname;
        }

        public String getProductstatusid() {
            return productstatusid;
        }

        public String getSubtitlepromo() {
            return subtitlepromo;
        }

        public String getThirdpartyshopflag() {
            return thirdpartyshopflag;
        }

        public String getUsagetxt() {
            return usagetxt;
        }
    }

    /**
     * One user attached to a health device. Its shape differs from the outer profile: birthdate is
     * a java.sql.Time object instead of a long, height is an int instead of a double, and no
     * getter substitutes empty strings for null.
     */
    public static class Deviceusers implements Serializable {

        private Address address;
        private int availablecredits;
        /**
         * java.sql.Time extends java.util.Date, which is Serializable, so this field keeps the
         * class serializable.
         */
        private Time birthdate;
        private String familycallname;
        private String familysenior;
        private int familyshowfanscount;
        private int familyshowfollowcount;
        private boolean fans;
        private String firstname;
        private boolean followed;
        private String gender;
        private int height;
        private int historycredits;
        private String invitecode;
        private int involvementfamilyshowcount;
        private String lastname;
        private String maritalstatus;
        private String nickname;
        private String partyid;
        private int percentofpesonalinfo;
        private String profileimgurl;
        private int publishedfamilyshowcount;
        private String sourceenumid;
        private boolean tvuser;
        private String userloginid;
        private double weight;


        public void setAddress(Address address) {
            this.address = address;
        }

        public void setAvailablecredits(int availablecredits) {
            this.availablecredits = availablecredits;
        }

        /**
         * Stores the caller's Time object directly, so later changes to it show through
         * getBirthdate.
         */
        public void setBirthdate(Time birthdate) {
            this.birthdate = birthdate;
        }

        public void setFamilycallname(String familycallname) {
            this.familycallname = familycallname;
        }

        public void setFamilysenior(String familysenior) {
            this.familysenior = familysenior;
        }

        public void setFamilyshowfanscount(int familyshowfanscount) {
            this.familyshowfanscount = familyshowfanscount;
        }

        public void setFamilyshowfollowcount(int familyshowfollowcount) {
            this.familyshowfollowcount = familyshowfollowcount;
        }

        public void setFans(boolean fans) {
            this.fans = fans;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setHistorycredits(int historycredits) {
            this.historycredits = historycredits;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        public void setInvolvementfamilyshowcount(int involvementfamilyshowcount) {
            this.involvementfamilyshowcount = involvementfamilyshowcount;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setMaritalstatus(String maritalstatus) {
            this.maritalstatus = maritalstatus;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setPercentofpesonalinfo(int percentofpesonalinfo) {
            this.percentofpesonalinfo = percentofpesonalinfo;
        }

        public void setProfileimgurl(String profileimgurl) {
            this.profileimgurl = profileimgurl;
        }

        public void setPublishedfamilyshowcount(int publishedfamilyshowcount) {
            this.publishedfamilyshowcount = publishedfamilyshowcount;
        }

        public void setSourceenumid(String sourceenumid) {
            this.sourceenumid = sourceenumid;
        }

        public void setTvuser(boolean tvuser) {
            this.tvuser = tvuser;
        }

        public void setUserloginid(String userloginid) {
            this.userloginid = userloginid;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public Address getAddress() {
            return address;
        }

        public int getAvailablecredits() {
            return availablecredits;
        }

        public Time getBirthdate() {
            return birthdate;
        }

        public String getFamilycallname() {
            return familycallname;
        }

        public String getFamilysenior() {
            return familysenior;
        }

        public int getFamilyshowfanscount() {
            return familyshowfanscount;
        }

        public int getFamilyshowfollowcount() {
            return familyshowfollowcount;
        }

        public boolean getFans() {
            return fans;
        }

        public String getFirstname() {
            return firstname;
        }

        public boolean getFollowed() {
            return followed;
        }

        public String getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public int getHistorycredits() {
            return historycredits;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public int getInvolvementfamilyshowcount() {
            return involvementfamilyshowcount;
        }

        public String getLastname() {
            return lastname;
        }

        public String getMaritalstatus() {
            return maritalstatus;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPartyid() {
            return partyid;
        }

        public int getPercentofpesonalinfo() {
            return percentofpesonalinfo;
        }

        public String getProfileimgurl() {
            return profileimgurl;
        }

        public int getPublishedfamilyshowcount() {
            return publishedfamilyshowcount;
        }

        public String getSourceenumid() {
            return sourceenumid;
        }

        public boolean getTvuser() {
            return tvuser;
        }

        public String getUserloginid() {
            return userloginid;
        }

        public double getWeight() {
            return weight;
        }
    }

}
