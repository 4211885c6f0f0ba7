/*
 * Holds one store group of the cart or order screen as a serializable bean, with its goods in the
 * nested Goods class. groupSelected and each Goods' childSelected are separate flags, and nothing
 * here keeps them in step. Only getGoods and setOriginalPrice do more than read or store a field.
 */
package com.dalbemex.base.model.debug;

import com.dalbemex.base.model.shop.ProductBean;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A group of the cart or of an order: the store (or, on the order screen, the receiver: name,
 * phone, address) and its goods, with the selection state of the cart screen.
 */
public class ShoppingCartBean implements Serializable {
    private String merID;
    private String merchantName;
    private String merAddrss;
    private String merPhone;
    private ProductBean productDetail;
    /**
     * Declared as an ArrayList, not a List, so setGoods accepts only that type.
     */
    private ArrayList<Goods> goods;
    private boolean groupSelected;

    public String getMerID() {
        return merID;
    }

    public void setMerID(String merID) {
        this.merID = merID;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerAddrss() {
        return merAddrss;
    }

    public void setMerAddrss(String merAddrss) {
        this.merAddrss = merAddrss;
    }

    public String getMerPhone() {
        return merPhone;
    }

    public void setMerPhone(String merPhone) {
        this.merPhone = merPhone;
    }

    public ProductBean getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(ProductBean productDetail) {
        this.productDetail = productDetail;
    }

    public ArrayList<Goods> getGoods() {
        // Creates and keeps an empty list on the first read when none is set, so the result is
        // never null and goods added through it stay in the bean. After setGoods(null), the next
        // read starts a fresh empty list.
        if (goods == null) goods = new ArrayList<>();
        return goods;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }

    /**
     * One product of the group: its cart row, price and how many.
     */
    public static class Goods implements Serializable {
        private String productID;
        private String shoppingListItemSeqId;
        private String goodsName;
        private String productImagUrl;
        private String pdtDesc;
        /**
         * price and vipPrice are text, while originalPrice is a float, so sums over a group must
         * parse the strings first.
         */
        private String price;
        private String vipPrice;
        private float originalPrice;
        /**
         * The count is text too, so a value that is not a number must be handled wherever it is
         * parsed.
         */
        private String number;
        /**
         * A new Goods starts unselected (false).
         */
        private boolean childSelected;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

        public String getShoppingListItemSeqId() {
            return shoppingListItemSeqId;
        }

        public void setShoppingListItemSeqId(String shoppingListItemSeqId) {
            this.shoppingListItemSeqId = shoppingListItemSeqId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getProductImagUrl() {
            return productImagUrl;
        }

        public void setProductImagUrl(String productImagUrl) {
            this.productImagUrl = productImagUrl;
        }

        public String getPdtDesc() {
            return pdtDesc;
        }

        public void setPdtDesc(String pdtDesc) {
            this.pdtDesc = pdtDesc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isChildSelected() {
            return childSelected;
        }

        public void setChildSelected(boolean childSelected) {
            this.childSelected = childSelected;
        }

        public float getOriginalPrice() {
            return originalPrice;
        }

        /**
         * Takes a BigDecimal although the getter returns a float, so the pair does not share one
         * type. Null is stored as 0. floatValue keeps only about seven significant digits, so
         * 123456789.12 is stored as 123456792.
         */
        public void setOriginalPrice(BigDecimal originalPrice) {
            this.originalPrice = originalPrice == null ? 0 : originalPrice.floatValue();
        }
    }
}
