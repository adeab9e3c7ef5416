/*
 * Wraps one entry of a mixed history list so that records of eight different kinds can sit in one
 * collection. The constructor takes a type code plus one argument per kind of record. getTimestamp
 * gives every entry a common time by reading it from whichever record slot is non-null. It does
 * not consult the type code, and nothing here checks that the filled slot matches the type.
 */
package com.example.a123asd.model_classes;

public class CombinedItem {
    /**
     * Type codes run from 0 to 7. TYPE_VIP_REWARD is 6 and TYPE_BET_HISTRY is 7, so their
     * declaration order differs from their values.
     */
    public static final int TYPE_BONUS = 0;
    public static final int TYPE_REBATE = 1;
    public static final int TYPE_SPIN = 2;
    public static final int TYPE_USD_WITHDRAW = 3;
    public static final int TYPE_EASYPAISA_WITHDRAW = 4;
    public static final int TYPE_DEPOSIT = 5;
    public static final int TYPE_BET_HISTRY = 7;
    public static final int TYPE_VIP_REWARD = 6;

    private int type;
    private Bonus bonus;
    private Rebate rebate;
    private SpinHistory spin;
    private USDWithdrawalData usdWithdrawalData;
    private EasyPaisaModel easypaisaModel;
    private DepositData depositData;
    private BetHistory betHistory;
    private VipRewardHistory vipRewardHistory;

    public BetHistory getBetHistory() {
        return betHistory;
    }

    public CombinedItem(int type, Bonus bonus, Rebate rebate, SpinHistory spin, USDWithdrawalData usdWithdrawalData,
                        EasyPaisaModel easypaisaModel, DepositData depositData, BetHistory betHistory, VipRewardHistory vipRewardHistory) {
        this.type = type;
        this.bonus = bonus;
        this.rebate = rebate;
        this.spin = spin;
        this.usdWithdrawalData = usdWithdrawalData;
        this.easypaisaModel = easypaisaModel;
        this.depositData = depositData;
        this.betHistory = betHistory;
        this.vipRewardHistory = vipRewardHistory;
    }

    public VipRewardHistory getVipRewardHistory() {
        return vipRewardHistory;
    }

    public DepositData getDepositData() {
        return depositData;
    }

    public EasyPaisaModel getEasypaisaModel() {
        return easypaisaModel;
    }

    public int getType() {
        return type;
    }

    public Bonus getBonus() {
        return bonus;
    }

    public Rebate getRebate() {
        return rebate;
    }

    public SpinHistory getSpin() {
        return spin;
    }

    public USDWithdrawalData getUsdWithdrawalData() {
        return usdWithdrawalData;
    }

    /**
     * Checks the slots in a fixed order: bonus, rebate, spin, USD withdrawal, deposit, EasyPaisa,
     * bet, VIP reward. It returns the time of the first non-null one, and 0 when all are null. The
     * USD withdrawal, deposit and bet records are read through getTime rather than getTimestamp.
     * The order only matters if more than one slot is set.
     */
    public long getTimestamp() {
        if (bonus != null) {
            return bonus.getTimestamp();
        } else if (rebate != null) {
            return rebate.getTimestamp();
        } else if (spin != null) {
            return spin.getTimestamp();
        } else if (usdWithdrawalData != null) {
            return usdWithdrawalData.getTime();
        } else if (depositData != null) {
            return depositData.getTime();
        } else if (easypaisaModel != null) {
            return easypaisaModel.getTimestamp();
        } else if (betHistory != null) {
            return betHistory.getTime();
        } else if (vipRewardHistory != null) {
            return vipRewardHistory.getTimestamp();
        } else {
            return 0;
        }
    }
}
