/*
 * Lists the matches that are neither completed nor on today's date, taken from the schedules JSON
 * in the app's files directory, with spinners to filter by team or venue. onCreateView only
 * inflates. onResume looks up the views, builds the spinner labels, reloads the list and attaches
 * both spinners to this fragment as listener. Rows are drawn only by onItemSelected through
 * setSchedules, so the list appears once a spinner reports its selection. schedulesListTemp holds
 * every upcoming match and each filter starts from it, while allSchedulesList holds what is shown
 * and is what the row callbacks index. Row actions add a calendar event or store the match in a
 * static field and start LoginScreen.
 */
package com.almeza.prokabadi;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.almeza.prokabadi.adapters.SchedulesAdapter;
import com.almeza.prokabadi.database.DBHelper;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Schedules;
import com.almeza.prokabadi.models.SchedulesList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class SchedulesFragment extends Fragment implements AdapterView.OnItemSelectedListener {

	View rootView;
	private RecyclerView mRecyclerView;
	private RecyclerView.LayoutManager mLayoutManager;
	private SchedulesAdapter mAdapter;
	/**
	 * Full upcoming list; both filters start from it, so choosing a team after a venue does not
	 * narrow the list twice.
	 */
	private ArrayList<Schedules> schedulesListTemp;
	/**
	 * The list currently shown; the calendar and vote callbacks index it by adapter position.
	 */
	private ArrayList<Schedules> allSchedulesList;
	private Spinner filterByTeam;
	private Spinner filterByVenue;
	/**
	 * Rebuilt on every resume; index 0 in each array means no filter.
	 */
	String[] teamsList;
	String[] venuesList;
	private TextView schedules_finished_txt;
	private LinearLayout filterby_layout;
	private boolean network_status = false;
	/**
	 * Holds the match chosen for voting when LoginScreen starts; being static, it outlives this
	 * fragment instance.
	 */
	public static Schedules selVotingScheduleMatch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up in onResume, not here, so nothing may touch them before the first
		// resume.
		rootView = inflater.inflate(R.layout.fragment_schedules,container,false);
		return rootView;
	}

	private void setSchedules(final ArrayList<Schedules> schedulesList) {
		
		if (schedulesList != null && schedulesList.size() > 0) {
			filterby_layout.setVisibility(View.VISIBLE);
			schedules_finished_txt.setVisibility(View.GONE);
			allSchedulesList = schedulesList;
			// The match ids from the database are handed to the adapter with the list; a new
			// helper is made on each call.
			DBHelper dbHelper = new DBHelper(getActivity());
			ArrayList<String> matchIdsList = dbHelper.getAllMatchId();
			mAdapter = new SchedulesAdapter(getActivity()
					.getApplicationContext(), allSchedulesList,matchIdsList);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.setMyRecyclerViewListener(new SchedulesAdapter.MyRecyclerViewListener() {

				@Override
				public void onClick(int position) {

				}

				@Override
				public void onAlaramAdd(int position) {
					addToCalendar(allSchedulesList.get(position));

				}

				@Override
				public void onVoteBtnClicked(int position) {
					selVotingScheduleMatch = allSchedulesList.get(position);
					Intent i = new Intent(getActivity() ,LoginScreen.class);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
					
				}

			});

		} else {
			// A null or empty list hides the filter row and clears the adapter. This branch also
			// runs when a filter matches nothing, so the spinners vanish in that case too.
			filterby_layout.setVisibility(View.GONE);
			schedules_finished_txt.setVisibility(View.VISIBLE);
			mRecyclerView.setAdapter(null);
		}

	}

	/**
	 * Splits the date on whitespace into month, day and year tokens. Only month tokens containing
	 * June or July are mapped to numbers; any other month makes parseInt throw, which is caught
	 * and logged, so no calendar screen opens. Non-digits are stripped from the day, so a token
	 * like 5th becomes 5, and from the minutes, so a time like 8:30pm gives hour 8 and minutes 30.
	 */
	public void addToCalendar(Schedules schedules) {

		try {
			String[] dateArray = schedules.date.split("\\s+");
			String monthStr = dateArray[0];
			String dateStr = dateArray[1];
			String yearStr = dateArray[2];
			if (monthStr.contains("June")) {
				monthStr = "6";
			} else if (monthStr.contains("July")) {
				monthStr = "7";
			}
			int matDay = Integer.parseInt(dateStr.replaceAll("[^0-9]", ""));
			Intent calIntent = new Intent(Intent.ACTION_INSERT);
			calIntent.setType("vnd.android.cursor.item/event");
			calIntent.putExtra(Events.TITLE, schedules.teams);
			calIntent.putExtra(Events.EVENT_LOCATION, schedules.place);
			calIntent.putExtra(Events.DESCRIPTION, schedules.place);
			String[] timeArray = schedules.time.split(":");
			int hour = Integer.parseInt(timeArray[0]);
			int mins = Integer.parseInt(timeArray[1].replaceAll("[^0-9]", ""));

			// Event starts one hour before the match and ends at match time
			Calendar beginTime = Calendar.getInstance();
			// Calendar months are zero-based, hence the minus one. With hour 0, hour - 1 is -1,
			// which a lenient Calendar rolls to 23:00 on the previous day.
			beginTime.set(Integer.parseInt(yearStr),
					Integer.parseInt(monthStr) - 1, matDay, hour - 1, mins);

			calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
					beginTime.getTimeInMillis());
			// Reuses the same Calendar for the end time; seconds and milliseconds still hold the
			// values from getInstance, as set does not reset them.
			beginTime.set(Integer.parseInt(yearStr),
					Integer.parseInt(monthStr) - 1, matDay, hour, mins);
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
					beginTime.getTimeInMillis());
			calIntent.putExtra(CalendarContract.Events.AVAILABILITY,
					CalendarContract.Events.AVAILABILITY_BUSY);

			// Opens the calendar's insert screen for the user to confirm; if no activity handles
			// it, the exception is caught and logged below.
			startActivity(calIntent);
		} catch (Exception e) {
			Log.i("Error", e.toString());
		}

	}

	/**
	 * Two spinner labels are mapped to the longer place strings used in the data before the
	 * substring test; every other label is matched as it stands.
	 */
	private ArrayList<Schedules> filterSchedules(String selVenue) {

		ArrayList<Schedules> schdList = new ArrayList<Schedules>();
		if (selVenue.contains("Netaji Indoor Stadium")) {
			selVenue = "Netaji Subhash Chandra Bose Indoor Stadium";
		} else if (selVenue.contains("NSCI Stadium")) {
			selVenue = "DOME@NSCI SVP Stadium, Mumbai";
		}
		for (int i = 0; i < schedulesListTemp.size(); i++) {
			Schedules schd = schedulesListTemp.get(i);
			if (schd.place.contains(selVenue)) {
				schdList.add(schd);
			}
		}
		return schdList;
	}
	
	/**
	 * Substring test on the teams label, so a match shows up under each team named in it.
	 */
	private ArrayList<Schedules> filterSchedulesByTeam(String team) {

		ArrayList<Schedules> schdList = new ArrayList<Schedules>();
		
		for (int i = 0; i < schedulesListTemp.size(); i++) {
			Schedules schd = schedulesListTemp.get(i);
			if (schd.teams.contains(team)) {
				schdList.add(schd);
			}
		}
		return schdList;
	}

	private void initUI() {

		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(getActivity()
				.getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		filterByTeam = (Spinner) rootView.findViewById(R.id.filterby_team_spinner);
		filterByVenue = (Spinner) rootView.findViewById(R.id.filterby_venue_spinner);
		schedules_finished_txt = (TextView)rootView.findViewById(R.id.schedules_finished_txt);
		filterby_layout = (LinearLayout)rootView.findViewById(R.id.filterby_layout);
	}

	/**
	 * Same file read as the results screen, but the list overload of filterSchedules keeps only
	 * future matches; returns null when the file is missing or anything throws.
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
			// The ArrayList argument selects the list overload of filterSchedules, not the venue
			// one.
			list = filterSchedules(schList.matcheslist);
			} else {
                Utils.showAlert(getActivity(), "Please check network connection! to get latest Schedules");
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}
   // Keeps only the matches that are neither completed nor played today
   private ArrayList<Schedules> filterSchedules(ArrayList<Schedules> matcheslist) {
	   ArrayList<Schedules> sList = new ArrayList<Schedules>();
	   for(int i=0;i<matcheslist.size();i++){
		  String status =  Utils.compareMatchDate(matcheslist.get(i).date);
		  Schedules s = matcheslist.get(i);
		  if(status.equalsIgnoreCase("Completed") || status.equalsIgnoreCase("today")){
			  
		  } else {
			  sList.add(s);
		  }
	   }
		return sList;
   }

   @Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.title_schedules);
		// initUI runs on each resume, so the spinners and list are looked up again every time.
		initUI();
		teamsList = new String[]{getString(R.string.title_all_teams),getString(R.string.title_bengal_warriors),getString(R.string.title_bengaluru_bulls),getString(R.string.title_dabang_delhi),getString(R.string.title_jaipur_pink_panthers),getString(R.string.title_patna_pirates),getString(R.string.title_puneri_paltan),getString(R.string.title_telugu_titans),getString(R.string.title_u_mumba)};
		venuesList = new String[]{getString(R.string.title_all_venues),getString(R.string.venue_chatrapati),getString(R.string.venue_gachibowli),getString(R.string.venue_netaji),getString(R.string.venue_nsci),getString(R.string.venue_patliputra),getString(R.string.venue_sawai),getString(R.string.venue_kanteerava),getString(R.string.venue_thyagaraj)}; 
		// Reloaded on every resume, so a schedules file refreshed while the screen was hidden is
		// picked up.
		schedulesListTemp = getSchedulesFromAsset();
		ArrayAdapter<String> teamsListadapter = new ArrayAdapter<String>(
				getActivity(),R.layout.spinner_txt_view , teamsList);
		ArrayAdapter<String> venuesListadapter = new ArrayAdapter<String>(
				getActivity(),R.layout.spinner_txt_view , venuesList);
		filterByTeam.setAdapter(teamsListadapter);
		// The listener is attached after the adapter, so the selection callback sees the new
		// labels.
		filterByTeam.setOnItemSelectedListener(this);
		filterByVenue.setAdapter(venuesListadapter);
		filterByVenue.setOnItemSelectedListener(this);
	}
   @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
    		long id) {
    	// One listener serves both spinners; the view id tells them apart.
    	switch(parent.getId()){
    	case R.id.filterby_team_spinner:
    		// Position 0 is the "all" label, which shows the unfiltered list.
    		if(filterByTeam.getSelectedItemPosition() == 0){
    			setSchedules(schedulesListTemp);
    		}else {
    			setSchedules(filterSchedulesByTeam(filterByTeam.getSelectedItem().toString()));
    		}
    		// Reset the other filter without triggering its listener
    		filterByVenue.setOnItemSelectedListener(null);
    		filterByVenue.setSelection(0, false);
    		filterByVenue.setOnItemSelectedListener(this);
			break;
    	case R.id.filterby_venue_spinner:
    		if(filterByVenue.getSelectedItemPosition() == 0){
    			setSchedules(schedulesListTemp);
    		}else {
    			setSchedules(filterSchedules(filterByVenue.getSelectedItem().toString()));
    		}
    		// Mirrors the team branch: the team spinner returns to "all" without calling back into
    		// this method.
    		filterByTeam.setOnItemSelectedListener(null);
    		filterByTeam.setSelection(0, false);
    		filterByTeam.setOnItemSelectedListener(this);
			break;
		default:
			break;
    	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    	
    }
   
   
}
