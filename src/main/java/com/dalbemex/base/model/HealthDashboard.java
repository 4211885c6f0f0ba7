/*
 * Bundles five EcgDashboard values under the keys ecg, glu, nibp, spo2 and tmp, and none of its
 * getters return null.
 */
package com.dalbemex.base.model;

public class HealthDashboard {
    private EcgDashboard ecg;
    private EcgDashboard glu;
    private EcgDashboard nibp;
    private EcgDashboard spo2;
    private EcgDashboard tmp;

    /**
     * A null field yields a new EcgDashboard on each call, and that object is not stored. Edits
     * made to it are lost, and two calls return different objects; setting a field back to null
     * brings this behavior back.
     */
    public EcgDashboard getEcg() {
        return ecg == null ? new EcgDashboard() : ecg;
    }

    public void setEcg(EcgDashboard ecg) {
        this.ecg = ecg;
    }

    public EcgDashboard getGlu() {
        return glu == null ? new EcgDashboard() : glu;
    }

    public void setGlu(EcgDashboard glu) {
        this.glu = glu;
    }

    public EcgDashboard getNibp() {
        return nibp == null ? new EcgDashboard() : nibp;
    }

    public void setNibp(EcgDashboard nibp) {
        this.nibp = nibp;
    }

    public EcgDashboard getSpo2() {
        return spo2 == null ? new EcgDashboard() : spo2;
    }

    public void setSpo2(EcgDashboard spo2) {
        this.spo2 = spo2;
    }

    public EcgDashboard getTmp() {
        return tmp == null ? new EcgDashboard() : tmp;
    }

    public void setTmp(EcgDashboard tmp) {
        this.tmp = tmp;
    }
}
