/*
 * Holds one season's figures as public String fields; nothing converts or validates them, so any
 * may be null.
 */
package com.almeza.prokabadi.models;

public class History {

    /**
     * Counts are stored as text, not numbers.
     */
    public String points;
    public String raidPoints;
    public String successfulRaids;
    public String successfulTackles;
    public String superTackles;
    public String season;
    public String position;
    public String won;
    public String lost;
    public  String matchesPlayed;
    public String draw;
}
