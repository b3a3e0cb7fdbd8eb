/*
 * Shows the points table from a JSON file kept in app storage. When online, onCreateView runs a
 * BackgroundTask that downloads the points file via Utils.downloadFile and then calls
 * populatePointsData; offline, it reads whatever copy is already stored. populatePointsData parses
 * files/points/points.json with Gson into PointsList. It attaches a PointsArrayAdapter when the
 * list holds entries and alerts when the file is absent.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.almeza.prokabadi.adapters.PointsArrayAdapter;
import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Points;
import com.almeza.prokabadi.models.PointsList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PointsFragment extends Fragment {

    private ListView pointstable;
    View rootView;
    private boolean network_status = false;
    private ArrayList<Points> pointsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.points_table, container, false);

        initUI();

        // Connectivity is sampled once when the view is created and decides which branch runs.
        network_status = Utils.checkInternetConnection(getActivity());

        // Refresh the cached points file when online, otherwise show the cached copy
        if(network_status){
            new BackgroundTask(getActivity(),  new BackgroundThread() {

                @Override
                public Object runTask() {
                    try {
                        // Exceptions are returned rather than thrown, so a failed download yields
                        // an Exception object instead of a result.
                        return Utils.downloadFile("http://www.appservice.example/ProKabadi/Services/points.json", getActivity(), "points");
                    } catch (Exception e) {
                        return e;
                    }
                }
                @Override
                public void taskCompleted(Object data) {
                    try {
                        // Only a Boolean true counts as success; false, null or a returned
                        // exception shows the alert, and the stored copy is then not read even if
                        // one exists.
                        if (data != null && data.equals(true)) {
                            populatePointsData();
                        }else Utils.showAlert(getActivity(), "Check network connection");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, GlobalConstants.STR_WAIT_LOADING).execute();
        }else populatePointsData();

        return rootView;
    }

    private void initUI(){
        pointstable = (ListView)rootView.findViewById(R.id.pointstable);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().setTitle("Points Table");
    }

    public void populatePointsData(){
        try {
            // Fixed path under the app's files directory; the offline branch shows data only if a
            // file already exists here.
            String localPath = getActivity().getFilesDir().getAbsolutePath() + "/points/points.json";
            File file = new File(localPath);
            if (file.exists()) {
                try {

                    InputStream is = new FileInputStream(file);

                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    is.close();

                    String pointsJson = new String(buffer, "UTF-8");

                    Gson gson = new Gson();
                    PointsList pList = gson.fromJson(pointsJson, PointsList.class);

                    // An empty points list leaves the adapter unset, so the table stays as it was
                    // and no message appears.
                    if(pList.points.size() > 0){
                        pointsList = pList.points;
                        PointsArrayAdapter pointsAdpt = new PointsArrayAdapter(getActivity().getApplicationContext(), pointsList);
                        pointstable.setAdapter(pointsAdpt);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Utils.showAlert(getActivity(), "Please check network connection!");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
