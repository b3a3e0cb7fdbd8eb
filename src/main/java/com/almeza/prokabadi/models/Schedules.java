/*
 * Describes one scheduled match as public String fields, including both team names, abbreviations,
 * images, status and score.
 */
package com.almeza.prokabadi.models;

public class Schedules {

    public String time;
    public String date;
    public String place;
    public String team1;
    public String team2;
    public String teams;
    public String abvteam1;
    public String abvteam2;
    public String matchid;
    public String status;
    public String score;
    public String team1Img;
    public String team2Img;
}
