/*
 * Models a list-of-services payload as three nested levels: the outer object holds one
 * ContentBean, which holds a List of DataListBean entries, and each entry may carry one
 * GroupEntityBean. Every class is a mutable holder with a plain getter and setter per field and no
 * validation, conversion or derived values, so whatever is set is returned unchanged. Reaching an
 * entry means walking getContent(), then getDataList(), then an index. Any of these links stays
 * null until something sets it.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with content set to
 * null.
 */
public class ServiceListBean {

    /**
     * This is a single wrapper object rather than a list; ServiceRecommendedBean, by contrast,
     * keeps its entries directly in a List named content.
     */
    private ContentBean content;

    /**
     * Returns null until setContent is called, so callers reading getContent().getDataList() must
     * check each step for null.
     */
    public ContentBean getContent() {
        return content;
    }

    /**
     * Replaces the reference outright, and passing null clears it. The stored object is shared
     * with the caller rather than copied.
     */
    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Static nested class, so it can be created without an outer ServiceListBean instance, as
     * ServiceListBean.ContentBean.
     */
    public static class ContentBean {
        /**
         * Null until set. An empty list and a null list are distinct states here, and nothing
         * converts one into the other.
         */
        private List<DataListBean> dataList;

        /**
         * Hands back the stored List itself, so adding or removing elements through the result
         * changes this bean's contents.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Keeps the caller's List reference without copying it, so later changes the caller makes
         * to that list show through getDataList.
         */
        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * One service entry. Its field names overlap with ServiceRecommendedBean.ContentBean, but
         * the two are separate types, so moving data between them means copying field by field.
         */
        public static class DataListBean {

            private String categoryId;
            private String certId;
            /**
             * Primitive long, so it reads 0 when never set, while the String fields read null.
             */
            private long createdDate;
            private String detailDesc;
            private String detailUrlFull;
            /**
             * Held as a String rather than a number, and no parsing happens in this class.
             */
            private String favRate;
            /**
             * Primitive int defaulting to 0, like personNum and sellCount, so an unset value
             * cannot be told apart from an explicit zero.
             */
            private int groupNum;
            /**
             * The flag-like fields isCert through onShelves are Strings, not booleans, so any text
             * value is kept and no true/false check is applied here.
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
             * Stored as a double that defaults to 0.0; this class does no rounding or currency
             * handling.
             */
            private double price;
            private int sellCount;
            private String serviceId;
            private String serviceName;
            private String simpleDesc;
            private String templateId;
            private String titleImgKey;
            private String titleImgKeyFull;
            private String unit;
            /**
             * Null unless set, so an entry can exist without any group details attached.
             */
            private GroupEntityBean groupEntity;

            public GroupEntityBean getGroupEntity() {
                return groupEntity;
            }

            public void setGroupEntity(GroupEntityBean groupEntity) {
                this.groupEntity = groupEntity;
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

            public String getDetailUrlFull() {
                return detailUrlFull;
            }

            /**
             * The parameter is named detailUrl, but the value is written to detailUrlFull, the
             * field that getDetailUrlFull returns.
             */
            public void setDetailUrlFull(String detailUrl) {
                this.detailUrlFull = detailUrl;
            }

            public String getFavRate() {
                return favRate;
            }

            public void setFavRate(String favRate) {
                this.favRate = favRate;
            }

            public int getGroupNum() {
                return groupNum;
            }

            public void setGroupNum(int groupNum) {
                this.groupNum = groupNum;
            }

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

            /**
             * Returns the raw double, so any formatting for display is left to the caller.
             */
            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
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

            public String getTitleImgKeyFull() {
                return titleImgKeyFull;
            }

            public void setTitleImgKeyFull(String titleImgKeyFull) {
                this.titleImgKeyFull = titleImgKeyFull;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            /**
             * Group details nested inside an entry. It has twelve String fields, while the group
             * type in ServiceRecommendedBean keeps only six of the same names.
             */
            public static class GroupEntityBean {

                private String businessLicenseCode;
                /**
                 * openingTime and closingTime are plain Strings with no format enforced, so
                 * comparing or parsing them is up to the caller.
                 */
                private String closingTime;
                private String comments;
                private String groupName;
                private String isGeraPlace;
                private String logoImageUrl;
                private String officeSiteName;
                private String openingTime;
                private String partyId;
                private String teamLeader;
                private String tyWebUrl;
                private String typeOfService;

                public String getBusinessLicenseCode() {
                    return businessLicenseCode;
                }

                public void setBusinessLicenseCode(String businessLicenseCode) {
                    this.businessLicenseCode = businessLicenseCode;
                }

                public String getClosingTime() {
                    return closingTime;
                }

                public void setClosingTime(String closingTime) {
                    this.closingTime = closingTime;
                }

                public String getComments() {
                    return comments;
                }

                public void setComments(String comments) {
                    this.comments = comments;
                }

                public String getGroupName() {
                    return groupName;
                }

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                /**
                 * Returns the stored String as given; it is not converted to a boolean.
                 */
                public String getIsGeraPlace() {
                    return isGeraPlace;
                }

                public void setIsGeraPlace(String isGeraPlace) {
                    this.isGeraPlace = isGeraPlace;
                }

                public String getLogoImageUrl() {
                    return logoImageUrl;
                }

                public void setLogoImageUrl(String logoImageUrl) {
                    this.logoImageUrl = logoImageUrl;
                }

                public String getOfficeSiteName() {
                    return officeSiteName;
                }

                public void setOfficeSiteName(String officeSiteName) {
                    this.officeSiteName = officeSiteName;
                }

                public String getOpeningTime() {
                    return openingTime;
                }

                public void setOpeningTime(String openingTime) {
                    this.openingTime = openingTime;
                }

                public String getPartyId() {
                    return partyId;
                }

                public void setPartyId(String partyId) {
                    this.partyId = partyId;
                }

                public String getTeamLeader() {
                    return teamLeader;
                }

                public void setTeamLeader(String teamLeader) {
                    this.teamLeader = teamLeader;
                }

                public String getTyWebUrl() {
                    return tyWebUrl;
                }

                public void setTyWebUrl(String tyWebUrl) {
                    this.tyWebUrl = tyWebUrl;
                }

                public String getTypeOfService() {
                    return typeOfService;
                }

                /**
                 * Last setter. Like the rest, it stores the value without checks, so null or empty
                 * strings are accepted.
                 */
                public void setTypeOfService(String typeOfService) {
                    this.typeOfService = typeOfService;
                }
            }
        }
    }
}
