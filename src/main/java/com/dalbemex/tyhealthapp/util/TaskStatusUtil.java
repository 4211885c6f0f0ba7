/*
 * Maps task status codes to Chinese display labels through a lazily created shared instance that
 * fills its table in the constructor.
 */
package com.dalbemex.tyhealthapp.util;

import java.util.HashMap;

public class TaskStatusUtil {

    private static TaskStatusUtil util;
    private HashMap<String, String> taskStatus;

    public TaskStatusUtil() {
        taskStatus = new HashMap<>();
        taskStatus.put("GSS_NEW_GERA_SRV", "新任务单");
        taskStatus.put("GSS_SEND_GERA_SRV", "已派单");
        taskStatus.put("GSS_RECV_GERA_SRV", "已接受");
        taskStatus.put("GSS_DOING_GERA_SRV", "正在服务");
        taskStatus.put("GSS_FINISH_GERA_SRV", "完成服务");
        taskStatus.put("GSS_WILL_APPRAISE", "待评价");
        taskStatus.put("GSS_HAVE_APPRAISE", "已评价");
        taskStatus.put("GSS_WILL_VISIT", "待回访");
        taskStatus.put("GSS_HAVE_VISIT", "已回访");
    }

    /**
     * Not synchronized, so concurrent first calls may each build an instance. Each instance holds
     * the same table.
     */
    public static TaskStatusUtil getInstance() {
        if (util == null) {
            util = new TaskStatusUtil();
        }
        return util;
    }

    /**
     * A code missing from the table returns null.
     */
    public String getStatus(String key) {

        return taskStatus.get(key);
    }
}
