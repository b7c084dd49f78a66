// Stand-in for the Kuaishou ads reward video activity (com.kwad.sdk.api.proxy.app.KsRewardVideoActivity); the app only tests for it with instanceof.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class KsRewardVideoActivity extends Activity {
}
