/*
 * A started foreground service that posts a low-importance notification leading back to
 * MainActivity, then registers for the step detector. Each detector event adds one to
 * "tempStep_day" in shared preferences and passes the same StepData object to every listener in
 * StepNotifier. The stored preference, not the stepData field, holds the running total, so each
 * new step builds on whatever count was last stored there.
 */
package com.nxtech.app.walkfunny.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.bbqj.walk.fun.tool.health.R;
import com.nxtech.app.walkfunny.activity.MainActivity;
import com.walker.app.core.event.StepNotifier;
import com.walker.app.core.listener.StepListener;
import com.walker.app.core.model.StepData;
import com.walker.app.core.prefs.PreferenceStore;

/**
 * Runs in the foreground and counts each step of the step detector into today's count,
 * "tempStep_day", handing it to every StepNotifier listener.
 */
public class StepService extends Service implements SensorEventListener {

    public StepData stepData = new StepData();
    public SensorManager sensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before the notification below names "step". Creating a channel
        // whose id already exists does not add a second one.
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("step", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        // The extra marks launches that come from this notification.
        Intent intent = new Intent(this, MainActivity.class).putExtra("extra.from", "notify_foreground");
        startForeground(1, new Notification.Builder(this, "step")
                .setSmallIcon(android.R.drawable.ic_menu_compass)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build());
        sensorManager = getSystemService(SensorManager.class);
        // On a device with no step detector, getDefaultSensor returns null, registration fails and
        // no steps are ever counted.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The stored count is read again on each event, so a reset written elsewhere is picked up.
        // For example, stored 7, then one event stores and sends 8.
        stepData.steps = PreferenceStore.instance.preferences.getInt("tempStep_day", 0) + 1;
        // apply() writes to disk later but updates the in-memory values at once, so the next event
        // already reads the new count.
        PreferenceStore.instance.preferences.edit().putInt("tempStep_day", stepData.steps).apply();
        // Every listener gets the one shared StepData, which the next event overwrites. Because
        // the list is iterated directly, adding or removing a listener inside onStepDataChanged
        // throws ConcurrentModificationException.
        for (StepListener listener : StepNotifier.instance.listeners) {
            listener.onStepDataChanged(stepData);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Without this, the sensor manager keeps delivering events to a destroyed service.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }
}
