/*
 * Wraps Schedules entries in matcheslist, which stays null until assigned.
 */
package com.almeza.prokabadi.models;

import java.util.ArrayList;

public class SchedulesList {

    public ArrayList<Schedules> matcheslist;
}
