/*
 * The launcher's dashboard, answering DashboardActivity's two flags so the action bar stays and a
 * banner is shown.
 */
package com.mivorio.dev680484.app768122;

/**
 * The launcher: the dashboard with its action bar and a banner.
 */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }
}
