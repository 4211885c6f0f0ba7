/*
 * ActiveAndroid table pairing a midnight timestamp with that day's step count, with BaseTable
 * adding the user id and creation time.
 */
package com.dalbemex.base.table;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 零点时间表
 */
@Table(name = "table_step")
public class TableStep extends BaseTable {
    /**
     * 零点时间
     */
    @Column
    private long    zeroTime;
    /**
     * 用户零点时间对应的今日的步数
     */
    @Column
    private int     step;

    public long getZeroTime() {
        return zeroTime;
    }

    /**
     * zeroTime is not unique, so one midnight value can appear in several rows.
     */
    public void setZeroTime(long zeroTime) {
        this.zeroTime = zeroTime;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
