// Stand-in for the DP content SDK's com.bytedance.sdk.dp.IDPWidget (not served): a content page the app shows as a fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
