// Stand-in for the Kuaishou ads feed download activity (com.kwad.sdk.api.proxy.app.FeedDownloadActivity); the app only tests for it with instanceof.
package com.kwad.sdk.api.proxy.app;

import android.app.Activity;

public class FeedDownloadActivity extends Activity {
}
