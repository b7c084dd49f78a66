// Stand-in for the DP content SDK's entry point com.bytedance.sdk.dp.DPSdk (not served): makes user-page and news widgets.
package com.bytedance.sdk.dp;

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

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
