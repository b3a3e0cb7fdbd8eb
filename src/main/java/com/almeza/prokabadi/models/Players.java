/*
 * Carries one player's profile and match statistics as public String fields, with no conversion or
 * validation of its own.
 */
package com.almeza.prokabadi.models;

public class Players {
    public  String pName;
    public String pType;
    /**
     * Names mix initial cases, so callers must match each spelling exactly.
     */
    public String Tackles;
    public String SuccessfulTackles;
    public String UnsuccessfulTackles;
    public String Raids;
    public String  EmptyRaids;
    public String SuccessfulRaids;
    public String UnsuccessfulRaids;
    public String TotalRaidPoints;
    public String TotalDefencePoints;
    public String  dob;
    public String nationality;
    public String jerseyNumber;
    public String matchesPlayed;
    public String redCards;
    public String yellowCards;
    public String totalPoints;
    public String greenCards;
    public String pImg;
}
