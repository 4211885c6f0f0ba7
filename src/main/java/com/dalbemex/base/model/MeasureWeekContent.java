/*
 * Holds the analysis text for each kind of measurement together with the list of data report
 * entries. Each analysis string is stored and returned as given, so it can be null. Only the
 * report list getter replaces null with an empty list.
 */
package com.dalbemex.base.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureWeekContent {
    private String ecgAnalyseResult; // "ecgAnalyseResult": null,
    private String gluAnalyseResult; // "gluAnalyseResult": "血糖处于餐前空腹状态下的良好范围",
    private String nibpAnalyseResult; // "nibpAnalyseResult": null,
    private String spoAnalyseResult; // "spoAnalyseResult": null,
    private String tmpAnalyseResult; // "tmpAnalyseResult": null
    /**
     * Stays null until setDataReport is called; only the getter hides that null.
     */
    private List<MeasuerDataReport> dataReport;

    public List<MeasuerDataReport> getDataReport() {
        // When the field is null, the getter builds a new empty ArrayList and does not store it.
        // Items added to that list are lost, so attach a list with setDataReport first.
        return dataReport == null ? new ArrayList<MeasuerDataReport>() : dataReport;
    }

    public void setDataReport(List<MeasuerDataReport> dataReport) {
        this.dataReport = dataReport;
    }

    public String getEcgAnalyseResult() {
        return ecgAnalyseResult;
    }

    public void setEcgAnalyseResult(String ecgAnalyseResult) {
        this.ecgAnalyseResult = ecgAnalyseResult;
    }

    public String getGluAnalyseResult() {
        return gluAnalyseResult;
    }

    public void setGluAnalyseResult(String gluAnalyseResult) {
        this.gluAnalyseResult = gluAnalyseResult;
    }

    public String getNibpAnalyseResult() {
        return nibpAnalyseResult;
    }

    public void setNibpAnalyseResult(String nibpAnalyseResult) {
        this.nibpAnalyseResult = nibpAnalyseResult;
    }

    public String getSpoAnalyseResult() {
        return spoAnalyseResult;
    }

    public void setSpoAnalyseResult(String spoAnalyseResult) {
        this.spoAnalyseResult = spoAnalyseResult;
    }

    public String getTmpAnalyseResult() {
        return tmpAnalyseResult;
    }

    public void setTmpAnalyseResult(String tmpAnalyseResult) {
        this.tmpAnalyseResult = tmpAnalyseResult;
    }

}
