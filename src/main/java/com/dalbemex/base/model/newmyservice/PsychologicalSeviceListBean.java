/*
 * Holds one paged list of services as a set of plain data classes with no logic. The outer bean
 * carries a request sequence number and two status fields next to a ContentBean. ContentBean holds
 * the paging numbers and a list of DataListBean entries. Each entry may link to one
 * GroupEntityBean. Setters store values exactly as given and getters return them unchanged, so
 * nothing is checked, derived or kept consistent across fields. Reference fields stay null and
 * numbers stay 0 until set, so callers must null-check content, dataList and groupEntity before
 * going further down the tree.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * 心理学服务列表
 */
public class PsychologicalSeviceListBean {

    /**
     * Null until setContent is called, so a response with no content leaves every paging field and
     * the entry list out of reach through this bean.
     */
    private ContentBean content;
    /**
     * Stored and returned without meaning assigned here; nothing reads it inside these classes.
     */
    private int reqseq;
    /**
     * Kept apart from successStatusCode: setting one never updates the other, so a caller may see
     * statusCode 0 together with successStatusCode true if only the boolean was set.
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

    /**
     * Boolean accessor uses the "is" prefix, so tools that map properties from accessor names see
     * a property called successStatusCode, matching the field.
     */
    public boolean isSuccessStatusCode() {
        return successStatusCode;
    }

    public void setSuccessStatusCode(boolean successStatusCode) {
        this.successStatusCode = successStatusCode;
    }

    /**
     * Static nested type, so it can be created without an outer instance; it holds the paging
     * numbers and the entries of one page.
     */
    public static class ContentBean {

        /**
         * No paging field here is computed from another: setViewIndex(3) leaves nextPage and
         * prePage at their earlier values, 0 by default.
         */
        private int listSize;
        private int nextPage;
        private int pageCount;
        private int prePage;
        private int viewIndex;
        private int viewSize;
        /**
         * Null and an empty list are different states here; a bean never given a list returns
         * null, not an empty list.
         */
        private List<DataListBean> dataList;
        /**
         * Holds boxed Integers, so an element may be null, and unboxing such an element into an
         * int throws NullPointerException.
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
         * Returns the stored list itself, so adding or removing through the result changes this
         * bean's contents.
         */
        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Keeps the caller's reference without copying, so later changes the caller makes to that
         * list show through this bean.
         */
        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public List<Integer> getPageRange() {
            return pageRange;
        }

        public void setPageRange(List<Integer> pageRange) {
            this.pageRange = pageRange;
        }

        /**
         * One service entry of the page; every field is independent and nothing checks that ids,
         * prices or flags agree with one another.
         */
        public static class DataListBean {

            private String bizType;
            private String categoryId;
            private String certId;
            /**
             * Whole numbers only, like fyiPriceMax and fyiPriceMin; no fraction can be stored in
             * these int fields.
             */
            private int commissionFee;
            /**
             * A long with no unit or time zone fixed by this class; callers decide how to read it.
             */
            private long createdDate;
            private String detailDesc;
            private String detailUrlFull;
            /**
             * Held as text, not a number, so arithmetic needs parsing first, and Float.parseFloat
             * throws NumberFormatException on non-numeric text or NullPointerException when the
             * field is null.
             */
            private String favRate;
            private int fyiPriceMax;
            private int fyiPriceMin;
            /**
             * Refers to the GroupEntityBean nested below, which is a different class from
             * ServiceDetailsBean.ContentBean.GroupEntityBean and has other fields, so code that
             * touches both must use the qualified names.
             */
            private GroupEntityBean groupEntity;
            private int groupNum;
            private String imgKeyFull;
            /**
             * These flag fields are Strings, not booleans; no value is interpreted here, so
             * callers compare text and must allow for null.
             */
            private String isCert;
            private String isDigital;
            private String isExpress;
            private String isPhysical;
            private String onShelves;
            private String orderObjectType;
            private String orderObjectTypeDesc;
            private String orderType;
            private String partyGroupId;
            private int personNum;
            /**
             * A float keeps about seven significant digits: 0.1f widened to double reads
             * 0.10000000149011612. Moving this value into a double field, such as the detail
             * bean's price, carries that error along.
             */
            private float price;
            /**
             * Separate from price and never derived from it; the two can hold any pair of values.
             */
            private float priceOnline;
            private String priceRemark;
            private int sellCount;
            private String serviceId;
            private String serviceName;
            private String simpleDesc;
            private String templateId;
            private String titleImgKey;
            private String titleImgKeyFull;
            private String unit;

            public String getImgKeyFull() {
                return imgKeyFull;
            }

            public void setImgKeyFull(String imgKeyFull) {
                this.imgKeyFull = imgKeyFull;
            }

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

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getPriceOnline() {
                return priceOnline;
            }

            public void setPriceOnline(float priceOnline) {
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
             * Group data for one entry; its fields are all independent and unchecked.
             */
            public static class GroupEntityBean {

                /**
                 * Not linked to the entry's own commissionFee; setting one leaves the other
                 * unchanged.
                 */
                private int commissionFee;
                private String groupName;
                private String logoImageUrl;
                private String logoImageUrlFull;
                private String otherCode;
                private String partyId;
                private String tyWebUrl;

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

                public String getTyWebUrl() {
                    return tyWebUrl;
                }

                public void setTyWebUrl(String tyWebUrl) {
                    this.tyWebUrl = tyWebUrl;
                }
            }
        }
    }
}
