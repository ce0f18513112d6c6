/*
 * Serves as the base activity for dashboard screens. Two abstract hooks let each subclass decide
 * whether to hide the action bar and whether to attach an ad. While creating the screen, it either
 * hides the action bar or works out this screen's position in the activity class list. It then
 * attaches an ad if wanted and always calls AdManager.update. The options menu adds a share
 * action. A selected item is routed first to sharing, then to Navigation, and then to the
 * superclass.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
    /**
     * Position of this activity's class in getActivityClassNames(), or -1 until resolved or when
     * no entry matches.
     */
    int activityIndex = -1;
    private ImageView backgroundImageView;
    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // The index is computed only when the action bar stays visible. It is the first entry
            // whose package-qualified name equals the runtime class name; for example, "com.x." +
            // "Home" matches a class named com.x.Home.
            if (activityIndex == -1) {
                String[] classNames = getActivityClassNames();
                String thisName = getClass().getName();
                String topName = getPackageName() + ".";
                int index = -1;
                for (int i = 0; i < classNames.length; i++) {
                    if (thisName.equals(topName + classNames[i])) {
                        index = i;
                        break;
                    }
                }
                activityIndex = index;
            }
        }

        // The ad container must already exist in the layout set up by the superclass's onCreate,
        // because it is looked up by id here.
        if (shouldShowAd()) {
            LinearLayout adView = findViewById(R.id.contentAdLayout);
            AdManager.attachAd(this, adView);
        }

        // Runs whether or not an ad was attached to this screen.
        AdManager.update();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added in code after inflation, so the share item follows the inflated entries and is
        // always shown as an action with a share icon.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the image and background drawables, if a background view was set, so they are
        // not held after the activity is gone.
        if (backgroundImageView != null) {
            backgroundImageView.setImageDrawable(null);
            backgroundImageView.setBackgroundDrawable(null);
            backgroundImageView = null;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here; other items go to Navigation and then to the superclass. The
        // method reports false only when the superclass itself declines the item.
        if (item.getItemId() == R.id.share) {
            startActivity(IntentUtils.createShareIntent(this));
            return true;
        } else {
            if (Navigation.handleOptionsItem(this, item)) {
                return true;
            }

            if (!super.onOptionsItemSelected(item)) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
