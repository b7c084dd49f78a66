package com.obbevel.kdvideo.withdraw;

/**
 * Answer of WithdrawApi.withdraw; error > 0 = refused, message says why or what was paid.
 */
public class WithdrawMoneyResultModel {
    public int error;
    public String message;
}
