/*
 * Base activity for dashboard screens. onCreate either hides the action bar or finds this
 * activity's place in the activity name list, may load a banner, then initialises the ad manager.
 * The options menu adds a share item after the inflated menu. Share starts a share intent, and
 * other items go to MenuActionHandler before the superclass. onDestroy lets go of the background
 * image's drawables.
 */
package com.mivorio.dev680484.app768122;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 means not yet looked up or not found in the list.
     */
    int dashboardIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.dashboardIndex == -1) {
            // Matches the full class name against package plus "." plus each entry. Example: entry
            // "Home" in package com.x matches com.x.Home; with no match the index stays -1. The
            // lookup runs only when the action bar stays visible.
            String[] dashboards = getActivityNames();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            int index = -1;
            int position = 0;
            while (position < dashboards.length) {
                if (className.equals(packagePrefix + dashboards[position])) {
                    index = position;
                    break;
                }
                position++;
            }
            this.dashboardIndex = index;
        }
        if (shouldShowAd()) {
            AdManager.loadBanner(this, findViewById(R.id.contentAdLayout));
        }
        AdManager.init();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after the inflated menu.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            // Always shown in the action bar, with a share icon.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            // Clearing both drawables stops the view from referencing its images after the
            // activity is destroyed.
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // MenuActionHandler gets the item first; the superclass sees it only if the handler
            // returns false.
            return MenuActionHandler.handle(this, item) || super.onOptionsItemSelected(item);
        } else {
            startActivity(DeviceSupport.createShareIntent(this));
            return true;
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
