package com.bytedance.sdk.commonsdk.biz.proguard.event;

/**
 * The user's balance, level and energy as the server last sent them; both home views (the drama
 * cover and the chat room) show what they hold. Strings may be null or empty: an empty tip or
 * energy shows nothing.
 */
public class BalanceUpdateEvent {
    public String balance;
    public int level;
    /** Progress towards the next level, 0 to 100. */
    public int progress;
    public String energy;
    public String energyText;
    public String savingDesc;
    public String withdrawTip;
}
