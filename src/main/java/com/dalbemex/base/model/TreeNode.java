/*
 * Describes one node of the drawn family tree as a mutable bean with no logic. The coordinates are
 * plain ints that read 0 until set, and the lists are null until set. Unlike several other models,
 * it does not implement Serializable.
 */
package com.dalbemex.base.model;

import java.util.List;

/**
 * A node of the family tree chart as drawn: its place on the screen (start and link point), its
 * members (one person, or a couple), and its child nodes.
 */
public class TreeNode {

    private int startX;
    private int startY;
    private int centerX;
    private int centerY;
    /**
     * The one-person-or-couple rule is not enforced here; the list holds whatever it is given.
     */
    private List<NodeMember> nodeMembers;
    /**
     * The parent is linked both by this string id and by the parent's childNodes list. Nothing
     * here keeps the two in step, so code that moves a node must update both.
     */
    private String parentTreeNodeId;
    private String selfNodeId;
    private List<TreeNode> childNodes;

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public List<NodeMember> getNodeMembers() {
        return nodeMembers;
    }

    public void setNodeMembers(List<NodeMember> nodeMembers) {
        this.nodeMembers = nodeMembers;
    }

    public String getParentTreeNodeId() {
        return parentTreeNodeId;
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

    public List<TreeNode> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<TreeNode> childNodes) {
        this.childNodes = childNodes;
    }
}
