/*
 * Server answer for one order: BaseResponse status plus a Content holding the order id, status,
 * creation time, receiver, payment method, price and invoice objects, its item list and five
 * permission flags. Content is Serializable, so the whole order can be written with Java
 * serialization, such as into a Bundle; that only works if PriceInfoVO, InvoiceModel and
 * OrderItemVO are serializable too, since a non-serializable member makes writing fail.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.OrderItemVO;
import com.dalbemex.base.model.PriceInfoVO;
import com.dalbemex.base.model.shop.InvoiceModel;
import java.io.Serializable;
import java.util.List;

/**
 * One order with its items, prices, receiver and what can be done with it.
 */
public class FindOrderDetailResponse extends BaseResponse {
    /**
     * Null when the answer holds no content; getContent gives no default, so check it before
     * reading the order.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The order.
     */
    public static class Content implements Serializable {
        private String orderId;
        private String statusId;
        private String statuDescription;
        /**
         * A primitive long, so a time missing from the answer reads as 0 rather than null; treat 0
         * as no time when formatting.
         */
        private long createdTime;
        private String shipReceiverName;
        private String shipReceiverPhoneNumber;
        private String shipReceiverAddress;
        private String paymentMethodName;
        /**
         * priceInfo and invoiceInfo stay null when the answer omits them, and their getters return
         * them unchanged, so read them with a null check.
         */
        private PriceInfoVO priceInfo;
        private InvoiceModel invoiceInfo;
        /**
         * Returned as stored with no empty-list fallback, unlike the paged getters of
         * FindFavResponse, so an order without items gives null here.
         */
        private List<OrderItemVO> orderItemList;
        /**
         * The five can flags are primitive booleans: any flag the answer omits stays false, so a
         * missing flag counts as not allowed.
         */
        private boolean canCancel;
        private boolean canComplete;
        private boolean canDelete;
        private boolean canPay;
        private boolean canSeeShipProcess;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getStatuDescription() {
            return statuDescription;
        }

        public void setStatuDescription(String statuDescription) {
            this.statuDescription = statuDescription;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getShipReceiverName() {
            return shipReceiverName;
        }

        public void setShipReceiverName(String shipReceiverName) {
            this.shipReceiverName = shipReceiverName;
        }

        public String getShipReceiverPhoneNumber() {
            return shipReceiverPhoneNumber;
        }

        public void setShipReceiverPhoneNumber(String shipReceiverPhoneNumber) {
            this.shipReceiverPhoneNumber = shipReceiverPhoneNumber;
        }

        public String getShipReceiverAddress() {
            return shipReceiverAddress;
        }

        public void setShipReceiverAddress(String shipReceiverAddress) {
            this.shipReceiverAddress = shipReceiverAddress;
        }

        public String getPaymentMethodName() {
            return paymentMethodName;
        }

        public void setPaymentMethodName(String paymentMethodName) {
            this.paymentMethodName = paymentMethodName;
        }

        public PriceInfoVO getPriceInfo() {
            return priceInfo;
        }

        public void setPriceInfo(PriceInfoVO priceInfo) {
            this.priceInfo = priceInfo;
        }

        public InvoiceModel getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(InvoiceModel invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }

        public List<OrderItemVO> getOrderItemList() {
            return orderItemList;
        }

        public void setOrderItemList(List<OrderItemVO> orderItemList) {
            this.orderItemList = orderItemList;
        }

        public boolean isCanCancel() {
            return canCancel;
        }

        public void setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
        }

        public boolean isCanComplete() {
            return canComplete;
        }

        public void setCanComplete(boolean canComplete) {
            this.canComplete = canComplete;
        }

        public boolean isCanDelete() {
            return canDelete;
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        public boolean isCanPay() {
            return canPay;
        }

        public void setCanPay(boolean canPay) {
            this.canPay = canPay;
        }

        public boolean isCanSeeShipProcess() {
            return canSeeShipProcess;
        }

        public void setCanSeeShipProcess(boolean canSeeShipProcess) {
            this.canSeeShipProcess = canSeeShipProcess;
        }
    }
}
