package com.obbevel.mygold.ad;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A banner that rests at its parent's bottom and can be dragged vertically. A drag past 10dp
 * slides it out; a shorter one snaps it back.
 */
public class NoticeBannerView extends FrameLayout {
    public NoticeBannerView(@NonNull Context context) {
        super(context);
    }

    public NoticeBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 2.75 is 13.75, plus 0.5, giving 14px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private boolean dragging = false;
    private boolean moved = false;
    private float downY = 0;
    private float lastY = 0;

    public void hideWithAnimation(){
        // The parent must be a View. Before layout its height is 0, and nothing happens.
        int parentHeight = ((View)getParent()).getHeight();
        if(parentHeight <= 0){
            return;
        }
        if(getVisibility() != View.VISIBLE) {
            return;
        }
        // Moves the top edge to the parent's height, just below the bottom, while fading out over
        // 200 ms.
        this.animate()
                .y(parentHeight)
                .alpha(0)
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After hiding, the view keeps its end y and alpha 0; INVISIBLE still
                        // keeps its layout space.
                        post(()->hide());
                    }

                    private void hide(){
                        setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The action is not masked, so multi-touch pointer events match no case and go straight to
        // children.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                moved = false;
                downY =  event.getY();
                lastY =  event.getY();
                break;
            case MotionEvent.ACTION_MOVE:{
                if(dragging){
                    // Smooths movement by averaging old and new positions: lastY 100 and event 120
                    // give 110.
                    lastY = (lastY + event.getY())/2;
                    float delta = lastY - downY;
                    if( Math.abs(delta) < dpToPx(5) && !moved){
                        //移动小于5dp时不算拖动，事件继续向下分发
                        break;
                    }
                    // Once a drag has begun, it stays a drag even if the finger returns within
                    // 5dp.
                    moved = true;
                    // The offset is measured from the resting bottom position, so an upward drag
                    // lifts the banner above it.
                    setY((((View) getParent()).getHeight() - getHeight()) + delta);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if(moved){
                    moved = false;
                    int parentHeight = ((View)getParent()).getHeight();
                    lastY = (lastY + event.getY())/2;
                    // A drag of more than 10dp in either direction, including upward, hides the
                    // banner.
                    if(Math.abs(lastY - downY)>dpToPx(10)){
                        hideWithAnimation();
                    }else {
                        animate()
                                .y(parentHeight - getHeight())
                                .setDuration(100)
                                .setListener(null);
                    }
                    return true;
                }
        }
        // Always returns true, so this view claims every gesture it is given.
        super.dispatchTouchEvent(event);
        return true;
    }
}
