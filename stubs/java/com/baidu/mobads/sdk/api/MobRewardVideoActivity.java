// Stand-in for the Baidu Mobads reward video activity (com.baidu.mobads.sdk.api.MobRewardVideoActivity); the app only tests for it with instanceof.
package com.baidu.mobads.sdk.api;

import android.app.Activity;

public class MobRewardVideoActivity extends Activity {
}
