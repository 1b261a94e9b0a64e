/*
 * Loads today's step count from shared preferences into the given MainFragment's todaySteps, then
 * sends message 1 to its handler so it can use the value.
 */
package c.c.a.a.fragment;

import com.walker.app.core.prefs.PreferenceStore;

/**
 * Reads today's steps off the main thread and hands them to the home page's coin figure.
 */
public class StepLoadTask implements Runnable {

    public MainFragment fragment;

    public StepLoadTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.todaySteps = PreferenceStore.instance.preferences.getInt("tempStep_day", 0);
        fragment.handler.sendEmptyMessage(1);
    }
}
