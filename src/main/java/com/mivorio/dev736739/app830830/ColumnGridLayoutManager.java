/*
 * A GridLayoutManager that widens its span count to suit the RecyclerView's width. setSpanCount
 * stores the requested count as a minimum. On attach, calculateSpanCount searches upward from that
 * minimum for the count whose column width is nearest a reference width divided by the minimum. It
 * applies the result through super so the stored minimum is kept. If the view has no width yet, a
 * one-shot global layout listener repeats the calculation after layout.
 */
package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int lastSpanCount;
    /**
     * Set on attach and replaced by an empty reference on detach, so calculations outside
     * attachment return the minimum unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    protected final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView target;

        public GridLayoutListener(RecyclerView target) {
            this.target = target;
        }

        @Override
        public final void onGlobalLayout() {
            View view = this.target;
            if (Build.VERSION.SDK_INT < 16) {
                // The listener removes itself before recalculating, so each registration runs
                // once. Below API 16 only the older removal method exists.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.lastSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int minSpanCount) {
        RecyclerView view = this.recyclerViewRef.get();
        if (view == null) {
            return minSpanCount;
        }
        if (view.getWidth() == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(view));
            return minSpanCount;
        }
        Context context = view.getContext();
        if (!DisplayHelper.useAdaptiveColumns(context)) {
            return minSpanCount;
        }
        int parentWidth = view.getWidth();
        // Example: reference width 1600 and minimum 3 give a target of 533. For a parent width
        // 1080, span 3 gives 360 (diff 173), span 4 gives 270 (diff 263). The diff rose, so 3 is
        // returned.
        int targetWidth = DisplayHelper.getReferenceWidth(context) / minSpanCount;
        int bestDiff = Integer.MAX_VALUE;
        int bestSpan = minSpanCount;
        int prevDiff = Integer.MAX_VALUE;
        // Pick the span count whose column width is closest to the target column width
        for (int i = 0; i < 9; i++) {
            int span = minSpanCount + i;
            // At most nine counts are tried. Column width only shrinks as the span grows, so the
            // loop stops as soon as the difference starts rising.
            int diff = Math.abs((parentWidth / span) - targetWidth);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestSpan = span;
            } else if (diff > prevDiff) {
                return bestSpan;
            }
            prevDiff = diff;
        }
        return bestSpan;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(calculateSpanCount(this.lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Dropping the view here means later calls fall back to the minimum span count instead of
        // measuring a detached view.
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Remembered as the minimum that each recalculation starts from. The recalculated count is
        // set through super, so it does not replace this minimum.
        this.lastSpanCount = spanCount;
    }
}
