/*
 * Wraps its children in a FrameLayout that screens touch input before normal dispatch. Down, move
 * and up events whose device id is 0 are logged and consumed, so children never see them. Any
 * other down, move or up event first runs the one-shot pendingAction, if one is set, and is then
 * dispatched as usual.
 */
package com.obbevel.mygold.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

public class BlockAcsView extends FrameLayout {

    /**
     * Runs at most once, because it is cleared right after the first down, move or up event from a
     * nonzero device id; set it here or through setPendingAction.
     */
    public Runnable pendingAction;

    public BlockAcsView(@NonNull Context context) {
        super(context);

    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockAcsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setPendingAction(Runnable runnable) {
        pendingAction = runnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only these three actions are screened, so cancel and pointer events always pass straight
        // to super.dispatchTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getDeviceId() == 0) {
                Logger.w("DropAcsEvent: " + event.toString());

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
