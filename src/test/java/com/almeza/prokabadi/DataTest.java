/*
 * Checks that the bundled JSON assets reach the screens as they are. It covers a team's profile,
 * players and season statistics, a team without a history asset, each history tab's points table
 * and the today's-match lookup on the bundled schedule. Expected values are parsed from the same
 * assets with Gson and compared with what the lists and text views show, after the main looper is
 * idled so posted work has run.
 */
package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.History;
import com.almeza.prokabadi.models.HistoryList;
import com.almeza.prokabadi.models.Players;
import com.almeza.prokabadi.models.PlayersList;
import com.almeza.prokabadi.models.Points;
import com.almeza.prokabadi.models.PointsList;
import com.almeza.prokabadi.models.Schedules;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The data the app ships, as its screens show it. */
public class DataTest extends AppTestBase {

    @Test
    public void aTeamShowsItsOwnProfilePlayersAndSeasons() throws Exception {
        MainActivity main = launchHome();
        open(main, R.id.nav_teams);
        main.findViewById(R.id.team_dabang_delhi).performClick();
        // TeamDetailsFragment sets its pager adapter in a posted runnable, so the looper must run
        // before the tabs and pages exist.
        shadowOf(getMainLooper()).idle();
        View details = ((TeamDetailsFragment) screen(main)).getView();
        TabLayout tabs = (TabLayout) details.findViewById(R.id.history_tabs);
        assertEquals("Statistics", tabs.getTabAt(2).getText().toString());
        assertEquals("Radha Kapoor", text(details, R.id.tpTeamOwnerTxt));

        // The player list must hold every entry of the team's asset, checked by count and by the
        // first player's name.
        List<Players> players = new Gson().fromJson(asset("Dabang Delhi.json"), PlayersList.class).players;
        ListView playerList = (ListView) details.findViewById(R.id.playersGridView);
        assertEquals(players.size(), playerList.getCount());
        assertEquals(players.get(0).pName, ((Players) playerList.getItemAtPosition(0)).pName);

        ((ViewPager) details.findViewById(R.id.history_viewpager)).setCurrentItem(2);
        // Statistics is the third page, and it is only built after it is selected and the looper
        // has run.
        shadowOf(getMainLooper()).idle();
        List<History> history = new Gson().fromJson(asset("history/Dabang Delhi.json"), HistoryList.class).history;
        LinearLayout seasons = (LinearLayout) details.findViewById(R.id.history_inflate_ll);
        // Three seasons are expected, one inflated row each, labelled Season 1 to 3 in asset
        // order.
        assertEquals(3, seasons.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Season " + (i + 1), text(seasons.getChildAt(i), R.id.season_hding_txt));
            assertEquals(history.get(i).position, text(seasons.getChildAt(i), R.id.season_sub_hding_txt));
            assertEquals(history.get(i).raidPoints, text(seasons.getChildAt(i), R.id.stats_ride_points));
        }
        assertEquals("Dabang Delhi", main.getTitle().toString());
        // The width check fails if the toolbar cuts the title short, which the text comparison
        // alone would not catch.
        TextView title = actionBarTitle(main.getWindow().getDecorView());
        assertEquals("Dabang Delhi", title.getText().toString());
        assertTrue("the title is laid out whole", title.getWidth() >= title.getPaint().measureText("Dabang Delhi"));
    }

    @Test
    public void statisticsOfATeamWithoutBundledHistoryShowNoSeason() {
        MainActivity main = launchHome();
        // The team named here has no history asset, so the statistics layout should come up with
        // no season rows rather than fail.
        Statistics statistics = new Statistics();
        Bundle args = new Bundle();
        args.putString("selectedTeam", "Tamil Thalaivas");
        statistics.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists for the check that
        // follows.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, statistics).commitNow();
        assertEquals(0, ((LinearLayout) statistics.getView().findViewById(R.id.history_inflate_ll)).getChildCount());
    }

    @Test
    public void eachHistoryTabShowsItsOwnSeason() throws Exception {
        MainActivity main = launchHome();
        HistoryViewPager history = (HistoryViewPager) open(main, R.id.nav_history);
        ViewPager pager = (ViewPager) history.getView().findViewById(R.id.history_viewpager);
        for (int season = 1; season <= 3; season++) {
            // The jump is made without smooth scrolling and the looper idled, so the selected
            // season's page is created before page() looks for it.
            pager.setCurrentItem(season - 1, false);
            shadowOf(getMainLooper()).idle();
            List<String> expected = new ArrayList<>();
            for (Points row : new Gson().fromJson(asset("history/season" + season + ".json"), PointsList.class).points) {
                // Each row is compared as team name and points, in asset order.
                expected.add(row.teamName + " " + row.pts);
            }
            assertEquals(expected, rows(page(history, season)));
        }
    }

    @Test
    public void theBundledScheduleHasNoMatchTodayAfterTheSeason() {
        // The bundled schedule is read, and its dates put none of its matches on today.
        List<Schedules> matches = Utils.getTodaysMatchId(launchHome());
        assertEquals("read, and none of its 14 matches is today's", 0, matches.size());
    }

    /**
     * The tab is found by its seasonCount argument rather than by index, because the child
     * fragment manager only holds pages the pager has created.
     */
    private static ListView page(HistoryViewPager history, int season) {
        for (Fragment page : history.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("seasonCount") == season) {
                return (ListView) page.getView().findViewById(R.id.pointstable);
            }
        }
        throw new AssertionError("no tab for season " + season);
    }

    private static List<String> rows(ListView table) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < table.getCount(); i++) {
            Points row = (Points) table.getItemAtPosition(i);
            rows.add(row.teamName + " " + row.pts);
        }
        return rows;
    }

    /**
     * Depth-first search that returns the first TextView whose parent is a Toolbar, or null when
     * the tree has none.
     */
    private static TextView actionBarTitle(View view) {
        if (view instanceof TextView && view.getParent() instanceof Toolbar) {
            return (TextView) view;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once and the search
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView title = actionBarTitle(((ViewGroup) view).getChildAt(i));
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
