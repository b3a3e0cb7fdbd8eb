/*
 * Holds one team's standing figures, all stored as text.
 */
package com.almeza.prokabadi.models;

public class Points {

    public String teamName;
    public String pts;
    public String loss;
    public String matchesPlayed;
    public String tied;
    public String won;
}
