/*
 * Tests the app's start. launchHome lands on Home, with eight drawer items and the alert for a
 * schedule not yet downloaded. A first launch shows the two-page intro and hides the action bar
 * until the done button is pressed. That button saves a flag, read back through Utils, which keeps
 * the second launch on Home. Every drawer item opens its own fragment class, and a venue in the
 * list opens its details screen with that stadium's name, picture and city.
 */
package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almeza.prokabadi.lib.Utils;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The launcher, the first-run intro, the drawer and the venues list. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithTheDrawer() {
        MainActivity activity = launchHome();
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals("Home", activity.getTitle().toString());
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(8, ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().size());
        assertEquals(View.GONE, activity.findViewById(R.id.intro_layout).getVisibility());
        assertEquals("no schedule was downloaded yet", "Please check network connection! to get latest Schedules", alert());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_finished_txt).getVisibility());
    }

    @Test
    public void introShowsOnTheFirstStartOnly() {
        MainActivity first = launch();
        View intro = first.findViewById(R.id.intro_layout);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertFalse(first.getSupportActionBar().isShowing());

        // Half way to the second page the transformer fades the first page's title.
        ViewPager pager = (ViewPager) first.findViewById(R.id.intro_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 2f);
        pager.endFakeDrag();
        // The first page is found by tag 0, so the intro adapter must tag each page with its
        // position.
        View page = pager.findViewWithTag(0);
        TextView title = (TextView) page.findViewById(R.id.title);
        assertEquals(first.getString(R.string.intro_page_1), title.getText().toString());
        assertTrue(title.getAlpha() < 1f);

        first.findViewById(R.id.intro_done).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(first.getSupportActionBar().isShowing());
        // The second launch below relies on this saved flag to skip the intro.
        assertTrue(Utils.getAppIntroFlagInSP(first));

        MainActivity second = launch();
        assertEquals(View.GONE, second.findViewById(R.id.intro_layout).getVisibility());
        assertTrue(screen(second) instanceof HomeFragment);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        // LinkedHashMap keeps insertion order, so Home is opened last, after every other screen
        // has replaced it.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.nav_schedules, SchedulesFragment.class);
        screens.put(R.id.nav_results, ResultsFragment.class);
        screens.put(R.id.nav_points, PointsFragment.class);
        screens.put(R.id.nav_teams, TeamsFragment.class);
        screens.put(R.id.nav_venues, VenuesFragment.class);
        screens.put(R.id.nav_history, HistoryViewPager.class);
        screens.put(R.id.nav_winners, WinnersFragment.class);
        screens.put(R.id.nav_home, HomeFragment.class);
        MainActivity activity = launchHome();
        for (Map.Entry<Integer, Class<?>> item : screens.entrySet()) {
            // The classes must be equal, so a subclass of the expected fragment would fail.
            assertEquals(item.getValue(), open(activity, item.getKey()).getClass());
        }
    }

    @Test
    public void aVenueOpensItsOwnDetails() {
        MainActivity activity = launchHome();
        ListView venues = ((VenuesFragment) open(activity, R.id.nav_venues)).getListView();
        assertEquals("Venues", activity.getTitle().toString());
        assertEquals(8, venues.getCount());
        // Position 3 is NSCI, whose details must carry a different full stadium name along with
        // its own backdrop and city.
        assertEquals(activity.getString(R.string.venue_nsci), venues.getItemAtPosition(3));

        // Goes through the list's item click listener, the same path a tap takes.
        shadowOf(venues).performItemClick(3);
        shadowOf(getMainLooper()).idle();
        View details = ((VenueDetails) screen(activity)).getView();
        assertEquals("Sardar Vallabhbhai Patel Indoor Stadium",
                ((CollapsingToolbarLayout) details.findViewById(R.id.toolbar_layout)).getTitle().toString());
        ImageView backdrop = (ImageView) details.findViewById(R.id.backdrop);
        // getCreatedFromResId shows the backdrop was built from that drawable resource.
        assertEquals(R.drawable.sardar_vallabhai_patel, shadowOf(backdrop.getDrawable()).getCreatedFromResId());
        assertEquals("Mumbai", ((TextView) details.findViewById(R.id.stadium_loc)).getText().toString());
    }
}
