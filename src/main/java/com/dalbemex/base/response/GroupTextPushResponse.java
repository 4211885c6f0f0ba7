package com.dalbemex.base.response;

/**
 * 群聊文字消息: a message of a group chat (groupType "qunliao") or of a family group, whose
 * properties name the family activity it belongs to, if any.
 */
public class GroupTextPushResponse extends BasePushResponse {
    private String groupName;
    private String groupType;
    private Properties properties;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Never null: a message without properties belongs to no activity.
     */
    public Properties getProperties() {
        return properties == null ? new Properties() : properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        private String activityId;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }
    }
}
