/*
 * Groups a customer name, a TelcomNumber contact phone and an Address for shipping.
 * getShippingAddr builds the address on first read, so callers never get null from it.
 */
package com.dalbemex.base.model;

public class DeliveryBean {
    private String customerName;
    private TelcomNumber contactPhone;
    private Address shippingAddr;

    // Lazily creates an empty address, reusing the phone's contact mech id when present
    public Address getShippingAddr() {
        // The new address is cached in the field, so later calls return the same object, and later
        // phone changes do not update its contact mech id. Passing null to setShippingAddr makes
        // the next read build a new address.
        if (shippingAddr  == null) {
            shippingAddr = new Address();
            shippingAddr.setAddressDesc("");
            if(contactPhone != null && contactPhone.getContactMechId() != null){
                shippingAddr.setContactMechId(contactPhone.getContactMechId());
            }

        }
        return shippingAddr;
    }

    public void setShippingAddr(Address shippingAddr) {
        this.shippingAddr = shippingAddr;
    }

    public TelcomNumber getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(TelcomNumber contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
