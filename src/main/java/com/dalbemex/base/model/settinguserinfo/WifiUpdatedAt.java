/*
 * Holds one int field, $date, written and read only through its setter and getter.
 */
package com.dalbemex.base.model.settinguserinfo;

import java.io.Serializable;

public class WifiUpdatedAt implements Serializable {
    private int $date;
    public void set$date ( int $date ) {
        this.$date = $date;
    }
    public int get$date ( ) {
        return $date;
    }

}
