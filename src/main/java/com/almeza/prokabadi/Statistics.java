/*
 * Shows a team's season-by-season history, read from a JSON file bundled in the app's assets.
 * onCreateView takes the team name from the fragment arguments, finds the row container, loads the
 * history and inflates one row per season into it. onResume sets the activity title to the team
 * name. A missing or unreadable file leaves the screen with no season rows.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.almeza.prokabadi.models.History;
import com.almeza.prokabadi.models.HistoryList;

import java.io.InputStream;
import java.util.ArrayList;

public class Statistics extends Fragment {

	/**
	 * Taken from the "selectedTeam" argument; used both to build the asset path and as the screen
	 * title.
	 */
	private String teamName;
	View rootView ;
	private TextView stats_draw_count;
	private TextView stats_losses_count;
	private TextView stats_total_matches;
	private TextView stats_win_count;
	private LinearLayout history_inflate_ll;
	private ArrayList<History> historyList;
	private boolean network_status =  false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_statistics,container,false);
		// The fragment must be created with arguments; without them getArguments returns null and
		// this line throws. A missing key gives null, so the asset path becomes history/null.json.
		teamName = getArguments().getString("selectedTeam");
		initUI();
		historyList = getTeamHistoryFromAsset(teamName);
		// A null list, from a missing asset or bad JSON, adds no rows.
		if (historyList != null)
			populateData(historyList);
		return rootView;
	}
	
	

	
	// Inflates one season_layout row per season of the team's history
	private void populateData(ArrayList<History> historyList) {
		
		// The inflater is fetched from the activity's system services rather than reusing the one
		// passed to onCreateView.
		LayoutInflater linflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<historyList.size();i++){
			History seasonDtls = historyList.get(i);
			
			// Inflated with no parent, so the row's root layout parameters are not applied;
			// addView below gives it the container's default ones.
			View season_view = linflater.inflate(R.layout.season_layout, null);
			TextView season_hding_txt = (TextView)season_view.findViewById(R.id.season_hding_txt);
			TextView season_sub_hding_txt = (TextView)season_view.findViewById(R.id.season_sub_hding_txt);
			TextView stats_successful_rides = (TextView)season_view.findViewById(R.id.stats_successful_rides);
			TextView stats_ride_points =(TextView)season_view.findViewById(R.id.stats_ride_points);
			TextView stats_successful_tackles =(TextView) season_view.findViewById(R.id.stats_successful_tackles);
			TextView stats_super_tackles =(TextView) season_view.findViewById(R.id.stats_super_tackles);
			TextView stats_matches_points = (TextView) season_view.findViewById(R.id.stats_matches_points);
			TextView stats_matches_draw = (TextView) season_view.findViewById(R.id.stats_matches_draw);
			TextView stats_matches_lost = (TextView) season_view.findViewById(R.id.stats_matches_lost);
			TextView stats_matches_won = (TextView) season_view.findViewById(R.id.stats_matches_won);
			TextView stats_matches_played = (TextView) season_view.findViewById(R.id.stats_matches_played);
		    season_hding_txt.setText(seasonDtls.season);
		    season_sub_hding_txt.setText(seasonDtls.position);
		    stats_successful_rides.setText(seasonDtls.successfulRaids);
		    stats_ride_points.setText(seasonDtls.raidPoints);
		    stats_successful_tackles.setText(seasonDtls.successfulTackles);
		    stats_super_tackles.setText(seasonDtls.superTackles);
		    stats_matches_points.setText(seasonDtls.points);
		    stats_matches_draw.setText(seasonDtls.draw);
		    stats_matches_lost.setText(seasonDtls.lost);
		    stats_matches_won.setText(seasonDtls.won);
		    stats_matches_played.setText(seasonDtls.matchesPlayed);
		    // Rows are appended in list order; each onCreateView inflates a new container, so rows
		    // are not doubled.
		    history_inflate_ll.addView(season_view);
		}
		
	}
	/**
	 * Returns null if opening or parsing throws, or if the JSON has no history field.
	 */
	public ArrayList<History> getTeamHistoryFromAsset(String teamName) {

		ArrayList<History> history = null;
		try {
		       
			// The team name is used as it stands, so a name containing spaces becomes a path
			// containing spaces.
			String fileName = "history/" + teamName + ".json";
			// Reads from the bundled assets, not from filesDir as the schedule screens do. A
			// missing asset or bad JSON leaves history null, and no season is shown.
			InputStream is = getContext().getAssets().open(fileName);

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			String historyJson = new String(buffer, "UTF-8");

			Gson gson = new Gson();
			HistoryList pList = gson.fromJson(historyJson, HistoryList.class);
			history = pList.history;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return history;
	}

	
	
	private void initUI() {
	  
		// The container must exist before populateData adds rows to it, which is why initUI runs
		// first.
		history_inflate_ll = (LinearLayout)rootView.findViewById(R.id.history_inflate_ll);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Uses the same team name as the asset lookup; a missing argument leaves the title empty.
		getActivity().setTitle(teamName);
	}

}
