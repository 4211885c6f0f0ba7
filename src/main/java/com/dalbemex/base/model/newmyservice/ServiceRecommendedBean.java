/*
 * Models a recommended-services payload as a List of ContentBean entries, and each entry may carry
 * one GroupEntityBean. Unlike ServiceListBean, there is no intermediate wrapper: getContent()
 * returns the entry list directly. Every class is a mutable holder whose getters return exactly
 * what the setters stored, with no validation or conversion. Unset references stay null.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so content is null on a new instance.
 */
public class ServiceRecommendedBean {

    /**
     * Null until set, so code reading entries must check for null before checking size.
     */
    private List<ContentBean> content;

    /**
     * Returns the stored List reference itself, so changes made through it alter this bean.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list without copying it, so later edits to that list are visible here.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Has every field name that ServiceListBean's DataListBean has, plus fyiPriceMax, fyiPriceMin
     * and orderObjectTypeDesc. The types are unrelated, however, and cannot be assigned to each
     * other.
     */
    public static class ContentBean {

        private String categoryId;
        private String certId;
        /**
         * Primitive long that reads 0 when unset, while the String fields read null.
         */
        private long createdDate;
        private String detailDesc;
        private String detailUrlFull;
        private String favRate;
        /**
         * fyiPriceMax and fyiPriceMin are independent doubles that both read 0.0 until set.
         * Nothing here checks that the minimum stays at or below the maximum.
         */
        private double fyiPriceMax;
        private double fyiPriceMin;
        private int groupNum;
        /**
         * The flag-like fields isCert through onShelves are Strings, so any text is stored and
         * nothing interprets it as true or false.
         */
        private String isCert;
        private String isDigital;
        private String isExpress;
        private String isPhysical;
        private String onShelves;
        private String orderObjectType;
        /**
         * A separate String from orderObjectType, so setting one does not fill in the other.
         */
        private String orderObjectTypeDesc;
        private String orderType;
        private String partyGroupId;
        private int personNum;
        /**
         * Distinct from the two fyiPrice fields; each is set and read on its own.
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
         * Null unless set. Its type is this class's own GroupEntityBean, not the one nested in
         * ServiceListBean.
         */
        private GroupEntityBean groupEntity;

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
         * The parameter is named detailUrl, but the value is stored in detailUrlFull, which
         * getDetailUrlFull returns.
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

        public double getFyiPriceMax() {
            return fyiPriceMax;
        }

        public void setFyiPriceMax(double fyiPriceMax) {
            this.fyiPriceMax = fyiPriceMax;
        }

        public double getFyiPriceMin() {
            return fyiPriceMin;
        }

        /**
         * Stores the value as given, so a negative or NaN double is accepted unchanged.
         */
        public void setFyiPriceMin(double fyiPriceMin) {
            this.fyiPriceMin = fyiPriceMin;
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

        public String getOrderObjectTypeDesc() {
            return orderObjectTypeDesc;
        }

        public void setOrderObjectTypeDesc(String orderObjectTypeDesc) {
            this.orderObjectTypeDesc = orderObjectTypeDesc;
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

        public GroupEntityBean getGroupEntity() {
            return groupEntity;
        }

        public void setGroupEntity(GroupEntityBean groupEntity) {
            this.groupEntity = groupEntity;
        }

        /**
         * A smaller group record with six String fields, all null until set. It has no fields for
         * opening or closing times, team leader or license code, unlike the group type in
         * ServiceListBean.
         */
        public static class GroupEntityBean {

            private String comments;
            private String groupName;
            private String logoImageUrl;
            private String officeSiteName;
            private String partyId;
            private String tyWebUrl;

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

            public String getPartyId() {
                return partyId;
            }

            public void setPartyId(String partyId) {
                this.partyId = partyId;
            }

            /**
             * Returns the stored String unchanged; no URL checking is done anywhere in this class.
             */
            public String getTyWebUrl() {
                return tyWebUrl;
            }

            /**
             * Last setter, which accepts null or empty values as they are.
             */
            public void setTyWebUrl(String tyWebUrl) {
                this.tyWebUrl = tyWebUrl;
            }
        }
    }
}
