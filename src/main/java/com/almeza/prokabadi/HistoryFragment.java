/*
 * Builds one past season's points table. onCreateView reads the season number from the arguments,
 * loads the matching JSON asset whole, parses it with Gson into a PointsList and binds its points
 * to the pointstable ListView through PointsArrayAdapter. A failure at any step is printed, and
 * the inflated layout is still returned without an adapter.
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
import com.almeza.prokabadi.models.PointsList;

import java.io.InputStream;

/**
 * The final points table of one past season, read from the bundled asset
 * history/season<seasonCount>.json (in the form of points.json).
 */
public class HistoryFragment extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.points_table, container, false);
        // Bundle.getInt returns 0 when the key is absent, which would ask for
        // history/season0.json.
        int seasonCount = getArguments().getInt("seasonCount");
        try {
            InputStream is = getContext().getAssets().open("history/season" + seasonCount + ".json");
            // The buffer is sized by available() and filled by a single read, so the whole asset
            // must come back in that one call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            PointsList pList = new Gson().fromJson(new String(buffer, "UTF-8"), PointsList.class);
            ListView pointstable = (ListView) rootView.findViewById(R.id.pointstable);
            pointstable.setAdapter(new PointsArrayAdapter(getActivity().getApplicationContext(), pList.points));
        } catch (Exception ex) {
            // One catch covers a missing asset, malformed JSON and a null pList alike; the screen
            // then shows an empty table.
            ex.printStackTrace();
        }
        return rootView;
    }
}
