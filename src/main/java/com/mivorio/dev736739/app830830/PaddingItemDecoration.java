/*
 * Converts the dp spacing to whole pixels once and then returns the same offset on all four sides
 * of each item, so two neighbouring items end up twice that far apart.
 */
package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Pads every item on all sides by the given spacing in dp.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private final int padding;

    public PaddingItemDecoration(Context context, float dp) {
        // The cast truncates: 4 dp at density 1.5 gives 6 px, while 1 dp at density 1.5 gives 1
        // px.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
