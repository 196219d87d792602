/*
 * Base for screens that sit inside a shared navigation drawer. Overriding setContentView wraps the
 * subclass layout in the drawer layout, then wires the toolbar, the drawer toggle and the
 * navigation menu. Subclasses report their own menu item through getNavigationDrawerId. That item
 * is shown as checked, and selecting it only closes the drawer. Stored points are pushed into a
 * content_points view on every resume and can also be placed in the toolbar. Choosing another item
 * closes the drawer, waits 250 ms, opens the target screen, and finishes the current one unless it
 * is the main screen.
 */
package com.JalveTix.Olympus.ui;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.JalveTix.Olympus.R;
import com.JalveTix.Olympus.utils.UserInfo;

public abstract class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code used when opening the QR reader for a result.
     */
    public static int QR_REWARDS = 20;

    protected abstract int getNavigationDrawerId();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The drawer layout becomes the real root, and the subclass layout goes inside
        // navigation_drawer_container. The toolbar, drawer_layout and nav_view come from this
        // wrapper, so subclasses must call setContentView before anything that looks them up.
        super.setContentView(R.layout.activity_navigation_drawer);
        // Inflated with no parent, so the root layout params from XML are dropped. MATCH_PARENT in
        // both directions is applied in addView instead.
        View content = getLayoutInflater().inflate(layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout container = (FrameLayout) findViewById(R.id.navigation_drawer_container);
        container.addView(content, params);

        setupNavigationDrawer();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a points value changed while another screen was in front is
        // shown on return.
        syncBonuses();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Re-applied on resume so the checked item matches this screen again after returning to
        // it.
        navigationView.setCheckedItem(getNavigationDrawerId());
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setupNavigationDrawer() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of slideOffset keeps the toolbar toggle icon from animating
                // while the drawer moves.
                super.onDrawerSlide(drawerView, 0);
            }
        };
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setCheckedItem(getNavigationDrawerId());
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Adds a new view on each call, so calling it twice shows two counters. The text is the points
     * value at the moment of the call.
     */
    protected void addBonusesInToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView bonusesView = (TextView) getLayoutInflater().inflate(R.layout.points, toolbar, false);
        Toolbar.LayoutParams toolbarParams = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        toolbarParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        bonusesView.setText(String.valueOf(UserInfo.getPoints(this)));
        toolbar.addView(bonusesView, toolbarParams);
    }

    protected void syncBonuses() {
        int bonuses = UserInfo.getPoints(this);
        TextView contentPoints = (TextView) findViewById(R.id.content_points);
        // Null when the subclass layout has no content_points view. In that case nothing is
        // updated.
        if (contentPoints != null) {
            contentPoints.setText(String.valueOf(bonuses));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        int itemId = item.getItemId();
        final int navigationDrawerId = getNavigationDrawerId();
        // Selecting the current screen's own item only closes the drawer.
        if (itemId != navigationDrawerId) {
            final Intent intent;
            switch (itemId) {
                case R.id.nav_about:
                    intent = new Intent(this, AboutActivity.class);
                    break;
                case R.id.nav_gallery:
                    intent = new Intent(this, PhotoGalleryActivity.class);
                    break;
                case R.id.nav_like_fb:
                    intent = new Intent(this, LikeFBActivity.class);
                    break;
                case R.id.nav_qr_reader:
                    // Returns at once and skips the delayed finish, so this activity stays alive
                    // to receive the QR reader result under QR_REWARDS.
                    startActivityForResult(new Intent(this, QRCodeReaderActivity.class), QR_REWARDS);
                    return true;
                case R.id.nav_settings:
                    intent = new Intent(this, SettingsActivity.class);
                    break;
                case R.id.nav_share:
                    intent = new Intent(this, ShareActivity.class);
                    break;
                case R.id.nav_support:
                    intent = new Intent(this, SupportActivity.class);
                    break;
                default:
                    // Unlisted items, such as the main screen's item, leave intent null. The
                    // runnable then starts nothing and, on any screen other than main, just
                    // finishes this one to return to the activity beneath it.
                    intent = null;
                    break;
            }

            // Switching is delayed 250 ms after closeDrawer, so the screen change happens after
            // the drawer has begun closing.
            drawer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intent != null) startActivity(intent);
                    // The main screen is never finished here, so it stays beneath the screens
                    // opened from it. Any other screen is replaced by its target instead of piling
                    // up.
                    if (navigationDrawerId != R.id.nav_main) {
                        finish();
                    }
                }
            }, 250);
        }

        return true;
    }
}
