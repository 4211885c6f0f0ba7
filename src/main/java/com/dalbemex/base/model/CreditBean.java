/*
 * Holds four long values for one party: available, history and specified credits, plus the party
 * id, each behind a plain getter and setter. No relation among the three credit values is computed
 * or checked here.
 */
package com.dalbemex.base.model;

public class CreditBean {

    private long availableCredits;
    private long historyCredits;
    /**
     * partyId is a long here, while other models in this package keep partyId as a String.
     */
    private long partyId;
    private long specifiedCredits;

    public long getAvailableCredits() {
        return availableCredits;
    }

    public void setAvailableCredits(long availableCredits) {
        this.availableCredits = availableCredits;
    }

    public long getHistoryCredits() {
        return historyCredits;
    }

    public void setHistoryCredits(long historyCredits) {
        this.historyCredits = historyCredits;
    }

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public long getSpecifiedCredits() {
        return specifiedCredits;
    }

    public void setSpecifiedCredits(long specifiedCredits) {
        this.specifiedCredits = specifiedCredits;
    }
}
