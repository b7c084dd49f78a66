// Part of the DP content SDK stand-in (not served): one video card element, a plain view naming the card.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DPVideoCard implements IDPElement {
    private final String title;
    private TextView view;

    DPVideoCard(Context context, String title) {
        this.title = title;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x30, 0x40));
        view.setText(title);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<Map<String, Object>> getApiDatas() {
        Map<String, Object> data = new HashMap<>();
        data.put("title", title);
        return Collections.singletonList(data);
    }

    @Override
    public void destroy() {
        view = null;
    }
}
