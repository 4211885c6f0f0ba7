package com.dalbemex.base.model.health;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a trend chart shows: the reading's name and index (which value of a reading), its unit and normal range, the period (day, week or month) and the readings by series.
 */
public class PerfAttribiteInfo {
    private String perfName;
    private int perfIndex;
    private String unit;
    private String normalRange;
    private int periodType;
    private HashMap<Integer, ArrayList<PerfData>> perfData;

    public String getPerfName() {
        return perfName;
    }

    public void setPerfName(String perfName) {
        this.perfName = perfName;
    }

    public int getPerfIndex() {
        return perfIndex;
    }

    public void setPerfIndex(int perfIndex) {
        this.perfIndex = perfIndex;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNormalRange() {
        return normalRange;
    }

    public void setNormalRange(String normalRange) {
        this.normalRange = normalRange;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public HashMap<Integer, ArrayList<PerfData>> getPerfData() {
        return perfData;
    }

    public void setPerfData(HashMap<Integer, ArrayList<PerfData>> perfData) {
        this.perfData = perfData;
    }
}
