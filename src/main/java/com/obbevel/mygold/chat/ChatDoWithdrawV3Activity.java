package com.obbevel.mygold.chat;

/**
 * The "withdraw" action's screen once the backend switched the user to the V3 withdrawal
 * (useWithdrawV3): withdrawing one of the amounts the backend offers, as ChatDoWithdrawV2Activity
 * does.
 */
public class ChatDoWithdrawV3Activity extends ChatDoWithdrawV2Activity {
}
