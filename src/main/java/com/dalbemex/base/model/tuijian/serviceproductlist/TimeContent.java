/*
 * Bundles consult method options as TypeModel items with day options as DateModel items. Both
 * lists are stored and handed back by reference and are null until set.
 */
package com.dalbemex.base.model.tuijian.serviceproductlist;

import java.util.List;

public class TimeContent {
    /**
     * Package-private, so classes in this package can reach both lists without the accessors.
     */
    List<TypeModel> consultMethodList;
    List<DateModel> dayList;

    public List<TypeModel> getConsultMethodList() {
        return consultMethodList;
    }

    public void setConsultMethodList(List<TypeModel> consultMethodList) {
        this.consultMethodList = consultMethodList;
    }

    public List<DateModel> getDayList() {
        return dayList;
    }

    public void setDayList(List<DateModel> dayList) {
        this.dayList = dayList;
    }
}
