/*
 * Gathers the parts of a service order into one nested object with plain getters and setters and
 * no logic. ServiceOrderDetailsBean and ServiceOrderListBean subclass it for their content,
 * ServiceOrderPushBean carries it as entity, and ServiceStaffListBean reuses its WorkerVOBean. A
 * field changed here therefore changes the shape read in all of those places. Any part the source
 * leaves out stays null, or 0 for the count, so callers check each part before reading inside it.
 */
package com.dalbemex.base.model.newmyservice;

import java.util.List;

/**
 * A service order as the server describes it: the order, its services, visits, address, worker, service group and the number of bids on it. Lists, details and pushes of service orders carry it.
 */
public class EntityBean {
    /**
     * Null if absent. The status, amounts and date below can only be reached through it.
     */
    private OrderBean order;
    /**
     * A list, so one order may book several services. No total is computed here; multiplying an
     * item's double price by its int quantity gives a double, for example 25.5 * 2 = 51.0.
     */
    private List<ItemsBean> items;
    /**
     * Holds one entry per visit, in the order received. Nothing here sorts the list by
     * appointmentDate.
     */
    private List<ServiceTasksBean> serviceTasks;
    private AddressBean address;
    private WorkerVOBean workerVO;
    private GroupEntityBean groupEntity;
    /**
     * A plain int, so an order without this field reads 0, the same as an order with no bids.
     */
    private int serviceOrderMatchTaskCount;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public List<ServiceTasksBean> getServiceTasks() {
        return serviceTasks;
    }

    public void setServiceTasks(List<ServiceTasksBean> serviceTasks) {
        this.serviceTasks = serviceTasks;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public WorkerVOBean getWorkerVO() {
        return workerVO;
    }

    public void setWorkerVO(WorkerVOBean workerVO) {
        this.workerVO = workerVO;
    }

    public GroupEntityBean getGroupEntity() {
        return groupEntity;
    }

    public void setGroupEntity(GroupEntityBean groupEntity) {
        this.groupEntity = groupEntity;
    }

    public int getServiceOrderMatchTaskCount() {
        return serviceOrderMatchTaskCount;
    }

    public void setServiceOrderMatchTaskCount(int serviceOrderMatchTaskCount) {
        this.serviceOrderMatchTaskCount = serviceOrderMatchTaskCount;
    }

    /**
     * The order itself: id, name, status (code and text), type, pay status, amounts and date.
     */
    public static class OrderBean {
        /**
         * The key that other requests use to name the order: OrderIdBean and AddOrderAmountBean
         * both carry this value.
         */
        private String orderId;
        private String orderName;
        /**
         * One status is held in two fields, with status holding the code and statusDesc its text.
         * Nothing here keeps them in step.
         */
        private String status;
        private String statusDesc;
        /**
         * Uses the same code-and-text pairing as status and statusDesc.
         */
        private String orderType;
        private String orderTypeDesc;
        private String payStatus;
        /**
         * orderAmount and finalAmount are separate floats. AddOrderAmountBean carries only orderId
         * and a finalAmount, so a changed amount arrives in finalAmount. Mixing these floats with
         * the double ItemsBean.price widens the result to double.
         */
        private float orderAmount;
        private float finalAmount;
        /**
         * A long, like ServiceTasksBean.appointmentDate, and 0 when unset.
         */
        private long orderDate;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getOrderTypeDesc() {
            return orderTypeDesc;
        }

        public void setOrderTypeDesc(String orderTypeDesc) {
            this.orderTypeDesc = orderTypeDesc;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public float getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(float orderAmount) {
            this.orderAmount = orderAmount;
        }

        public float getFinalAmount() {
            return finalAmount;
        }

        public void setFinalAmount(float finalAmount) {
            this.finalAmount = finalAmount;
        }

        public long getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(long orderDate) {
            this.orderDate = orderDate;
        }
    }

    /**
     * A service the order books, with its price and quantity.
     */
    public static class ItemsBean {
        private String serviceId;
        private String serviceName;
        private String serviceSimpleDesc;
        /**
         * Held as given. Nothing here turns it into an image address.
         */
        private String serviceTitleImgKey;
        private double price;
        /**
         * A plain int, so an unset quantity reads 0.
         */
        private int quantity;
        private String comments;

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

        public String getServiceSimpleDesc() {
            return serviceSimpleDesc;
        }

        public void setServiceSimpleDesc(String serviceSimpleDesc) {
            this.serviceSimpleDesc = serviceSimpleDesc;
        }

        public String getServiceTitleImgKey() {
            return serviceTitleImgKey;
        }

        public void setServiceTitleImgKey(String serviceTitleImgKey) {
            this.serviceTitleImgKey = serviceTitleImgKey;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    /**
     * A visit of the order, at its appointed time (epoch milliseconds).
     */
    public static class ServiceTasksBean {
        /**
         * Held in a long so that epoch milliseconds fit. An int would overflow past 2147483647
         * milliseconds, which is about 24.8 days.
         */
        private long appointmentDate;

        public long getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(long appointmentDate) {
            this.appointmentDate = appointmentDate;
        }
    }

    /**
     * Where the service is given, and whom to contact there.
     */
    public static class AddressBean {
        /**
         * Region ids are held as strings, the same way createServiceOrderBean sends them, so they
         * can be passed back unchanged when a new order reuses this address.
         */
        private String provinceId;
        private String cityId;
        private String areaId;
        private String address1;
        private String contactsName;
        /**
         * Held as a string, so leading zeros and plus signs are kept.
         */
        private String contactsPhone;

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAddress1() {
            return address1;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public String getContactsName() {
            return contactsName;
        }

        public void setContactsName(String contactsName) {
            this.contactsName = contactsName;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
        }
    }

    /**
     * The worker who serves the order: name, photo and phone, and the service group he works for.
     */
    public static class WorkerVOBean {
        private String partyId;
        /**
         * certName, firstName and lastName are separate name fields, and nothing here combines
         * them. A display name must choose one or join them.
         */
        private String certName;
        private String firstName;
        private String lastName;
        private String photoKey;
        private String contactPhoneNum;
        /**
         * Holds only the group's name. GroupEntityBean holds the group's partyId and name
         * separately, and no field here links the two.
         */
        private String serviceGroupName;

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getCertName() {
            return certName;
        }

        public void setCertName(String certName) {
            this.certName = certName;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getPhotoKey() {
            return photoKey;
        }

        public void setPhotoKey(String photoKey) {
            this.photoKey = photoKey;
        }

        public String getContactPhoneNum() {
            return contactPhoneNum;
        }

        public void setContactPhoneNum(String contactPhoneNum) {
            this.contactPhoneNum = contactPhoneNum;
        }

        public String getServiceGroupName() {
            return serviceGroupName;
        }

        public void setServiceGroupName(String serviceGroupName) {
            this.serviceGroupName = serviceGroupName;
        }
    }

    /**
     * The service group (company) that gives the service; comments holds its phone number.
     */
    public static class GroupEntityBean {
        /**
         * A separate value from WorkerVOBean.partyId, even though the field name is the same.
         */
        private String partyId;
        private String groupName;
        /**
         * Unlike photoKey and serviceTitleImgKey, this is held as an address. Nothing here checks
         * its form.
         */
        private String logoImageUrl;
        private String comments;

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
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

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }
}
