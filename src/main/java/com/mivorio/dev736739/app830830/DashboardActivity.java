/*
 * Base for dashboard screens built on the recycler activity. onCreate either hides the action bar
 * or finds this class's index in getActivityClasses by comparing fully qualified names. It
 * attaches the ad banner when the subclass allows ads and always reports screen creation to
 * AdBanner. The options menu gains a share item that launches a share intent. Other items go to
 * IndexStore before default handling. Subclasses choose action bar and ad behaviour through two
 * abstract methods.
 */
package com.mivorio.dev736739.app830830;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 means not yet resolved. The lookup in onCreate runs only while it is -1, and the value
     * stays -1 when no entry matches.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.selectedIndex == -1) {
            String[] dashboardClassNames = getActivityClasses();
            String className = getClass().getName();
            // Entries are relative to the package. With package a.b, the entry "Home" matches the
            // class a.b.Home.
            String fullPkgName = getPackageName() + ".";
            int i = 0;
            int length = dashboardClassNames.length;
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                } else if (className.equals(fullPkgName + dashboardClassNames[i])) {
                    break;
                } else {
                    i++;
                }
            }
            this.selectedIndex = i;
        }
        if (shouldShowAds()) {
            LinearLayout adTopLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdBanner.attach(this, adTopLayout);
        }
        // Runs whether or not a banner was attached.
        AdBanner.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after the menu is inflated.
        MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (share != null) {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            // Clears both drawables and the field so the finished activity no longer holds the
            // images through this view.
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // IndexStore gets the first chance. If it returns true, the default handling is
            // skipped.
            return IndexStore.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
        startActivity(ShareIntents.createShareIntent(this));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAds();
}
