/*
 * Shows a fixed profile for one team: the owner, captain, coach and home ground. The team name
 * arrives in the fragment arguments under "selectedTeam". onCreateView inflates the layout and has
 * initUI bind the text views. It then matches the name against the team-title string resources and
 * calls the one loader that fills those views with literal text. initUI must run before any
 * loader, because the loaders write through the view fields that initUI assigns. onResume later
 * reuses the same name as the activity title.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fragment to process team profile page.
 */
public class TeamProfileFragment extends Fragment {

    /**
     * Holds the inflated layout; initUI searches it for the child views, so it must be assigned
     * before initUI is called.
     */
    View rootView;
    private ImageView tpPosterImgView;
    private TextView tpTeamCaptainTxt;
    private TextView tpTeamCoachTxt;
    private TextView tpTeamOwnerTxt;
    private TextView tpTeamgroundTxt;
    /**
     * Read from the arguments in onCreateView and read again in onResume for the title, so it must
     * be set before the fragment resumes.
     */
    private String teamName;


    /**
     * called when fragment is created
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * called when fragment view is created
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_team_profile, container, false);
        // getArguments() is dereferenced without a check, so arguments must be attached before the
        // view is created; a missing key yields null.
        teamName = getArguments().getString("selectedTeam");
        initUI();
        // A null or empty name skips every loader, leaving the four text views with whatever the
        // layout defines.
        if(teamName != null && !teamName.equals(""))
        {
            // Matching ignores case, so a name that differs from the resource title only in letter
            // case still selects its loader; a name matching none of the eight titles leaves the
            // views unfilled.
            if (teamName.equalsIgnoreCase(getString(R.string.title_bengal_warriors))) {
                loadBengalData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_bengaluru_bulls))) {
                loadBengaluruData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_dabang_delhi))) {
                loadDelhiData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_jaipur_pink_panthers))) {
                loadJaipurPinkPanthersData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_patna_pirates))) {
                loadPatnaPiratesData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_puneri_paltan))) {
                loadPuneriPaltanData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_telugu_titans))) {
                loadTeluguTitansData();
            } else if (teamName.equalsIgnoreCase(getString(R.string.title_u_mumba))) {
                loadUMumbaiData();
            }
        }
        return rootView;
    }

    /**
     * Caches the views once per inflation; only the owner, coach, captain and ground views are
     * written by the loaders.
     */
    private void initUI() {
        tpPosterImgView= (ImageView) rootView.findViewById(R.id.tpPosterImgView);
        tpTeamOwnerTxt= (TextView) rootView.findViewById(R.id.tpTeamOwnerTxt);
        tpTeamCoachTxt= (TextView) rootView.findViewById(R.id.tpTeamCoachTxt);
        tpTeamCaptainTxt= (TextView) rootView.findViewById(R.id.tpTeamCaptainTxt);
        tpTeamgroundTxt= (TextView) rootView.findViewById(R.id.tpTeamgroundTxt);
    }

    /**
     * Every loader sets the same four views in the same order: owner, captain, coach, ground; the
     * values are literals rather than string resources.
     */
    private void loadBengalData(){
        tpTeamOwnerTxt.setText("Kishore Biyani, Future Group");
        tpTeamCaptainTxt.setText("Pratap Shetty");
        tpTeamCoachTxt.setText("Pratap Shetty");
        tpTeamgroundTxt.setText("Netaji Indoor Stadium, Kolkata");

    }

    private void loadBengaluruData(){
        tpTeamOwnerTxt.setText("Kosmik Global Media)");
        tpTeamCaptainTxt.setText("Surjeet Narwal");
        tpTeamCoachTxt.setText("Randhir Singh");
        tpTeamgroundTxt.setText("Kanteerava Indoor Stadium");

    }

    private void loadDelhiData(){
        tpTeamOwnerTxt.setText("Radha Kapoor");
        tpTeamCaptainTxt.setText("Ravinder Pahal");
        tpTeamCoachTxt.setText("NA");
        tpTeamgroundTxt.setText("Thyagaraj Sports Complex, New Delhi");

    }

    private void loadJaipurPinkPanthersData(){
        tpTeamOwnerTxt.setText("Abhishek Bachchan");
        tpTeamCaptainTxt.setText("Jasvir Singh");
        tpTeamCoachTxt.setText("Kasinathan Baskaran");
        tpTeamgroundTxt.setText("Sawai Mansingh Indoor Stadium, Jaipur");

    }

    private void loadPatnaPiratesData(){
        tpTeamOwnerTxt.setText("Rajesh V Shah");
        tpTeamCaptainTxt.setText("Manpreet Singh");
        tpTeamCoachTxt.setText("Sanjiv Kumar Baliyan");
        tpTeamgroundTxt.setText("Patliputra Sports Complex, Patna, Bihar");

    }

    private void loadPuneriPaltanData(){
        tpTeamOwnerTxt.setText("Insurekot Sports");
        tpTeamCaptainTxt.setText("Manjeet Chillar");
        tpTeamCoachTxt.setText("Ashok Shinde");
        tpTeamgroundTxt.setText("Shree Shiv Chhatrapati Sports Complex, Balewadi, Pune");

    }

    private void loadTeluguTitansData(){
        tpTeamOwnerTxt.setText("Veera Sports");
        tpTeamCaptainTxt.setText("Rahul Chaudhari");
        tpTeamCoachTxt.setText("Dr. Ramesh Bhendigiri");
        tpTeamgroundTxt.setText("Rajiv Gandhi Indoor Stadium, Visakhapatnam, Gachibowli Indoor Stadium, Hyderabad");

    }

    private void loadUMumbaiData(){
        tpTeamOwnerTxt.setText("Unilazer Sports");
        tpTeamCaptainTxt.setText("Anup Kumar");
        tpTeamCoachTxt.setText("Ravi Shetty, K Bhaskaran");
        tpTeamgroundTxt.setText("Sardar Vallabhbhai Patel Indoor Stadium, Mumbai");
    }

    /**
     * Runs after onCreateView, so teamName is already populated when the title is set here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(teamName);
    }
}
