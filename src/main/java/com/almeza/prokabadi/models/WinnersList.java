/*
 * Wraps a Winners list, null until something assigns it.
 */
package com.almeza.prokabadi.models;

import java.util.ArrayList;

public class WinnersList {

    public ArrayList<Winners> winners;
}
