/*
 * Serializable holder for one invoice option: four string fields plus a selection flag, each read
 * and written through plain getters and setters with no checks or derived values. Because every
 * field is a String or a boolean, the whole object can go through Java serialization as is.
 */
package com.dalbemex.base.model.shop;

import java.io.Serializable;

public class InvoiceModel implements Serializable {

    private String invoiceMediaTypeName;    //开发票类型枚举值
    private String invoiceTypeName;   //发票内容

    /**
     * Starts as an empty string rather than null, so a freshly built instance returns "" until a
     * setter or deserializer assigns something else; setDescription(null) can still make it null.
     */
    private String description="";  //发票抬头
    private String enumId;  //id

    public String getInvoiceMediaTypeName() {
        return invoiceMediaTypeName;
    }

    public void setInvoiceMediaTypeName(String invoiceMediaTypeName) {
        this.invoiceMediaTypeName = invoiceMediaTypeName;
    }

    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public void setInvoiceTypeName(String invoiceTypeName) {
        this.invoiceTypeName = invoiceTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnumId() {
        return enumId;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; defaults to false until
     * setSelected is called.
     */
    private boolean isSelected;  //是否选中

}
