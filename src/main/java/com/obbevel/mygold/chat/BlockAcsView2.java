/*
 * Applies the same touch screening as a ConstraintLayout. Down, move and up events with device id
 * 0 are logged and consumed, never reaching children. Any other of those events runs pendingAction
 * once, clears it, and is then dispatched normally.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.orhanobut.logger.Logger;

public class BlockAcsView2 extends ConstraintLayout {

    /**
     * Callers assign this field directly, since the class has no setter.
     */
    public Runnable pendingAction;

    public BlockAcsView2(@NonNull Context context) {
        super(context);

    }

    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }



    public BlockAcsView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getDeviceId() == 0) {
                Logger.w("DropAcsEvent: " + event.toString());

                // Returning true marks the event as handled, so the layout's children and their
                // listeners do not receive it.
                return true;
            } else {
                if (pendingAction != null) {
                    pendingAction.run();
                    pendingAction = null;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
