/*
 * Runs a rewards screen with three parts: a coin claim allowed once every 24 hours, a repeating
 * ten-minute countdown, and buttons that open the game activities. All state that must outlive the
 * view goes through saveMethod and retreiveSaveMethod into the default shared preferences as
 * strings. Deadlines are absolute wall-clock milliseconds read back with Long.parseLong, and the
 * coin total is read back with Integer.parseInt. Each countdown reads its saved deadline, computes
 * the time remaining and starts a one-second CountDownTimer. The timer's ticks format the label,
 * and in the final second they store the next deadline and stop. The Chartboost delegate shares
 * whichMethod and doShowErrorOneFragment with the claim code, so an ad being dismissed or failing
 * restarts the matching countdown and can show one error alert per claim.
 */
package com.ralnedor.moneyspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The host activity must be MainScreen, because claims, pause, stop and destroy all cast
 * getActivity() to read or write its mainCoinsTextView.
 */
public class OneFragment extends Fragment {

    private Button mainDailyRewardCoinsButton;
    private Button mainScratchLuckyCardButton;
    private Button mainCoinFlipButton;
    private Button mainSlotMachineButton;
    private Button mainDiceButton;
    private Button mainLuckyNumberButton;
    private TextView mainWaitHourlyReward;
    private TextView mainWaitDailyReward;
    /**
     * One-shot gate for error alerts. It is set true by a successful daily claim and cleared when
     * an interstitial is about to show, shows, is dismissed, or fails. didFailToLoadInterstitial
     * alerts only while it is true.
     */
    boolean doShowErrorOneFragment;
    int adOneFragmentConfirm;
    /**
     * Holds one of the three literals assigned in didFailToLoadInterstitial, and
     * errorAlertForOneFragment compares it against those same literals.
     */
    private String errorCodeForOneFragment;
    /**
     * Tag that the ad callbacks compare with == against "hourlyMethod", "dailyRewardMethod" and
     * "attendanceMethod". Each matching branch resets it to "" after acting.
     */
    private String whichMethod;
    /**
     * Length of one hourly wait cycle in milliseconds, set to 600,000 (ten minutes) in
     * onViewCreated. It is also the value stored as the daily time-left.
     */
    private long hourlyTimeReset;
    /**
     * Length of the daily claim window in milliseconds, set to 86,400,000 in onViewCreated.
     */
    private long dailyRewardTimeReset;

    private static Long timeRightNowLong;

    private static Long timeRightNowLongHourlyReward;

    /**
     * Absolute time in milliseconds when the hourly wait ends. It is mirrored in the key
     * "timeAfter60MinutesLong" and written back on pause, stop and destroy.
     */
    private Long waitDeadlineHourlyReward;

    /**
     * Remaining time handed to the next CountDownTimer. Each tick overwrites it, so a stop
     * followed by a start resumes from the last tick.
     */
    private long timeLeftHourlyReward; // in Millis
    /**
     * True from startTimerHourlyReward until stopTimerHourlyReward; activateTimerHourlyReward uses
     * it to decide whether to start or stop.
     */
    private Boolean timeRunningHourlyReward;
    // set to instance for later use in countdown
    public CountDownTimer countDownTimerHourlyReward;


    private Long timeAfterOneHrsLongHourlyReward;

    private static Long timeRightNowLongDailyReward;

    /**
     * Deadline the daily label counts down to, kept under "timeAfter20MinutesLong". It is separate
     * from claimDeadlineDailyReward because it is moved to the current time when the countdown
     * ends.
     */
    private Long waitDeadlineDailyReward;

    private long timeLeftDailyReward; // in Millis
    private Boolean timeRunningDailyReward;
    // set to instance for later use in countdown
    public CountDownTimer countDownTimerDailyReward;

    /**
     * Earliest time a new daily claim is accepted, kept under "saveTimeDailyReward".
     */
    private Long claimDeadlineDailyReward;
    /**
     * Deadline computed by the attendance branch of didDismissInterstitial and stored under
     * "saveTime".
     */
    private Long timeAfter24HrsLong;

    private CountDownTimer mCountDownTimer;

    private boolean mTimerRunning;

    private long mStartTimeInMillis;
    private long mTimeLeftInMillis;

    public OneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_one, container, false);

    }

    /**
     * Runs after onCreateView, because every lookup goes through getView(). It binds the views,
     * registers the ad delegate, seeds the deadlines on first run, wires the buttons and schedules
     * both countdown checks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mainDailyRewardCoinsButton = getView().findViewById(R.id.dailyRewardCoinsButton);
        mainScratchLuckyCardButton = getView().findViewById(R.id.scratchLuckyCardButton);
        mainCoinFlipButton = getView().findViewById(R.id.coinFlipButton);
        mainSlotMachineButton = getView().findViewById(R.id.slotMachineButton);
        mainDiceButton = getView().findViewById(R.id.diceButton);
        mainLuckyNumberButton = getView().findViewById(R.id.luckyNumberButton);
        mainWaitHourlyReward = getView().findViewById(R.id.waitHourlyReward);
        mainWaitDailyReward = getView().findViewById(R.id.waitdailyReward);

        doShowErrorOneFragment = false;
        adOneFragmentConfirm = 0;
        whichMethod = "";

        // Registers the delegate declared below, so ad events reach the handlers that restart
        // countdowns and show error alerts.
        Chartboost.setDelegate( delegateOneFragment );
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);

        // 10 × 60 × 1000 = 600,000 ms; the int product is widened to long on assignment.
        hourlyTimeReset = (10 * 60) * 1000;
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in an int before widening.
        dailyRewardTimeReset = ((24*60) * 60) * 1000;

        // The first-run flag lives in its own preference file, not in the default preferences that
        // saveMethod writes.
        final SharedPreferences startOFPref = getActivity().getSharedPreferences("startOneFragmentString", Context.MODE_PRIVATE);
        if (startOFPref.getBoolean("firstTimeSOF"  , true)){

            // Seeding a deadline with the current time makes updateTimeOnStartHourlyReward find it
            // already passed, so the label starts hidden on first launch.
            waitDeadlineHourlyReward = System.currentTimeMillis();

            saveMethod("timeAfter60MinutesLong", Long.toString(waitDeadlineHourlyReward), getContext());
            timeLeftHourlyReward = hourlyTimeReset;
            saveMethod("timeLeftHourlyReward", Long.toString(timeLeftHourlyReward), getContext());

            // The same seeding for the daily label: the deadline is the current time, so
            // updateTimeOnStartDailyReward hides it.
            waitDeadlineDailyReward = System.currentTimeMillis();

            saveMethod("timeAfter20MinutesLong", Long.toString(waitDeadlineDailyReward), getContext());
            // The daily time-left is seeded with hourlyTimeReset, 600,000 ms.
            timeLeftDailyReward = hourlyTimeReset;
            saveMethod("timeLeftDailyReward", Long.toString(timeLeftDailyReward), getContext());

            // commit writes synchronously, so the flag is stored before this method goes on.
            startOFPref.edit().putBoolean("firstTimeSOF" , false).commit();
        }

        // Both flags start false, so the first activateTimer call after the view is created starts
        // a timer rather than stopping one.
        timeRunningHourlyReward = false;
        timeRunningDailyReward = false;

        mainDailyRewardCoinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adOneFragmentConfirm = 1;
                // The first press takes its own branch because "saveTimeDailyReward" does not
                // exist yet: retreiveSaveMethod would return null and Long.parseLong(null) throws
                // NumberFormatException.
                final SharedPreferences dailyRewardPref = getActivity().getSharedPreferences("FirstClickTextDailyReward", Context.MODE_PRIVATE);
                if (dailyRewardPref.getBoolean("isITFirstClickDailyReward", true)) {

                    doShowErrorOneFragment = true;

                    // A claim at time T sets both the claim deadline and the label deadline to T +
                    // 86,400,000.
                    timeRightNowLongDailyReward = new GregorianCalendar().getTimeInMillis();
                    claimDeadlineDailyReward = timeRightNowLongDailyReward + dailyRewardTimeReset;
                    String claimDeadlineTextDailyReward = Long.toString(claimDeadlineDailyReward);
                    saveMethod("saveTimeDailyReward", claimDeadlineTextDailyReward, getContext());

                    waitDeadlineDailyReward = claimDeadlineDailyReward;
                    saveMethod("timeAfter20MinutesLong", claimDeadlineTextDailyReward, getContext());

                    // Requires "saveCoins" to hold an integer string, or parseInt throws. The
                    // total goes up by 2 and is written both to MainScreen's label and to
                    // preferences.
                    int confirmCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                    confirmCoins = confirmCoins + 2;

                    ((MainScreen) getActivity()).mainCoinsTextView.setText(String.valueOf(confirmCoins));
                    saveMethod("saveCoins", String.valueOf(confirmCoins), getContext());

                    new AlertDialog.Builder(getContext())
                            .setTitle("Hurray !!")
                            .setMessage("You are rewarded with 2 coins to your wallet.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //* Do Nothing *//

                                }
                            })
                            .setIcon(R.drawable.hurrayicon)
                            .show();

                    mainWaitDailyReward.setVisibility(View.VISIBLE);
                    // The label is shown at once, and a second later restartTimerDailyReward reads
                    // the saved deadline back and starts counting from roughly 86,399,000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartTimerDailyReward();
                        }
                    }, 1000);

                    // The first-click flag is cleared only after the grant, so every later press
                    // goes through the saved-deadline check.
                    dailyRewardPref.edit().putBoolean("isITFirstClickDailyReward" , false).commit();

                } else {

                    timeRightNowLongDailyReward = new GregorianCalendar().getTimeInMillis();

                    // The deadline is read from preferences rather than the field, so it holds
                    // across app restarts.
                    claimDeadlineDailyReward = Long.parseLong(retreiveSaveMethod("saveTimeDailyReward", getContext()));
                    // With a saved deadline D, a press before D only shows the refusal dialog; no
                    // coins or deadlines change.
                    if (timeRightNowLongDailyReward < claimDeadlineDailyReward) {

                        new AlertDialog.Builder(getContext())
                                .setTitle("Oops :( .")
                                .setMessage("You can recieve this coin reward once daily. Please come back for this reward after the wait time is over.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //* Do Nothing *//

                                    }
                                })
                                .setIcon(android.R.drawable.ic_delete)
                                .show();
                    }
                    // A press after D grants 2 coins and moves both deadlines to the press time
                    // plus 24 hours, so the next window is counted from this press, not from D.
                    if (timeRightNowLongDailyReward > claimDeadlineDailyReward) {

                        doShowErrorOneFragment = true;

                        claimDeadlineDailyReward = timeRightNowLongDailyReward + dailyRewardTimeReset;
                        String claimDeadlineTextDailyReward = Long.toString(claimDeadlineDailyReward);
                        saveMethod("saveTimeDailyReward", claimDeadlineTextDailyReward, getContext());

                        waitDeadlineDailyReward = claimDeadlineDailyReward;
                        saveMethod("timeAfter20MinutesLong", claimDeadlineTextDailyReward, getContext());

                        int confirmCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                        confirmCoins = confirmCoins + 2;

                        ((MainScreen) getActivity()).mainCoinsTextView.setText(String.valueOf(confirmCoins));
                        saveMethod("saveCoins", String.valueOf(confirmCoins), getContext());

                        new AlertDialog.Builder(getContext())
                                .setTitle("Hurray !!")
                                .setMessage("You are rewarded with 2 coins to your wallet.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //* Do Nothing *//

                                    }
                                })
                                .setIcon(R.drawable.hurrayicon)
                                .show();

                        //* Waiting Time calculation *//

                        mainWaitDailyReward.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restartTimerDailyReward();
                            }
                        }, 1000);
                    }
                }
            }
        });

        // Each of the five game buttons only starts its activity; none of them touches coins or
        // timers.
        mainScratchLuckyCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), luckySC.class);
                startActivity(intent);

            }
        });

        mainCoinFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), coinFlip.class);
                startActivity(intent);

            }
        });

        mainSlotMachineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SlotMachine.class);
                startActivity(intent);

            }
        });

        mainDiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), rollDice.class);
                startActivity(intent);

            }
        });

        mainLuckyNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), luckyNumber.class);
                startActivity(intent);

            }
        });

        //* UpdateTime *//
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeOnStartHourlyReward();
            }
        }, 200);

        // Both checks are posted 200 ms later on the current thread's looper. Each reads only its
        // own saved deadline, so their order does not matter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeOnStartDailyReward();
            }
        }, 200);

    }

    /**
     * Reads the saved hourly deadline and hides the label if it has passed. Otherwise it sets the
     * time left and calls activateTimerHourlyReward; for a deadline 90,000 ms ahead,
     * timeLeftHourlyReward becomes 90,000 and the first tick shows about 1:30.
     */
    private void updateTimeOnStartHourlyReward() {

        Long todayRightNowLong = System.currentTimeMillis();
        waitDeadlineHourlyReward = Long.parseLong(retreiveSaveMethod("timeAfter60MinutesLong", getContext()));

        if (todayRightNowLong >= waitDeadlineHourlyReward){

            mainWaitHourlyReward.setVisibility(View.INVISIBLE);

        } else {

            mainWaitHourlyReward.setVisibility(View.VISIBLE);
            Long todayRightNowLongCont = System.currentTimeMillis();
            timeLeftHourlyReward = waitDeadlineHourlyReward - todayRightNowLongCont;
            activateTimerHourlyReward();

        }

    }

    /**
     * Does the same for the daily label: a deadline 3,725,000 ms ahead starts a countdown whose
     * first tick shows about 1:02:05.
     */
    private void updateTimeOnStartDailyReward() {

        Long todayRightNowLong = System.currentTimeMillis();
        waitDeadlineDailyReward = Long.parseLong(retreiveSaveMethod("timeAfter20MinutesLong", getContext()));

        if (todayRightNowLong >= waitDeadlineDailyReward){

            mainWaitDailyReward.setVisibility(View.INVISIBLE);

        } else {

            mainWaitDailyReward.setVisibility(View.VISIBLE);
            Long todayRightNowLongCont = System.currentTimeMillis();
            timeLeftDailyReward = waitDeadlineDailyReward - todayRightNowLongCont;
            activateTimerDailyReward();

        }

    }

    /**
     * Works like updateTimeOnStartHourlyReward, but calls startTimerHourlyReward directly, so it
     * starts a timer whatever timeRunningHourlyReward says.
     */
    private void restartTimerHourlyReward() {

        Long todayRightNowLong = System.currentTimeMillis();
        waitDeadlineHourlyReward = Long.parseLong(retreiveSaveMethod("timeAfter60MinutesLong", getContext()));
        if (todayRightNowLong >= waitDeadlineHourlyReward) {

            mainWaitHourlyReward.setVisibility(View.INVISIBLE);

        } else {

            mainWaitHourlyReward.setVisibility(View.VISIBLE);
            Long todayRightNowLongCont = System.currentTimeMillis();
            timeLeftHourlyReward = waitDeadlineHourlyReward - todayRightNowLongCont;
            startTimerHourlyReward();
        }
    }

    /**
     * The daily counterpart of restartTimerHourlyReward: it starts the timer directly from the
     * saved "timeAfter20MinutesLong" deadline.
     */
    private void restartTimerDailyReward() {

        // A view destroyed in the second since the claim starts nothing; onViewCreated shows the
        // saved deadline when a view is made again.
        if (getView() == null) {
            return;
        }
        Long todayRightNowLong = System.currentTimeMillis();
        waitDeadlineDailyReward = Long.parseLong(retreiveSaveMethod("timeAfter20MinutesLong", getContext()));
        if (todayRightNowLong >= waitDeadlineDailyReward) {

            mainWaitDailyReward.setVisibility(View.INVISIBLE);

        } else {

            mainWaitDailyReward.setVisibility(View.VISIBLE);
            Long todayRightNowLongCont = System.currentTimeMillis();
            timeLeftDailyReward = waitDeadlineDailyReward - todayRightNowLongCont;
            startTimerDailyReward();
        }
    }

    //* Store a string in the default shared preferences *//

    public static void saveMethod(String key, String value, Context context){

        // Values are always strings, so numbers round-trip through Long.toString and
        // Long.parseLong or Integer.parseInt.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the value is written.
        editor.commit();

    }

    //* Read a string from the default shared preferences, null if absent *//

    public static String retreiveSaveMethod(String key, Context context){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Callers pass the result straight to parseLong or parseInt, which throw
        // NumberFormatException on null, so each key read here must have been saved first.
        return preferences.getString(key, null);

    }

    /**
     * Toggles the timer: if one is running it is stopped and none is started; otherwise a new one
     * starts from timeLeftHourlyReward.
     */
    public void activateTimerHourlyReward() {

        if (timeRunningHourlyReward) {
            stopTimerHourlyReward();

        } else {
            startTimerHourlyReward();

        }

    }

    public void activateTimerDailyReward() {

        if (timeRunningDailyReward) {
            stopTimerDailyReward();

        } else {
            startTimerDailyReward();

        }

    }

    /**
     * Requires countDownTimerHourlyReward to have been created by startTimerHourlyReward; callers
     * reach it only after a start or when the running flag is true.
     */
    public void stopTimerHourlyReward() {

        countDownTimerHourlyReward.cancel();
        timeRunningHourlyReward = false;

    }

    public void stopTimerDailyReward() {

        countDownTimerDailyReward.cancel();
        timeRunningDailyReward = false;

    }

    /**
     * Builds a new timer from the current timeLeftHourlyReward with a 1,000 ms interval, and the
     * field then refers only to this newest timer.
     */
    public void startTimerHourlyReward() {

        // pass in our countdown time
        countDownTimerHourlyReward = new CountDownTimer(timeLeftHourlyReward, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftHourlyReward = millisUntilFinished;
                updateTimerHourlyReward();

            }


            // what to do when our countdown is finished
            @Override
            public void onFinish() {
            }
        }.start();

        // The flag is set after start() so activateTimerHourlyReward can stop this timer on its
        // next call.
        timeRunningHourlyReward = true;
    }

    /**
     * Builds a new daily timer from timeLeftDailyReward with a 1,000 ms interval; each tick stores
     * the remaining time and redraws the label.
     */
    public void startTimerDailyReward() {

        // pass in our countdown time
        countDownTimerDailyReward = new CountDownTimer(timeLeftDailyReward, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftDailyReward = millisUntilFinished;
                updateTimerDailyReward();

            }


            // what to do when our countdown is finished
            @Override
            public void onFinish() {
            }
        }.start();

        timeRunningDailyReward = true;
    }

    /**
     * onFinish is empty, so the end of the wait is handled here. The first tick within the final
     * second of the wall-clock deadline does it, not millisUntilFinished reaching zero.
     */
    public void updateTimerHourlyReward() {

        Long todayRightNowLong = System.currentTimeMillis();
        Long lastSecondHourlyReward = waitDeadlineHourlyReward - 1000;

        // With a deadline of 100,000, a tick at 99,500 passes the 99,000 mark and ends the wait. A
        // tick at 98,800 formats the label instead.
        if (todayRightNowLong > lastSecondHourlyReward) {

            mainWaitHourlyReward.setVisibility(View.INVISIBLE);
            // The next cycle's deadline is the current time plus 600,000 ms and is saved at once.
            // The label stays hidden, so that cycle is shown only when a later view creation or
            // restart reads it back.
            waitDeadlineHourlyReward = todayRightNowLong + hourlyTimeReset;
            saveMethod("timeAfter60MinutesLong", Long.toString(waitDeadlineHourlyReward), getContext());
            timeLeftHourlyReward = hourlyTimeReset;
            saveMethod("timeLeftHourlyReward", Long.toString(timeLeftHourlyReward), getContext());
            stopTimerHourlyReward();

        } else {

                // divide the milliseconds by 60000 to get the minutes
                int minutes = (int) timeLeftHourlyReward / 60000;
                // take the milliseconds below one minute and divide by 1000 to get the seconds
                int seconds = ((int) timeLeftHourlyReward % 60000) / 1000;
                // default starting timer text
                String timeLeftFormattedHourlyReward = "" + minutes;

                // format with an initial 0 before single digits
                timeLeftFormattedHourlyReward += ":";
                // For 125,000 ms left, minutes = 2 and seconds = (125,000 % 60,000) / 1000 = 5.
                // Appending the int 0 adds the character '0', giving "2:05"; minutes are never
                // padded.
                if (seconds < 10) {
                    timeLeftFormattedHourlyReward += 0;
                }

                // append the formatted seconds
                timeLeftFormattedHourlyReward += seconds;

                // update ui to reflect countdown
                mainWaitHourlyReward.setText(timeLeftFormattedHourlyReward);

        }

    }

    /**
     * Uses the same final-second test as the hourly update, but on success the deadline becomes
     * the current time rather than a new cycle, as the existing note explains.
     */
    public void updateTimerDailyReward() {

        Long todayRightNowLong = System.currentTimeMillis();
        Long lastSecondDailyReward = waitDeadlineDailyReward - 1000;

        if (todayRightNowLong > lastSecondDailyReward) {

            mainWaitDailyReward.setVisibility(View.INVISIBLE);
            // When the daily wait ends, the label's deadline is stored as now, so a later start
            // shows no wait; the next claim sets the next deadline.
            waitDeadlineDailyReward = todayRightNowLong;
            saveMethod("timeAfter20MinutesLong", Long.toString(waitDeadlineDailyReward), getContext());
            // The daily time-left is reset to hourlyTimeReset, 600,000 ms, the same value seeded
            // on first run.
            timeLeftDailyReward = hourlyTimeReset;
            saveMethod("timeLeftDailyReward", Long.toString(timeLeftDailyReward), getContext());
            stopTimerDailyReward();

        } else {

            //* Logic fo determining HH:mm:ss or MM:ss *//

            long timeLeftOfHourDailyReward = timeLeftDailyReward / 1000;
            // For 3,725,000 ms left: 3,725 s gives 1 hour, the 125 s remainder gives 2 minutes,
            // and 3,725 % 60 gives 5 seconds.
            int hoursDailyReward = (int) timeLeftOfHourDailyReward / 3600;
            int secondsLeftDailyReward = (int) timeLeftOfHourDailyReward % 3600;
            int minutesDailyReward = secondsLeftDailyReward / 60;
            int seconds = (int) timeLeftOfHourDailyReward % 60;
            String timeLeftFormattedDailyReward;
            // With hours above zero the label reads "1:02:05". Under an hour, 125,000 ms reads
            // "02:05", with minutes padded to two digits, unlike the hourly label.
            if (hoursDailyReward > 0) {
                timeLeftFormattedDailyReward = String.format(Locale.getDefault(), "%d:%02d:%02d", hoursDailyReward, minutesDailyReward, seconds);
            } else {
                timeLeftFormattedDailyReward = String.format(Locale.getDefault(), "%02d:%02d", minutesDailyReward, seconds);
            }

            mainWaitDailyReward.setText(timeLeftFormattedDailyReward);

        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The daily countdown draws on this view, so it ends with it; onViewCreated starts it
        // again from the saved deadline.
        if (timeRunningDailyReward) {
            stopTimerDailyReward();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The coin total is copied from MainScreen's label, so whatever the label shows becomes
        // the saved total.
        saveMethod("timeAfter60MinutesLong", Long.toString(waitDeadlineHourlyReward), getContext());
        saveMethod("saveCoins", ((MainScreen) getActivity()).mainCoinsTextView.getText().toString(), getContext());

    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause comes before stop in the lifecycle, so the hourly deadline and coin total are
        // saved even if the process ends right after pausing.
        saveMethod("timeAfter60MinutesLong", Long.toString(waitDeadlineHourlyReward), getContext());
        saveMethod("saveCoins", ((MainScreen) getActivity()).mainCoinsTextView.getText().toString(), getContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        saveMethod("timeAfter60MinutesLong", Long.toString(waitDeadlineHourlyReward), getContext());
        saveMethod("saveCoins", ((MainScreen) getActivity()).mainCoinsTextView.getText().toString(), getContext());

    }

    /**
     * Acts only when whichMethod is "hourlyMethod". It adds 4 coins to the saved total, shows a
     * dialog and restarts the hourly countdown a second later. Clearing the tag at the end makes
     * repeat calls do nothing until the tag is set again.
     */
    public void hourlyMethodAlternate() {

        // == compares references. String literals are interned in Java, so this matches when the
        // field was assigned the literal "hourlyMethod".
        if (whichMethod == "hourlyMethod") {

            doShowErrorOneFragment = false;

            int confirmCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
            confirmCoins = confirmCoins + 4;

            ((MainScreen) getActivity()).mainCoinsTextView.setText(String.valueOf(confirmCoins));
            saveMethod("saveCoins", String.valueOf(confirmCoins), getContext());

            new AlertDialog.Builder(getContext())
                    .setTitle("Hurray !!")
                    .setMessage("You are rewarded with 4 coins to your wallet.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //* Do Nothing *//

                        }
                    })
                    .setIcon(R.drawable.hurrayicon)
                    .show();

            mainWaitHourlyReward.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartTimerHourlyReward();
                }
            }, 1000);

            whichMethod = "";

        }

    }

    /**
     * Picks a dialog by the last stored error code. NO_AD_FOUND gets its own title, while
     * INTERNET_UNAVAILABLE and NETWORK_FAILURE show identical dialogs; null or any other value
     * shows nothing.
     */
    public void errorAlertForOneFragment() {

        if (errorCodeForOneFragment == "NO_AD_FOUND") {

            new AlertDialog.Builder(getContext())
                    .setTitle("Oops.. Error !" )
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //* Do Nothing *//

                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        if (errorCodeForOneFragment == "INTERNET_UNAVAILABLE" ) {

            new AlertDialog.Builder(getContext())
                    .setTitle("Oops.. No Internet Connection found !" )
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //* Do Nothing *//

                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        if (errorCodeForOneFragment == "NETWORK_FAILURE" ) {

            new AlertDialog.Builder(getContext())
                    .setTitle("Oops.. No Internet Connection found !" )
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //* Do Nothing *//

                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

    }

    /**
     * Created with the fragment instance, before onViewCreated hands it to Chartboost.setDelegate.
     */
    public ChartboostDelegate delegateOneFragment = new ChartboostDelegate() {

        //* Interstitial *//

        @Override
        public boolean shouldDisplayInterstitial(String location) {

            // The method returns true whatever happens; hasInterstitial only decides whether the
            // error gate closes first.
            if (Chartboost.hasInterstitial(location)) {
                doShowErrorOneFragment = false;
            }

            return true;

        }


        /**
         * Called each time an interstitial asset is successfully cached.
         */
        @Override
        public void didCacheInterstitial(String location) {

        }


        /**
         * Called after an interstitial has been displayed on the screen.
         *
         * @param location The location for the impression
         */
        @Override
        public void didDisplayInterstitial(String location) {
            doShowErrorOneFragment = false;
        }


        /**
         * Called after an interstitial has been closed.
         *
         * @param location The location for the impression
         */
        @Override
        public void didCloseInterstitial(String location) {

            // Caches the "Default" location again so the next display has an ad to load.
            Chartboost.cacheInterstitial("Default");
        }

        /**
         * Called after an interstitial has been dismissed.
         *
         * @param location The location for the impression
         */
        @Override
        public void didDismissInterstitial(String location) {

            // The three tag checks run in sequence rather than as else-ifs. Each matching branch
            // sets whichMethod to "", so at most one branch acts per dismissal.
            doShowErrorOneFragment = false;
            Chartboost.cacheInterstitial("Default");
            if (whichMethod == "hourlyMethod") {



                doShowErrorOneFragment = false;

                // The label is shown at once, and the countdown starts a second later from the
                // saved hourly deadline.
                mainWaitHourlyReward.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartTimerHourlyReward();
                    }
                }, 1000);

                whichMethod = "";

            }
            if (whichMethod == "dailyRewardMethod") {

                doShowErrorOneFragment = false;

                mainWaitDailyReward.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartTimerDailyReward();
                    }
                }, 1000);

                whichMethod = "";

            }
            if (whichMethod == "attendanceMethod") {

                doShowErrorOneFragment = false;

                // Adds 86,400,000 ms to the static timeRightNowLong and saves the result under
                // "saveTime".
                timeAfter24HrsLong = timeRightNowLong + dailyRewardTimeReset;
                saveMethod("saveTime", Long.toString(timeAfter24HrsLong), getContext());

                whichMethod = "";
            }
        }


        /**
         * Called when an interstitial fails to load; shows an error alert
         * and restarts the pending waiting timer.
         *
         * @param location The location for the impression type.
         * @param error    The reason for the error defined via the {@code CBError}.
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {

            // Caching is requested again before the gate check, so a retry is queued whether or
            // not an alert appears.
            Chartboost.cacheInterstitial("Default");
            if (doShowErrorOneFragment) {
                // Only three error kinds are mapped. Any other kind leaves errorCodeForOneFragment
                // as it was, so the alert shows the previous code's dialog, or none if there was
                // none.
                switch (error) {
                    case INTERNET_UNAVAILABLE:
                        errorCodeForOneFragment = "INTERNET_UNAVAILABLE";
                        break;

                    case NETWORK_FAILURE:
                        errorCodeForOneFragment = "NETWORK_FAILURE";
                        break;

                    case NO_AD_FOUND:
                        errorCodeForOneFragment = "NO_AD_FOUND";
                        break;

                    default:
                        break;
                }

                //* Show Error Alert *//

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorAlertForOneFragment();
                    }
                }, 200);

                // Unlike dismissal, a failure leaves whichMethod unchanged, so a later dismissal
                // can still act on the same tag.
                if (whichMethod == "hourlyMethod") {

                    //* Waiting Time calculation *//

                    mainWaitHourlyReward.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartTimerHourlyReward();
                        }
                    }, 1000);

                }

                if (whichMethod == "dailyRewardMethod") {

                    mainWaitDailyReward.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartTimerDailyReward();
                        }
                    }, 1000);

                }

                // Closing the gate keeps further failures silent until the next daily claim opens
                // it again.
                doShowErrorOneFragment = false;
            }

        }


        /**
         * Called before an interstitial is displayed.
         *
         * @param location The location for the impression
         */
        @Override
        public void willDisplayInterstitial(String location) {
            // Clears the gate as soon as an ad is about to appear, so a failure reported
            // afterwards shows no alert.
            doShowErrorOneFragment = false;
        }

        @Override
        public void didClickInterstitial(String location) {
        }

        //* Rewarded Video Ads *//

        @Override
        public void didCacheRewardedVideo(String location) {
        }

        // The rewarded-video callbacks change no state; only the interstitial callbacks above
        // affect timers, coins or alerts.
        @Override
        public void didClickRewardedVideo(String location) {

        }

        @Override
        public void didCloseRewardedVideo(String location) {
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
        }

        @Override
        public void didDismissRewardedVideo(String location) {
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        }

        // Always allows a rewarded video to display.
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {

            return true;
        }

        @Override
        public void didInitialize() {
        }

        @Override
        public void willDisplayVideo(String location) {
        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
        }

        // Always allows an interstitial request for any location.
        @Override
        public boolean shouldRequestInterstitial(String location) {

            return true;
        }

    };
}
