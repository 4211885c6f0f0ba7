/*
 * Models one node of a relatives tree: its own id, its parent's id, generation, coordinates,
 * sub-count, its member list and its child nodes of the same type. Children nest recursively
 * through childList, and the list getters and parent-id getter give fallbacks in place of null.
 */
package com.dalbemex.base.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryRelativesContent {

    private List<QueryRelativesContent> childList;
    private int generation;
    private List<NodeMember> nodeMembers;
    private String parentTreeNodeId;
    private String selfNodeId;
    private int serverX;
    private int sreverY;
    private int subNumber;

    public List<QueryRelativesContent> getChildList() {
        // When unset, this returns a new empty list each call and does not store it, so anything
        // added to that result is lost. Call setChildList to keep children.
        if(childList==null)
            return new ArrayList<>();
        return childList;
    }

    public void setChildList(List<QueryRelativesContent> childList) {
        this.childList = childList;
    }

    public int getGeneration() {
        return generation;
    }

    public void setGeneration(int generation) {
        this.generation = generation;
    }

    public List<NodeMember> getNodeMembers() {
        // Same fallback as getChildList: an unset field gives a fresh, unstored empty list.
        return nodeMembers==null? new ArrayList<>() :nodeMembers;
    }

    public void setNodeMembers(List<NodeMember> nodeMembers) {
        this.nodeMembers = nodeMembers;
    }

    public String getParentTreeNodeId() {
        // TextUtils.isEmpty covers both null and "", so either gives "0". The stored field itself
        // is left unchanged.
        return TextUtils.isEmpty(parentTreeNodeId) ? "0" :parentTreeNodeId;
    }

    public void setParentTreeNodeId(String parentTreeNodeId) {
        this.parentTreeNodeId = parentTreeNodeId;
    }

    public String getSelfNodeId() {
        return selfNodeId;
    }

    public void setSelfNodeId(String selfNodeId) {
        this.selfNodeId = selfNodeId;
    }

    public int getServerX() {
        return serverX;
    }

    public void setServerX(int serverX) {
        this.serverX = serverX;
    }

    public int getSreverY() {
        return sreverY;
    }

    public void setSreverY(int sreverY) {
        this.sreverY = sreverY;
    }

    public int getSubNumber() {
        return subNumber;
    }

    public void setSubNumber(int subNumber) {
        this.subNumber = subNumber;
    }

}
