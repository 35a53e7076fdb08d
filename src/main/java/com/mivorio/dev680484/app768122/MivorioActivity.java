/*
 * Base screen whose onCreate runs a fixed order: theme, super, layout, title, gate. Subclasses
 * supply the section list, title, gate and layout through abstract methods; setupActionBar is not
 * called here, so subclasses call it once the layout exists. onRestart asks screens to reload ads,
 * and options items go to MenuActionHandler before the framework.
 */
package com.mivorio.dev680484.app768122;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, checks the gate, sets the layout and title, sets up the
 * action bar and sends options items through MenuActionHandler.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * An access check on a screen. The key "none" means the screen is not locked; any other key
     * keeps it closed.
     */
    public static class ActivityGate {
        public boolean isAllowed(Activity activity, String key) {
            // The constant comes first, so a null key is refused rather than thrown on.
            return "none".equals(key);
        }
    }

    /** The screens of this screen's section, as class names in the app's package, parent first. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean checkActivityGate();

    protected abstract void setActivityContentView();

    protected boolean isHomeScreen() {
        return false;
    }

    protected boolean hasActionBar() {
        return true;
    }

    /** The theme that the manifest gives this screen, or the application's. */
    protected int getThemeResource() {
        try {
            // ActivityInfo.getThemeResource falls back to the application theme when the activity
            // sets none.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    /** Called when the user comes back to the screen; screens with an ad slot load it again. */
    public void refreshAds() {
    }

    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The bar is null when the theme has none; home screens get no Up arrow.
        if (actionBar != null && hasActionBar()) {
            actionBar.setDisplayHomeAsUpEnabled(!isHomeScreen());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and views are built with it.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        // The layout is set either way so the subclass finds its views while the screen closes.
        setActivityContentView();
        setTitle(getActivityTitle());
        // finish only schedules closing; this onCreate and the subclass's own onCreate still run
        // to their end.
        if (!checkActivityGate()) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only a stop, not the first start, so ads reload when the user returns
        // rather than on creation.
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The handler goes first; an item it does not take falls through to the framework.
        return MenuActionHandler.handle(this, item) || super.onOptionsItemSelected(item);
    }
}
