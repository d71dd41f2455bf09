package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

/**
 * A grid whose column count follows the available width: between minColumns and maxColumns, as
 * many as keep each item from itemMinWidth to itemMaxWidth dp wide with itemSpacing pixels
 * between items. Stretched items take the fewest such columns, so they grow toward the maximum
 * width; otherwise the most, so they stay near the minimum.
 */
public class AdaptiveGridLayoutManager extends GridLayoutManager {
    private final int minColumns;
    private final int maxColumns;
    private final int itemSpacing;
    private final float itemMinWidth;
    private final float itemMaxWidth;
    private final boolean stretched;

    public AdaptiveGridLayoutManager(Context context, int minColumns, int maxColumns, int itemSpacing, float itemMinWidth, float itemMaxWidth, boolean stretched) {
        super(context, minColumns);
        this.minColumns = minColumns;
        this.maxColumns = maxColumns;
        this.itemSpacing = itemSpacing;
        this.itemMinWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemMinWidth, context.getResources().getDisplayMetrics());
        this.itemMaxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemMaxWidth, context.getResources().getDisplayMetrics());
        this.stretched = stretched;
    }

    /**
     * For example, 1000 pixels with items from 150 to 300 wide and 10 between them allow 4 to 6
     * columns: stretched gives 4, otherwise 6.
     */
    int columnsFor(int width) {
        int columns;
        if (stretched) {
            columns = (int) Math.ceil((width + itemSpacing) / (itemMaxWidth + itemSpacing));
        } else {
            columns = (int) Math.floor((width + itemSpacing) / (itemMinWidth + itemSpacing));
        }
        return Math.max(minColumns, Math.min(maxColumns, columns));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0) {
            setSpanCount(columnsFor(width));
        }
        super.onLayoutChildren(recycler, state);
    }
}
