package com.obbevel.mygold.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list spacings: SpacesItemDecoration for linear lists, GridItemDecoration for grids.
 */
public final class ItemDecoration {

    private ItemDecoration() {
    }

    /**
     * A gap of the divider's size between the items of a linear list, filled with the divider
     * colour and drawn leftMargin/rightMargin (px) in from the edges (top/bottom in a horizontal
     * list). orientation is 0 for horizontal, 1 for vertical lists. The first headerNoShowSize items
     * and the last footerNoShowSize items get no gap after them.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final Context context;
        private final int orientation;
        private final int headerNoShowSize;
        private final int footerNoShowSize;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int dividerSize;
        private float leftMargin;
        private float rightMargin;

        public SpacesItemDecoration(Context context, int orientation, int headerNoShowSize, int footerNoShowSize) {
            this.context = context;
            this.orientation = orientation;
            this.headerNoShowSize = headerNoShowSize;
            this.footerNoShowSize = footerNoShowSize;
            paint.setStyle(Paint.Style.FILL);
        }

        /**
         * colorRes is a colour resource id; dividerSize, leftMargin and rightMargin are px.
         */
        public void setParam(int colorRes, int dividerSize, float leftMargin, float rightMargin) {
            paint.setColor(ContextCompat.getColor(context, colorRes));
            this.dividerSize = dividerSize;
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
        }

        private boolean hasGapAfter(int position, int itemCount) {
            return position >= headerNoShowSize && position < itemCount - footerNoShowSize;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || !hasGapAfter(position, state.getItemCount())) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (orientation == 0) {
                outRect.set(0, 0, dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, dividerSize);
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (dividerSize <= 0) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || !hasGapAfter(position, state.getItemCount())) {
                    continue;
                }
                if (orientation == 0) {
                    float left = child.getRight();
                    canvas.drawRect(left, child.getTop() + leftMargin, left + dividerSize, child.getBottom() - rightMargin, paint);
                } else {
                    float top = child.getBottom();
                    canvas.drawRect(child.getLeft() + leftMargin, top, child.getRight() - rightMargin, top + dividerSize, paint);
                }
            }
        }
    }

    /**
     * Gaps between the cells of a grid: horizontalSpan between columns, verticalSpan between rows,
     * filled with the colour. The last row gets a gap below it only with setShowLastLine(true).
     */
    public static class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int horizontalSpan;
        private final int verticalSpan;
        private final boolean showLastLine;

        private GridItemDecoration(Builder builder) {
            paint.setColor(builder.color);
            this.horizontalSpan = builder.horizontalSpan;
            this.verticalSpan = builder.verticalSpan;
            this.showLastLine = builder.showLastLine;
        }

        private static int spanCount(RecyclerView parent) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            int spanCount = spanCount(parent);
            int column = position % spanCount;
            // Each cell gives up the same width, so the columns stay equal: with 3 columns and a
            // 12px span the cells give (0,8), (4,4), (8,0) left and right.
            int left = column * horizontalSpan / spanCount;
            int right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
            int itemCount = state.getItemCount();
            int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
            boolean lastRow = position >= lastRowStart;
            int bottom = lastRow && !showLastLine ? 0 : verticalSpan;
            outRect.set(left, 0, right, bottom);
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                Rect offsets = new Rect();
                getItemOffsets(offsets, child, parent, state);
                if (offsets.bottom > 0) {
                    canvas.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
                }
                if (offsets.right > 0) {
                    canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
                }
                if (offsets.left > 0) {
                    canvas.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                }
            }
        }

        public static class Builder {
            private int color;
            private int horizontalSpan;
            private int verticalSpan;
            private boolean showLastLine = true;

            public Builder(Context context) {
            }

            public Builder setShowLastLine(boolean showLastLine) {
                this.showLastLine = showLastLine;
                return this;
            }

            /**
             * color is an ARGB colour value.
             */
            public Builder setColor(int color) {
                this.color = color;
                return this;
            }

            public Builder setHorizontalSpan(int horizontalSpan) {
                this.horizontalSpan = horizontalSpan;
                return this;
            }

            public Builder setVerticalSpan(int verticalSpan) {
                this.verticalSpan = verticalSpan;
                return this;
            }

            public GridItemDecoration build() {
                return new GridItemDecoration(this);
            }
        }
    }
}
