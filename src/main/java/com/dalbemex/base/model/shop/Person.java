package com.dalbemex.base.model.shop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person a store serves (a member of the user's family the store knows). Parcelable, because
 * the product screen receives the store's persons as the "PERSONS" extra.
 */
public class Person implements Parcelable {

    private String partyId;
    private String firstName;
    private String profileImgUrl;

    public Person() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Person(Parcel in) {
        partyId = in.readString();
        firstName = in.readString();
        profileImgUrl = in.readString();
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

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

    public String getProfileImgUrl() {
        return profileImgUrl;
    }

    public void setProfileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partyId);
        dest.writeString(firstName);
        dest.writeString(profileImgUrl);
    }
}
