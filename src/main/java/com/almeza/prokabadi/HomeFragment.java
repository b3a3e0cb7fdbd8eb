/*
 * Builds the home screen: a per-second countdown to a fixed start time, today's matches and the
 * next upcoming match. getSchedulesFromServer uses Utils.compareTodayDate and connectivity to
 * decide whether to download the schedules first. Either way, PrepareHomeScreen then reads the
 * cached schedules JSON in the background, and filterSchedules splits it into the static
 * resultsList, todaysList and schedulesList before onPostExecute draws the rows. Tapping a today
 * row fetches or reuses that match's score card and opens ScoreCardFragment. The dialog field is
 * shared by both async tasks, each of which replaces it before showing it.
 */
package com.almeza.prokabadi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.lib.CustomDialog;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Schedules;
import com.almeza.prokabadi.models.SchedulesList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeFragment extends Fragment {
    /**
     * Upcoming matches, filled by filterSchedules. All three lists are static, so every load
     * replaces them for all readers.
     */
    public static ArrayList<Schedules> schedulesList;
    /**
     * Matches whose date Utils.compareMatchDate reports as "today". Only these rows are clickable.
     */
    public static ArrayList<Schedules> todaysList;
    /**
     * Matches reported as "Completed".
     */
    public static ArrayList<Schedules> resultsList;
    View rootView;
    private LinearLayout countDownTimerLayout;
    private LinearLayout tomm_matchesLayout;
    private LinearLayout todays_matchesLayout;
    private LinearLayout home_today_match_layout;
    private LinearLayout home_next_match_layout;
    private TextView txtTimerDay;
    private TextView txtTimerHour;
    private TextView txtTimerMinute;
    private TextView txtTimerSecond;
    /**
     * Main-thread handler that reposts runnable every second until the target time passes.
     */
    private Handler handler;
    private Runnable runnable;
    private TextView home_finished_txt;
    private TextView todays_matches_txtView;
    private TextView tomm_matches_txtView;
    /**
     * Progress dialog shared by PrepareHomeScreen and GetScoreBoardReq. Each task overwrites it
     * before showing it.
     */
    private CustomDialog dialog;
    private boolean network_status = false;

    /**
     * One listener instance serves every today row and tells rows apart by view id and tag.
     */
    private TodaysMatchListner todaysClickListner = new TodaysMatchListner();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initUI();
        // The countdown starts before the schedule load and runs independently of it.
        countDownStart();
        getSchedulesFromServer();
        return rootView;
    }

    //Display Tommarow Matches ...
    private void displayMatch() {
        // Only the first upcoming match is drawn, in the order the JSON lists them. When there are
        // none, the whole upcoming section is hidden.
        if(schedulesList.size() > 0) {
            tomm_matches_txtView.setVisibility(View.VISIBLE);
            LayoutInflater inflator = getActivity().getLayoutInflater();
            View child;

            Schedules schd = schedulesList.get(0);

            child = inflator.inflate(R.layout.home_schedule_layout, null);

            TextView home_team1_txtView = (TextView)child.findViewById(R.id.home_team1_txtView);
            TextView home_team2_txtView = (TextView)child.findViewById(R.id.home_team2_txtView);
            TextView home_date_txtView = (TextView)child.findViewById(R.id.home_date_txtView);
            TextView home_time_txtView = (TextView)child.findViewById(R.id.home_time_txtView);
            TextView home_place_txtView = (TextView)child.findViewById(R.id.home_place_txtView);
            TextView home_more_txtView = (TextView)child.findViewById(R.id.home_more_txtView);
            // The "more" link is hidden because upcoming rows get no click listener, unlike
            // today's rows.
            home_more_txtView.setVisibility(View.GONE);

            home_team1_txtView.setText(schd.team1);
            home_team2_txtView.setText(schd.team2);
            home_date_txtView.setText(schd.date);
            home_time_txtView.setText(schd.time);
            home_place_txtView.setText(schd.place);

            // Appends rather than replaces, so each call adds another row to this layout.
            home_next_match_layout.addView(child);
        }else{
            tomm_matchesLayout.setVisibility(View.GONE);
        }
    }

    //INITIALIZE ...
    private void initUI() {
        countDownTimerLayout = (LinearLayout)rootView.findViewById(R.id.countDownTimerLayout);
        tomm_matchesLayout = (LinearLayout)rootView.findViewById(R.id.tomm_matchesLayout);
        todays_matchesLayout = (LinearLayout)rootView.findViewById(R.id.todays_matchesLayout);
        txtTimerDay = (TextView)rootView.findViewById(R.id.txtTimerDay);
        txtTimerHour = (TextView)rootView.findViewById(R.id.txtTimerHour);
        txtTimerMinute = (TextView)rootView.findViewById(R.id.txtTimerMinute);
        txtTimerSecond = (TextView)rootView.findViewById(R.id.txtTimerSecond);
        home_finished_txt = (TextView)rootView.findViewById(R.id.home_finished_txt);
        todays_matches_txtView = (TextView)rootView.findViewById(R.id.todays_matches_txtView);
        tomm_matches_txtView = (TextView)rootView.findViewById(R.id.tomm_matches_txtView);
        home_today_match_layout = (LinearLayout) rootView.findViewById(R.id.home_today_match_layout);
        home_next_match_layout = (LinearLayout) rootView.findViewById(R.id.home_next_match_layout);

        ImageButton ads_imageButton = (ImageButton) rootView.findViewById(R.id.ads_imageButton);
        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);
        ads_imageButton.startAnimation(anim);
        ads_imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration screen on the back stack, so Back returns to home.
                Fragment fragment = new NewRegisterFragment();
                if (fragment != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container_body, fragment).addToBackStack(null).commit();
                }
            }
        });
    }

    class TodaysMatchListner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try{
                // Rows take their id from the digits of the match id, so id 12 becomes "Match 12".
                // Ids of 0 or less, including the default no-id value of -1, are ignored.
                if(v.getId() >0) {
                    String matchId = "Match "+v.getId();
                    network_status = Utils.checkInternetConnection(getActivity());
                    if(network_status){
                        // When online, the card is always downloaded again. The tag holds the
                        // match's teams string, which is passed on as the displayed match title.
                        new GetScoreBoardReq("http://www.app-host.example/ProKabadi/Services/results/" + matchId + ".html",matchId,""+v.getTag()).execute();
                    }else{
                        // When offline, a card already stored at this path is reused. Otherwise
                        // the user is told to reconnect.
                        String localFilePath = getActivity().getFilesDir().getAbsolutePath()+"/ScoreCard/"+ matchId +".html";
                        File file = new File(localFilePath);
                        if (file.exists()) {
                            showScoreCard(""+v.getTag(), matchId);
                        }else {
                            Utils.showAlert(getActivity(), "Please check network connection to view full scoreboard");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //Request for live score card ...
    public class GetScoreBoardReq extends AsyncTask<String,Void,Boolean> {
        String req_url,matchid,match;
        int position;
        public GetScoreBoardReq(String url,String matchid,String match) {
            req_url = url;
            this.matchid = matchid;
            this.match = match;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Connectivity is rechecked on the UI thread, and the dialog is created only when
            // online.
            network_status = Utils.checkInternetConnection(getActivity());
            if(network_status) {
                dialog = new CustomDialog(getActivity());
                dialog.show();
            }
        }
        @Override
        protected Boolean doInBackground(String... params) {
            boolean responce =false;
            if(network_status) {
                if (!req_url.equals("") ||!req_url.equals(null)) {
                    // The result is true only when downloadScoreCard reports success. Offline, the
                    // task returns false without trying.
                    responce = Utils.downloadScoreCard(req_url,getActivity(),matchid);
                }
            }
            return responce;
        }

        @Override
        protected void onPostExecute(Boolean responce) {
            super.onPostExecute(responce);
            if(responce){
                showScoreCard(match,matchid);
            }else {
                // Every false result, including a failed download, is reported with this message.
                Utils.showAlert(getActivity(), "Yet to Play");
            }
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    /**
     * Opens ScoreCardFragment in the main container with the display title and match id as
     * arguments, and adds it to the back stack.
     */
    private void showScoreCard(String selMatch,String selMatchid) {
        Fragment fragment = new ScoreCardFragment();
        Bundle bd = new Bundle();
        bd.putString("selMatch",selMatch);
        bd.putString("selMatchid",selMatchid);
        fragment.setArguments(bd);
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).addToBackStack(null).commit();
        }
    }

    //Get Schedules from Server ...
    private void getSchedulesFromServer() {

        // A result of zero or less skips downloading: the finished notice is shown and the cached
        // schedules are drawn. A positive result hides the notice and tries to refresh first.
        int res = Utils.compareTodayDate();
        if (res <=0) {
            new PrepareHomeScreen().execute();
            home_finished_txt.setVisibility(View.VISIBLE);
        }else {
            home_finished_txt.setVisibility(View.GONE);
            network_status = Utils.checkInternetConnection(getActivity());
            if(network_status){
                new BackgroundTask(getActivity(), new BackgroundThread() {
                    @Override
                    public Object runTask() {
                        Object data = null;
                        try {
                            data = Utils.downloadFile("http://www.app-host.example/ProKabadi/Services/schedules.json",getActivity(), "schedules");
                        } catch (Exception e) {
                            data = e;
                        }
                        return data;
                    }

                    @Override
                    public void taskCompleted(Object result) {
                        try {
                            // Only a result equal to Boolean true counts as success. False or an
                            // exception object shows the network alert and leaves the home lists
                            // undrawn.
                            if (result != null && result.equals(true)) {
                                new PrepareHomeScreen().execute();
                            } else {
                                Utils.showAlert(getActivity(), "Check network connection");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, GlobalConstants.STR_WAIT_LOADING).execute();
            }else{
                // Offline, the code falls back to the cached file without an alert here.
                // getSchedulesList alerts if no file exists.
                new PrepareHomeScreen().execute();
            }
        }
    }

    //Get Schedules List ...
    private ArrayList<Schedules> getSchedulesList() {

        ArrayList<Schedules> list = null;
        try{
            // Runs on the AsyncTask worker thread, called from doInBackground.
            String localFilePath = getActivity().getFilesDir().getAbsolutePath() + "/points/schedules.json";
            File file = new File(localFilePath);
            if (file.exists()) {
                try {
                    InputStream is = new FileInputStream(file);
                    // available() on a file stream gives the remaining byte count, so the file is
                    // read into one buffer and decoded as UTF-8.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String schedulesJson = new String(buffer, "UTF-8");
                    Gson gson = new Gson();
                    SchedulesList schList = gson.fromJson(schedulesJson, SchedulesList.class);

                    // Filtering happens here on the worker thread, so the static lists are already
                    // replaced when onPostExecute reads them.
                    filterSchedules(schList.matcheslist);
                    list = schList.matcheslist;
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                final FragmentActivity activity = getActivity();
                // The alert is posted to the UI thread because this method runs in the background.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showAlert(activity,"Please check network connection! to get latest Schedules");
                    }
                });
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Null when the file is missing or the read or parse throws, which makes onPostExecute
        // draw nothing.
        return list;
    }
    //Get Filter Scheduled Matches...
    private void filterSchedules(ArrayList<Schedules> matcheslist) {

        // All three lists are recreated on each load, so entries from an earlier load never
        // linger.
        resultsList = new ArrayList<Schedules>();
        todaysList = new ArrayList<>();
        schedulesList = new ArrayList<Schedules>();
        for (int i = 0; i < matcheslist.size(); i++) {
            // Each match goes to exactly one list: "Completed" in any case to results, "today" to
            // today's list, and any other status string to upcoming.
            String status = Utils.compareMatchDate(matcheslist.get(i).date);
            Schedules s = matcheslist.get(i);
            if (status.equalsIgnoreCase("Completed")) {
                //results array ...
                resultsList.add(s);
            }else if(status.equalsIgnoreCase("today")){
                todaysList.add(s);
            }else {
                //filter Tommarow Matches...
                schedulesList.add(s);
            }
        }
    }

    //Count down to the fixed start time, refreshed every second ...
    public void countDownStart() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reposting first keeps the tick going even if the body throws. The else branch
                // cancels it once the target time has passed.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date futureDate = dateFormat.parse("2016-06-25 20:00:00");
                    Date currentDate = new Date();
                    // A current time equal to the target still counts as not after it, so the
                    // timer shows all zeros before hiding.
                    if (!currentDate.after(futureDate)) {
                        countDownTimerLayout.setVisibility(View.VISIBLE);
                        long diff = futureDate.getTime() - currentDate.getTime();
                        // Splits the millisecond gap into units. For example, 90061000 ms gives 1
                        // day with 3661000 left, then 1 hour with 61000 left, then 1 minute and 1
                        // second, so the timer shows 01 01 01 01.
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        txtTimerDay.setText("" + String.format("%02d", days));
                        txtTimerHour.setText("" + String.format("%02d", hours));
                        txtTimerMinute.setText("" + String.format("%02d", minutes));
                        txtTimerSecond.setText("" + String.format("%02d", seconds));
                    } else {
                        // Removes the callback posted at the top of this run, which stops the
                        // ticking.
                        handler.removeCallbacks(runnable);
                        countDownTimerLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A zero delay makes the first tick run on the next message loop pass, with no one-second
        // wait.
        handler.postDelayed(runnable, 0);
    }

    //Prepare Home Screen ...
    public class PrepareHomeScreen extends AsyncTask<String,Void,ArrayList<Schedules>>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background read and dismissed at the end of onPostExecute, whether
            // or not drawing succeeded.
            dialog = new CustomDialog(getActivity());
            dialog.show();
        }
        @Override
        protected ArrayList<Schedules> doInBackground(String... params) {
            return getSchedulesList();
        }

        @Override
        protected void onPostExecute(ArrayList<Schedules> responce) {
            super.onPostExecute(responce);
            try {
                // Null means no cached file or unreadable JSON, so nothing is drawn.
                if(responce != null){

                    //Check for Today Matches...
                    if(todaysList.size() > 0) {
                        todays_matchesLayout.setVisibility(View.VISIBLE);
                        LayoutInflater inflator = getActivity().getLayoutInflater();
                        View child;
                        for (int i = 0; i < todaysList.size(); i++) {
                            Schedules schd = todaysList.get(i);
                            child = inflator.inflate(R.layout.home_schedule_layout, null);

                            TextView home_team1_txtView = (TextView) child.findViewById(R.id.home_team1_txtView);
                            TextView home_team2_txtView = (TextView) child.findViewById(R.id.home_team2_txtView);
                            TextView home_date_txtView = (TextView) child.findViewById(R.id.home_date_txtView);
                            TextView home_time_txtView = (TextView) child.findViewById(R.id.home_time_txtView);
                            TextView home_place_txtView = (TextView) child.findViewById(R.id.home_place_txtView);
                            TextView home_more_txtView = (TextView) child.findViewById(R.id.home_more_txtView);

                            // Today rows show "more" and get the shared click listener below.
                            home_more_txtView.setVisibility(View.VISIBLE);
                            home_team1_txtView.setText(schd.team1);
                            home_team2_txtView.setText(schd.team2);
                            home_date_txtView.setText(schd.date);
                            home_time_txtView.setText(schd.time);
                            home_place_txtView.setText(schd.place);

                            child.setTag(schd.teams);
                            // Keeps only the digits of the match id, so "Match 12" gives id 12. A
                            // match id with no digits makes parseInt throw. The catch below logs
                            // it, and the remaining today rows and the upcoming row are not drawn.
                            child.setId(Integer.parseInt(schd.matchid.replaceAll("[^0-9]", "")));
                            child.setOnClickListener(todaysClickListner);
                            home_today_match_layout.addView(child);
                        }
                    }else{
                        todays_matchesLayout.setVisibility(View.GONE);
                    }
                    // The upcoming match is drawn only after the today rows, and only for a
                    // non-null result.
                    displayMatch();
                }
            }catch (Exception e){
                Log.e("tag", "onPostExecute: ", e);
            }
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when this fragment returns from the
        // back stack.
        getActivity().setTitle(R.string.title_home);
    }


}
