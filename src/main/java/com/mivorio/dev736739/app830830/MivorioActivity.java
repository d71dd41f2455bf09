package com.mivorio.dev736739.app830830;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen. The theme is applied before super.onCreate and the content layout is set
 * right after it, so subclasses find their views as soon as super.onCreate returns.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected boolean adsEnabled = false;
    protected boolean transitionPostponed = false;

    /**
     * Grants the screens of a given access type. "none" is a screen that needs no purchase; any
     * other type needs one, and this build sells none.
     */
    public static class AccessHelper {
        public boolean isAllowed(Activity activity, String type) {
            return "none".equals(type);
        }
    }

    /**
     * Decides whether a screen shows an ad. The placement "none" never does.
     */
    public static class AdController {
        public boolean shouldShow(Activity activity, String placement) {
            return !"none".equals(placement) && ((MivorioActivity) activity).isAdReady(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        if (!isAccessAllowed()) {
            finish();
        }
    }

    /**
     * Shows the screen's title, with the Up arrow on every screen but the main one.
     */
    protected void initActivity() {
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isMainActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return IndexStore.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    public boolean isAdReady(Activity activity) {
        return ActivityLauncher.interstitial.canShow(activity) && ActivityLauncher.interstitial.isReady();
    }

    protected void loadContent() {
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected boolean isMainActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isAccessAllowed() {
        return true;
    }

    protected boolean shouldShowAd() {
        return false;
    }

    /**
     * Detail screens take the unpinned detail style, which a screen may swap for its pinned twin.
     */
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void updateLayout() {
    }

    public void reloadAds() {
    }
}
