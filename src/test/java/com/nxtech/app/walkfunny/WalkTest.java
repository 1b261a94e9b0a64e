/*
 * Robolectric tests that drive the app through its real entry points. They launch MainActivity,
 * start StepService and click views, then read shared preferences, toasts and the intents that
 * were started. The helpers wait for the background step load and its handler message to finish,
 * so the assertions see the loaded values.
 */
package com.nxtech.app.walkfunny;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bbqj.walk.fun.tool.health.R;
import com.nxtech.app.walkfunny.activity.FragActivity;
import com.nxtech.app.walkfunny.activity.MainActivity;
import com.nxtech.app.walkfunny.activity.MedalActivity;
import com.nxtech.app.walkfunny.service.StepService;
import com.walker.app.core.dialog.MedalDialog;
import com.walker.app.core.event.StepNotifier;
import com.walker.app.core.model.MedalInfo;
import com.walker.app.core.model.StepData;
import com.walker.app.core.prefs.PreferenceStore;
import com.walker.app.core.task.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import c.c.a.a.fragment.MainFragment;
import c.c.a.a.fragment.MedalFragment;

@RunWith(RobolectricTestRunner.class)
public class WalkTest {

    /**
     * Set by launch, and used by the tests afterwards to reach the activity and to pause, resume
     * or destroy it.
     */
    ActivityController<MainActivity> controller;

    /**
     * Goes through the application's instance, which Robolectric creates, running its onCreate,
     * before each test.
     */
    SharedPreferences preferences() {
        return PreferenceStore.instance.preferences;
    }

    /**
     * setup() takes the activity through create, start and resume. awaitSteps then lets the
     * fragment's background load and handler message finish before the fragment is returned.
     */
    MainFragment launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitSteps();
        return controller.get().mainFragment;
    }

    /**
     * Writing main_day as now lets tests expect the given count to be kept.
     * startShowsHomePageAndResetsOnNewDay leaves main_day out and expects a reset.
     */
    MainFragment start(int todaySteps) throws Exception {
        preferences().edit().putLong("main_day", System.currentTimeMillis()).putInt("tempStep_day", todaySteps).commit();
        return launch();
    }

    /**
     * Idles the main looper, then queues a latch task on the single worker thread. Because that
     * thread runs tasks in order, the latch opens only after every task queued earlier, such as a
     * StepLoadTask, has run. The second idle then delivers the handler message that task sent.
     */
    void awaitSteps() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric removes the intent it returns, so each call gives the next activity started.
     */
    Intent nextActivity() {
        return shadowOf(PreferenceStore.instance).getNextStartedActivity();
    }

    /**
     * Calls the listener directly, bypassing the service, so the value given is the new total, not
     * a single step.
     */
    void step(MainFragment fragment, int steps) {
        StepData data = new StepData();
        data.steps = steps;
        fragment.onStepDataChanged(data);
    }

    @Test
    public void startShowsHomePageAndResetsOnNewDay() throws Exception {
        preferences().edit().putInt("tempStep_day", 500).commit();
        MainFragment fragment = launch();
        assertTrue(fragment.isVisible());
        assertEquals(60f, preferences().getFloat("user_weight", 0), 0);
        assertEquals(0, preferences().getInt("tempStep_day", -1));
        // The 60000 ms tolerance allows for the time that passes between launch and this check.
        assertEquals(System.currentTimeMillis(), preferences().getLong("main_day", 0), 60000);
        assertEquals(StepService.class.getName(), shadowOf(controller.get()).getNextStartedService().getComponent().getClassName());
        assertTrue(fragment.manAnimation.isRunning());
        assertEquals(10000, fragment.stepProgress.getMax());
        // The fragment must be registered with StepNotifier after setup and removed again after
        // destroy.
        assertTrue(StepNotifier.instance.listeners.contains(fragment));
        controller.destroy();
        assertFalse(StepNotifier.instance.listeners.contains(fragment));
    }

    @Test
    public void stepsFromTheSensorReachTheHomePage() throws Exception {
        MainFragment fragment = start(7);
        SensorManager sensors = PreferenceStore.instance.getSystemService(SensorManager.class);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // The sensor must be added before setupService, because the service's onCreate looks it up
        // only once.
        shadowOf(sensors).addSensor(detector);
        Robolectric.setupService(StepService.class);
        for (int i = 0; i < 2; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[]{1}).build());
        }
        // Runs anything the fragment posted to the main looper while handling the step data.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, preferences().getInt("tempStep_day", 0));
        assertEquals("今日步数 9", fragment.stepCountText.getText().toString());
        assertEquals(9, fragment.stepProgress.getProgress());
    }

    @Test
    public void notificationOpensMainActivity() {
        StepService service = Robolectric.setupService(StepService.class);
        Intent intent = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("notify_foreground", intent.getStringExtra("extra.from"));
    }

    @Test
    public void coinFigureShowsZeroUnderOneThousand() throws Exception {
        MainFragment fragment = start(999);
        assertEquals("0 金币 999", fragment.coinText.getText() + " " + fragment.coinCountText.getText());
    }

    @Test
    public void shownAgainReloadsCoinFigure() throws Exception {
        MainFragment fragment = start(0);
        preferences().edit().putInt("tempStep_day", 2500).commit();
        controller.get().tabGroup.check(R.id.main_tab_four);
        awaitSteps();
        assertTrue(fragment.isHidden());
        controller.get().tabGroup.check(R.id.main_tab_one);
        awaitSteps();
        assertEquals("2.5 金币 2500", fragment.coinText.getText() + " " + fragment.coinCountText.getText());
    }

    @Test
    public void goalPromptNeedsSmallRiseAcrossGoalOnce() throws Exception {
        MainFragment fragment = start(0);
        CharSequence own = fragment.getCoinButton.getText();
        step(fragment, 2600);
        step(fragment, 4950);
        assertEquals(own, fragment.getCoinButton.getText());
        step(fragment, 5020);
        assertEquals("领取金币", fragment.getCoinButton.getText());
        fragment.getCoinButton.setText(own);
        step(fragment, 7450);
        step(fragment, 7520);
        assertEquals(own, fragment.getCoinButton.getText());
    }

    @Test
    public void getCoinButtonFollowsItsText() throws Exception {
        MainFragment fragment = start(0);
        fragment.getCoinButton.performClick();
        assertEquals("不可点击,继续努力", ShadowToast.getTextOfLatestToast());
        step(fragment, 10);
        fragment.getCoinButton.setText("领取");
        fragment.getCoinButton.performClick();
        fragment.getCoinButton.setText("更多");
        fragment.getCoinButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.id.main_tab_four, controller.get().tabGroup.getCheckedRadioButtonId());
    }

    @Test
    public void menuButtonOpensLeftDrawer() throws Exception {
        // After the menu click, the child placed at Gravity.LEFT must be shown.
        start(0).menuButton.performClick();
        assertTrue(controller.get().drawerLayout.findDrawerWithGravity(Gravity.LEFT).isShown());
    }

    @Test
    public void resumeAndPauseStartAndStopAnimations() throws Exception {
        MainFragment fragment = start(0);
        controller.pause();
        assertFalse(fragment.cityView.scrolling || fragment.manAnimation.isRunning());
        controller.resume();
        assertTrue(fragment.cityView.scrolling && fragment.manAnimation.isRunning());
    }

    @Test
    public void bannersOpenTheirPages() throws Exception {
        MainFragment fragment = start(0);
        View[] banners = {fragment.banner1Image, fragment.banner2Image};
        String[] titles = {"健康走路", "运动达人"};
        for (int i = 0; i < 2; i++) {
            banners[i].performClick();
            Intent intent = nextActivity();
            assertEquals(i + 1, intent.getIntExtra(FragActivity.EXTRA_BANNER, 0));
            FragActivity page = Robolectric.buildActivity(FragActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) shadowOf(page).getContentView()).getText().toString());
        }
    }

    /**
     * Launches the home page with the given count, follows the medal entry's click into
     * MedalActivity, and picks the fragment at index type. This relies on the fragments being
     * listed in the order MedalActivity added them.
     */
    MedalFragment medalFragment(int todaySteps, int type) throws Exception {
        start(todaySteps).medalLayout.performClick();
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class, nextActivity()).setup().get();
        return (MedalFragment) activity.getFragmentManager().getFragments().get(type);
    }

    @Test
    public void medalPageCountsEarnedMedalsPerType() throws Exception {
        String[] shown = {"首次勋章 3/3", "连续勋章 1/3", "累计勋章 1/3", "完成勋章 0/3"};
        MedalFragment fragment = null;
        for (int type = 0; type < 4; type++) {
            fragment = medalFragment(5000, type);
            assertEquals(shown[type], fragment.titleText.getText() + " " + fragment.medalCountText.getText());
            assertEquals(3, fragment.medalGrid.getCount());
        }
        // The first medal's label carries ",3". The assertion expects the fragment to place this
        // medal at index 2 and to strip the comma part from its label.
        MedalInfo moved = new MedalInfo();
        moved.label = "甲,3";
        fragment = new MedalFragment(0, Arrays.asList(moved, fragment.medals.get(0), fragment.medals.get(1)));
        assertEquals("甲", fragment.medals.get(2).label);
    }

    @Test
    public void onlyStatusZeroOrTwoOpensDialog() throws Exception {
        MedalFragment fragment = medalFragment(1000, 0);
        fragment.medals.get(1).status = 1;
        fragment.medalGrid.performItemClick(null, 1, 1);
        assertNull(ShadowDialog.getLatestDialog());
        fragment.medalGrid.performItemClick(null, 2, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MedalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
