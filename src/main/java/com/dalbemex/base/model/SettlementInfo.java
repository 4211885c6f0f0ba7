package com.dalbemex.base.model;

/**
 * 结算信息
 */

public class SettlementInfo {

    /**
     * Amounts are plain ints with no unit stated here; the public fields start at 0 until
     * assigned.
     */
    public int SettledMoney;//结算金额
    public int NoSettledMoney;//未结算金额
    public int PayedSubsidyMoney;//已支付的补贴
    public int NoPaySubsidyMoney;//未支付的补贴
}
