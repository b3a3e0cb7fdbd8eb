/*
 * Wraps a Players list, null until something assigns it.
 */
package com.almeza.prokabadi.models;

import java.util.ArrayList;

public class PlayersList {
    public ArrayList<Players> players;
}
