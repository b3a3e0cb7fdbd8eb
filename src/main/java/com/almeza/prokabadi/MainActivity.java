/*
 * Hosts the app's screens. onCreate wires the drawer toggle to the action bar and the navigation
 * view to this activity. It shows Home on a fresh start and overlays the intro pager until its
 * done button stores the seen flag. Each drawer pick builds a new fragment, which displayView puts
 * in container_body in place of the current one before the drawer closes. Option item taps go to
 * the toggle first, so the home button opens the drawer.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.almeza.prokabadi.Intro.IntroAdapter;
import com.almeza.prokabadi.Intro.IntroPageTransformer;
import com.almeza.prokabadi.lib.Utils;

/**
 * The launcher: a navigation drawer over R.id.container_body, which every screen replaces. It opens
 * on Home, behind the intro on the first start.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle animates the home icon as the drawer slides; syncState makes the icon match
        // the drawer's current state once the up button is enabled.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // After a configuration change the fragment manager restores the shown fragment itself, so
        // Home is only added on a fresh start; adding it again would replace the restored screen.
        if (savedInstanceState == null) {
            displayView(new HomeFragment());
        }
        // The check runs on every onCreate, so a rotation before the done tap shows the intro
        // again.
        if (!Utils.getAppIntroFlagInSP(this)) {
            showIntro();
        }
    }

    private void showIntro() {
        // The intro layout is part of activity_main and is only made visible here; the action bar
        // stays hidden until done is tapped.
        final View introLayout = findViewById(R.id.intro_layout);
        ViewPager introPager = (ViewPager) findViewById(R.id.intro_pager);
        introPager.setAdapter(new IntroAdapter(getSupportFragmentManager()));
        introPager.setPageTransformer(false, new IntroPageTransformer());
        introLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().hide();
        findViewById(R.id.intro_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the overlay is hidden, so the next launch skips the
                // intro even if the activity ends right after.
                Utils.saveAppIntroFlagInSP(MainActivity.this, true);
                introLayout.setVisibility(View.GONE);
                getSupportActionBar().show();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_schedules:
                fragment = new SchedulesFragment();
                break;
            case R.id.nav_results:
                fragment = new ResultsFragment();
                break;
            case R.id.nav_points:
                fragment = new PointsFragment();
                break;
            case R.id.nav_teams:
                fragment = new TeamsFragment();
                break;
            case R.id.nav_venues:
                fragment = new VenuesFragment();
                break;
            case R.id.nav_history:
                fragment = new HistoryViewPager();
                break;
            case R.id.nav_winners:
                fragment = new WinnersFragment();
                break;
            // Home and any unknown item id both fall back to HomeFragment.
            default:
                fragment = new HomeFragment();
                break;
        }
        displayView(fragment);
        // Returning true marks the pick as handled, so the navigation view shows the item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void displayView(Fragment fragment) {
        // replace drops whatever fragment is in the container; without addToBackStack, Back leaves
        // the activity rather than returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; any other item
        // falls through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
