// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout: pull down to refresh, pull up at the end to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshFooter;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshHeader;
import com.bytedance.sdk.commonsdk.biz.proguard.xd.RefreshLayout;

/**
 * Wraps one content view. A downward drag while the content is at its top pulls the content down with the header
 * above it; letting go past the header's height calls the refresh listener and holds the header until finishRefresh(..).
 * An upward drag while the content is at its end does the same with the footer and the load-more
 * listener until finishLoadMore(..). A pull that is not far enough springs back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    public interface HeaderCreator {
        RefreshHeader create(Context context, RefreshLayout layout);
    }

    public interface FooterCreator {
        RefreshFooter create(Context context, RefreshLayout layout);
    }

    public interface OnRefreshListener {
        void onRefresh(RefreshLayout layout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RefreshLayout layout);
    }

    private static HeaderCreator headerCreator;
    private static FooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int minTrigger;
    private float downY;
    /** 1 while dragging down for a refresh, -1 while dragging up for a load, 0 otherwise. */
    private int dragDirection;
    /** Content offset in pixels: positive pulled down, negative pulled up. */
    private float offset;
    private int state = STATE_NONE;
    /** True while a refresh runs, false while a load runs (only read in STATE_WORKING). */
    private boolean workingIsRefresh;
    private ValueAnimator springBack;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(HeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(FooterCreator creator) {
        footerCreator = creator;
    }

    /** setOnRefreshListener */
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int index = 0; index < colorIds.length; index++) {
            primaryColors[index] = getResources().getColor(colorIds[index], getContext().getTheme());
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finishWork(true), Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finishWork(false), Math.max(0, delayed));
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && headerCreator != null) {
            header = headerCreator.create(getContext(), this);
            addEdgeView(header.getView(), Gravity.TOP);
            if (primaryColors != null) {
                header.setPrimaryColors(primaryColors);
            }
        }
        if (footer == null && footerCreator != null) {
            footer = footerCreator.create(getContext(), this);
            addEdgeView(footer.getView(), Gravity.BOTTOM);
            if (primaryColors != null) {
                footer.setPrimaryColors(primaryColors);
            }
        }
    }

    private void addEdgeView(View view, int gravity) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    private View content() {
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private int trigger(View edge) {
        return edge == null ? minTrigger : Math.max(minTrigger, edge.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.getView().setTranslationY(offset - header.getView().getHeight());
        }
        if (footer != null) {
            footer.getView().setTranslationY(offset + footer.getView().getHeight());
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        boolean refreshSide = dragDirection > 0 || (newState == STATE_WORKING && workingIsRefresh);
        if (refreshSide || newState == STATE_NONE) {
            if (header != null) {
                header.onStateChanged(this, newState);
            }
        }
        if (!refreshSide || newState == STATE_NONE) {
            if (footer != null) {
                footer.onStateChanged(this, newState);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_NONE && dragDirection == 0) {
                    dragDirection = dragDirectionFor(event.getY() - downY);
                }
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    private int dragDirectionFor(float dy) {
        View content = content();
        if (dy > touchSlop && refreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                return state == STATE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_NONE && state != STATE_PULLING && state != STATE_RELEASE) {
                    return false;
                }
                if (dragDirection == 0) {
                    dragDirection = dragDirectionFor(event.getY() - downY);
                    if (dragDirection == 0) {
                        return true;
                    }
                }
                // Half of the finger's travel past the slop, never across the resting position.
                float travel = (event.getY() - downY) - dragDirection * touchSlop;
                offset = dragDirection > 0 ? Math.max(0, travel / 2) : Math.min(0, travel / 2);
                applyOffset();
                View edge = dragDirection > 0 ? (header == null ? null : header.getView()) : (footer == null ? null : footer.getView());
                setState(Math.abs(offset) >= trigger(edge) ? STATE_RELEASE : STATE_PULLING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0 && state == STATE_RELEASE) {
                    startWork(dragDirection > 0);
                } else if (dragDirection != 0) {
                    springTo(0);
                    setState(STATE_NONE);
                    dragDirection = 0;
                }
                return true;
            default:
                return true;
        }
    }

    private void startWork(boolean refresh) {
        workingIsRefresh = refresh;
        View edge = refresh ? (header == null ? null : header.getView()) : (footer == null ? null : footer.getView());
        int hold = edge == null ? 0 : edge.getHeight();
        springTo(refresh ? hold : -hold);
        setState(STATE_WORKING);
        dragDirection = 0;
        if (refresh) {
            refreshListener.onRefresh(this);
        } else {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void finishWork(boolean refresh) {
        if (state != STATE_WORKING || workingIsRefresh != refresh) {
            return;
        }
        setState(STATE_NONE);
        springTo(0);
    }

    private void springTo(float target) {
        if (springBack != null) {
            springBack.cancel();
        }
        springBack = ValueAnimator.ofFloat(offset, target);
        springBack.setDuration(250);
        springBack.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            applyOffset();
        });
        springBack.start();
    }
}
