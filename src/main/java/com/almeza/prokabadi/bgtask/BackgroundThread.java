/*
 * Pairs a task step that returns an Object with a completion step that takes one.
 */
package com.almeza.prokabadi.bgtask;

public interface BackgroundThread {
    Object runTask();

    void taskCompleted(Object data);
}
