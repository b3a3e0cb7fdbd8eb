/*
 * Shows the list of match winners read from a cached JSON file. When the device is online, it
 * first runs a background download and fills the list only if the download reports true. When
 * offline, it fills the list straight from the existing file. Both paths end in
 * populateWinnersData, which parses the file with Gson and hands the result to a WinnersAdapter. A
 * blinking button on the same screen opens the registration fragment.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.almeza.prokabadi.adapters.WinnersAdapter;
import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Winners;
import com.almeza.prokabadi.models.WinnersList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class WinnersFragment extends Fragment {

    /**
     * Set in onCreateView before initUI runs, because initUI looks up its views from it.
     */
    View rootView;
    private ListView winners_list;
    private ArrayList<Winners> winnersList;
    private boolean network_status = false;

    public WinnersFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.winners_list, container, false);

        initUI();

        // Decides only whether to download first; when offline, the list shows whatever a previous
        // download saved.
        network_status = Utils.checkInternetConnection(getActivity());
        if(network_status) {
            BackgroundTask task = new BackgroundTask(getActivity(),new BackgroundThread() {
                @Override
                public Object runTask() {
                    // Returns the download result, or the caught exception itself, so
                    // taskCompleted receives a failure as data instead of throwing.
                    Object winnersData = null;
                    try {
                        winnersData = Utils.downloadFile("http://services.example/ProKabadi/Services/winners.json",getActivity(),"winners");
                    } catch (Exception e) {
                        winnersData = e;
                    }
                    return winnersData;
                }

                @Override
                public void taskCompleted(Object data) {
                    try {
                        if(data != null) {
                            // Only a result equal to Boolean true fills the list; false, an
                            // exception object and null all show the network alert.
                            if(data.equals(true))
                                populateWinnersData();
                            else {
                                Utils.showAlert(getActivity(),"Check network connection");
                            }
                        } else {
                            Utils.showAlert(getActivity(),"Check network connection");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },GlobalConstants.STR_WAIT_LOADING);

            task.execute();
        }
        else {
            populateWinnersData();
        }


        return rootView;
    }


    private void initUI() {
        winners_list = (ListView) rootView.findViewById(R.id.winners_list);

        LinearLayout winners_btn = (LinearLayout) rootView.findViewById(R.id.winners_btn);

        // load the animation
        Animation animation1 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.blink);

        // start blinking the button
        winners_btn.startAnimation(animation1);


        winners_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new NewRegisterFragment();
                if (fragment != null) {
                    // Replaces the main container and adds the change to the back stack, so Back
                    // returns to this list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).addToBackStack(null).commit();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back when this fragment returns from the back
        // stack.
        getActivity().setTitle(R.string.nav_item_winners);
    }


    public void populateWinnersData() {
        try {


            // Reads the whole cached file into one buffer sized by available(), then decodes it as
            // UTF-8.
            String fileLocation = getActivity().getFilesDir().getAbsolutePath() + "/points/winners.json";
            File file = new File(fileLocation);

            if (file.exists()) {


                try {
                    InputStream is = new FileInputStream(file);

                    int size = is.available();

                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();

                    String winnersJson = new String(buffer, "UTF-8");

                    Gson gson = new Gson();

                    WinnersList winList = gson.fromJson(winnersJson, WinnersList.class);

                    // An empty winners list sets no new adapter. A parse failure or a missing
                    // winners field throws inside this try and is only logged.
                    if (winList.winners.size() > 0) {
                        winnersList = winList.winners;

                        WinnersAdapter adapter = new WinnersAdapter(getActivity().getApplicationContext(), winnersList);

                        winners_list.setAdapter(adapter);

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                // Reached when no file has been saved yet, for example on a first launch while
                // offline.
                Utils.showAlert(getActivity(), "Please check network connection!");
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
