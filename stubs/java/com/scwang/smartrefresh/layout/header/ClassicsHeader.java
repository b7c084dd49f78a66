// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.header.ClassicsHeader: a text line above the content.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshHeader;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshLayout;

/**
 * Says what letting go will do: pull to refresh, release to refresh, refreshing.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setTextColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout layout, int state) {
        if (state == RefreshLayout.STATE_RELEASE) {
            setText("释放立即刷新");
        } else if (state == RefreshLayout.STATE_WORKING) {
            setText("正在刷新...");
        } else {
            setText("下拉刷新");
        }
    }
}
