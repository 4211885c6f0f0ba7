/*
 * Holds a tree of plain mutable data objects: a top-level bean with a status code, a success flag,
 * a request sequence number and one ContentBean, which in turn nests a person, a service with its
 * images and group, a group view with admin, party group, address and images, and a list of area
 * entries. Every method is a plain getter or setter with no checks, so values of any range, null
 * references and duplicates are stored as given. Setters keep the reference they receive rather
 * than a copy, so an object or list passed in stays shared with the caller. No call order is
 * required; reading before writing simply yields the Java defaults of 0, false or null.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * The four top-level fields are independent: setting statusCode never changes successStatusCode or
 * the reverse, so code that builds one of these must set both to agree with each other itself.
 */
public class PsychologicalDetailsBean {

    /**
     * Null until setContent is called, so a chained read such as getContent().getPersonVO() throws
     * NullPointerException on a fresh bean; check each level for null before walking down.
     */
    private ContentBean content;
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    private int reqseq;
    /**
     * Defaults to 0 like reqseq; nothing here limits it to any set of codes, and negative values
     * are stored as given.
     */
    private int statusCode;
    /**
     * Defaults to false, so a bean that was never filled in reads as unsuccessful rather than as
     * unknown.
     */
    private boolean successStatusCode;

    /**
     * Returns the stored reference itself, so setters called on the returned ContentBean change
     * what this bean holds.
     */
    public ContentBean getContent() {
        return content;
    }

    /**
     * Keeps the caller's object, not a copy, and accepts null, which makes later getContent calls
     * return null again.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getReqseq() {
        return reqseq;
    }

    public void setReqseq(int reqseq) {
        this.reqseq = reqseq;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Boolean property, so the getter follows the JavaBeans is-prefix form instead of get.
     */
    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * Static nested class, so it needs no outer instance and can be built directly as new
     * PsychologicalDetailsBean.ContentBean().
     */
    public static class ContentBean {

        /**
         * The same field name also lives in RegistAddressBean and ServicePersonAreaListBean; these
         * are separate fields, and setting one never updates the others.
         */
        private String addressDesc;
        /**
         * The date-like fields of this class are all long and default to 0; nothing checks that
         * startDate comes before endDate or that any of them is positive.
         */
        private long auditDate;
        private String auditPartyId;
        private String auditRemark;
        private String bizType;
        private String certedStatus;
        private String certedStatusName;
        /**
         * Held as int here but as double in PartyGroupBean, so moving that value in needs an
         * explicit cast, which truncates toward zero: 12.75 becomes 12 and -12.75 becomes -12.
         */
        private int commissionFee;
        private long createdDate;
        private long endDate;
        /**
         * Float keeps about seven significant decimal digits, so 0.1f is stored as
         * 0.100000001490116..., and myPrice == 0.1 compares false after promotion to double;
         * compare with a tolerance or convert with care.
         */
        private float myPrice;
        /**
         * ServiceInfoBean carries its own partyGroupId; the two are not linked, so a change here
         * leaves the nested service's value as it was.
         */
        private String partyGroupId;
        /**
         * partyId also appears in PersonVOBean, AdminPersonBean, PartyGroupBean, GroupEntityBean
         * and ServicePersonAreaListBean, each as an unrelated field with no consistency check.
         */
        private String partyId;
        private String personServiceId;
        /**
         * Null by default; when set, it is the same PersonVOBean object the caller passed in.
         */
        private PersonVOBean personVO;
        /**
         * Float here but int in ServiceInfoBean; an int converts to float without a cast yet loses
         * exactness above 16777216, so 16777217 becomes 16777216.0f, and going back needs a cast
         * that drops any fraction, so 49.5f becomes 49.
         */
        private float priceOnline;
        private String serviceId;
        /**
         * Null until set; the nested service holds its own copies of fields such as bizType,
         * serviceId and commissionFee that are not kept equal to the ones in this class.
         */
        private ServiceInfoBean serviceInfo;
        private long startDate;
        private String telePhone;
        /**
         * Null by default rather than an empty list, so a loop over it needs a null check first;
         * the list itself is neither copied nor wrapped, so later adds or removes by whoever holds
         * it show up here.
         */
        private List<ServicePersonAreaListBean> servicePersonAreaList;
        /**
         * Null until set; reached from the top as getContent().getGroupVO().
         */
        private GroupVOBean groupVO;

        public String getAddressDesc() {
            return addressDesc;
        }

        public void setAddressDesc(String addressDesc) {
            this.addressDesc = addressDesc;
        }

        public long getAuditDate() {
            return auditDate;
        }

        public void setAuditDate(long auditDate) {
            this.auditDate = auditDate;
        }

        public String getAuditPartyId() {
            return auditPartyId;
        }

        public void setAuditPartyId(String auditPartyId) {
            this.auditPartyId = auditPartyId;
        }

        public String getAuditRemark() {
            return auditRemark;
        }

        public void setAuditRemark(String auditRemark) {
            this.auditRemark = auditRemark;
        }

        public String getBizType() {
            return bizType;
        }

        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public String getCertedStatus() {
            return certedStatus;
        }

        public void setCertedStatus(String certedStatus) {
            this.certedStatus = certedStatus;
        }

        public String getCertedStatusName() {
            return certedStatusName;
        }

        public void setCertedStatusName(String certedStatusName) {
            this.certedStatusName = certedStatusName;
        }

        public int getCommissionFee() {
            return commissionFee;
        }

        public void setCommissionFee(int commissionFee) {
            this.commissionFee = commissionFee;
        }

        public long getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public float getMyPrice() {
            return myPrice;
        }

        public void setMyPrice(float myPrice) {
            this.myPrice = myPrice;
        }

        public String getPartyGroupId() {
            return partyGroupId;
        }

        public void setPartyGroupId(String partyGroupId) {
            this.partyGroupId = partyGroupId;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getPersonServiceId() {
            return personServiceId;
        }

        public void setPersonServiceId(String personServiceId) {
            this.personServiceId = personServiceId;
        }

        public PersonVOBean getPersonVO() {
            return personVO;
        }

        public void setPersonVO(PersonVOBean personVO) {
            this.personVO = personVO;
        }

        public float getPriceOnline() {
            return priceOnline;
        }

        public void setPriceOnline(float priceOnline) {
            this.priceOnline = priceOnline;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public ServiceInfoBean getServiceInfo() {
            return serviceInfo;
        }

        public void setServiceInfo(ServiceInfoBean serviceInfo) {
            this.serviceInfo = serviceInfo;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public void setTelePhone(String telePhone) {
            this.telePhone = telePhone;
        }

        /**
         * Hands back the very list stored, so callers can change its contents through this getter;
         * the bean adds no filtering of nulls or duplicates.
         */
        public List<ServicePersonAreaListBean> getServicePersonAreaList() {
            return servicePersonAreaList;
        }

        /**
         * Stores the given list reference, which may be null, empty or have repeated entries.
         */
        public void setServicePersonAreaList(List<ServicePersonAreaListBean> servicePersonAreaList) {
            this.servicePersonAreaList = servicePersonAreaList;
        }

        public GroupVOBean getGroupVO() {
            return groupVO;
        }

        public void setGroupVO(GroupVOBean groupVO) {
            this.groupVO = groupVO;
        }

        /**
         * Groups the admin person, party group, registered address, a phone string and an image
         * list; each part is null until its setter runs and nothing requires them to be set
         * together.
         */
        public static class GroupVOBean {

            private AdminPersonBean adminPerson;
            private PartyGroupBean partyGroup;
            private RegistAddressBean registAddress;
            /**
             * A plain String with no format check.
             */
            private String serviceMobile;
            /**
             * Same rules as the other list fields: null by default, stored by reference, no copy
             * taken.
             */
            private List<ImageListBean> imageList;

            /**
             * Returns the stored object itself, or null if never set.
             */
            public AdminPersonBean getAdminPerson() {
                return adminPerson;
            }

            public void setAdminPerson(AdminPersonBean adminPerson) {
                this.adminPerson = adminPerson;
            }

            public PartyGroupBean getPartyGroup() {
                return partyGroup;
            }

            public void setPartyGroup(PartyGroupBean partyGroup) {
                this.partyGroup = partyGroup;
            }

            public RegistAddressBean getRegistAddress() {
                return registAddress;
            }

            /**
             * Keeps the caller's object; passing null clears it.
             */
            public void setRegistAddress(RegistAddressBean registAddress) {
                this.registAddress = registAddress;
            }

            public String getServiceMobile() {
                return serviceMobile;
            }

            public void setServiceMobile(String serviceMobile) {
                this.serviceMobile = serviceMobile;
            }

            public List<ImageListBean> getImageList() {
                return imageList;
            }

            /**
             * Keeps the list reference as given, so the caller and this bean share one list.
             */
            public void setImageList(List<ImageListBean> imageList) {
                this.imageList = imageList;
            }

            /**
             * Every field here except comments also exists in PersonVOBean with the same type, but
             * the two classes are unrelated, so copying between them must be done field by field.
             */
            public static class AdminPersonBean {

                /**
                 * availableCredits and historyCredits are independent ints defaulting to 0;
                 * nothing checks one against the other or keeps either non-negative.
                 */
                private int availableCredits;
                /**
                 * A long with default 0, stored as given.
                 */
                private long birthDate;
                /**
                 * comments and simpleComments are separate strings; neither is derived from the
                 * other.
                 */
                private String comments;
                private String firstName;
                /**
                 * gender and maritalStatus are free strings, not enums, so any text, including
                 * null, is accepted.
                 */
                private String gender;
                private int historyCredits;
                private String inviteCode;
                private String lastName;
                private String maritalStatus;
                private String nickname;
                private String partyId;
                private String profileImgUrl;
                private String simpleComments;
                /**
                 * A String, not a Java enum, so values must be compared with equals.
                 */
                private String sourceEnumId;

                public int getAvailableCredits() {
                    return availableCredits;
                }

                public void setAvailableCredits(int availableCredits) {
                    this.availableCredits = availableCredits;
                }

                public long getBirthDate() {
                    return birthDate;
                }

                public void setBirthDate(long birthDate) {
                    this.birthDate = birthDate;
                }

                public String getComments() {
                    return comments;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public String getFirstName() {
                    return firstName;
                }

                public void setFirstName(String firstName) {
                    this.firstName = firstName;
                }

                public String getGender() {
                    return gender;
                }

                public void setGender(String gender) {
                    this.gender = gender;
                }

                public int getHistoryCredits() {
                    return historyCredits;
                }

                public void setHistoryCredits(int historyCredits) {
                    this.historyCredits = historyCredits;
                }

                public String getInviteCode() {
                    return inviteCode;
                }

                public void setInviteCode(String inviteCode) {
                    this.inviteCode = inviteCode;
                }

                public String getLastName() {
                    return lastName;
                }

                public void setLastName(String lastName) {
                    this.lastName = lastName;
                }

                public String getMaritalStatus() {
                    return maritalStatus;
                }

                public void setMaritalStatus(String maritalStatus) {
                    this.maritalStatus = maritalStatus;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getPartyId() {
                    return partyId;
                }

                public void setPartyId(String partyId) {
                    this.partyId = partyId;
                }

                public String getProfileImgUrl() {
                    return profileImgUrl;
                }

                public void setProfileImgUrl(String profileImgUrl) {
                    this.profileImgUrl = profileImgUrl;
                }

                public String getSimpleComments() {
                    return simpleComments;
                }

                public void setSimpleComments(String simpleComments) {
                    this.simpleComments = simpleComments;
                }

                public String getSourceEnumId() {
                    return sourceEnumId;
                }

                public void setSourceEnumId(String sourceEnumId) {
                    this.sourceEnumId = sourceEnumId;
                }
            }

            /**
             * Its field set overlaps GroupEntityBean, but commissionFee is double here and int
             * there, so the two are not interchangeable without conversion.
             */
            public static class PartyGroupBean {

                private String comments;
                /**
                 * Double, unlike the int commissionFee fields elsewhere in this tree; adding this
                 * to an int promotes the int to double, so 10 + 2.5 gives 12.5 rather than 12.
                 */
                private double commissionFee;
                private String groupName;
                private String logoImageUrl;
                /**
                 * Set separately from logoImageUrl; neither value is built from the other in this
                 * class.
                 */
                private String logoImageUrlFull;
                private String otherCode;
                private String partyId;
                /**
                 * A String status with no fixed set of allowed values in this class.
                 */
                private String statusId;
                private String tyWebUrl;

                public String getComments() {
                    return comments;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public double getCommissionFee() {
                    return commissionFee;
                }

                public void setCommissionFee(double commissionFee) {
                    this.commissionFee = commissionFee;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public String getLogoImageUrl() {
                    return logoImageUrl;
                }

                public void setLogoImageUrl(String logoImageUrl) {
                    this.logoImageUrl = logoImageUrl;
                }

                public String getLogoImageUrlFull() {
                    return logoImageUrlFull;
                }

                public void setLogoImageUrlFull(String logoImageUrlFull) {
                    this.logoImageUrlFull = logoImageUrlFull;
                }

                public String getOtherCode() {
                    return otherCode;
                }

                public void setOtherCode(String otherCode) {
                    this.otherCode = otherCode;
                }

                public String getPartyId() {
                    return partyId;
                }

                public void setPartyId(String partyId) {
                    this.partyId = partyId;
                }

                public String getStatusId() {
                    return statusId;
                }

                public void setStatusId(String statusId) {
                    this.statusId = statusId;
                }

                public String getTyWebUrl() {
                    return tyWebUrl;
                }

                public void setTyWebUrl(String tyWebUrl) {
                    this.tyWebUrl = tyWebUrl;
                }
            }

            /**
             * Codes and their display texts come in separate fields (city and cityText,
             * countyGeoId and countyGeoText, stateProvinceGeoId and stateProvinceGeoText); no
             * lookup keeps a pair consistent, so update both halves together.
             */
            public static class RegistAddressBean {

                /**
                 * Independent of addressDesc; the class never combines the parts into one address
                 * string.
                 */
                private String address1;
                private String addressDesc;
                private String city;
                private String cityText;
                private String contactMechId;
                private String countyGeoId;
                private String countyGeoText;
                private String stateProvinceGeoId;
                private String stateProvinceGeoText;

                public String getAddress1() {
                    return address1;
                }

                public void setAddress1(String address1) {
                    this.address1 = address1;
                }

                public String getAddressDesc() {
                    return addressDesc;
                }

                public void setAddressDesc(String addressDesc) {
                    this.addressDesc = addressDesc;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getCityText() {
                    return cityText;
                }

                public void setCityText(String cityText) {
                    this.cityText = cityText;
                }

                public String getContactMechId() {
                    return contactMechId;
                }

                public void setContactMechId(String contactMechId) {
                    this.contactMechId = contactMechId;
                }

                public String getCountyGeoId() {
                    return countyGeoId;
                }

                public void setCountyGeoId(String countyGeoId) {
                    this.countyGeoId = countyGeoId;
                }

                public String getCountyGeoText() {
                    return countyGeoText;
                }

                public void setCountyGeoText(String countyGeoText) {
                    this.countyGeoText = countyGeoText;
                }

                public String getStateProvinceGeoId() {
                    return stateProvinceGeoId;
                }

                public void setStateProvinceGeoId(String stateProvinceGeoId) {
                    this.stateProvinceGeoId = stateProvinceGeoId;
                }

                public String getStateProvinceGeoText() {
                    return stateProvinceGeoText;
                }

                public void setStateProvinceGeoText(String stateProvinceGeoText) {
                    this.stateProvinceGeoText = stateProvinceGeoText;
                }
            }

            /**
             * imageKey and imageKeyFull are stored separately; setting one leaves the other
             * unchanged.
             */
            public static class ImageListBean {

                private String imageKey;
                private String imageKeyFull;

                public String getImageKey() {
                    return imageKey;
                }

                public void setImageKey(String imageKey) {
                    this.imageKey = imageKey;
                }

                public String getImageKeyFull() {
                    return imageKeyFull;
                }

                public void setImageKeyFull(String imageKeyFull) {
                    this.imageKeyFull = imageKeyFull;
                }
            }
        }

        /**
         * Holds a person's profile fields; all counts default to 0, all booleans to false and all
         * strings and references to null until set.
         */
        public static class PersonVOBean {

            /**
             * Same name and type as in AdminPersonBean but a separate field in a separate class.
             */
            private int availableCredits;
            private long birthDate;
            private String certName;
            /**
             * contactPhone and mobile are two independent strings; neither is filled in from the
             * other.
             */
            private String contactPhone;
            private String detailCommentsUrl;
            /**
             * The count fields in this class are plain ints with no lower bound, so negative
             * values pass through unchanged.
             */
            private int familyShowFansCount;
            private int familyShowFollowCount;
            /**
             * fans and followed are separate flags; setting one has no effect on the other.
             */
            private boolean fans;
            private String firstName;
            private boolean followed;
            /**
             * Stored apart from profileImgUrl; nothing here derives one from the other.
             */
            private String fullProfileImgUrl;
            private String gender;
            private int historyCredits;
            private String inviteCode;
            private int involvementFamilyShowCount;
            private String lastName;
            private String maritalStatus;
            private String mobile;
            private String nickname;
            private String partyId;
            /**
             * Stored exactly as given; the setter applies no clamping, so any int value, negative
             * or large, comes back unchanged.
             */
            private int percentOfPesonalInfo;
            private String profileImgUrl;
            private int publishedFamilyShowCount;
            private String simpleComments;
            private String sourceEnumId;
            /**
             * Default false, read through the is-prefix getter isTvUser.
             */
            private boolean tvUser;
            private String userLoginId;

            public int getAvailableCredits() {
                return availableCredits;
            }

            public void setAvailableCredits(int availableCredits) {
                this.availableCredits = availableCredits;
            }

            public long getBirthDate() {
                return birthDate;
            }

            public void setBirthDate(long birthDate) {
                this.birthDate = birthDate;
            }

            public String getCertName() {
                return certName;
            }

            public void setCertName(String certName) {
                this.certName = certName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public String getDetailCommentsUrl() {
                return detailCommentsUrl;
            }

            public void setDetailCommentsUrl(String detailCommentsUrl) {
                this.detailCommentsUrl = detailCommentsUrl;
            }

            public int getFamilyShowFansCount() {
                return familyShowFansCount;
            }

            public void setFamilyShowFansCount(int familyShowFansCount) {
                this.familyShowFansCount = familyShowFansCount;
            }

            public int getFamilyShowFollowCount() {
                return familyShowFollowCount;
            }

            public void setFamilyShowFollowCount(int familyShowFollowCount) {
                this.familyShowFollowCount = familyShowFollowCount;
            }

            /**
             * Boolean getter uses the is-prefix, giving isFans rather than getFans.
             */
            public boolean isFans() {
                return fans;
            }

            public void setFans(boolean fans) {
                this.fans = fans;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public boolean isFollowed() {
                return followed;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }

            public String getFullProfileImgUrl() {
                return fullProfileImgUrl;
            }

            public void setFullProfileImgUrl(String fullProfileImgUrl) {
                this.fullProfileImgUrl = fullProfileImgUrl;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public int getHistoryCredits() {
                return historyCredits;
            }

            public void setHistoryCredits(int historyCredits) {
                this.historyCredits = historyCredits;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }

            public int getInvolvementFamilyShowCount() {
                return involvementFamilyShowCount;
            }

            public void setInvolvementFamilyShowCount(int involvementFamilyShowCount) {
                this.involvementFamilyShowCount = involvementFamilyShowCount;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public String getMaritalStatus() {
                return maritalStatus;
            }

            public void setMaritalStatus(String maritalStatus) {
                this.maritalStatus = maritalStatus;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getPartyId() {
                return partyId;
            }

            public void setPartyId(String partyId) {
                this.partyId = partyId;
            }

            /**
             * Returns whatever int was last set, or 0 if the setter was never called.
             */
            public int getPercentOfPesonalInfo() {
                return percentOfPesonalInfo;
            }

            public void setPercentOfPesonalInfo(int percentOfPesonalInfo) {
                this.percentOfPesonalInfo = percentOfPesonalInfo;
            }

            public String getProfileImgUrl() {
                return profileImgUrl;
            }

            public void setProfileImgUrl(String profileImgUrl) {
                this.profileImgUrl = profileImgUrl;
            }

            public int getPublishedFamilyShowCount() {
                return publishedFamilyShowCount;
            }

            public void setPublishedFamilyShowCount(int publishedFamilyShowCount) {
                this.publishedFamilyShowCount = publishedFamilyShowCount;
            }

            public String getSimpleComments() {
                return simpleComments;
            }

            public void setSimpleComments(String simpleComments) {
                this.simpleComments = simpleComments;
            }

            public String getSourceEnumId() {
                return sourceEnumId;
            }

            public void setSourceEnumId(String sourceEnumId) {
                this.sourceEnumId = sourceEnumId;
            }

            public boolean isTvUser() {
                return tvUser;
            }

            public void setTvUser(boolean tvUser) {
                this.tvUser = tvUser;
            }

            public String getUserLoginId() {
                return userLoginId;
            }

            public void setUserLoginId(String userLoginId) {
                this.userLoginId = userLoginId;
            }
        }

        /**
         * Describes one service with prices, counts, flags, images and an owning group; the
         * flag-like fields are Strings, and the image list and group are references shared with
         * the caller.
         */
        public static class ServiceInfoBean {

            private String bizType;
            private String categoryId;
            private String certId;
            /**
             * An int here, matching ContentBean but not the double in PartyGroupBean.
             */
            private int commissionFee;
            private long createdDate;
            private String detailDesc;
            /**
             * Held as a String, so it must be parsed before any arithmetic, and parsing fails with
             * NumberFormatException if the text is not numeric.
             */
            private String favRate;
            /**
             * fyiPriceMax and fyiPriceMin are set independently; nothing checks that min is at
             * most max, so a pair such as min 50 and max 20 is stored as is.
             */
            private int fyiPriceMax;
            private int fyiPriceMin;
            private int groupNum;
            /**
             * isCert, isDigital, isExpress and isPhysical are Strings, not booleans, so their
             * getters are getIsCert and so on, and a test must compare text with equals rather
             * than use them as conditions.
             */
            private String isCert;
            private String isDigital;
            private String isExpress;
            private String isPhysical;
            /**
             * A String like the flags above; no check limits it to particular values.
             */
            private String onShelves;
            private String orderObjectType;
            private String orderType;
            private String partyGroupId;
            private int personNum;
            /**
             * price and priceOnline are ints; ContentBean keeps its own priceOnline as float, and
             * the two are not synchronised.
             */
            private int price;
            private int priceOnline;
            private String priceRemark;
            /**
             * A plain int count, 0 when unset.
             */
            private int sellCount;
            private String serviceId;
            private String serviceName;
            private String simpleDesc;
            private String templateId;
            private String titleImgKey;
            private String unit;
            /**
             * The list keeps whatever order it was given; sortNo in each entry is not used here to
             * order it, so sort explicitly, for example with
             * Comparator.comparingInt(ImageUrlListBean::getSortNo), where order matters.
             */
            private List<ImageUrlListBean> imageUrlList;
            /**
             * Null until set; a separate object from the GroupVOBean held by ContentBean even
             * where both describe fields with the same names.
             */
            private GroupEntityBean groupEntity;

            public String getBizType() {
                return bizType;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getCertId() {
                return certId;
            }

            public void setCertId(String certId) {
                this.certId = certId;
            }

            public int getCommissionFee() {
                return commissionFee;
            }

            public void setCommissionFee(int commissionFee) {
                this.commissionFee = commissionFee;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }

            public String getDetailDesc() {
                return detailDesc;
            }

            public void setDetailDesc(String detailDesc) {
                this.detailDesc = detailDesc;
            }

            public String getFavRate() {
                return favRate;
            }

            public void setFavRate(String favRate) {
                this.favRate = favRate;
            }

            public int getFyiPriceMax() {
                return fyiPriceMax;
            }

            public void setFyiPriceMax(int fyiPriceMax) {
                this.fyiPriceMax = fyiPriceMax;
            }

            public int getFyiPriceMin() {
                return fyiPriceMin;
            }

            public void setFyiPriceMin(int fyiPriceMin) {
                this.fyiPriceMin = fyiPriceMin;
            }

            public int getGroupNum() {
                return groupNum;
            }

            public void setGroupNum(int groupNum) {
                this.groupNum = groupNum;
            }

            /**
             * Returns the String as stored; a null here is distinct from any text value.
             */
            public String getIsCert() {
                return isCert;
            }

            public void setIsCert(String isCert) {
                this.isCert = isCert;
            }

            public String getIsDigital() {
                return isDigital;
            }

            public void setIsDigital(String isDigital) {
                this.isDigital = isDigital;
            }

            public String getIsExpress() {
                return isExpress;
            }

            public void setIsExpress(String isExpress) {
                this.isExpress = isExpress;
            }

            public String getIsPhysical() {
                return isPhysical;
            }

            public void setIsPhysical(String isPhysical) {
                this.isPhysical = isPhysical;
            }

            public String getOnShelves() {
                return onShelves;
            }

            public void setOnShelves(String onShelves) {
                this.onShelves = onShelves;
            }

            public String getOrderObjectType() {
                return orderObjectType;
            }

            public void setOrderObjectType(String orderObjectType) {
                this.orderObjectType = orderObjectType;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getPartyGroupId() {
                return partyGroupId;
            }

            public void setPartyGroupId(String partyGroupId) {
                this.partyGroupId = partyGroupId;
            }

            public int getPersonNum() {
                return personNum;
            }

            public void setPersonNum(int personNum) {
                this.personNum = personNum;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPriceOnline() {
                return priceOnline;
            }

            public void setPriceOnline(int priceOnline) {
                this.priceOnline = priceOnline;
            }

            public String getPriceRemark() {
                return priceRemark;
            }

            public void setPriceRemark(String priceRemark) {
                this.priceRemark = priceRemark;
            }

            public int getSellCount() {
                return sellCount;
            }

            public void setSellCount(int sellCount) {
                this.sellCount = sellCount;
            }

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getSimpleDesc() {
                return simpleDesc;
            }

            public void setSimpleDesc(String simpleDesc) {
                this.simpleDesc = simpleDesc;
            }

            public String getTemplateId() {
                return templateId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public String getTitleImgKey() {
                return titleImgKey;
            }

            public void setTitleImgKey(String titleImgKey) {
                this.titleImgKey = titleImgKey;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * Returns the stored list itself, so sorting it in place also reorders what this bean
             * holds.
             */
            public List<ImageUrlListBean> getImageUrlList() {
                return imageUrlList;
            }

            public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
                this.imageUrlList = imageUrlList;
            }

            public GroupEntityBean getGroupEntity() {
                return groupEntity;
            }

            public void setGroupEntity(GroupEntityBean groupEntity) {
                this.groupEntity = groupEntity;
            }

            /**
             * Carries its own serviceId; nothing checks that it matches the serviceId of the
             * ServiceInfoBean whose list holds it.
             */
            public static class ImageUrlListBean {

                private String imageKey;
                private String serviceId;
                /**
                 * Only stored, never compared in this class; two entries may share the same
                 * sortNo, and the default is 0.
                 */
                private int sortNo;

                public String getImageKey() {
                    return imageKey;
                }

                public void setImageKey(String imageKey) {
                    this.imageKey = imageKey;
                }

                public String getServiceId() {
                    return serviceId;
                }

                public void setServiceId(String serviceId) {
                    this.serviceId = serviceId;
                }

                public int getSortNo() {
                    return sortNo;
                }

                public void setSortNo(int sortNo) {
                    this.sortNo = sortNo;
                }
            }

            /**
             * Has the same field names as part of PartyGroupBean, but commissionFee is int here,
             * so a value like 7.5 from there becomes 7 after a cast.
             */
            public static class GroupEntityBean {

                private int commissionFee;
                private String groupName;
                private String logoImageUrl;
                private String otherCode;
                private String partyId;

                /**
                 * Returns the int as stored, 0 if unset.
                 */
                public int getCommissionFee() {
                    return commissionFee;
                }

                public void setCommissionFee(int commissionFee) {
                    this.commissionFee = commissionFee;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public String getLogoImageUrl() {
                    return logoImageUrl;
                }

                public void setLogoImageUrl(String logoImageUrl) {
                    this.logoImageUrl = logoImageUrl;
                }

                public String getOtherCode() {
                    return otherCode;
                }

                public void setOtherCode(String otherCode) {
                    this.otherCode = otherCode;
                }

                public String getPartyId() {
                    return partyId;
                }

                public void setPartyId(String partyId) {
                    this.partyId = partyId;
                }
            }
        }

        /**
         * Describes one entry of the area list; each entry is independent, and the list may hold
         * several with the same areaId or serviceAreaId.
         */
        public static class ServicePersonAreaListBean {

            private String addressDesc;
            /**
             * Id and name pairs here (areaId and areaName, cityId and cityName, provinceId and
             * provinceName) are set separately and are not checked against each other.
             */
            private String areaId;
            private String areaName;
            private String bizType;
            private String cityId;
            private String cityName;
            /**
             * A long with default 0, unrelated to the createdDate fields in ContentBean and
             * ServiceInfoBean.
             */
            private long createdDate;
            /**
             * An int, so fractional amounts cannot be held; a value of 0 may mean either unset or
             * a real zero.
             */
            private int mileagePrice;
            private String partyGroupId;
            private String partyId;
            private String provinceId;
            private String provinceName;
            private String serviceAreaId;
            private String serviceId;
            /**
             * status and statusName are independent strings; changing one does not update the
             * other.
             */
            private String status;
            private String statusName;

            public String getAddressDesc() {
                return addressDesc;
            }

            public void setAddressDesc(String addressDesc) {
                this.addressDesc = addressDesc;
            }

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getBizType() {
                return bizType;
            }

            public void setBizType(String bizType) {
                this.bizType = bizType;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }

            public int getMileagePrice() {
                return mileagePrice;
            }

            public void setMileagePrice(int mileagePrice) {
                this.mileagePrice = mileagePrice;
            }

            public String getPartyGroupId() {
                return partyGroupId;
            }

            public void setPartyGroupId(String partyGroupId) {
                this.partyGroupId = partyGroupId;
            }

            public String getPartyId() {
                return partyId;
            }

            public void setPartyId(String partyId) {
                this.partyId = partyId;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(String provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getServiceAreaId() {
                return serviceAreaId;
            }

            public void setServiceAreaId(String serviceAreaId) {
                this.serviceAreaId = serviceAreaId;
            }

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatusName() {
                return statusName;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }
        }
    }
}
