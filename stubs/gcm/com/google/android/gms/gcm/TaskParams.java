/*
 * Stand-in for play-services-gcm's TaskParams, which no registry serves: the tag of the task that
 * the host runs.
 */
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
