/*
 * Turns a list of Players into list rows using the view-holder pattern. A row is inflated, and its
 * views looked up, only when the ListView offers no view to recycle; after that, the holder stored
 * in the view's tag is reused. getView then copies five text fields of the player at that position
 * into the row.
 */
package com.almeza.prokabadi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.prokabadi.R;
import com.almeza.prokabadi.models.Players;

import java.util.ArrayList;

public class PlayersAdapter extends BaseAdapter {
    Context context;
    private TextView country;
    private TextView playerName;
    private TextView playerNationality;
    private TextView playerRole;
    private TextView playerBats;
    private TextView playerBowls;
    private ImageView playerImg;

    /**
     * Static, so every PlayersAdapter shares one inflater, and each constructor replaces it with
     * one from its own context.
     */
    private static LayoutInflater inflater = null;

    private String ASSETS_DIR = "images/";
    private ArrayList<Players> playersObj = new ArrayList<Players>();


    public PlayersAdapter(Context context, ArrayList<Players> playersObj) {
        this.playersObj = playersObj;
        this.context = context;

inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
public int getCount() {
        return playersObj.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public Players getItem(int index) {
        return playersObj.get(index);
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    public class ViewHolder {

    public ImageView playerImg;
    public TextView playerName ;
    public TextView playerPosition ;
    public TextView playerDOB ;
    public TextView playerJerseyNo ;
    public TextView playerNationality;

}


@Override
public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

final ViewHolder viewHolder ;
        if (convertView == null) {

 /*Inflate the view if the view is null*/
        vi = inflater.inflate(R.layout.players_row_view, parent, false);

/*Create the holder and look up the row's views*/
        viewHolder = new ViewHolder();
        viewHolder.playerImg = (ImageView) vi.findViewById(R.id.player_image);
        viewHolder.playerName = (TextView) vi.findViewById(R.id.playerdetails_playername);
        viewHolder.playerPosition=(TextView) vi.findViewById(R.id.player_position);
        viewHolder.playerDOB=(TextView) vi.findViewById(R.id.player_dob);
        viewHolder.playerJerseyNo=(TextView) vi.findViewById(R.id.player_jersey_no);
        viewHolder.playerNationality=(TextView) vi.findViewById(R.id.playerdetails_nationality);

        // Storing the holder in the tag is what lets the else branch get it back from a recycled
        // view.
        vi.setTag(viewHolder);
        }else{
        viewHolder = (ViewHolder) vi.getTag();
        }

// Every text field is rewritten on each bind, so a recycled row keeps no text from the player it
// showed before.
final Players playerDetails = getItem(position);

// setting the values to the corresponding fields
        viewHolder.playerName.setText(playerDetails.pName);
        viewHolder.playerPosition.setText(playerDetails.pType);
        viewHolder.playerDOB.setText(playerDetails.dob);
        viewHolder.playerJerseyNo.setText(playerDetails.jerseyNumber);
        viewHolder.playerNationality.setText(playerDetails.nationality);

        return vi;
        }


}
