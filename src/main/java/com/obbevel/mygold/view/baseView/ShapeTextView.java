package com.obbevel.mygold.view.baseView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.sdk.commonsdk.biz.proguard.shape.ShapeHelper;

/**
 * A TextView whose filled background shape is changed through its ShapeHelper.
 */
public class ShapeTextView extends AppCompatTextView {

    private ShapeHelper helper;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShapeHelper getHelper() {
        if (helper == null) {
            helper = new ShapeHelper(this);
        }
        return helper;
    }
}
