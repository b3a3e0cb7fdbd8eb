/*
 * Lists one team's players read from a bundled JSON asset. onCreateView takes the team name from
 * the arguments, parses "<team>.json" with Gson into PlayersList, and attaches a PlayersAdapter
 * only when the list is non-empty. The same name becomes the activity title on resume.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.almeza.prokabadi.adapters.PlayersAdapter;
import com.almeza.prokabadi.models.Players;
import com.almeza.prokabadi.models.PlayersList;

import java.io.InputStream;
import java.util.ArrayList;

public class PlayersFragment extends Fragment {

    View rootView;
    private ListView playersGV;
    private ArrayList<Players> playersList;
    private String teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_players, container, false);

        // Requires arguments carrying selectedTeam; without a Bundle this line throws.
        teamName = this.getArguments().getString("selectedTeam");

        initUI();

        playersList = loadJSONFromAsset(teamName);

        // A null result from a read or parse failure, or an empty list, leaves the ListView
        // without an adapter, so nothing is shown and no message appears.
        if(playersList != null && playersList.size() > 0){
            PlayersAdapter playersAdapter = new PlayersAdapter(getActivity().getApplicationContext(), playersList);
            playersGV.setAdapter(playersAdapter);
        }

        return rootView;
    }

    // Reads the team's players from the asset "<teamName>.json"; returns null on failure
    public ArrayList<Players> loadJSONFromAsset(String teamName) {

        ArrayList<Players> playersList;
        try {

            // The team name is used verbatim as the file name, so it must match the asset's name
            // exactly, including case.
            InputStream is = getContext().getAssets().open(teamName+".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String playersJson = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            // Only the players field of the parsed PlayersList is kept.
            PlayersList pList = gson.fromJson(playersJson, PlayersList.class);
            playersList = pList.players;
        } catch (Exception ex) {
            ex.printStackTrace();
            playersList = null;
        }
        return playersList;
    }

    private void initUI(){
        playersGV = (ListView) rootView.findViewById(R.id.playersGridView);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(this.teamName);
    }
}
