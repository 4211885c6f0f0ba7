/*
 * Server answer for an order's shipment: carrier name and phone, waybill number, a signed-for flag
 * and ProcessItemEntity steps in the order the server lists them, all behind plain accessors with
 * no defaults.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ProcessItemEntity;
import java.util.List;

/**
 * The shipment of an order and its steps.
 */
public class FindOrderShipProcessResponse extends BaseResponse {
    /**
     * Null when the answer carries no shipment content; nothing here substitutes an empty object.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The carrier, the waybill and the steps so far.
     */
    public static class Content {
        private String expressCompanyName;
        private String expressCompanyPhoneNumber;
        /**
         * A String, so waybill numbers keep leading zeros and letters.
         */
        private String shipNo;
        /**
         * Primitive, so an answer without this field leaves it false.
         */
        private boolean signInFlag;
        /**
         * Kept in the order received and possibly null, since getProcessItems returns it without a
         * fallback.
         */
        private List<ProcessItemEntity> processItems;

        public String getExpressCompanyName() {
            return expressCompanyName;
        }

        public void setExpressCompanyName(String expressCompanyName) {
            this.expressCompanyName = expressCompanyName;
        }

        public String getExpressCompanyPhoneNumber() {
            return expressCompanyPhoneNumber;
        }

        public void setExpressCompanyPhoneNumber(String expressCompanyPhoneNumber) {
            this.expressCompanyPhoneNumber = expressCompanyPhoneNumber;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public boolean isSignInFlag() {
            return signInFlag;
        }

        public void setSignInFlag(boolean signInFlag) {
            this.signInFlag = signInFlag;
        }

        public List<ProcessItemEntity> getProcessItems() {
            return processItems;
        }

        public void setProcessItems(List<ProcessItemEntity> processItems) {
            this.processItems = processItems;
        }
    }
}
