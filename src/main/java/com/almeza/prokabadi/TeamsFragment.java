/*
 * Lists eight team images and opens a details screen when one is tapped. onCreateView registers
 * this fragment as the click listener for every image. onClick turns the tapped view's id into
 * that team's title string and stores it in a Bundle under "selectedTeam". It then swaps a new
 * TeamDetailsFragment into container_body and adds the transaction to the back stack, so Back
 * returns to this list.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Fragment to process display teams.
 */
public class TeamsFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Self-reference passed as the click listener for all eight images, so every tap lands in
     * onClick below.
     */
    TeamsFragment mFragment=this;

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
        // Each findViewById result is used without a null check, so every team id must exist in
        // fragment_teams.
        rootView = inflater.inflate(R.layout.fragment_teams, container, false);
        ImageView bengalWarriors = (ImageView) rootView.findViewById(R.id.team_bengal_warriors);
        bengalWarriors.setOnClickListener(mFragment);
        ImageView bengaluruBulls = (ImageView) rootView.findViewById(R.id.team_bengaluru_bulls);
        bengaluruBulls.setOnClickListener(mFragment);
        ImageView dabangDelhi = (ImageView) rootView.findViewById(R.id.team_dabang_delhi);
        dabangDelhi.setOnClickListener(mFragment);
        ImageView jaipurPinkPanthers = (ImageView) rootView.findViewById(R.id.team_jaipur_pink_panthers);
        jaipurPinkPanthers.setOnClickListener(mFragment);
        ImageView patnaPirates = (ImageView) rootView.findViewById(R.id.team_patna_pirates);
        patnaPirates.setOnClickListener(mFragment);
        ImageView puneriPaltan = (ImageView) rootView.findViewById(R.id.team_puneri_paltan);
        puneriPaltan.setOnClickListener(mFragment);
        ImageView teluguTitans = (ImageView) rootView.findViewById(R.id.team_telugu_titans);
        teluguTitans.setOnClickListener(mFragment);
        ImageView uMumba = (ImageView) rootView.findViewById(R.id.team_u_mumbai);
        uMumba.setOnClickListener(mFragment);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again when Back pops the details transaction, restoring the "Teams" title after the
        // details screen changed it.
        getActivity().setTitle("Teams");
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = new TeamDetailsFragment();
        // The app name is the fallback when the clicked id matches none of the cases; for example,
        // a view with another id sends the app name as the team.
        String teamName=getString(R.string.app_name);
        switch (v.getId()) {
            case R.id.team_bengal_warriors:
                teamName=getString(R.string.title_bengal_warriors);
                break;
            case R.id.team_bengaluru_bulls:
                teamName=getString(R.string.title_bengaluru_bulls);
                break;
            case R.id.team_dabang_delhi:
                teamName=getString(R.string.title_dabang_delhi);
                break;
            case R.id.team_jaipur_pink_panthers:
                teamName=getString(R.string.title_jaipur_pink_panthers);
                break;
            case R.id.team_patna_pirates:
                teamName=getString(R.string.title_patna_pirates);
                break;
            case R.id.team_puneri_paltan:
                teamName=getString(R.string.title_puneri_paltan);
                break;
            case R.id.team_telugu_titans:
                teamName=getString(R.string.title_telugu_titans);
                break;
            case R.id.team_u_mumbai:
                teamName=getString(R.string.title_u_mumba);
                break;
        }
        // "selectedTeam" is the same key TeamProfileFragment reads its team name from.
        Bundle args = new Bundle();
        args.putString("selectedTeam", teamName);
        fragment.setArguments(args);
        if (fragment != null) {
            FragmentManager fragmentManager =getActivity().getSupportFragmentManager();
            // addToBackStack(null) records the replace, so pressing Back restores this list
            // instead of leaving the activity.
            fragmentManager.beginTransaction()
                    .replace(R.id.container_body, fragment).addToBackStack(null).commit();
        }
    }
}
