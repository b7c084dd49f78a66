// Stand-in for the DP content SDK's entry point com.bytedance.sdk.dp.DPSdk (not served): makes user-page and news widgets and video cards.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class DPSdk {

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override
        public IDPWidget create(DPWidgetUserProfileParam param) {
            return new IDPWidget() {
                private Fragment fragment;

                @Override
                public Fragment getFragment() {
                    if (fragment == null) {
                        fragment = DPUserProfileFragment.newInstance(param.getPageType());
                    }
                    return fragment;
                }
            };
        }

        @Override
        public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
            return new IDPWidget() {
                private Fragment fragment;

                @Override
                public Fragment getFragment() {
                    if (fragment == null) {
                        fragment = new DPNewsFragment();
                    }
                    return fragment;
                }
            };
        }
    };

    private static int cardCount;

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    /**
     * Loads one video card; the listener gets it on the main looper.
     */
    public static void loadVideoCard(Context context, VideoCardListener listener) {
        int number = ++cardCount;
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(new DPVideoCard(app, "视频 " + number)));
    }

    public interface VideoCardListener {
        void onLoaded(IDPElement element);
    }
}
