package com.obbevel.kdvideo.invite.model;

import java.util.List;

/**
 * Answer of InviteApi.incomeBreakdown: the invited friends' rewards; completed = nothing more to
 * come.
 */
public class IncomeBreakdownAllModel {
    public boolean completed;
    public List<IncomeBreakdownModel> modelList;
}
