/*
 * Holds one child and the child's next vaccines as a serializable bean with no logic; every setter
 * stores the value as given and every getter returns it.
 */
package com.dalbemex.base.model.baby;

import java.io.Serializable;
import java.util.List;

/**
 * A child of the family with its vaccine plan: name, gender, birth date, head picture, age text, days to the next vaccine (-1: none left), the tab of the vaccine book to open, and the next vaccines.
 */
public class BabyEntity implements Serializable {
    private String partyId;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * A long that reads 0 until set; nothing here converts or checks its unit.
     */
    private long birthDate;
    /**
     * The key and the address of the head picture are stored apart, and nothing here derives
     * profileImgUrl from headImgKey.
     */
    private String headImgKey;
    private String profileImgUrl;
    private String ageName;
    /**
     * Because this is a primitive int, an entity never given a value reads 0, not the -1 that
     * means no vaccine is left. A check for -1 alone therefore treats an unset count as zero days
     * to the next vaccine.
     */
    private int nextVaccineDays;
    private String tabItemName;
    /**
     * Null until set; the list is stored and returned as given.
     */
    private List<VaccineEntity> vaccineList;

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public String getHeadImgKey() {
        return headImgKey;
    }

    public void setHeadImgKey(String headImgKey) {
        this.headImgKey = headImgKey;
    }

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    public String getAgeName() {
        return ageName;
    }

    public void setAgeName(String ageName) {
        this.ageName = ageName;
    }

    public int getNextVaccineDays() {
        return nextVaccineDays;
    }

    public void setNextVaccineDays(int nextVaccineDays) {
        this.nextVaccineDays = nextVaccineDays;
    }

    public String getTabItemName() {
        return tabItemName;
    }

    public void setTabItemName(String tabItemName) {
        this.tabItemName = tabItemName;
    }

    public List<VaccineEntity> getVaccineList() {
        return vaccineList;
    }

    public void setVaccineList(List<VaccineEntity> vaccineList) {
        this.vaccineList = vaccineList;
    }
}
