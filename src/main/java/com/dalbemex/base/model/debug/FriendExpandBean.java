package com.dalbemex.base.model.debug;

import com.dalbemex.base.model.Friend;

import java.util.List;

/**
 * A group of friends in an expandable pick list, with the group's "all selected" flag.
 */
public class FriendExpandBean {

    private String name;
    private List<Friend> friends;
    private boolean groupSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public boolean isGroupSelected() {
        return groupSelected;
    }

    public void setIsGroupSelected(boolean groupSelected) {
        this.groupSelected = groupSelected;
    }
}
