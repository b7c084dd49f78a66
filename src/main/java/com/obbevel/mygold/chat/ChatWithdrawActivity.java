package com.obbevel.mygold.chat;

/**
 * The "withdraw" action's screen while the backend has not switched the user to the V3 withdrawal
 * (useWithdrawV3): withdrawing a typed amount within the limits of geWithdrawInfo, as
 * ChatDoWithdrawActivity does.
 */
public class ChatWithdrawActivity extends ChatDoWithdrawActivity {
}
