/*
 * Describes one store entry: two boolean flags, a list of Person records and a nested ProductStore
 * holding the store's details, which in turn nests a RegistAddress holding a single address line.
 * Values are only stored and read back through getter and setter pairs, with two exceptions:
 * getPersons turns a null list into a fresh empty one, and getGroupName falls back to partyId.
 * ProductStore and RegistAddress are non-static inner classes, so building one by hand needs an
 * instance of the enclosing class first.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.TelcomNumber;
import com.dalbemex.base.model.shop.Person;

import java.util.ArrayList;
import java.util.List;

public class StoresListContent {

    /**
     * Both flags default to false until set.
     */
    private boolean officialStore;
    private boolean staffWorkStore;

    /**
     * May stay null; getPersons hides that from callers.
     */
    private List<Person> persons;
    private ProductStore productStore;

    public boolean isOfficialStore() {
        return officialStore;
    }

    public void setOfficialStore(boolean officialStore) {
        this.officialStore = officialStore;
    }

    public boolean isStaffWorkStore() {
        return staffWorkStore;
    }

    public void setStaffWorkStore(boolean staffWorkStore) {
        this.staffWorkStore = staffWorkStore;
    }

    public List<Person> getPersons() {
        // A null list yields a new empty ArrayList that is not stored, so items added to the
        // returned list are lost and the field stays null.
        if (persons == null) return new ArrayList<>();
        return persons;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
    }

    /**
     * Returns null when unset; no default is built here, unlike getPersons.
     */
    public ProductStore getProductStore() {
        return productStore;
    }

    public void setProductStore(ProductStore productStore) {
        this.productStore = productStore;
    }

    /**
     * Store detail record; apart from getGroupName, every accessor stores or returns its field
     * unchanged.
     */
    public class ProductStore {

        private String closingTime;
        private TelcomNumber contactNumber;
        private String fireCheckCt;
        /**
         * fixedAssets is an int, so it reads 0 when never set.
         */
        private int fixedAssets;
        private String groupName;
        private String hygienicLicense;
        private String hygienicLicenseCode;
        private boolean inviteFromSelf;
        private String isGeraPlace;
        private String openingTime;
        private String partyId;
        /**
         * May be null, so code reaching address1 through getRegistAddress has to check it first to
         * avoid a NullPointerException.
         */
        private RegistAddress registAddress;
        private String serviceScope;
        private String teamLeader;
        private TelcomNumber teamleaderNumber;
        private String typeOfService;

        public String getClosingTime() {
            return closingTime;
        }

        public void setClosingTime(String closingTime) {
            this.closingTime = closingTime;
        }

        public TelcomNumber getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(TelcomNumber contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getFireCheckCt() {
            return fireCheckCt;
        }

        public void setFireCheckCt(String fireCheckCt) {
            this.fireCheckCt = fireCheckCt;
        }

        public int getFixedAssets() {
            return fixedAssets;
        }

        public void setFixedAssets(int fixedAssets) {
            this.fixedAssets = fixedAssets;
        }

        public String getGroupName() {
            // Falls back to partyId only when groupName is null: with groupName null and partyId
            // "p1" the result is "p1"; an empty groupName is returned as is, and if both are null
            // the result is null.
            return groupName == null ? partyId : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getHygienicLicense() {
            return hygienicLicense;
        }

        public void setHygienicLicense(String hygienicLicense) {
            this.hygienicLicense = hygienicLicense;
        }

        public String getHygienicLicenseCode() {
            return hygienicLicenseCode;
        }

        public void setHygienicLicenseCode(String hygienicLicenseCode) {
            this.hygienicLicenseCode = hygienicLicenseCode;
        }

        public boolean isInviteFromSelf() {
            return inviteFromSelf;
        }

        public void setInviteFromSelf(boolean inviteFromSelf) {
            this.inviteFromSelf = inviteFromSelf;
        }

        public String getIsGeraPlace() {
            return isGeraPlace;
        }

        public void setIsGeraPlace(String isGeraPlace) {
            this.isGeraPlace = isGeraPlace;
        }

        public String getOpeningTime() {
            return openingTime;
        }

        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public RegistAddress getRegistAddress() {
            return registAddress;
        }

        public void setRegistAddress(RegistAddress registAddress) {
            this.registAddress = registAddress;
        }

        public String getServiceScope() {
            return serviceScope;
        }

        public void setServiceScope(String serviceScope) {
            this.serviceScope = serviceScope;
        }

        public String getTeamLeader() {
            return teamLeader;
        }

        public void setTeamLeader(String teamLeader) {
            this.teamLeader = teamLeader;
        }

        public TelcomNumber getTeamleaderNumber() {
            return teamleaderNumber;
        }

        public void setTeamleaderNumber(TelcomNumber teamleaderNumber) {
            this.teamleaderNumber = teamleaderNumber;
        }

        public String getTypeOfService() {
            return typeOfService;
        }

        public void setTypeOfService(String typeOfService) {
            this.typeOfService = typeOfService;
        }

        /**
         * Nested one level deeper inside ProductStore, so creating one directly needs a
         * ProductStore instance, which itself needs a StoresListContent.
         */
        public class RegistAddress {

            private String address1;

            public String getAddress1() {
                return address1;
            }

            public void setAddress1(String address1) {
                this.address1 = address1;
            }

        }

    }

}
