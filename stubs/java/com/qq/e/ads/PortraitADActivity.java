// Stand-in for the GDT (Tencent ads) portrait ad activity (com.qq.e.ads.PortraitADActivity); the app only tests for it with instanceof.
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
