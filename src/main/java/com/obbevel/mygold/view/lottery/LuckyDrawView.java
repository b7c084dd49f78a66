package com.obbevel.mygold.view.lottery;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.kf.LuckyDrawListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.kdvideo.answer.model.LuckyModel;
import com.shupingshijie.dj02.R;

import java.util.List;

/**
 * The nine-cell draw of LotteryGridDialog: a 3x3 grid of LuckyModel cells whose centre (type 1)
 * is the start button. Tapping it while no run is going asks the listener to start (onConfirm).
 * spinTo(-1) starts a run that lights the cells round the ring one after the other; spinTo(index)
 * gives the cell to stop on (an index into the data, as the backend's hitIndex): after two rounds
 * at least, the run stops when that cell is lit and the listener hears the end (onDismiss).
 */
public class LuckyDrawView extends RecyclerView {
    // The ring of the grid, clockwise from the top-left cell; cell 4 is the start button.
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final long STEP_MS = 100;
    private static final int MIN_STEPS = RING.length * 2;

    public LuckyDrawListener luckyListener;
    public LuckyAdapter adapter;
    public int litIndex = -1;
    public boolean running;
    private int ringPos = -1;
    private int targetIndex = -1;
    private int steps;
    private final Runnable stepRunnable = this::step;

    public LuckyDrawView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyDrawView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 3));
        setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new LuckyAdapter();
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onCellClick(position));
        setAdapter(adapter);
    }

    public void setLuckyListener(LuckyDrawListener luckyListener) {
        this.luckyListener = luckyListener;
    }

    public void setData(List<LuckyModel> list) {
        adapter.setNewInstance(list);
    }

    /**
     * -1 starts a run without a cell to stop on (the draw is being asked for); an index sets the
     * cell the run stops on, starting the run if none is going.
     */
    public void spinTo(int index) {
        targetIndex = index;
        if (!running) {
            running = true;
            steps = 0;
            removeCallbacks(stepRunnable);
            postDelayed(stepRunnable, STEP_MS);
        }
    }

    private void step() {
        if (!running) {
            return;
        }
        ringPos = (ringPos + 1) % RING.length;
        steps++;
        litIndex = RING[ringPos];
        adapter.notifyDataSetChanged();
        if (targetIndex >= 0 && steps >= MIN_STEPS && litIndex == targetIndex) {
            running = false;
            targetIndex = -1;
            if (luckyListener != null) {
                luckyListener.onDismiss();
            }
            return;
        }
        postDelayed(stepRunnable, STEP_MS);
    }

    public final void onCellClick(int position) {
        LuckyModel model = adapter.getItemOrNull(position);
        if (model == null || model.type != 1 || running) {
            return;
        }
        if (luckyListener != null) {
            luckyListener.onConfirm();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepRunnable);
        running = false;
        super.onDetachedFromWindow();
    }

    /**
     * The start button in the main colour, the lit cell in gold, the others grey.
     */
    public final class LuckyAdapter extends BaseQuickAdapter<LuckyModel, BaseViewHolder> {
        public LuckyAdapter() {
            super(R.layout.item_lucky_draw);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, LuckyModel model) {
            holder.setText(R.id.tv_lucky_title, model.title);
            holder.setText(R.id.tv_lucky_desc, model.desc);
            holder.setGone(R.id.tv_lucky_desc, TextUtils.isEmpty(model.desc) || model.type == 1);
            ImageView icon = holder.getView(R.id.img_lucky_icon);
            if (TextUtils.isEmpty(model.icon)) {
                icon.setVisibility(GONE);
            } else {
                icon.setVisibility(VISIBLE);
                Glide.with(icon).load(model.icon).into(icon);
            }
            int color;
            if (model.type == 1) {
                color = R.color.main_color;
            } else if (getData().indexOf(model) == litIndex) {
                color = R.color.color_dcad6d;
            } else {
                color = R.color.gray_9b;
            }
            holder.setBackgroundResource(R.id.layout_lucky_cell, color);
        }
    }
}
