/*
 * A single shared registry. StepService walks its listener list on every step, and listeners add
 * and remove themselves from it directly.
 */
package com.walker.app.core.event;

import com.walker.app.core.listener.StepListener;

import java.util.ArrayList;
import java.util.List;

public class StepNotifier {
    public static StepNotifier instance = new StepNotifier();
    public List<StepListener> listeners = new ArrayList<>();
}
