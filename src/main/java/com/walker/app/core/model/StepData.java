/*
 * A mutable holder for today's step total, reused from one step event to the next.
 */
package com.walker.app.core.model;

public class StepData {
    public int steps;
}
