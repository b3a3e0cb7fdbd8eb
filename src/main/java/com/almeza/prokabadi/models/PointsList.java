/*
 * Wraps a Points list, null until something assigns it.
 */
package com.almeza.prokabadi.models;

import java.util.ArrayList;

public class PointsList {

    public ArrayList<Points> points;
}
