/*
 * The launcher screen builds its rows from the class names in activity_000_classes. Each row shows
 * the screen's manifest label, or the bare class name when the package manager has no such
 * activity. A tap goes through ActivityLauncher, so the interstitial flow decides when the screen
 * actually opens. The remaining overrides answer the base class's hooks with fixed values: one
 * column, no ads, the action bar shown and the app name as title.
 */
package com.mivorio.dev736739.app830830;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: lists the screens of activity_000_classes by their titles; a tap opens one.
 */
public class MainDashboardActivity extends DashboardActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity sets the app name as title, and because isMainActivity returns true it
        // turns the Up arrow off.
        initActivity();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The array is read once per adapter, and both getItemCount and binding index this same
        // array, so every bound position is in range.
        final String[] classNames = getActivityClasses();
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The framework's simple_list_item_1 has a TextView as its root, which is why
                // binding casts itemView straight to TextView.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
                // hold the row.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // Names in the array are relative to the package: an entry "Foo" becomes the
                // component "<package>.Foo" in this app.
                final ComponentName screen = new ComponentName(MainDashboardActivity.this, getPackageName() + "." + classNames[position]);
                // If the component is not declared, getActivityInfo throws NameNotFoundException
                // and the row falls back to the raw entry from the array.
                try {
                    ((TextView) holder.itemView).setText(getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager()));
                } catch (PackageManager.NameNotFoundException e) {
                    ((TextView) holder.itemView).setText(classNames[position]);
                }
                // The listener is replaced on every bind, so a recycled row opens the screen of
                // its current position, captured in screen, and not the one it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent is explicit by component, and ActivityLauncher hands it to
                        // the interstitial, which starts it when it runs the action.
                        ActivityLauncher.launch(MainDashboardActivity.this, new Intent().setComponent(screen));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return classNames.length;
            }
        };
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isMainActivity() {
        // True here makes initActivity hide the Up arrow on this screen only.
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected float getDecorationSpacing() {
        return 4.0f;
    }

    @Override
    protected int getMinColumns() {
        return 1;
    }

    @Override
    protected int getMaxColumns() {
        return 1;
    }

    @Override
    protected int getItemSpacing() {
        return 0;
    }

    /**
     * If these values reach AdaptiveGridLayoutManager, a zero minimum width with zero spacing
     * makes the non-stretched division infinite, the int cast gives Integer.MAX_VALUE, and the
     * clamp to max columns 1 still yields one column.
     */
    @Override
    protected float getItemMinWidth() {
        return 0;
    }

    @Override
    protected float getItemMaxWidth() {
        return 0;
    }

    @Override
    protected boolean isStretched() {
        return false;
    }
}
