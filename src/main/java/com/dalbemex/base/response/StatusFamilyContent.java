/*
 * Plain data object with three int counters, histories, taskToDo and toEvaluate, each exposed by a
 * getter and setter pair.
 */
package com.dalbemex.base.response;

public class StatusFamilyContent {

    /**
     * Each counter defaults to 0 when never set.
     */
    private int histories;
    private int taskToDo;
    private int toEvaluate;

    public int getHistories() {
        return histories;
    }

    public void setHistories(int histories) {
        this.histories = histories;
    }

    public int getTaskToDo() {
        return taskToDo;
    }

    public void setTaskToDo(int taskToDo) {
        this.taskToDo = taskToDo;
    }

    public int getToEvaluate() {
        return toEvaluate;
    }

    public void setToEvaluate(int toEvaluate) {
        this.toEvaluate = toEvaluate;
    }

}
