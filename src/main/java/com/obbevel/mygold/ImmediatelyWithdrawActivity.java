package com.obbevel.mygold;

import com.obbevel.mygold.chat.ChatDoWithdrawV2Activity;

/**
 * The "withdrawV2" action's screen (also opened from the game center): withdrawing one of the
 * amounts the backend offers (geWithdrawInfoV2 / withdrawV2), as ChatDoWithdrawV2Activity does.
 */
public class ImmediatelyWithdrawActivity extends ChatDoWithdrawV2Activity {
}
