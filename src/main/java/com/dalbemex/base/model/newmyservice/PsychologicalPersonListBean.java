/*
 * Holds one paged response listing service entries as a tree of mutable beans. The outer class
 * carries the request sequence, the status code, the success flag and a ContentBean. ContentBean
 * carries paging numbers and a list of DataListBean rows. Each row links a PersonVOBean, a
 * ServiceInfoBean (with its GroupEntityBean and ImageUrlListBean list) and a list of
 * ServicePersonAreaListBean. Data goes in only through setters and comes out through getters, with
 * no validation, copying or derived values. The one exception is PersonVOBean.getSimpleComments,
 * which turns null into an empty string. No call order is required, and an unset field reads as
 * its Java default.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * 查询某个心理专家名下所有的服务
 */


public class PsychologicalPersonListBean {

    /**
     * Root of the content tree and null until setContent is called, so a chain like
     * getContent().getDataList() throws NullPointerException unless the caller checks it first.
     */
    private ContentBean content;
    /**
     * Request sequence number, stored exactly as given; nothing in this class generates,
     * increments or compares it.
     */
    private int reqseq;
    /**
     * The numeric status here and the boolean below are set independently and nothing in this
     * class derives one from the other, so they carry whatever the source supplied even if the two
     * disagree.
     */
    private int statusCode;
    /**
     * Exposed through isSuccessStatusCode, the boolean is-prefixed getter form rather than a
     * get-prefixed one; it reads false if never set.
     */
    private boolean successStatusCode;

    /**
     * Returns the stored reference itself, so changes made through the returned object are seen by
     * every later reader of this bean.
     */
    public ContentBean getContent() {
        return content;
    }

    /**
     * Keeps the given reference without copying it; passing null clears the content again.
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

    /**
     * Plain assignment with no range check, so any int, including negative values, is accepted.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * Static nested class, so it can be created without an outer instance, for example new
     * PsychologicalPersonListBean.ContentBean(); it pairs the paging numbers with the rows of one
     * page.
     */
    public static class ContentBean {

        /**
         * Stored as given and never computed from dataList, so listSize need not equal
         * dataList.size(); compare the two yourself if you rely on either.
         */
        private int listSize;
        /**
         * nextPage and prePage are plain ints that default to 0 when unset; nothing here clamps
         * them to pageCount or checks their order against viewIndex.
         */
        private int nextPage;
        private int pageCount;
        private int prePage;
        /**
         * viewIndex and viewSize sit side by side with no arithmetic on them in this class; no
         * offset or range is derived from them here.
         */
        private int viewIndex;
        private int viewSize;
        /**
         * Rows of the page; null until set, and kept in whatever order the setter received them.
         */
        private List<DataListBean> dataList;
        /**
         * Boxed Integers: unboxing a null element into an int throws NullPointerException, so a
         * loop such as for (int p : pageRange) fails on a null entry.
         */
        private List<Integer> pageRange;

        public int getListSize() {
            return listSize;
        }

        public void setListSize(int listSize) {
            this.listSize = listSize;
        }

        public int getNextPage() {
            return nextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public int getPrePage() {
            return prePage;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public int getViewIndex() {
            return viewIndex;
        }

        public void setViewIndex(int viewIndex) {
            this.viewIndex = viewIndex;
        }

        public int getViewSize() {
            return viewSize;
        }

        public void setViewSize(int viewSize) {
            this.viewSize = viewSize;
        }

        /**
         * Returns the live list, so adding or removing elements through it changes this bean's
         * rows directly.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to that list are
         * visible here too.
         */
        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public List<Integer> getPageRange() {
            return pageRange;
        }

        /**
         * Same sharing as setDataList: the list is stored by reference, not copied.
         */
        public void setPageRange(List<Integer> pageRange) {
            this.pageRange = pageRange;
        }

        /**
         * One row, holding its own identifiers, prices and dates plus three nested parts: the
         * person, the service and the area list. Several names repeat in the nested parts, such as
         * partyId, serviceId, bizType and commissionFee; they are separate fields and nothing here
         * keeps them equal.
         */
        public static class DataListBean {

            private String addressDesc;
            /**
             * Dates in this class are raw longs with no unit conversion or formatting; an unset
             * date reads 0.
             */
            private long auditDate;
            private String auditPartyId;
            private String auditRemark;
            private String bizType;
            private String certedStatus;
            private String certedStatusName;
            /**
             * commissionFee is double while myPrice and priceOnline below are float, so arithmetic
             * mixing them promotes the float operand to double.
             */
            private double commissionFee;
            private long createdDate;
            private long endDate;
            /**
             * A float keeps about seven significant digits. A price set as 0.1f reads back as
             * 0.1f, but widened to double it becomes 0.10000000149011612, which shows up when
             * compared with the double prices in ServiceInfoBean.
             */
            private float myPrice;
            private String partyGroupId;
            private String partyId;
            private String personServiceId;
            /**
             * Nested person; null unless set, so getPersonVO().getNickname() needs a null check on
             * the first call.
             */
            private PersonVOBean personVO;
            /**
             * This priceOnline is float, while ServiceInfoBean.priceOnline is double; copying that
             * value into this field needs an explicit (float) cast, which can drop precision.
             */
            private float priceOnline;
            private String serviceId;
            /**
             * Nested service description; it follows the same null rule as personVO.
             */
            private ServiceInfoBean serviceInfo;
            private long startDate;
            /**
             * Held as a String, so leading zeros, spaces or separators are kept exactly as
             * supplied.
             */
            private String telePhone;
            /**
             * Areas attached to this row; null until set, and possibly empty, so check both before
             * reading the first element.
             */
            private List<ServicePersonAreaListBean> servicePersonAreaList;

            public String getAddressDesc() {
                return addressDesc;
            }

            public void setAddressDesc(String addressDesc) {
                this.addressDesc = addressDesc;
            }

            public long getAuditDate() {
                return auditDate;
            }

            /**
             * Takes the long unchanged; no date validation or range check happens here.
             */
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

            public double getCommissionFee() {
                return commissionFee;
            }

            public void setCommissionFee(double commissionFee) {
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
                // Stores the value as given; nothing checks that endDate is not earlier than
                // startDate.
                this.endDate = endDate;
            }

            public float getMyPrice() {
                return myPrice;
            }

            /**
             * Takes a float, so a call such as setMyPrice(9.99) does not compile without an f
             * suffix or a cast, because a double argument is not narrowed implicitly.
             */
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

            /**
             * Also takes a float, unlike ServiceInfoBean.setPriceOnline, which takes a double.
             */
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

            public List<ServicePersonAreaListBean> getServicePersonAreaList() {
                return servicePersonAreaList;
            }

            /**
             * Stores the list reference as is, with no copy and no null check.
             */
            public void setServicePersonAreaList(List<ServicePersonAreaListBean> servicePersonAreaList) {
                this.servicePersonAreaList = servicePersonAreaList;
            }

            /**
             * One area entry. Province, city and area are each held as an id and name pair of
             * strings, with no lookup tying an id to its name.
             */
            public static class ServicePersonAreaListBean {

                private String addressDesc;
                private String areaId;
                private String areaName;
                private String bizType;
                private String cityId;
                private String cityName;
                /**
                 * Separate from the row's own createdDate; the two plain longs are never compared
                 * or synced.
                 */
                private long createdDate;
                /**
                 * mileagePrice is an int, so it holds whole numbers only. A computed double must
                 * be cast, and (int) 12.9 gives 12 because the cast truncates toward zero.
                 */
                private int mileagePrice;
                private String partyGroupId;
                private String partyId;
                private String provinceId;
                private String provinceName;
                private String serviceAreaId;
                private String serviceId;
                /**
                 * status and statusName are set independently, and nothing here maps a code to its
                 * name.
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

                /**
                 * Accepts only int, so setMileagePrice(12.5) does not compile without a cast.
                 */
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

            /**
             * Profile data for the person in a row. Flags are primitive booleans and counts are
             * primitive ints, so a value that was never set reads as false or 0 and cannot be told
             * apart from a real false or 0.
             */
            public static class PersonVOBean {

                private int availableCredits;
                private long birthDate;
                private String certName;
                private String contactPhone;
                private int familyShowFansCount;
                private int familyShowFollowCount;
                private boolean fans;
                private String firstName;
                private boolean followed;
                /**
                 * The full and plain image URL strings are stored side by side; neither is built
                 * from the other in this class.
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
                 * No range check is applied, so any int is kept under this name as it stands.
                 */
                private int percentOfPesonalInfo;
                private String profileImgUrl;
                private int publishedFamilyShowCount;
                private String simpleComments;
                private String sourceEnumId;
                private boolean tvUser;
                private String userLoginId;


                /**
                 * Turns null into "" so callers can call length() or concatenate without a null
                 * check. After setSimpleComments(null), getSimpleComments().length() is 0, though
                 * the field itself still holds null.
                 */
                public String getSimpleComments() {
                    return simpleComments == null ? "" : simpleComments;
                }

                /**
                 * Stores the argument unchanged, null included; the substitution happens only when
                 * the value is read.
                 */
                public void setSimpleComments(String simpleComments) {
                    this.simpleComments = simpleComments;
                }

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
                 * The boolean getters here use the is prefix (isFans, isFollowed, isTvUser), so
                 * code that finds properties by getter name must expect that form.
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
                 * Returns the stored int unchanged, spelled as the field is named.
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
             * Service description for a row. It holds prices, counts, text-valued flags and
             * descriptions, plus two nested parts: the group entity and the image list.
             */
            public static class ServiceInfoBean {

                private String bizType;
                private String categoryId;
                private String certId;
                /**
                 * commissionFee appears here, in the row and in GroupEntityBean as three
                 * independent doubles; none is computed from another.
                 */
                private double commissionFee;
                private long createdDate;
                private String detailDesc;
                private String favRate;
                /**
                 * fyiPriceMax and fyiPriceMin are stored as given; no check keeps min at or below
                 * max.
                 */
                private double fyiPriceMax;
                private double fyiPriceMin;
                private int groupNum;
                /**
                 * isCert, isDigital, isExpress, isPhysical and onShelves are Strings, not
                 * booleans, so their getters return text, or null when unset. Compare them with
                 * equals, because == compares references, not contents.
                 */
                private String isCert;
                private String isDigital;
                private String isExpress;
                private String isPhysical;
                private String onShelves;
                private String orderObjectType;
                private String orderType;
                private String partyGroupId;
                private int personNum;
                /**
                 * price and priceOnline are double here, so their values reach DataListBean's
                 * float fields only through a narrowing cast.
                 */
                private double price;
                private double priceOnline;
                private String priceRemark;
                /**
                 * sellCount, groupNum and personNum are plain ints defaulting to 0; nothing here
                 * updates or sums them.
                 */
                private int sellCount;
                private String serviceId;
                private String serviceName;
                private String simpleDesc;
                private String templateId;
                /**
                 * A stored key for the title image; no URL is built from it in this class.
                 */
                private String titleImgKey;
                private String unit;
                /**
                 * Group details; null until set, so guard it before reading groupName.
                 */
                private GroupEntityBean groupEntity;
                /**
                 * Image entries in stored order; nothing here sorts them by sortNo.
                 */
                private List<ImageUrlListBean> imageUrlList;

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

                public double getCommissionFee() {
                    return commissionFee;
                }

                public void setCommissionFee(double commissionFee) {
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

                public double getFyiPriceMax() {
                    return fyiPriceMax;
                }

                public void setFyiPriceMax(double fyiPriceMax) {
                    this.fyiPriceMax = fyiPriceMax;
                }

                public double getFyiPriceMin() {
                    return fyiPriceMin;
                }

                public void setFyiPriceMin(double fyiPriceMin) {
                    this.fyiPriceMin = fyiPriceMin;
                }

                public int getGroupNum() {
                    return groupNum;
                }

                public void setGroupNum(int groupNum) {
                    this.groupNum = groupNum;
                }

                /**
                 * Named getIsCert because the field is isCert; it returns the raw String, not a
                 * boolean.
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

                public double getPrice() {
                    return price;
                }

                /**
                 * Stores the double unchanged; no rounding to currency precision happens here.
                 */
                public void setPrice(double price) {
                    this.price = price;
                }

                public double getPriceOnline() {
                    return priceOnline;
                }

                public void setPriceOnline(double priceOnline) {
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

                public GroupEntityBean getGroupEntity() {
                    return groupEntity;
                }

                public void setGroupEntity(GroupEntityBean groupEntity) {
                    this.groupEntity = groupEntity;
                }

                public List<ImageUrlListBean> getImageUrlList() {
                    return imageUrlList;
                }

                /**
                 * Keeps the caller's list by reference, so later edits to that list show here.
                 */
                public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
                    this.imageUrlList = imageUrlList;
                }

                /**
                 * One image entry, holding a key, the id of the service it belongs to, and a sort
                 * number.
                 */
                public static class ImageUrlListBean {

                    private String imageKey;
                    private String serviceId;
                    /**
                     * sortNo is only stored. Callers that want ordered images must sort the list
                     * themselves, for example with
                     * Comparator.comparingInt(ImageUrlListBean::getSortNo).
                     */
                    private int sortNo;

                    public String getImageKey() {
                        return imageKey;
                    }

                    public void setImageKey(String imageKey) {
                        this.imageKey = imageKey;
                    }

                    /**
                     * This serviceId is independent of ServiceInfoBean.serviceId; nothing here
                     * checks that they match.
                     */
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
                 * Group tied to the service, holding a name, a logo URL string, another code and a
                 * party id, plus its own commission fee.
                 */
                public static class GroupEntityBean {

                    private double commissionFee;
                    private String groupName;
                    /**
                     * Named as a URL, while the image fields elsewhere hold keys; no conversion
                     * between keys and URLs happens in this class.
                     */
                    private String logoImageUrl;
                    private String otherCode;
                    private String partyId;

                    public double getCommissionFee() {
                        return commissionFee;
                    }

                    /**
                     * Stores the value unchanged; nothing relates it to the commission fees on the
                     * service or the row.
                     */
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

                    public String getOtherCode() {
                        return otherCode;
                    }

                    public void setOtherCode(String otherCode) {
                        this.otherCode = otherCode;
                    }

                    /**
                     * A partyId separate from the other partyId fields in this tree; reading one
                     * does not update or check the others.
                     */
                    public String getPartyId() {
                        return partyId;
                    }

                    public void setPartyId(String partyId) {
                        this.partyId = partyId;
                    }
                }
            }
        }
    }
}
