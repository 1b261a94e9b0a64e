/*
 * Drives the main walking screen: it subscribes to StepNotifier and the shared preferences, starts
 * StepService, and renders each step update through a Handler that writes the step label and
 * progress bar. onCreate must run before onCreateView and before any update, since it loads the
 * format strings and the day baseline that later updates use; onDestroy undoes both subscriptions.
 * Step updates also compare the new count against tempSteps to detect a goal crossing, which
 * switches the coin button's text. onClick then routes taps to the drawer, other activities, a tab
 * or a toast, the coin button by its current text.
 */
package c.c.a.a.fragment;

import android.app.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbqj.walk.fun.tool.health.R;
import com.nxtech.app.walkfunny.activity.FragActivity;
import com.nxtech.app.walkfunny.activity.MainActivity;
import com.nxtech.app.walkfunny.activity.MedalActivity;
import com.nxtech.app.walkfunny.service.StepService;
import com.nxtech.app.walkfunny.ui.AutoScrollView;
import com.nxtech.app.walkfunny.ui.ProgressBar;

import com.walker.app.core.model.StepData;
import com.walker.app.core.config.FeatureFlags;
import com.walker.app.core.listener.StepListener;
import com.walker.app.core.event.StepNotifier;
import com.walker.app.core.task.BackgroundExecutor;
import com.walker.app.core.prefs.PreferenceStore;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("ValidFragment")
public class MainFragment extends Fragment
        implements View.OnClickListener, StepListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Latest snapshot from onStepDataChanged; it is null until the first update arrives, and that
     * method stores it before posting message 0, which reads it.
     */
    public StepData stepData;

    public MainActivity activity;
    public ImageButton menuButton;
    public ProgressBar stepProgress;
    public TextView stepCountText;
    public LinearLayout coinLayout;
    public TextView coinText;
    public TextView coinCountText;
    public LinearLayout medalLayout;
    public Button getCoinButton;
    public AutoScrollView cityView;
    public ImageView manImage;
    public ImageView banner1Image;
    public ImageView banner2Image;
    public LinearLayout wechatLayout;
    public RelativeLayout floatLayout1;
    public RelativeLayout floatLayout2;
    public RelativeLayout floatLayout3;
    public RelativeLayout floatLayout4;
    public LinearLayout boxLayout;

    /**
     * Feeds only the coin lines in message 1; nothing in this class changes it from 0.
     */
    public int todaySteps = 0;
    /**
     * Read once in onCreateView as the progress bar's maximum, so changing it afterwards does not
     * resize the bar.
     */
    public int stepGoal = 10000;

    public DecimalFormat stepFormat;
    public String coinFormat;
    public AnimationDrawable manAnimation;
    /**
     * Index 0 is a non-numeric label; the goal check starts at index 1 so Integer.parseInt only
     * sees the four numeric thresholds.
     */
    public String[] goalOptions = new String[]{"step", "2500", "5000", "7500", "10000"};
    public String stepLabelFormat;

    /**
     * Step count at the previous update, or the same-day value restored in onCreate; it is the
     * baseline for both the 100-step rise test and the threshold test.
     */
    public int tempSteps = 0;
    /**
     * Cleared by the first detected goal crossing, after which step updates no longer touch
     * tempSteps or the button text.
     */
    public boolean awaitingGoal = true;


    /**
     * The lint suppression above is needed because this fragment takes a constructor argument
     * instead of having only a public no-argument constructor.
     */
    public MainFragment(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A Handler made with no arguments binds to the Looper of the thread that builds the fragment,
     * so the view writes below run there rather than on the caller of onStepDataChanged.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    stepCountText.setText(Html.fromHtml(String.format(stepLabelFormat, String.valueOf(stepData.steps))));
                    stepProgress.setProgress(stepData.steps);
                    break;
                case 1:
                    // Below 1000 steps the amount shows as 0; otherwise it is steps divided by
                    // 1000 to one decimal, so 2500 steps gives 2.5.
                    if (todaySteps < 1000) {
                        coinText.setText(Html.fromHtml(String.format(coinFormat, "0")));
                    } else {
                        double amount = todaySteps / 1000.0;
                        String formattedAmount = stepFormat.format(amount);
                        coinText.setText(Html.fromHtml(String.format(coinFormat, formattedAmount)));
                    }
                    coinCountText.setText("" + todaySteps);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only logs when launched from the foreground notification; no other behavior depends on
        // this extra.
        if (getActivity().getIntent() != null) {
            String from = getActivity().getIntent().getStringExtra("extra.from");
            if ("notify_foreground".equals(from)) {
                Log.d("TAG", "onCreate: 通知应用打开");
            }
        }

        // The contains check keeps a repeated onCreate from registering this fragment twice and
        // receiving duplicate step callbacks.
        if (!StepNotifier.instance.listeners.contains(this)) {
            StepNotifier.instance.listeners.add(this);
        }
        PreferenceStore.instance.preferences.registerOnSharedPreferenceChangeListener(this);

        // Every onCreate overwrites these three profile values with fixed ones: weight 60, height
        // 170 and sex true.
        PreferenceStore.instance.preferences.edit().putFloat("user_weight", 60).apply();
        PreferenceStore.instance.preferences.edit().putFloat("user_height", 170).apply();
        PreferenceStore.instance.preferences.edit().putBoolean("user_sex", true).apply();


        // From Android O on, the service is started with startForegroundService, the platform call
        // for starting a service that will run in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(new Intent(getActivity(), StepService.class));
        } else {
            getActivity().startService(new Intent(getActivity(), StepService.class));
        }

        stepFormat = new DecimalFormat("0.0");
        // Both strings are used as String.format patterns that receive one argument, filled in by
        // the handler.
        coinFormat = getResources().getString(R.string.main_coin_str);
        stepLabelFormat = getResources().getString(R.string.main_step);


        // A missing key reads as 0, the epoch instant, which does not fall on the current day, so
        // a first launch takes the reset branch.
        long lastDay = PreferenceStore.instance.preferences.getLong("main_day", 0);

        Date itemDate = new Date(lastDay);
        Date currentDate = new Date();

        Calendar itemCalendar = Calendar.getInstance();
        itemCalendar.setTime(itemDate);

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);

        // The day of year and the year are compared, so the same date in a later year is a new day.
        int itemDayOfYear = itemCalendar.get(Calendar.DAY_OF_YEAR);
        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);

        boolean needReset = itemDayOfYear != currentDayOfYear
                || itemCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR);

        // A new day stamps the current time and zeroes the stored baseline, leaving tempSteps at
        // its initial 0; the same day restores the saved baseline instead.
        if (needReset) {
            long currentTimestamp = new Date().getTime();
            PreferenceStore.instance.preferences.edit().putLong("main_day", currentTimestamp).apply();
            PreferenceStore.instance.preferences.edit().putInt("tempStep_day", 0).apply();
        } else {
            tempSteps = PreferenceStore.instance.preferences.getInt("tempStep_day", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view is attached by the
        // fragment machinery.
        View view = inflater.inflate(R.layout.fragment_walk_main, container, false);

        menuButton = view.findViewById(R.id.main_menu_btn);
        stepProgress = view.findViewById(R.id.main_step_progress);
        stepCountText = view.findViewById(R.id.main_step_num);
        coinLayout = view.findViewById(R.id.main_coin);
        coinText = view.findViewById(R.id.main_coin_str);
        coinCountText = view.findViewById(R.id.main_coin_int);
        medalLayout = view.findViewById(R.id.main_get_medal);
        getCoinButton = view.findViewById(R.id.main_get_coin);
        cityView = view.findViewById(R.id.main_city);
        manImage = view.findViewById(R.id.main_man);
        banner1Image = view.findViewById(R.id.main_banner_1);
        banner2Image = view.findViewById(R.id.main_banner_2);
        wechatLayout = view.findViewById(R.id.main_wx_btn);
        floatLayout1 = view.findViewById(R.id.main_float_1);
        floatLayout2 = view.findViewById(R.id.main_float_2);
        floatLayout3 = view.findViewById(R.id.main_float_3);
        floatLayout4 = view.findViewById(R.id.main_float_4);
        TextView main1Str = view.findViewById(R.id.main_float_1_text);
        TextView main2Str = view.findViewById(R.id.main_float_2_text);
        TextView main3Str = view.findViewById(R.id.main_float_3_text);
        boxLayout = view.findViewById(R.id.main_box);
        TextView boxStr = view.findViewById(R.id.main_box_text);


        // The cast requires main_man's drawable to be an AnimationDrawable; any other drawable
        // raises ClassCastException here.
        manAnimation = (AnimationDrawable) manImage.getDrawable();
        if (!manAnimation.isRunning()) {
            manAnimation.start();
        }

        stepProgress.setMax(stepGoal);

        // Every click goes to onClick, which dispatches on view id; the coin layout, the WeChat
        // layout, the four float layouts and the box layout fall to its default branch and do
        // nothing.
        coinLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        getCoinButton.setOnClickListener(this);
        banner1Image.setOnClickListener(this);
        banner2Image.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        floatLayout1.setOnClickListener(this);
        floatLayout2.setOnClickListener(this);
        floatLayout3.setOnClickListener(this);
        floatLayout4.setOnClickListener(this);
        boxLayout.setOnClickListener(this);

        // The task runs only when FeatureFlags.enabled is set, and is handed to BackgroundExecutor
        // rather than run on this thread.
        if (FeatureFlags.enabled) {
            BackgroundExecutor.execute(new StepLoadTask(this));
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the city scroll flag on and requests a redraw so the view acts on it; onPause
        // clears the same flag and stops the figure animation, so the two methods stay paired.
        cityView.scrolling = true;
        cityView.invalidate();

        if (!manAnimation.isRunning()) {
            manAnimation.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cityView.scrolling = false;

        if (manAnimation.isRunning()) {
            manAnimation.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both listeners so a destroyed fragment gets no more callbacks.
        StepNotifier.instance.listeners.remove(this);
        PreferenceStore.instance.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The reload only happens when the page is shown again.
        if (!hidden) {
            if (FeatureFlags.enabled) {
                BackgroundExecutor.execute(new StepLoadTask(this));
            }
        }
    }


    @Override
    public void onStepDataChanged(StepData stepData) {
        this.stepData = stepData;
        handler.sendEmptyMessage(0);



        if (awaitingGoal) {
            // A goal only counts when the rise is under 100 steps and a threshold is crossed: from
            // 4950 to 5010 the rise is 60 and 5000 is crossed, so the button switches, while a
            // jump from 4800 to 5010 crosses 5000 but rises 210 and is ignored.
            boolean smallIncrease = this.stepData.steps - tempSteps < 100;
            boolean goalCrossed = false;
            for (int i = 1; i < goalOptions.length; i++) {
                int intValue = Integer.parseInt(goalOptions[i]);
                if (tempSteps < intValue && this.stepData.steps >= intValue) {
                    goalCrossed = true;
                    break;
                }
            }
            boolean showReward = smallIncrease && goalCrossed;
            if (showReward) {
                awaitingGoal = false;
                // This text is what onClick later matches on when the coin button is tapped.
                getCoinButton.setText(R.string.main_getCoin_btn);
            }
            // The baseline follows the count, so the next rise is measured from this update.
            tempSteps = this.stepData.steps;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.main_menu_btn: {
                // Opens the host activity's left drawer with animation, and throws if its layout
                // has no drawer on that side.
                DrawerLayout drawerLayout = activity.drawerLayout;

                int gravity = Gravity.LEFT;

                View drawerView = drawerLayout.findDrawerWithGravity(gravity);
                if (drawerView != null) {
                    drawerLayout.openDrawer(drawerView, true);
                } else {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.gravityToString(gravity));
                }

                // Returns early because the menu starts no activity.
                return;
            }

            // Cases that build an intent break out to the shared startActivity call after the
            // switch.
            case R.id.main_get_medal:
                intent = new Intent(getActivity(), MedalActivity.class);
                break;
            case R.id.main_banner_1:
                intent = new Intent(getActivity(), FragActivity.class);
                intent.putExtra(FragActivity.EXTRA_BANNER, 1);
                break;
            case R.id.main_banner_2:
                intent = new Intent(getActivity(), FragActivity.class);
                intent.putExtra(FragActivity.EXTRA_BANNER, 2);
                break;
            case R.id.main_get_coin:

                // The branch is picked by which of two keywords the button text contains; text
                // containing neither, such as the initial label, only shows a toast.
                String btnStr = getCoinButton.getText().toString();


                if (btnStr.contains("领取")) {
                    // Only reads the current step count; nothing is granted here.
                    int currentSteps = stepData.steps;
                } else if (btnStr.contains("更多")) {
                    // Switches the host activity's tab group to the fourth tab.
                    activity.tabGroup.check(R.id.main_tab_four);
                } else {
                    Toast.makeText(getActivity(), "不可点击,继续努力", Toast.LENGTH_SHORT).show();
                }


                return;
            default:
                return;
        }
        startActivity(intent);
    }


    /**
     * The body is empty, so preference changes delivered through the registration in onCreate have
     * no effect here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}
