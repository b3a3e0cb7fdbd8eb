/*
 * Binds Schedules entries to match cards, each with team names and logos, match id, date, venue,
 * time and a vote button. The vote button is hidden for any match whose id is in the matchIdsList
 * given to the constructor. Each card has three touch targets: the alarm button, the vote button
 * and the card itself. Each one reports the card's adapter position to one static listener shared
 * by every SchedulesAdapter.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.prokabadi.R;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Schedules;

import java.util.ArrayList;

public class SchedulesAdapter extends RecyclerView.Adapter<SchedulesAdapter.RVViewHolder> {

    String TAG = SchedulesAdapter.class.toString();
    Context mContext;

    private ArrayList<Schedules> mDataset;
    /**
     * Checked with contains(), so an id must equal matchid exactly for the vote button to be
     * hidden.
     */
    private ArrayList<String> matchIdsList;
    /**
     * Static, so the last listener set on any SchedulesAdapter serves all of them, and clicks are
     * dropped while it is null.
     */
    private static MyRecyclerViewListener myRecyclerViewListener;

    public SchedulesAdapter(Context context, ArrayList<Schedules> mDataset, ArrayList<String> matchIdsList) {
        this.mContext = context;
        this.mDataset = mDataset;
        this.matchIdsList = matchIdsList;
    }

    @Override
    public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedules_card_view, null);

        // The card is inflated without a parent, and the RecyclerView attaches it.
        RVViewHolder rcv = new RVViewHolder(layoutView);


        return rcv;
    }

    @Override
    public void onBindViewHolder(RVViewHolder holder, int position) {
        Schedules scheduleDetails = mDataset.get(position);
        // Both branches set the visibility, because a recycled holder would otherwise keep the
        // button state of the match it showed before. INVISIBLE keeps the button's space, so the
        // card layout does not shift.
        if(matchIdsList.contains(scheduleDetails.matchid))
            holder.voteBtn.setVisibility(View.INVISIBLE);
        else
            holder.voteBtn.setVisibility(View.VISIBLE);

        Utils.setBitmapFromAssets(holder.team1_imgView, scheduleDetails.team1Img);
        Utils.setBitmapFromAssets(holder.team2_imgView, scheduleDetails.team2Img);
        holder.team1.setText(scheduleDetails.team1);
        holder.team2.setText(scheduleDetails.team2);
        holder.date.setText(scheduleDetails.date);
        holder.match_count.setText(scheduleDetails.matchid);
        // Takes the text before the first comma, so "Stadium, City" gives "Stadium". place must be
        // non-null, since this call is outside the try.
        holder.venue.setText(scheduleDetails.place.split(",")[0].trim());

        // Unlike the venue, a missing second part is logged, and venue_place is cleared so that it
        // keeps no text from the card this holder showed before.
        try {
            holder.venue_place.setText(scheduleDetails.place.split(",")[1].trim());
        } catch(Exception e) {
            e.printStackTrace();
            holder.venue_place.setText("");
        }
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
     * Looks up every view once, when the card is created, and wires the three click listeners here
     * rather than in onBindViewHolder, so each one is set only once per holder.
     */
    static class RVViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView date, team1, team2,match_count, venue,venue_place, time;
        private Button voteBtn;
        private ImageView team1_imgView, team2_imgView;
        private CardView card_view;
         private ImageButton addAlaramBtn;

        public RVViewHolder(View itemView) {
            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            date = (TextView) itemView.findViewById(R.id.date);
            team1 = (TextView) itemView.findViewById(R.id.team1);
            team2 = (TextView) itemView.findViewById(R.id.team2);
            match_count = (TextView) itemView.findViewById(R.id.match_count);
            team1_imgView = (ImageView) itemView.findViewById(R.id.team1_imgView);
            team2_imgView = (ImageView) itemView.findViewById(R.id.team2_imgView);
            venue = (TextView) itemView.findViewById(R.id.venue);
            venue_place = (TextView) itemView.findViewById(R.id.venue_place);
            time = (TextView) itemView.findViewById(R.id.timeTxtView);
            addAlaramBtn = (ImageButton) itemView.findViewById(R.id.addAlaramBtn);
            voteBtn = (Button) itemView.findViewById(R.id.voteBtn);

            addAlaramBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (myRecyclerViewListener != null) {
                        // The position is read at click time, so it follows the card after items
                        // move; it can be NO_POSITION (-1) while a change is pending.
                        myRecyclerViewListener.onAlaramAdd(getAdapterPosition());
                    }
                }
            });

            voteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myRecyclerViewListener != null) {
                        myRecyclerViewListener.onVoteBtnClicked(getAdapterPosition());
                    }
                }
            });

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }


        // Handles the row being clicked
        @Override
        public void onClick(View view) {
            if (myRecyclerViewListener != null) {
                myRecyclerViewListener.onClick(getAdapterPosition());
            }
        }
    }

    public void setMyRecyclerViewListener(MyRecyclerViewListener myRecyclerViewListener) {
        SchedulesAdapter.myRecyclerViewListener = myRecyclerViewListener;
    }



    /**
     * One callback per touch target: the card, the alarm button and the vote button, each given
     * the tapped card's adapter position.
     */
    public interface MyRecyclerViewListener {
        void onClick(int position);
        void onAlaramAdd(int position);
        void onVoteBtnClicked(int position);
    }

}
