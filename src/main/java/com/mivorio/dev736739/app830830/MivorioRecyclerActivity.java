/*
 * Base activity that sets up the RecyclerView with id recycler. onCreate chooses a layout manager
 * by getLayoutType, adds an item decoration and installs the adapter from createAdapter. It then
 * may call loadContent. Subclasses supply the adapter and every layout setting through abstract
 * getters. On reentry the shared-element transition can be held until the list's next draw, and
 * back presses stop any scroll first.
 */
package com.mivorio.dev736739.app830830;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * Looked up after super.onCreate and used without a null check. The layout holding
     * R.id.recycler must already be set by then.
     */
    protected RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Type 1 adds padding spacing and type 2 a vertical divider. Other values add nothing.
     */
    private static void addDecoration(RecyclerView recycler, int decorationType, float decorationSpacing) {
        if (decorationType == 1) {
            recycler.addItemDecoration(new PaddingItemDecoration(recycler.getContext(), decorationSpacing));
        } else if (decorationType == 2) {
            recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Postpones the returning transition and restarts it on the first pre-draw, once the list
        // has laid out its items. The listener removes itself so it fires only once.
        if (transitionPostponed) {
            supportPostponeEnterTransition();
            this.recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public final boolean onPreDraw() {
                    MivorioRecyclerActivity.this.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    MivorioRecyclerActivity.this.supportStartPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (recyclerView != null) {
            // Stops any ongoing fling before the activity handles the back press.
            recyclerView.stopScroll();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.recyclerView.setHasFixedSize(true);
        if (getLayoutType() == 1) {
            // Layout type 1 uses the width-adapting column grid, type 2 the adaptive grid with
            // column and item-width limits, and type 0 a linear list. Any other value sets no
            // layout manager.
            this.layoutManager = new ColumnGridLayoutManager(this, getColumnCount());
            this.recyclerView.setLayoutManager(this.layoutManager);
            addDecoration(this.recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 2) {
            this.layoutManager = new AdaptiveGridLayoutManager(this, getMinColumns(), getMaxColumns(), getItemSpacing(), getItemMinWidth(), getItemMaxWidth(), isStretched());
            this.recyclerView.setLayoutManager(this.layoutManager);
            addDecoration(this.recyclerView, getDecorationType(), getDecorationSpacing());
        } else if (getLayoutType() == 0) {
            this.layoutManager = new LinearLayoutManager(this);
            this.recyclerView.setLayoutManager(this.layoutManager);
            RecyclerView recycler = this.recyclerView;
            LinearLayoutManager linearManager = (LinearLayoutManager) this.layoutManager;
            // The linear list adds only the divider type, oriented like the manager. Padding type
            // 1 is ignored here.
            if (getDecorationType() == 2) {
                recycler.addItemDecoration(new DividerItemDecoration(recycler.getContext(), linearManager.getOrientation()));
            }
        }
        this.adapter = createAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // loadContent is skipped only when isAdReady(this) is true and adsEnabled is false.
        if (!isAdReady(this) || adsEnabled) {
            loadContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract int getColumnCount();

    protected abstract int getDecorationType();

    protected abstract float getDecorationSpacing();

    protected abstract float getItemMaxWidth();

    protected abstract float getItemMinWidth();

    protected abstract int getItemSpacing();

    protected abstract int getLayoutType();

    protected abstract int getMaxColumns();

    protected abstract int getMinColumns();

    protected abstract boolean isStretched();
}
