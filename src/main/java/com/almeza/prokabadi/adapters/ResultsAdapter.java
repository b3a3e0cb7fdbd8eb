/*
 * Binds Schedules entries to result cards in a RecyclerView. Each card shows both team logos, the
 * date, a venue split from the place text and the time marked IST, and it slides in with an
 * animation on every bind. Taps on a card go through one static listener shared by every
 * ResultsAdapter. Team logos come from a fixed mapping of logo names to drawables.
 */
package com.almeza.prokabadi.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.prokabadi.R;
import com.almeza.prokabadi.models.Schedules;

import java.util.ArrayList;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.RecycleViewHolder> {

    String TAG = SchedulesAdapter.class.toString();
    Context mContext;

    private ArrayList<Schedules> mDataset;
    /**
     * Static, so setting a listener on any ResultsAdapter replaces it for all of them, and it
     * stays set until it is replaced.
     */
    private static MyRecyclerViewListener myRecyclerViewListener;

    public ResultsAdapter(Context context, ArrayList<Schedules> mDataset) {
        this.mContext = context;
        this.mDataset = mDataset;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.results_card_view, null);

        // The card is inflated with no parent, and the RecyclerView attaches the holder's view
        // itself.
        RecycleViewHolder rcv = new RecycleViewHolder(layoutView);


        return rcv;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {
        // place must be non-null, since the split below is called on it directly.
        Schedules scheduleDetails = mDataset.get(position);

        setBitmapFromAssets(holder.team1_imgView, scheduleDetails.team1Img);
        setBitmapFromAssets(holder.team2_imgView, scheduleDetails.team2Img);

        holder.date.setText(scheduleDetails.date);
        // "Stadium, City" gives venue "Stadium" and place "City", and text after a second comma is
        // dropped. Without a comma the whole place is the venue and the city is left empty.
        holder.venue.setText(scheduleDetails.place.split(",")[0].trim());
        holder.venue_place.setText(scheduleDetails.place.contains(",") ? scheduleDetails.place.split(",")[1].trim() : "");
        // The stored time gets " (IST)" appended, so "8:00 PM" becomes "8:00 PM (IST)".
        holder.time.setText(scheduleDetails.time + " (IST)");

        // load the animation
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_down);

        // start the animation on the card
        holder.card_view.startAnimation(animation);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holds a card's views, looked up once in the constructor, and makes the whole card its click
     * target.
     */
    static class RecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView date, venue,venue_place, time;
        private ImageView team1_imgView, team2_imgView;
        private CardView card_view;

        public RecycleViewHolder(View itemView) {
            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            date = (TextView) itemView.findViewById(R.id.date);
            team1_imgView = (ImageView) itemView.findViewById(R.id.team1_imgView);
            team2_imgView = (ImageView) itemView.findViewById(R.id.team2_imgView);
            venue = (TextView) itemView.findViewById(R.id.venue);
            venue_place = (TextView) itemView.findViewById(R.id.venue_place);
            time = (TextView) itemView.findViewById(R.id.timeTxtView);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }


        // Handles the row being clicked
        @Override
        public void onClick(View view) {
            if (myRecyclerViewListener != null) {
                // getAdapterPosition gives the holder's current position in the adapter, and it
                // can be RecyclerView.NO_POSITION (-1) while a change is pending.
                myRecyclerViewListener.onClick(getAdapterPosition());
            }
        }
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener myRecyclerViewListener) {
        ResultsAdapter.myRecyclerViewListener = myRecyclerViewListener;
    }



    /**
     * Callback type for card taps; the position passed is the adapter position of the tapped card.
     */
    public interface MyRecyclerViewListener {
        void onClick(int position);
        void onAlaramAdd(int position);
    }

    /**
     * Picks a drawable by comparing fileName against nine known logo names. A name that matches
     * none of them leaves the ImageView's current image in place, which on a recycled card is the
     * previous team's logo. fileName must be non-null.
     */
    public void setBitmapFromAssets(ImageView imgView, String fileName) {

        if (fileName.equalsIgnoreCase("teams_bengal_warriors_logo")) {
            imgView.setImageResource(R.drawable.teams_bengal_warriors_logo);
        } else if (fileName.equalsIgnoreCase("teams_bengaluru_bulls_logo")) {
            imgView.setImageResource(R.drawable.teams_bengaluru_bulls_logo);
        } else if (fileName.equalsIgnoreCase("teams_dabang_delhi_logo")) {
            imgView.setImageResource(R.drawable.teams_dabang_delhi_logo);
        } else if (fileName.equalsIgnoreCase("teams_jaipur_pink_logo")) {
            imgView.setImageResource(R.drawable.teams_jaipur_pink_logo);
        } else if (fileName.equalsIgnoreCase("teams_patna_pirates_logo")) {
            imgView.setImageResource(R.drawable.teams_patna_pirates_logo);
        } else if (fileName.equalsIgnoreCase("teams_puneri_paltan_logo")) {
            imgView.setImageResource(R.drawable.teams_puneri_paltan_logo);
        } else if (fileName.equalsIgnoreCase("teams_telugu_titans_logo")) {
            imgView.setImageResource(R.drawable.teams_telugu_titans_logo);
        } else if (fileName.equalsIgnoreCase("teams_u_mumbai_logo")) {
            imgView.setImageResource(R.drawable.teams_u_mumbai_logo);
        }else if (fileName.equalsIgnoreCase("team_tbd_logo")) {
            imgView.setImageResource(R.drawable.team_tbd_logo);
        }
    }
}
