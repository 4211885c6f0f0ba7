package com.dalbemex.base.model;

import com.dalbemex.base.model.New.PersonVO;

/**
 * The reminder to send a wish: whose event it is (eventPerson, with the birth date), the gift
 * category of the wish and the reminder's text.
 */
public class RedPacketContent {
    private EventPerson eventPerson;
    private String familyGiftCategoryId;
    private String text;

    public EventPerson getEventPerson() {
        return eventPerson;
    }

    public void setEventPerson(EventPerson eventPerson) {
        this.eventPerson = eventPerson;
    }

    public String getFamilyGiftCategoryId() {
        return familyGiftCategoryId;
    }

    public void setFamilyGiftCategoryId(String familyGiftCategoryId) {
        this.familyGiftCategoryId = familyGiftCategoryId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The person whose birthday it is.
     */
    public static class EventPerson extends PersonVO {
        private long birthDate;

        public long getBirthDate() {
            return birthDate;
        }

        public void setBirthDate(long birthDate) {
            this.birthDate = birthDate;
        }
    }
}
