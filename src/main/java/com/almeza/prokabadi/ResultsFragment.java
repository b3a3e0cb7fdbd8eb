/*
 * Shows the matches already completed in the schedules JSON kept in the app's files directory,
 * newest first, and opens a score card when a row is tapped. onCreateView builds the views, loads
 * and filters the list, reverses it and passes it to setSchedules, which attaches a ResultsAdapter
 * and a tap listener. A tap on a completed or same-day match starts GetScoreBoardReq when a
 * connection is reported; that task downloads the card in the background and then swaps in
 * ScoreCardFragment. When offline, a card saved earlier under ScoreCard is opened instead. The
 * adapter, the tap listener and the task all read resultsListTemp by adapter position, so that
 * list must keep the order that is on screen.
 */
package com.almeza.prokabadi;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.almeza.prokabadi.adapters.ResultsAdapter;
import com.almeza.prokabadi.lib.CustomDialog;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Schedules;
import com.almeza.prokabadi.models.SchedulesList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResultsFragment extends Fragment {

	/**
	 * Inflated in onCreateView; initUI looks views up in it, so it must be set before initUI runs.
	 */
	View rootView;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private ResultsAdapter mAdapter;
	/**
	 * Completed matches in reverse file order; null when the file is missing or parsing throws.
	 */
	private ArrayList<Schedules> resultsListTemp;
	private TextView no_results;
	/**
	 * Written by the tap handler and again by onPreExecute; doInBackground reads it to decide
	 * whether to download at all.
	 */
	private boolean network_status = false;
	/**
	 * Progress dialog created only when onPreExecute finds a connection, and dismissed at the end
	 * of onPostExecute.
	 */
	private CustomDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_results,container,false);
		initUI();
		// When checkStartDate returns zero or less, nothing is loaded and both views keep their
		// layout visibility.
		if(Utils.checkStartDate() > 0){
		resultsListTemp = getSchedulesFromAsset();
		if (resultsListTemp != null && resultsListTemp.size() > 0) {
			no_results.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
			// Reverses in place, so file order [m1, m2, m3] becomes [m3, m2, m1]; position 0 in
			// the adapter and in every later lookup is then m3.
			Collections.reverse(resultsListTemp);
			setSchedules(resultsListTemp);
		} else {
			no_results.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
		}
		return rootView;
	}

	private void setSchedules(final ArrayList<Schedules> schedulesList) {

		if (schedulesList != null && schedulesList.size() > 0) {
			// The adapter is built over the same list the tap listener and GetScoreBoardReq index,
			// so a position names the same match in all three.
			mAdapter = new ResultsAdapter(getActivity()
					.getApplicationContext(), resultsListTemp);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setMyRecyclerViewListener(new ResultsAdapter.MyRecyclerViewListener() {

				@Override
				public void onClick(int position) {
					String matchid = resultsListTemp.get(position).matchid;
                      
                    // Rows with a null or empty match id ignore taps.
                    if(matchid != null && !matchid.equals("")){
                    	// Only the statuses "Completed" and "today" (any case) allow a score card;
                    	// any other status shows the not-started message.
                    	String status =  Utils.compareMatchDate(resultsListTemp.get(position).date);
                        if(status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("today") ){
                        	 network_status = Utils.checkInternetConnection(getActivity());
								if (network_status) {
									// The position is passed along so onPostExecute can read the
									// teams label of the tapped row after the download.
									new GetScoreBoardReq(
											"http://www.kabaddi-feed.example/ProKabadi/Services/results/"
													+ matchid + ".html",
											matchid, position).execute();
								} else {
									// Offline: fall back to a previously downloaded score card
									String path = getActivity().getFilesDir()
											.getAbsolutePath();
									// Builds filesDir/ScoreCard/<matchid>.html; when that file
									// exists ScoreCardFragment opens without a download, otherwise
									// the user is asked to connect.
									String fileName = "/ScoreCard/" + matchid
											+ ".html";
									File file = new File(path + fileName);
									if (file.exists()) {
										showScoreCard(resultsListTemp.get(position).teams, matchid);
									}else{
										showAlertDialog( "Please check network connection to view full scoreboard");
									}
								}
                        }else{
                        	status = "Match not yet started";
                        	showAlertDialog( status);
                        }
                    }
					
				}

				@Override
				public void onAlaramAdd(int position) {

				}

			});
		}

	}

	/**
	 * Passes the teams label as selMatch and the id as selMatchid, then replaces container_body
	 * and adds the step to the back stack, so Back returns to this list.
	 */
	private void showScoreCard(String selMatch, String matchid) {
       Fragment fragment = new ScoreCardFragment();
       Bundle args = new Bundle();
       args.putString("selMatch", selMatch);
       args.putString("selMatchid", matchid);
       fragment.setArguments(args);
       if (fragment != null) {
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();

			fragmentManager.beginTransaction().replace(R.id.container_body, fragment).addToBackStack(null).commit();
	}
	}
	

	private void initUI() {

		mRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.results_recycler_view);
		// Sets the fixed-size flag on the list before its layout manager is attached.
		mRecyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(getActivity()
				.getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		no_results = (TextView) rootView.findViewById(R.id.no_results);

	}

	/**
	 * Despite the name, reads from filesDir/points/schedules.json, not from assets. The whole file
	 * is read into a buffer sized by available(), decoded as UTF-8, parsed by Gson and filtered.
	 * Returns null when the file is missing (after an alert) or anything throws, and an empty list
	 * when no match is completed.
	 */
	public ArrayList<Schedules> getSchedulesFromAsset() {

		ArrayList<Schedules> list = null;
		try {
			String path = getActivity().getFilesDir().getAbsolutePath();
			String fileName = "/points/schedules.json";
			File file = new File(path + fileName);
			if(file.exists()){
			InputStream is = new FileInputStream(file);
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			String schedulesJson = new String(buffer, "UTF-8");

			Gson gson = new Gson();
			SchedulesList schList = gson.fromJson(schedulesJson,
					SchedulesList.class);
			// A null matcheslist makes filterSchedules throw; the catch below then leaves list
			// null.
			list = filterSchedules(schList.matcheslist);
			} else {
                Utils.showAlert(getActivity(), "Please check network connection! to get latest Schedules");
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	// Keeps only the matches that are already completed
	private ArrayList<Schedules> filterSchedules(
			ArrayList<Schedules> matcheslist) {
		ArrayList<Schedules> sList = new ArrayList<Schedules>();
		// Keeps the file order; reversal happens later in onCreateView.
		for (int i = 0; i < matcheslist.size(); i++) {
			String status = Utils.compareMatchDate(matcheslist.get(i).date);
			Schedules s = matcheslist.get(i);
			if (status.equalsIgnoreCase("Completed")) {
				sList.add(s);
			}
		}
		return sList;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity title is set on every resume, so it is right again after returning from a
		// score card.
		getActivity().setTitle(R.string.title_results);
	}
	
	
	/**
	 * Single-button dialog titled with the app name; OK only closes it.
	 */
	public void showAlertDialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage(msg);
		alert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alert.show();

	}

	/**
	 * Inner class, so it reads and writes the fragment's fields; onPreExecute and onPostExecute
	 * run on the UI thread and doInBackground on a worker. The URL comes from the constructor, not
	 * from execute's arguments.
	 */
	public class GetScoreBoardReq extends AsyncTask<String, Void, Boolean> {

		int position;
		String req_url;
		String matchid;

		public GetScoreBoardReq(String url, String matchid, int position) {
			super();
			this.req_url = url;
			this.matchid = matchid;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Checks the connection again here, so the progress dialog only appears when a
			// download will be tried.
			network_status = Utils.checkInternetConnection(getActivity());
			if (network_status) {
				dialog = new CustomDialog(getActivity());
				dialog.show();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean responce = false;

			// With no connection the result stays false and onPostExecute shows the error alert.
			if (network_status) {
				if (!req_url.equals("") || !req_url.equals(null))
					responce = Utils.downloadScoreCard(req_url, getActivity(),
							matchid);
			}
			return responce;
		}

		@Override
		protected void onPostExecute(Boolean responce) {
			super.onPostExecute(responce);

			if (responce) {
				// The saved position indexes resultsListTemp again to get the title shown on the
				// score card.
				showScoreCard(resultsListTemp.get(position).teams, matchid);
			} else {
				Utils.showAlert(
						getActivity(),
						"Oops! Something went wrong. Please try again later");
			}

			// Runs after either branch, so the progress dialog closes on success and on failure.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}

	}
	
	/**
	 * Orders matches by the digits left in matchid, largest string first. The digits are compared
	 * as text, not as numbers: left "M12" and right "M9" compare "9" with "12", giving a positive
	 * result, so M9 sorts before M12.
	 */
	public class MatchIdComparator implements Comparator<Schedules>{

		@Override
		public int compare(Schedules left, Schedules right) {
			return right.matchid.replaceAll("[^0-9]", "").compareTo(left.matchid.replaceAll("[^0-9]", ""));
			
		}
		
	}


}
