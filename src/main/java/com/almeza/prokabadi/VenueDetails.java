/*
 * Shows details for one of eight venues chosen by an integer position from 1 to 8, passed under
 * "venueposition". onCreateView inflates a layout with a collapsing toolbar and binds the views
 * through initUI, which also hides the small stadium image. It then looks up the toolbar and
 * switches on the position to call one setter. That setter writes the toolbar title, the backdrop
 * image and five text fields. The toolbar and views must be bound before the switch, because every
 * setter writes through those fields.
 */
package com.almeza.prokabadi;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fragment to process display venues details.
 */
public class VenueDetails extends Fragment {

    View rootView;
    /**
     * Defaults to 1, so with no arguments at all the first venue is shown.
     */
    private int selVenue=1;

    /**
     * backdropImageView receives each venue's picture; stadium_img is only looked up so it can be
     * hidden.
     */
    private ImageView stadium_img,backdropImageView;
    private TextView stadium_loc;
    private TextView stadium_name;
    private TextView stadium_estb;
    private TextView stadium_capacity;
    private TextView stadium_owner;
    private TextView stadium_operator;
    private String playerName;
    /**
     * Assigned in onCreateView before the switch; every setter calls setTitle on it, so a setter
     * called earlier would dereference null.
     */
    private CollapsingToolbarLayout collapsingToolbar;

    /**
     * called when fragment is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_venues_details, container, false);
        // When arguments exist but lack the key, Bundle.getInt returns 0, which matches no case
        // below, so the venue views keep their layout defaults.
        if(getArguments()!=null){
            selVenue=getArguments().getInt("venueposition");
        }
        initUI();
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.toolbar_layout);
        // Only the collapsed title colour is set; the expanded title keeps the layout's styling.
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);

        // Positions map one to one onto setters: 1 goes to the Pune complex, 3 to the Kolkata
        // stadium and 8 to the New Delhi complex. With no default branch, any value outside 1 to 8
        // leaves the screen unfilled except for the white collapsed-title colour.
        switch (selVenue) {
            case 1:
                setSriChatrapatiSportComplexData();
                break;
            case 2:
                setGachibowliIndoorData();
                break;
            case 3:
                setNetajiSubhashChandraData();
                break;
            case 4:
                setSardarVallabhbhaiPatelData();
                break;
            case 5:
                setPatliputraSportComplexData();
                break;
            case 6:
                setSawaiMansinghData();
                break;
            case 7:
                setKanteeravaIndoorStadiumData();
                break;
            case 8:
                setThyagarajSportComplexData();
                break;
        }

        return rootView;
    }


    /**
     * Each setter writes the same seven targets: the toolbar title, the backdrop drawable, then
     * the location, established year, capacity, owner and operator. Year and capacity are display
     * strings such as "1995" and "11,900", so nothing here parses them as numbers.
     */
    private void setSriChatrapatiSportComplexData(){
        collapsingToolbar.setTitle("Sree Shiv Chatrapati Sports Complex");
        backdropImageView.setImageResource(R.drawable.chatrapati_sport_complex);
        stadium_loc.setText("Pune");
        stadium_estb.setText("1995");
        stadium_capacity.setText("11,900");
        stadium_owner.setText("Government of India");
        stadium_operator.setText("Indian Olympic Association");
    }

    private void setGachibowliIndoorData(){
        // This setter takes its title from a string resource, as the Thyagaraj setter does; the
        // other six use literal titles.
        collapsingToolbar.setTitle(getString(R.string.venue_gachibowli));
        backdropImageView.setImageResource(R.drawable.gachibowli_indoor_stadium);
        stadium_loc.setText("Hyderabad");
        stadium_estb.setText("2002");
        stadium_capacity.setText("5,000");
        stadium_owner.setText("Sports Authority of Telangana");
        stadium_operator.setText("Hyderabad Sports Authority");
    }

    private void setNetajiSubhashChandraData(){
        collapsingToolbar.setTitle("Netaji Subhash Chandra Bose Indoor Stadium");
        backdropImageView.setImageResource(R.drawable.netaji_indoor_stadium);
        stadium_loc.setText("Kolkata");
        stadium_estb.setText("1975");
        stadium_capacity.setText("12,000");
        stadium_owner.setText("Governor of West Bengal");
        stadium_operator.setText("Governor of West Bengal");
    }

    private void setSardarVallabhbhaiPatelData(){
        collapsingToolbar.setTitle("Sardar Vallabhbhai Patel Indoor Stadium");
        backdropImageView.setImageResource(R.drawable.sardar_vallabhai_patel);
        stadium_loc.setText("Mumbai");
        stadium_estb.setText("1957");
        stadium_capacity.setText("5,000 ");
        stadium_owner.setText("National Sports Club of India");
        stadium_operator.setText("National Sports Club of India");
    }

    private void setPatliputraSportComplexData(){
        collapsingToolbar.setTitle("Patliputra Sports Complex");
        backdropImageView.setImageResource(R.drawable.patliputra_sport_complex);
        stadium_loc.setText("Kankarbagh, Bihar");
        stadium_estb.setText("2012");
        stadium_capacity.setText("20,000");
        stadium_owner.setText("Bihar State Sports Authority");
        stadium_operator.setText("Bihar State Sports Authority");
    }

    private void setSawaiMansinghData(){
        collapsingToolbar.setTitle("Sawai Mansingh Stadium");
        backdropImageView.setImageResource(R.drawable.sawai_mansingh_stadium);
        stadium_loc.setText("Jaipur, Rajasthan");
        stadium_estb.setText("1969");
        stadium_capacity.setText("23,185");
        stadium_owner.setText("Rajasthan State Sports Council");
        stadium_operator.setText("Rajasthan Cricket Association");
    }

    private void setKanteeravaIndoorStadiumData(){
        collapsingToolbar.setTitle("Sree Kanteerava Indoor Stadium");
        backdropImageView.setImageResource(R.drawable.kanteerava_indoor_stadium);
        stadium_loc.setText("Bangalore");
        stadium_estb.setText("1995");
        stadium_capacity.setText("4,000");
        stadium_owner.setText("Department of Youth Services & Sports, Karnataka");
        stadium_operator.setText("Department of Youth Services & Sports, Karnataka");
    }

    private void setThyagarajSportComplexData(){
        collapsingToolbar.setTitle(getString(R.string.venue_thyagaraj));
        backdropImageView.setImageResource(R.drawable.thyagaraj_sport_complex);
        stadium_loc.setText("New Delhi");
        stadium_estb.setText("2010");
        stadium_capacity.setText("4,500");
        stadium_owner.setText("Government of National Capital Territory of Delhi");
        stadium_operator.setText("Government of National Capital Territory of Delhi");
    }


    /**
     * Binds every detail view from rootView, so rootView must already hold the inflated layout.
     */
    private void initUI() {
        stadium_img = (ImageView) rootView.findViewById(R.id.stadium_img);
        stadium_loc = (TextView) rootView.findViewById(R.id.stadium_loc);
        stadium_name = (TextView) rootView.findViewById(R.id.stadium_name);
        stadium_estb = (TextView) rootView.findViewById(R.id.stadium_estb);
        stadium_capacity = (TextView) rootView.findViewById(R.id.stadium_capacity);
        stadium_owner = (TextView) rootView.findViewById(R.id.stadium_owner);
        stadium_operator = (TextView) rootView.findViewById(R.id.stadium_operator);
        backdropImageView = (ImageView) rootView.findViewById(R.id.backdrop);
        // GONE takes the image out of the layout entirely, so it uses no space while the backdrop
        // carries the venue picture.
        stadium_img.setVisibility(View.GONE);
    }
}
