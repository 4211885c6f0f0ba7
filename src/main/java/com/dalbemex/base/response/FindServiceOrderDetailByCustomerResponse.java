/*
 * Models the detail of one service order as seen by a customer. The BaseResponse content is a
 * single Content object whose fields cover the appointment, the customer, the order and its
 * status, the service, and the assigned worker and worker group. Every member is a plain getter or
 * setter with no checks or conversions. Values therefore come back exactly as stored: null for
 * unset object fields and 0 for unset primitive fields.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.ServiceConsultMethod;

import java.util.List;

public class FindServiceOrderDetailByCustomerResponse extends BaseResponse{


    /**
     * A single object rather than a list; it is null until setContent is called.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Declared as a non-static inner class, so each Content instance holds a reference to an
     * enclosing FindServiceOrderDetailByCustomerResponse, and code that builds one directly must
     * write response.new Content().
     */
    public class Content {

        /**
         * Primitive long, so an unset date reads as 0 rather than null; appointmentTimeDesc holds
         * a separate text form, and nothing here keeps the two in step.
         */
        private long appointmentDate;
        private String appointmentTimeDesc;
        private String customerName;
        private String customerPhone;
        /**
         * The setter stores the caller's list and the getter returns that same list, so changes
         * made through either reference change the stored data.
         */
        private List<String> guaranteeWordList;
        private String orderCreatedTimeDesc;
        /**
         * orderId and orderItemId are separate strings, stored as given with no format check.
         */
        private String orderId;
        private String orderItemId;
        /**
         * The status is carried twice, as an id and as a display name, and the class never checks
         * that they agree.
         */
        private String orderStatusId;
        private String orderStatusName;
        private String serviceAddrDesc;
        /**
         * A ServiceConsultMethod model object held by reference; it is null until set.
         */
        private ServiceConsultMethod serviceConsultMethod;
        private String serviceDescNoHtml;
        private String serviceImgUrl;
        private String serviceName;
        /**
         * A boxed Float, unlike the int and long fields, so a missing price stays null, and a
         * caller that unboxes it to float must check for null first or get a NullPointerException.
         */
        private Float servicePrice;
        /**
         * Primitive int that defaults to 0 when never set; the setter enforces no range.
         */
        private int serviceProductCount;
        private String serviceProductId;
        private String serviceRangeDesc;
        private String serviceTimeDesc;
        /**
         * timeRangeBegin and timeRangeEnd are raw longs with no check that begin is less than end;
         * serviceTimeDesc is stored apart from them and is not derived from them.
         */
        private long timeRangeBegin;
        private long timeRangeEnd;
        private String workerCertName;
        private String workerGroupId;
        private String workerGroupLogoUrl;
        private String workerGroupName;
        private String workerGroupPhone;
        private String workerHeadPhotoUrl;
        private String workerName;
        private String workerPartyId;
        /**
         * Primitive int star count that reads 0 when unset; the setter accepts any value,
         * negatives included.
         */
        private int workerStarCount;
        private String workerTitle;

        public String getWorkerGroupPhone() {
            return workerGroupPhone;
        }

        public void setWorkerGroupPhone(String workerGroupPhone) {
            this.workerGroupPhone = workerGroupPhone;
        }

        public String getWorkerGroupLogoUrl() {
            return workerGroupLogoUrl;
        }

        public void setWorkerGroupLogoUrl(String workerGroupLogoUrl) {
            this.workerGroupLogoUrl = workerGroupLogoUrl;
        }

        public String getServiceRangeDesc() {
            return serviceRangeDesc;
        }

        public void setServiceRangeDesc(String serviceRangeDesc) {
            this.serviceRangeDesc = serviceRangeDesc;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null when no list was set.
         */
        public List<String> getGuaranteeWordList() {
            return guaranteeWordList;
        }

        public void setGuaranteeWordList(List<String> guaranteeWordList) {
            this.guaranteeWordList = guaranteeWordList;
        }

        public long getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(long appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public String getAppointmentTimeDesc() {
            return appointmentTimeDesc;
        }

        public void setAppointmentTimeDesc(String appointmentTimeDesc) {
            this.appointmentTimeDesc = appointmentTimeDesc;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getOrderCreatedTimeDesc() {
            return orderCreatedTimeDesc;
        }

        public void setOrderCreatedTimeDesc(String orderCreatedTimeDesc) {
            this.orderCreatedTimeDesc = orderCreatedTimeDesc;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getOrderStatusId() {
            return orderStatusId;
        }

        public void setOrderStatusId(String orderStatusId) {
            this.orderStatusId = orderStatusId;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public String getServiceAddrDesc() {
            return serviceAddrDesc;
        }

        public void setServiceAddrDesc(String serviceAddrDesc) {
            this.serviceAddrDesc = serviceAddrDesc;
        }

        public ServiceConsultMethod getServiceConsultMethod() {
            return serviceConsultMethod;
        }

        public void setServiceConsultMethod(ServiceConsultMethod serviceConsultMethod) {
            this.serviceConsultMethod = serviceConsultMethod;
        }

        public String getServiceDescNoHtml() {
            return serviceDescNoHtml;
        }

        public void setServiceDescNoHtml(String serviceDescNoHtml) {
            this.serviceDescNoHtml = serviceDescNoHtml;
        }

        public String getServiceImgUrl() {
            return serviceImgUrl;
        }

        public void setServiceImgUrl(String serviceImgUrl) {
            this.serviceImgUrl = serviceImgUrl;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * May return null, because the field is boxed and has no default.
         */
        public Float getServicePrice() {
            return servicePrice;
        }

        /**
         * Accepts null, which clears the price.
         */
        public void setServicePrice(Float servicePrice) {
            this.servicePrice = servicePrice;
        }

        public int getServiceProductCount() {
            return serviceProductCount;
        }

        public void setServiceProductCount(int serviceProductCount) {
            this.serviceProductCount = serviceProductCount;
        }

        public String getServiceProductId() {
            return serviceProductId;
        }

        public void setServiceProductId(String serviceProductId) {
            this.serviceProductId = serviceProductId;
        }

        public String getServiceTimeDesc() {
            return serviceTimeDesc;
        }

        public void setServiceTimeDesc(String serviceTimeDesc) {
            this.serviceTimeDesc = serviceTimeDesc;
        }

        public long getTimeRangeBegin() {
            return timeRangeBegin;
        }

        public void setTimeRangeBegin(long timeRangeBegin) {
            this.timeRangeBegin = timeRangeBegin;
        }

        public long getTimeRangeEnd() {
            return timeRangeEnd;
        }

        public void setTimeRangeEnd(long timeRangeEnd) {
            this.timeRangeEnd = timeRangeEnd;
        }

        public String getWorkerCertName() {
            return workerCertName;
        }

        public void setWorkerCertName(String workerCertName) {
            this.workerCertName = workerCertName;
        }

        public String getWorkerGroupId() {
            return workerGroupId;
        }

        public void setWorkerGroupId(String workerGroupId) {
            this.workerGroupId = workerGroupId;
        }

        public String getWorkerGroupName() {
            return workerGroupName;
        }

        public void setWorkerGroupName(String workerGroupName) {
            this.workerGroupName = workerGroupName;
        }

        public String getWorkerHeadPhotoUrl() {
            return workerHeadPhotoUrl;
        }

        public void setWorkerHeadPhotoUrl(String workerHeadPhotoUrl) {
            this.workerHeadPhotoUrl = workerHeadPhotoUrl;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getWorkerPartyId() {
            return workerPartyId;
        }

        public void setWorkerPartyId(String workerPartyId) {
            this.workerPartyId = workerPartyId;
        }

        public int getWorkerStarCount() {
            return workerStarCount;
        }

        public void setWorkerStarCount(int workerStarCount) {
            this.workerStarCount = workerStarCount;
        }

        public String getWorkerTitle() {
            return workerTitle;
        }

        public void setWorkerTitle(String workerTitle) {
            this.workerTitle = workerTitle;
        }
    }

}
