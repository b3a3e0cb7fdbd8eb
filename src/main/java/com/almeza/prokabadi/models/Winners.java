/*
 * Records one match's winning team and two named winners with contact numbers.
 */
package com.almeza.prokabadi.models;

public class Winners {
    public String matchID;
    public String winningTeam;
    public String winner1;
    public String winner2;
    public String winner1PhNumber;
    public String winner2PhNumber;
}
