package com.dalbemex.base.model;

import java.util.List;

/**
 * The hobbies chosen for the profile, by their enum ids.
 */
public class HobbyEntity {
    private List<String> hobby;

    public List<String> getHobby() {
        return hobby;
    }

    public void setHobby(List<String> hobby) {
        this.hobby = hobby;
    }
}
