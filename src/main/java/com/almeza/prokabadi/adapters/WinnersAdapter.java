/*
 * Fills one list row per Winners entry with the match id, the winning team and two lines that name
 * each winner, give their phone number and state a recharge amount.
 */
package com.almeza.prokabadi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almeza.prokabadi.R;
import com.almeza.prokabadi.models.Winners;

import java.util.List;

public class WinnersAdapter extends BaseAdapter {
    Context context;
    private final List<Winners> winnsObj;
    private TextView winningTeam;
    private TextView winner1;
    private TextView winner2;
    private TextView winner_match_id;


    /**
     * Static, so every instance shares it and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;

    public WinnersAdapter(Context context, List<Winners> winnsObj_) {
        this.winnsObj = winnsObj_;
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return winnsObj.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Winners getItem(int index) {
        return winnsObj.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // A recycled row keeps its layout; only a missing one is inflated.
        if (row == null) {
            row = inflater.inflate(R.layout.winners_row_view, parent, false);
        }

        final Winners matchWinners = getItem(position);
        winner_match_id = (TextView) row.findViewById(R.id.winner_match_id);
        winningTeam = (TextView) row.findViewById(R.id.winningTeam);
        winner1 = (TextView) row.findViewById(R.id.winner1);
        winner2 = (TextView) row.findViewById(R.id.winner2);


        winner_match_id.setText(matchWinners.matchID);
        winningTeam.setText(matchWinners.winningTeam);
        // Builds the line by concatenation, so name "A" and number "N" give "A, ph: N won Rs 30
        // recharge.", and a null field shows as "null".
        winner1.setText(matchWinners.winner1 + ", ph: " + matchWinners.winner1PhNumber + " won Rs 30 recharge.");
        // The second winner gets the same pattern with the Rs 10 amount.
        winner2.setText(matchWinners.winner2 + ", ph: " + matchWinners.winner2PhNumber + " won Rs 10 recharge.");

        return row;
    }
    
}
