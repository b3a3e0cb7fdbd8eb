/*
 * Tests the screens fed by the schedule and by downloads: home, the schedule list with its team
 * and venue filters, the calendar intent, schedule cards, results with their score cards, the
 * points table and the winners list. Each test passes schedule JSON to cacheSchedules, often with
 * the asset's 2016 dates rewritten relative to today. It launches Home, switches screens with the
 * inherited open, and checks views, titles, alerts and the URLs that WebViews last loaded. The
 * private helpers hold the shared checks. assertScoreCard and assertOfferPage inspect the current
 * fragment, and matchIds binds every schedule item to read its match number. select fires a
 * spinner's listener, and minute compares epoch times to the minute.
 */
package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.almeza.prokabadi.adapters.SchedulesAdapter;
import com.almeza.prokabadi.models.Points;
import com.almeza.prokabadi.models.Schedules;
import com.almeza.prokabadi.models.SchedulesList;
import com.almeza.prokabadi.models.Winners;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The screens fed by the backend stand-in and the cached schedule. */
public class ScreensTest extends AppTestBase {

    /**
     * The page that both the home ad button and the winners button must open; assertOfferPage
     * compares the WebView's last loaded URL with it exactly.
     */
    private static final String OFFER = "http://tracking.icubeswire.com/aff_c?offer_id=3614&aff_id=YOUR_AFFILIATE_ID&aff_sub=YOUR_SUB_ID";

    @Test
    public void homeShowsTodaysAndTheNextMatchAndOpensAScoreCard() throws Exception {
        // Moving the asset's first two dates to today and tomorrow puts the June 25 match, Match
        // 1, in today's layout and the June 26 match in the next-match layout.
        cacheSchedules(asset("schedules.json").replace("June 25, 2016", daysFromToday(0))
                .replace("June 26, 2016", daysFromToday(1)));
        MainActivity main = launchHome();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_finished_txt).getVisibility());
        assertEquals("the countdown ran and hid itself", View.GONE, main.findViewById(R.id.countDownTimerLayout).getVisibility());
        ViewGroup today = (ViewGroup) main.findViewById(R.id.home_today_match_layout);
        assertEquals(1, today.getChildCount());
        assertEquals("Telugu Titans", text(today, R.id.home_team1_txtView));
        assertEquals("Bengaluru Bulls", text(main.findViewById(R.id.home_next_match_layout), R.id.home_team1_txtView));

        // Tapping today's only card opens Match 1's score card, and assertScoreCard also requires
        // its HTML to have been saved.
        today.getChildAt(0).performClick();
        drain();
        assertScoreCard(main, "Telugu Titans vs U Mumba", "Match 1");

        // The score card replaced Home, so Home is opened again through the drawer before its ad
        // button can be pressed.
        open(main, R.id.nav_home);
        main.findViewById(R.id.ads_imageButton).performClick();
        shadowOf(getMainLooper()).idle();
        assertOfferPage(main);
    }

    @Test
    public void homeAndSchedulesShowTheSeasonOverForTodaysDate() throws Exception {
        // With the unchanged 2016 dates every match lies before today, so there is no match today
        // or tomorrow and both home sections stay hidden.
        cacheSchedules(asset("schedules.json"));
        MainActivity main = launchHome();
        assertEquals(View.GONE, main.findViewById(R.id.todays_matchesLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tomm_matchesLayout).getVisibility());
        open(main, R.id.nav_schedules);
        assertEquals(View.VISIBLE, main.findViewById(R.id.schedules_finished_txt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.filterby_layout).getVisibility());
    }

    @Test
    public void schedulesFilterByTeamOrByVenue() throws Exception {
        // allUpcoming makes all 14 matches future ones. Renaming the Gachibowli venue leaves that
        // entry of the venue spinner with no matches, which the last check needs.
        cacheSchedules(allUpcoming().replace("Gachibowli Indoor Stadium", "Sawai Mansingh Stadium"));
        MainActivity main = launchHome();
        open(main, R.id.nav_schedules);
        assertEquals(14, matchIds(main).size());

        Spinner teams = (Spinner) main.findViewById(R.id.filterby_team_spinner);
        Spinner venues = (Spinner) main.findViewById(R.id.filterby_venue_spinner);
        select(teams, 8);
        assertEquals("U Mumba", teams.getSelectedItem());
        assertEquals(Arrays.asList("Match 1", "Match 5", "Match 10"), matchIds(main));

        // A venue filter applies to the whole schedule, not to the team-filtered list, and it
        // resets the team spinner. The result is NSCI's three matches, two of which are not U
        // Mumba's.
        select(venues, 4);
        assertEquals("NSCI Stadium", venues.getSelectedItem());
        assertEquals(Arrays.asList("Match 5", "Match 13", "Match 14"), matchIds(main));
        assertEquals("the other filter is reset", 0, teams.getSelectedItemPosition());

        // Position 0 of either spinner means no filter, which brings back all 14 cards.
        select(venues, 0);
        assertEquals(14, matchIds(main).size());

        // An empty result must both show the finished text and drop the cards of the previous
        // filter from the adapter.
        select(venues, 2);
        assertEquals("Gachibowli Indoor Stadium", venues.getSelectedItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.schedules_finished_txt).getVisibility());
        assertEquals("no cards are left of the previous filter", 0, matchIds(main).size());
    }

    @Test
    public void addToCalendarBooksTheHourBeforeTheMatch() throws Exception {
        cacheSchedules(asset("schedules.json"));
        MainActivity main = launchHome();
        SchedulesFragment schedules = (SchedulesFragment) open(main, R.id.nav_schedules);
        // Index 1 is the asset's June 26 match. The expected booking runs from 20:00 to 21:00 that
        // day in the JVM's default zone.
        Schedules match = schedule().get(1);
        schedules.addToCalendar(match);
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Bengaluru Bulls vs Puneri Paltan", event.getStringExtra(CalendarContract.Events.TITLE));
        // to the minute: the Calendar keeps the seconds of now
        assertEquals(minute(LocalDateTime.of(2016, 6, 26, 20, 0)), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60000);
        assertEquals(minute(LocalDateTime.of(2016, 6, 26, 21, 0)), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) / 60000);

        // The same Schedules object is reused, so only its date differs between the two calls.
        match.date = "August 2, 2016";
        schedules.addToCalendar(match);
        assertNull("only June and July are known months", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scheduleCardHidesTheVoteButtonOfAVotedMatchOnly() throws Exception {
        // Built without any activity: the adapter gets the whole schedule and a voted list holding
        // only Match 1.
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        @SuppressWarnings({"rawtypes", "unchecked"})
        RecyclerView.Adapter adapter = new SchedulesAdapter(context, new ArrayList<>(schedule()),
                new ArrayList<>(Arrays.asList("Match 1")));
        // One holder is created and bound twice, so the second bind must undo the first bind's
        // hidden vote button.
        RecyclerView.ViewHolder card = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(card, 0);
        assertEquals(View.INVISIBLE, card.itemView.findViewById(R.id.voteBtn).getVisibility());
        adapter.bindViewHolder(card, 1);
        assertEquals("the recycled card of another match", View.VISIBLE, card.itemView.findViewById(R.id.voteBtn).getVisibility());
        assertEquals("Match 2", text(card.itemView, R.id.match_count));
    }

    @Test
    public void resultsListNewestFirstAndATapOpensThatMatchsCard() throws Exception {
        // Dropping the city from the Jaipur venue gives a venue without a comma. The results card
        // must show it with an empty place line.
        cacheSchedules(asset("schedules.json").replace("Sawai Mansingh Stadium, Jaipur", "Sawai Mansingh Stadium"));
        MainActivity main = launchHome();
        open(main, R.id.nav_results);
        RecyclerView results = laidOut(main, R.id.results_recycler_view);
        // Newest first over 14 matches puts Match 14 at position 0 and Match 7 at position 7;
        // position 7 is the card with the Jaipur venue that has no city.
        assertEquals(14, results.getAdapter().getItemCount());
        View noCity = results.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("Sawai Mansingh Stadium", text(noCity, R.id.venue));
        assertEquals("", text(noCity, R.id.venue_place));

        // Position 2 is Match 12, counting down from the final at position 0.
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        drain();
        assertScoreCard(main, "Patna Pirates vs Puneri Paltan", "Match 12");

        // Coming back from the score card rebuilds the results list, so it is looked up and laid
        // out again before the next tap.
        main.getSupportFragmentManager().popBackStackImmediate();
        results = laidOut(main, R.id.results_recycler_view);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        drain();
        // Tapping the final only raises the alert and leaves the results screen in place.
        assertEquals("the final has no score card", "Oops! Something went wrong. Please try again later", alert());
        assertTrue(screen(main) instanceof ResultsFragment);
    }

    @Test
    @Config(qualifiers = "fr-rFR") // the schedule's English month names are read on a French device too
    public void resultsOfflineOpenTheCachedCardOrAlert() throws Exception {
        cacheSchedules(asset("schedules.json"));
        // Only Match 12's score card is written before launch. Offline, position 2 (Match 12) can
        // show it, while position 3 (Match 11) has nothing saved and alerts.
        File card = new File(context.getFilesDir(), "ScoreCard/Match 12.html");
        card.getParentFile().mkdirs();
        Files.write(card.toPath(), "<h1>cached</h1>".getBytes(StandardCharsets.UTF_8));
        MainActivity main = launchHome();
        offline();
        open(main, R.id.nav_results);
        laidOut(main, R.id.results_recycler_view).findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Please check network connection to view full scoreboard", alert());

        laidOut(main, R.id.results_recycler_view).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertScoreCard(main, "Patna Pirates vs Puneri Paltan", "Match 12");
    }

    @Test
    public void pointsTableListsTheDownloadAndFallsBackOnTheCachedCopy() throws Exception {
        // The first open downloads the table. After the server is closed, a second open gives the
        // network alert and no adapter, so a failed download does not fall back while online. Only
        // once offline is the copy from the first download shown.
        MainActivity main = launchHome();
        open(main, R.id.nav_points);
        ListView table = (ListView) main.findViewById(R.id.pointstable);
        assertEquals(8, table.getCount());
        assertEquals("Bengal Warriors", ((Points) table.getItemAtPosition(0)).teamName);

        server.close();
        open(main, R.id.nav_points);
        assertEquals("Check network connection", alert());
        assertNull(((ListView) main.findViewById(R.id.pointstable)).getAdapter());

        offline();
        open(main, R.id.nav_points);
        assertEquals(8, ((ListView) main.findViewById(R.id.pointstable)).getCount());
    }

    @Test
    public void winnersListTheDownloadAndTheirButtonOpensTheOfferPage() throws Exception {
        MainActivity main = launchHome();
        open(main, R.id.nav_winners);
        ListView winners = (ListView) main.findViewById(R.id.winners_list);
        assertEquals(3, winners.getCount());
        assertEquals("Match 1", ((Winners) winners.getItemAtPosition(0)).matchID);

        main.findViewById(R.id.winners_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertOfferPage(main);
        // the history a loaded page leaves in a device's WebView, which Robolectric's keeps only when told
        shadowOf((WebView) main.findViewById(R.id.offer_webview)).pushEntryToHistory(OFFER);
        // recreate rebuilds the activity, and the restored activity must show the offer page
        // again.
        main = (MainActivity) controller.recreate().get();
        assertOfferPage(main);

        offline();
        // The offer fragment is put in place directly while offline, and it must alert instead of
        // loading.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, new NewRegisterFragment()).commitNow();
        assertEquals("Check network connection to Win Gift Vouchers", alert());
    }

    /**
     * The score card's root view is itself the WebView. Its URL is checked by its ending only,
     * with the space in "Match 12" encoded as %20, and the saved file must exist.
     */
    private void assertScoreCard(MainActivity main, String match, String matchId) throws Exception {
        Fragment card = screen(main);
        assertTrue(card instanceof ScoreCardFragment);
        assertEquals(match, main.getTitle().toString());
        File file = new File(context.getFilesDir(), "ScoreCard/" + matchId + ".html");
        assertTrue(shadowOf((WebView) card.getView()).getLastLoadedUrl().endsWith("/ScoreCard/" + matchId.replace(" ", "%20") + ".html"));
        assertTrue(file.exists());
    }

    /**
     * Here the WebView is a child of the fragment's view, found by offer_webview.
     */
    private void assertOfferPage(MainActivity main) {
        Fragment offer = screen(main);
        assertTrue(offer instanceof NewRegisterFragment);
        assertEquals(OFFER, shadowOf((WebView) offer.getView().findViewById(R.id.offer_webview)).getLastLoadedUrl());
    }

    /** The season's schedule with every match moved to the days after today, one a day. */
    private static String allUpcoming() throws Exception {
        // Each June or July 2016 date, in file order, becomes one more day after today, so the
        // first match is tomorrow, the second the day after, and so on.
        Matcher date = Pattern.compile("(June|July) \\d+, 2016").matcher(asset("schedules.json"));
        StringBuffer json = new StringBuffer();
        for (int day = 1; date.find(); day++) {
            date.appendReplacement(json, daysFromToday(day));
        }
        // appendTail adds the text after the last date, which the loop never copies.
        return date.appendTail(json).toString();
    }

    private static List<Schedules> schedule() throws Exception {
        // Parsed fresh from the asset on each call, so a test that changes a Schedules does not
        // affect another test.
        return new Gson().fromJson(asset("schedules.json"), SchedulesList.class).matcheslist;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The listener is called directly, with the position also passed as the id and no view, so
        // the filter runs without waiting for the spinner's own notification.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** The match of each card the schedule list shows. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> matchIds(MainActivity main) {
        // Each item is bound into a new holder instead of being read from laid-out children, so
        // items off screen count too; a list with no adapter gives an empty list.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(card, i);
            ids.add(text(card.itemView, R.id.match_count));
        }
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long minute(LocalDateTime time) {
        // Local time in the JVM's default zone, as whole minutes since the epoch, to compare with
        // the intent's extras divided by 60000.
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() / 60000;
    }
}
