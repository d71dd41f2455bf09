package com.mivorio.dev736739.app830830;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider below every item.
 */
public class DividerItemDecoration2 extends DividerItemDecoration {
    public DividerItemDecoration2(Context context) {
        super(context, VERTICAL);
    }
}
