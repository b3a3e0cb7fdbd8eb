/*
 * Activity for voting on one scheduled match by picking one of its two teams. The match comes from
 * the static field SchedulesFragment.selVotingScheduleMatch, so that field must be set before this
 * screen opens. Tapping a heart icon marks that team and stores its name in selTeam. The vote
 * button sends the mobile number, match id and chosen team through a BackgroundTask to a remote
 * vote service. A reply containing "Success" records the match id in the local database through
 * DBHelper and closes the screen; any other non-empty reply is shown in an alert.
 */
package com.almeza.prokabadi;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.database.DBHelper;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.Schedules;

import java.util.HashMap;

/**
 * Screen to process vote request.
 */
public class VoteFragment extends AppCompatActivity {


    private CoordinatorLayout coordinatorLayout;
    private ImageView team1_imgView_fav,team2_imgView_fav,vote_team1_imgView,vote_team2_imgView;
    private boolean network_status=false;
    /**
     * An empty string means no team is chosen yet; the vote button compares against exactly this
     * value.
     */
    private String selTeam="";
    private Schedules selVotingScheduleMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vote);

        // Read once at creation, so a later change to the static field does not affect this
        // screen; a null value fails at the first field access below.
        selVotingScheduleMatch=SchedulesFragment.selVotingScheduleMatch;
        vote_team1_imgView=(ImageView)findViewById(R.id.vote_team1_imgView);
        vote_team2_imgView=(ImageView)findViewById(R.id.vote_team2_imgView);
        team1_imgView_fav=(ImageView)findViewById(R.id.team1_imgView_fav);
        team2_imgView_fav=(ImageView)findViewById(R.id.team2_imgView_fav);

        Button voteBtn = (Button) findViewById(R.id.vote_voteBtn);
        voteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks the request until a heart has been tapped, showing a short toast instead.
                if("".equals(selTeam)){
                    Toast.makeText(getApplicationContext(),"Vote for your Favorite Team",Toast.LENGTH_SHORT).show();
                }else{
                    vote(Utils.getMobileNumberFromSP(getApplicationContext()),selVotingScheduleMatch.matchid,selTeam);
                }
            }
        });


        // Both heart listeners reset the other icon to the outline and fill their own, so exactly
        // one filled heart matches the name in selTeam. Tapping the same heart twice keeps the
        // same choice.
        team1_imgView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selTeam="";
                team2_imgView_fav.setImageResource( R.drawable.ic_favorite_border_black_36dp);
                team1_imgView_fav.setImageResource( R.drawable.ic_favorite_black_36dp);
                selTeam=selVotingScheduleMatch.team1;
            }

        });

        team2_imgView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selTeam="";
                team1_imgView_fav.setImageResource(R.drawable.ic_favorite_border_black_36dp);
                team2_imgView_fav.setImageResource( R.drawable.ic_favorite_black_36dp);
                selTeam=selVotingScheduleMatch.team2;
            }

        });


        // Team images load only when both names are non-empty, so a match with an undecided side
        // keeps the layout's default images.
        if(!"".equals(selVotingScheduleMatch.team1)  && !"".equals(selVotingScheduleMatch.team2)) {
            Utils.setBitmapFromAssets(vote_team1_imgView, selVotingScheduleMatch.team1Img);
            Utils.setBitmapFromAssets(vote_team2_imgView, selVotingScheduleMatch.team2Img);
        }
    }

    /**
     * The map is final so the anonymous BackgroundThread can read it; the three keys are the form
     * fields sent to the service.
     */
    private void vote(String mobileNumberFromSP,final String matchid,String selTeam){
        final HashMap<String, String> req_params = new HashMap<>();
        req_params.put("mobileNumber",mobileNumberFromSP);
        req_params.put("matchId",matchid);
        req_params.put("selTeam",selTeam);

        new BackgroundTask(this, new BackgroundThread() {
            @Override
            public Object runTask() {
                // The result holds either the response text or the caught exception, so a failure
                // is passed on as an object rather than thrown.
                Object result;
                try {
                    result = Utils.postHTTP_request("https://services.example/ProKabadi/Services/vote.php", req_params).toString();
                } catch (Exception e) {
                    result=e;
                }
                return result;
            }

            @Override
            public void taskCompleted(Object result) {
                try {
                    // A null or empty result is silently ignored. Otherwise a substring test is
                    // used: a reply such as "Vote Success" counts as success, and anything else,
                    // including an exception's text, goes to the alert.
                    if (result != null && !"".equals(result.toString())) {
                        if (result.toString().trim().contains("Success")) {

                            // A failed local insert is only printed; the screen still finishes
                            // after a successful server reply.
                            try{
                                DBHelper dbHelper = new DBHelper(VoteFragment.this);
                                dbHelper.insertVote(matchid);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            VoteFragment.this.finish();
                        } else {
                            Utils.showAlert(VoteFragment.this, result.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, GlobalConstants.STR_SUBMIT_VOTE).execute();

    }

   @Override
    public void onResume() {
        super.onResume();
        // Sets the title on each resume, so it is restored after returning from another screen.
        setTitle("Vote and Win");
    }


}
