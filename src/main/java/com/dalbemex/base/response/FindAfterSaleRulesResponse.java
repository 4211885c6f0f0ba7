/*
 * Server answer that adds to the BaseResponse status fields one content object with the return
 * receiver's name, address, post code and phone number, all plain strings behind accessors.
 */
package com.dalbemex.base.response;

/**
 * Where goods go back to for a refund or exchange.
 */
public class FindAfterSaleRulesResponse extends BaseResponse {
    /**
     * Null when the answer carries no content; getContent supplies no empty default, so read it
     * with a null check.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The return address.
     */
    public static class Content {
        /**
         * All four are Strings kept exactly as received, so post codes and phone numbers keep
         * leading zeros and any separators.
         */
        private String receiverName;
        private String receiverAddr;
        private String receiverPostCode;
        private String receiverPhoneNumber;

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverAddr() {
            return receiverAddr;
        }

        public void setReceiverAddr(String receiverAddr) {
            this.receiverAddr = receiverAddr;
        }

        public String getReceiverPostCode() {
            return receiverPostCode;
        }

        public void setReceiverPostCode(String receiverPostCode) {
            this.receiverPostCode = receiverPostCode;
        }

        public String getReceiverPhoneNumber() {
            return receiverPhoneNumber;
        }

        public void setReceiverPhoneNumber(String receiverPhoneNumber) {
            this.receiverPhoneNumber = receiverPhoneNumber;
        }
    }
}
