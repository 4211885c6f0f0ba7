/*
 * Holds the detail of one service as plain Serializable data classes with no logic. The outer bean
 * pairs status fields and a sequence number with a ContentBean. ContentBean carries the service's
 * fields, one GroupEntityBean and a list of ImageUrlListBean items. Every class in the tree
 * implements Serializable, so a whole instance can pass through Java serialization, provided the
 * concrete list held in imageUrlList is serializable too. Setters store what they are given and
 * getters hand it back, with no checks or derived values, so null-checks on content, groupEntity
 * and imageUrlList fall to callers.
 */
package com.dalbemex.base.model.newmyservice;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ServiceDetailsBean implements Serializable {

    /**
     * Null until set; reading detail fields without checking it first throws NullPointerException.
     */
    private ContentBean content;
    private int reqseq;
    /**
     * Independent of successStatusCode, which has its own setter; nothing keeps the two in
     * agreement.
     */
    private int statusCode;
    private boolean successStatusCode;

    public ContentBean getContent() {
        return content;
    }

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

    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * Must stay Serializable because the outer bean holds it in a non-transient field; Java
     * serialization throws NotSerializableException for any such field whose object is not
     * serializable.
     */
    public static class ContentBean implements Serializable{

        private String categoryId;
        private String certId;
        /**
         * A long whose unit is not fixed by this class; it is stored and returned unchanged.
         */
        private long createdDate;
        private String detailDesc;
        private String detailUrlFull;
        private String favRate;
        /**
         * Uses this file's GroupEntityBean, which shares only its simple name with the one in
         * PsychologicalSeviceListBean; the two are unrelated types.
         */
        private GroupEntityBean groupEntity;
        private int groupNum;
        /**
         * The is-prefixed flags are Strings, so their values are whatever text was set, null
         * included; this class gives them no meaning.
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
         * A double here, while the list entry holds price as a float; copying this value into that
         * field narrows it, so 0.1 becomes 0.1f and reads back as 0.10000000149011612 once
         * widened.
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
         * The List type is not itself Serializable, so serializing this bean succeeds only when
         * the list object stored here is, as java.util.ArrayList is.
         */
        private List<ImageUrlListBean> imageUrlList;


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

        public void setDetailUrlFull(String detailUrlFull) {
            this.detailUrlFull = detailUrlFull;
        }

        public String getFavRate() {
            return favRate;
        }

        public void setFavRate(String favRate) {
            this.favRate = favRate;
        }

        public GroupEntityBean getGroupEntity() {
            return groupEntity;
        }

        public void setGroupEntity(GroupEntityBean groupEntity) {
            this.groupEntity = groupEntity;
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
         * Returns the stored list itself; changes made through it alter this bean.
         */
        public List<ImageUrlListBean> getImageUrlList() {
            return imageUrlList;
        }

        /**
         * Stores the caller's list by reference without copying.
         */
        public void setImageUrlList(List<ImageUrlListBean> imageUrlList) {
            this.imageUrlList = imageUrlList;
        }

        /**
         * Must implement Serializable for the same reason as ContentBean, since ContentBean holds
         * it in a field.
         */
        public static class GroupEntityBean implements Serializable{

            private String businessLicenseCode;
            /**
             * Opening and closing times are plain Strings; no format is enforced and nothing
             * compares them.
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

            public void setTypeOfService(String typeOfService) {
                this.typeOfService = typeOfService;
            }
        }
        /**
         * One image of the service; Serializable because the items in imageUrlList are serialized
         * with the list.
         */
        public static class ImageUrlListBean implements Serializable{

            private String imageKey;
            private String imageKeyFull;
            /**
             * Not checked against the owning ContentBean's serviceId, so the two may differ.
             */
            private String serviceId;
            /**
             * The list is never sorted by this value here; items with sortNo 2 then 1 stay in that
             * order unless a caller sorts them.
             */
            private int sortNo;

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
    }
}
