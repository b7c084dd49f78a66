// Stand-in for the Sigmob ad activity (com.sigmob.sdk.base.common.AdActivity); the app only tests for it with instanceof.
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class AdActivity extends Activity {
}
