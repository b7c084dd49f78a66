package com.obbevel.kdvideo.invite.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the income breakdown (IncomeBreakdownAdapter): type 1 = an invited friend's reward,
 * type 0 = the "invite more" row the page adds itself.
 */
public class IncomeBreakdownModel implements MultiItemEntity {
    public String inviteUserHeadUrl;
    public String inviteName;
    public String inviteTime;
    public String inviteReward;
    /**
     * Rows from the server are never invite rows.
     */
    public transient boolean inviteRow;

    public IncomeBreakdownModel(boolean isIncome) {
        this.inviteRow = !isIncome;
    }

    @Override
    public int getItemType() {
        return inviteRow ? 0 : 1;
    }
}
