/*
 * Shows points-table rows, one per Points entry. Each row is recycled or newly inflated and gets
 * the team name, matches played, won, lost, tied and points.
 */
package com.almeza.prokabadi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almeza.prokabadi.R;
import com.almeza.prokabadi.models.Points;

import java.util.List;

public class PointsArrayAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list itself, and getCount and getItem read it on each call.
     */
    private final List<Points> ptsObj;
    private TextView teamnameTxt;
    private TextView matchesplayedTxt;
    private TextView wonTxt;
    private TextView lossTxt;
    private TextView tiedTxt;
    private TextView pointsTxt;


    /**
     * Shared by all instances and replaced by each constructor.
     */
    private static LayoutInflater inflater = null;

    public PointsArrayAdapter(Context context, List<Points> ptsObj_) {
        this.ptsObj = ptsObj_;
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ptsObj.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public Points getItem(int index) {
        return ptsObj.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // Only a missing convertView is inflated; a recycled row keeps its layout and just gets
        // new text.
        if (row == null) {
            row = inflater.inflate(R.layout.points_table_row_view, parent, false);
        }

        final Points pts = getItem(position);

        // The views are looked up again on every call, and these fields hold only the row bound
        // last.
        teamnameTxt = (TextView) row.findViewById(R.id.pointsteamname);
        matchesplayedTxt = (TextView) row.findViewById(R.id.matchesplayed);
        wonTxt = (TextView) row.findViewById(R.id.won);
        lossTxt = (TextView) row.findViewById(R.id.loss);
        tiedTxt = (TextView) row.findViewById(R.id.tied);
        pointsTxt = (TextView) row.findViewById(R.id.points);


        teamnameTxt.setText(pts.teamName);
        matchesplayedTxt.setText(pts.matchesPlayed);
        wonTxt.setText(pts.won);
        lossTxt.setText(pts.loss);
        tiedTxt.setText(pts.tied);
        pointsTxt.setText(pts.pts);

        return row;
    }

}
