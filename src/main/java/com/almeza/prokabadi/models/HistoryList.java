/*
 * Wraps a History list, which stays null until something assigns it.
 */
package com.almeza.prokabadi.models;

import java.util.ArrayList;

public class HistoryList {

    public ArrayList<History> history;
}
