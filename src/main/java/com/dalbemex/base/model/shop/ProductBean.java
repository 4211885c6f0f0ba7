/*
 * Serializable product record: BigDecimal prices, stock and sales counts, descriptive and shop
 * strings, image URLs, flags, and two nested lists of Coupon and Voucher entries, each a
 * near-identical bag of card fields. Everything moves through plain getters and setters. Only
 * getImgUrl and getProductName replace null with an empty value; the coupon and voucher list
 * getters return whatever was set, null included. The three prices start at a zero BigDecimal but
 * accept null through their setters. Both nested classes are non-static, so each entry is bound to
 * one enclosing ProductBean.
 */
package com.dalbemex.base.model.shop;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductBean implements Serializable{

    private boolean hasCoupon;//是否领取了优惠券
    /**
     * A long that defaults to 0 when never set; nothing here keeps it non-negative.
     */
    private long inventoryCount;//库存数据数量
    /**
     * BigDecimal.valueOf(0.0) goes through Double.toString and yields 0.0 with scale 1, so
     * equals(BigDecimal.ZERO) is false while compareTo returns 0; compare prices with compareTo.
     * Calling the setter with null replaces this default, and the getter then returns null.
     */
    private BigDecimal costPrice = BigDecimal.valueOf(0.0);//成本价
    /**
     * Same zero default of scale 1 as costPrice, and the same loss of it if null is set.
     */
    private BigDecimal salePrice = BigDecimal.valueOf(0.0);//卖价
    private String androidDevName;

    /**
     * Same zero default as the other two prices; the three are stored independently and none is
     * derived from another.
     */
    private BigDecimal orignalPrice = BigDecimal.valueOf(0.0);//originalPrice
    private int monthSaleCount;
    private String shareUrl;
    private boolean hasVoucher;
    private boolean favFlag;//收藏true
    private String couponCardDesc;//领券描述
    /**
     * Kept separate from description and longDescription; nothing here derives one text from
     * another.
     */
    private String descriptionNoHtml;
    private String thirdPartyShopEnumId;
    /**
     * Held as a String, not a boolean, so any check on it compares text rather than testing a
     * flag.
     */
    private String thirdPartyShopFlag;
    private String promoMoneyDesc;
    private String voucherDesc;
    private String thirdPartyShopName;
    private String thirdPartyShopUrl;
    private String usageTxt;
    private String geracomiuPhone;
    private String geracomiumAddress;
    private String longDescription;
    private String expressFeeDesc;
    private String primaryProductCategoryId;
    private String productCategory;
    private String productStatu;
    private String productStatusId;
    private String description;
    private String geracomiuName;
    /**
     * Null until set; read it through getImgUrl, which turns null into an empty list.
     */
    private List<String> imgUrl;
    private String productId;
    private String productName;
    /**
     * May be null, since getCouponList returns it unchanged, so callers must check before
     * iterating.
     */
    private List<Coupon> couponList;
    /**
     * Set on its own; nothing in this class keeps it in step with couponList, hasCoupon or
     * hasVoucher.
     */
    private boolean promoFlag; //true 有优惠券 false 没有
    /**
     * May be null like couponList and is returned unchanged by getVoucherList.
     */
    private List<Voucher> voucherList;


    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public long getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(long inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public String getAndroidDevName() {
        return androidDevName;
    }

    public void setAndroidDevName(String androidDevName) {
        this.androidDevName = androidDevName;
    }

    public BigDecimal getOrignalPrice() {
        return orignalPrice;
    }

    public void setOrignalPrice(BigDecimal orignalPrice) {
        this.orignalPrice = orignalPrice;
    }

    public int getMonthSaleCount() {
        return monthSaleCount;
    }

    public void setMonthSaleCount(int monthSaleCount) {
        this.monthSaleCount = monthSaleCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isHasVoucher() {
        return hasVoucher;
    }

    public void setHasVoucher(boolean hasVoucher) {
        this.hasVoucher = hasVoucher;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isFavFlag() {
        return favFlag;
    }

    public void setFavFlag(boolean favFlag) {
        this.favFlag = favFlag;
    }

    public String getCouponCardDesc() {
        return couponCardDesc;
    }

    public void setCouponCardDesc(String couponCardDesc) {
        this.couponCardDesc = couponCardDesc;
    }

    public String getDescriptionNoHtml() {
        return descriptionNoHtml;
    }

    public void setDescriptionNoHtml(String descriptionNoHtml) {
        this.descriptionNoHtml = descriptionNoHtml;
    }

    public String getThirdPartyShopEnumId() {
        return thirdPartyShopEnumId;
    }

    public void setThirdPartyShopEnumId(String thirdPartyShopEnumId) {
        this.thirdPartyShopEnumId = thirdPartyShopEnumId;
    }

    public String getThirdPartyShopFlag() {
        return thirdPartyShopFlag;
    }

    public void setThirdPartyShopFlag(String thirdPartyShopFlag) {
        this.thirdPartyShopFlag = thirdPartyShopFlag;
    }

    public String getPromoMoneyDesc() {
        return promoMoneyDesc;
    }

    public void setPromoMoneyDesc(String promoMoneyDesc) {
        this.promoMoneyDesc = promoMoneyDesc;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }

    public String getThirdPartyShopName() {
        return thirdPartyShopName;
    }

    public void setThirdPartyShopName(String thirdPartyShopName) {
        this.thirdPartyShopName = thirdPartyShopName;
    }

    public String getThirdPartyShopUrl() {
        return thirdPartyShopUrl;
    }

    public void setThirdPartyShopUrl(String thirdPartyShopUrl) {
        this.thirdPartyShopUrl = thirdPartyShopUrl;
    }

    public String getUsageTxt() {
        return usageTxt;
    }

    public void setUsageTxt(String usageTxt) {
        this.usageTxt = usageTxt;
    }

    public String getGeracomiuPhone() {
        return geracomiuPhone;
    }

    public void setGeracomiuPhone(String geracomiuPhone) {
        this.geracomiuPhone = geracomiuPhone;
    }

    public String getGeracomiumAddress() {
        return geracomiumAddress;
    }

    public void setGeracomiumAddress(String geracomiumAddress) {
        this.geracomiumAddress = geracomiumAddress;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public String getExpressFeeDesc() {
        return expressFeeDesc;
    }

    public void setExpressFeeDesc(String expressFeeDesc) {
        this.expressFeeDesc = expressFeeDesc;
    }

    public String getPrimaryProductCategoryId() {
        return primaryProductCategoryId;
    }

    public void setPrimaryProductCategoryId(String primaryProductCategoryId) {
        this.primaryProductCategoryId = primaryProductCategoryId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductStatu() {
        return productStatu;
    }

    public void setProductStatu(String productStatu) {
        this.productStatu = productStatu;
    }

    public String getProductStatusId() {
        return productStatusId;
    }

    public void setProductStatusId(String productStatusId) {
        this.productStatusId = productStatusId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGeracomiuName() {
        return geracomiuName;
    }

    public void setGeracomiuName(String geracomiuName) {
        this.geracomiuName = geracomiuName;
    }

    public List<String> getImgUrl() {
        // On null this returns a new empty ArrayList that is not stored, so adding to it leaves
        // the bean unchanged; a non-null list is returned directly and edits to it do affect the
        // bean.
        return imgUrl==null?new ArrayList<String>():imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isPromoFlag() {
        return promoFlag;
    }

    public void setPromoFlag(boolean promoFlag) {
        this.promoFlag = promoFlag;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        // Null becomes an empty string, so text views and concatenation never see null; an
        // explicitly empty name comes back the same way, so the two cases cannot be told apart
        // here.
        return productName==null?"":productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Coupon>couponList) {
        this.couponList = couponList;
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    /**
     * As a non-static inner class, a Voucher needs an enclosing instance to be created
     * (product.new Voucher()), and serializing one also writes its enclosing ProductBean, which
     * must therefore be Serializable too.
     */
    public class Voucher implements Serializable{
        private boolean canUse;
        /**
         * The accessors are isTopLine and setTopLine, so bean-style tools see a property named
         * topLine, not isTopLine.
         */
        private boolean isTopLine; //第一个true

        private boolean haveFlag;
        /**
         * fromTime and thruTime default to 0; this class enforces no unit and no order between
         * them.
         */
        private long fromTime;
        private long thruTime;
        private String voucherCardId;//卡券id
        private String voucherDefineId;
        private String voucherEnumId;
        private String voucherImgUrl;
        private String voucherTitle;
        /**
         * Starts at 0.0 with scale 1; setAmout(null) replaces it with null, and getAmout has no
         * fallback.
         */
        private BigDecimal  amout=BigDecimal.valueOf(0.0); //优惠价格
        /**
         * Same default and null handling as amout; nothing here compares it with a product price.
         */
        private BigDecimal minProductPrice=BigDecimal.valueOf(0.0);//最低消费

        public void setAmout(BigDecimal amout) {
            this.amout = amout;
        }

        public void setMinProductPrice(BigDecimal minProductPrice) {
            this.minProductPrice = minProductPrice;
        }

        public BigDecimal getAmout() {
            return amout;
        }

        public BigDecimal getMinProductPrice() {
            return minProductPrice;
        }

        public boolean isTopLine() {
            return isTopLine;
        }

        public void setTopLine(boolean topLine) {
            isTopLine = topLine;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public boolean isHaveFlag() {
            return haveFlag;
        }

        public void setHaveFlag(boolean haveFlag) {
            this.haveFlag = haveFlag;
        }

        public long getFromTime() {
            return fromTime;
        }

        public void setFromTime(long fromTime) {
            this.fromTime = fromTime;
        }

        public long getThruTime() {
            return thruTime;
        }

        public void setThruTime(long thruTime) {
            this.thruTime = thruTime;
        }

        public String getVoucherCardId() {
            return voucherCardId;
        }

        public void setVoucherCardId(String voucherCardId) {
            this.voucherCardId = voucherCardId;
        }

        public String getVoucherDefineId() {
            return voucherDefineId;
        }

        public void setVoucherDefineId(String voucherDefineId) {
            this.voucherDefineId = voucherDefineId;
        }

        public String getVoucherEnumId() {
            return voucherEnumId;
        }

        public void setVoucherEnumId(String voucherEnumId) {
            this.voucherEnumId = voucherEnumId;
        }

        public String getVoucherImgUrl() {
            return voucherImgUrl;
        }

        public void setVoucherImgUrl(String voucherImgUrl) {
            this.voucherImgUrl = voucherImgUrl;
        }

        public String getVoucherTitle() {
            return voucherTitle;
        }

        public void setVoucherTitle(String voucherTitle) {
            this.voucherTitle = voucherTitle;
        }
    }

    /**
     * Carries the same card fields as Voucher plus promoMoneyDesc, but the two classes share no
     * supertype, so code handling both lists must treat each type separately. It is also a
     * non-static inner class, with the same enclosing-instance rules for creation and
     * serialization.
     */
    public class Coupon implements Serializable{
        private boolean canUse;
        private boolean isTopLine; //第一个true

        private boolean haveFlag;
        /**
         * Defaults to 0 like Voucher's time fields; no range or order is checked here.
         */
        private long fromTime;
        private long thruTime;
        private String voucherCardId;//卡券id
        private String voucherDefineId;
        private String voucherEnumId;
        private String voucherImgUrl;
        private String voucherTitle;
        /**
         * Shares its name with ProductBean's own promoMoneyDesc; inside Coupon the simple name
         * means this field, and the outer one is reached only as ProductBean.this.promoMoneyDesc.
         */
        private String   promoMoneyDesc; //描述
        /**
         * Zero default of scale 1, replaced by null if setAmout(null) is called.
         */
        private BigDecimal  amout=BigDecimal.valueOf(0.0); //优惠价格
        private BigDecimal minProductPrice=BigDecimal.valueOf(0.0);//最低消费

        public BigDecimal getAmout() {
            return amout;
        }

        public void setAmout(BigDecimal amout) {
            this.amout = amout;
        }

        public BigDecimal getMinProductPrice() {
            return minProductPrice;
        }

        public void setMinProductPrice(BigDecimal minProductPrice) {
            this.minProductPrice = minProductPrice;
        }

        public boolean isTopLine() {
            return isTopLine;
        }

        public void setTopLine(boolean topLine) {
            // The parameter is named topLine, so this plain assignment reaches the isTopLine field
            // without a this prefix.
            isTopLine = topLine;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public long getFromTime() {
            return fromTime;
        }

        public void setFromTime(long fromTime) {
            this.fromTime = fromTime;
        }

        public long getThruTime() {
            return thruTime;
        }

        public void setThruTime(long thruTime) {
            this.thruTime = thruTime;
        }

        public String getVoucherCardId() {
            return voucherCardId;
        }

        public void setVoucherCardId(String voucherCardId) {
            this.voucherCardId = voucherCardId;
        }

        public String getVoucherDefineId() {
            return voucherDefineId;
        }

        public void setVoucherDefineId(String voucherDefineId) {
            this.voucherDefineId = voucherDefineId;
        }

        public String getVoucherEnumId() {
            return voucherEnumId;
        }

        public void setVoucherEnumId(String voucherEnumId) {
            this.voucherEnumId = voucherEnumId;
        }

        public String getVoucherImgUrl() {
            return voucherImgUrl;
        }

        public void setVoucherImgUrl(String voucherImgUrl) {
            this.voucherImgUrl = voucherImgUrl;
        }

        public String getVoucherTitle() {
            return voucherTitle;
        }

        public void setVoucherTitle(String voucherTitle) {
            this.voucherTitle = voucherTitle;
        }

        public String getPromoMoneyDesc() {
            // Returns the coupon's own text, not the enclosing product's field of the same name.
            return promoMoneyDesc;
        }

        public void setPromoMoneyDesc(String promoMoneyDesc) {
            this.promoMoneyDesc = promoMoneyDesc;
        }

        public boolean isHaveFlag() {
            return haveFlag;
        }

        public void setHaveFlag(boolean haveFlag) {
            this.haveFlag = haveFlag;
        }
    }
}
