/*
 * Runs a guessing round in which the player enters two different digits, watches a counting
 * animation of about two seconds, and is checked against a random digit from 0 to 9; each match
 * pays 3 coins. Every round ends by requesting a Chartboost interstitial. The coin reward is paid
 * in the delegate's dismissal callback, using the round's saved entries and the drawn digit. A
 * play counter kept in default SharedPreferences allows three rounds, after which a two-minute
 * wait locks the inputs while a CountDownTimer shows the time left. The wait's end is stored as
 * wall-clock milliseconds, so onStart can restore or clear the wait when the screen returns, and
 * the lifecycle callbacks save the counter and timer state.
 */
package com.ralnedor.moneyspot;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

/**
 * The round flow runs luckyNumberMethod, then four chained animations, then
 * checkForResultsLuckyNumber, then the interstitial callbacks. The wait flow runs
 * setWaitLuckyNumber, then the CountDownTimer, then updateTimerLuckyNumber on each tick.
 */
public class luckyNumber extends AppCompatActivity {

    private Toolbar mainToolbarLuckyNumber;
    private ImageButton mainLuckyNumberButton;
    private EditText mainEditNumberOne, mainEditNumberTwo;
    private TextView mainTextLuckyNumber, mainCoinsTextLuckyNumber, mainTextWaitLuckyNumber;
    /**
     * luckyRandomNumber holds the last drawn digit for didDismissInterstitial.
     * numberOfTimesLuckyNumber counts rounds played since the last wait, and the value 3 both
     * blocks new rounds and starts the wait.
     */
    private Integer luckyRandomNumber, numberOfTimesLuckyNumber;
    // The two numbers of the latest round, kept for the ad's dismissal after the fields are cleared.
    private String roundNumberOne = "", roundNumberTwo = "";
    private ImageView mainImageLuckyNumberHeading, mainWaitImageLuckyNumber;
    public CountDownTimer countDownTimerLuckyNumber;
    /**
     * timeLNOne is the wait's end in epoch milliseconds. timeLeftLuckyNumber is the span given to
     * each new CountDownTimer and is updated on every tick. resetTimeLuckyNumber is the wait
     * length.
     */
    private long timeLNOne, timeLeftLuckyNumber, resetTimeLuckyNumber;
    /**
     * True while a countdown created by startTimerLuckyNumber is live; activateTimerLuckyNumber
     * uses it to choose between stopping and starting.
     */
    private Boolean timeRunningLuckyNumber;
    /**
     * timeAfter2MinutesOfClick is a saved copy of the wait's end, which onStart compares with the
     * clock to decide whether a wait is still active. timeWhenClickedLuckyNumber is the moment
     * that wait began.
     */
    private Long timeAfter2MinutesOfClick, timeWhenClickedLuckyNumber;
    /**
     * Set on a button press that passes the play-count check and cleared once a load failure is
     * reported or an interstitial is dismissed, so one press reports at most one load failure.
     */
    private boolean doShowErrorLuckyNumber;
    /**
     * Holds the name of the last mapped load error; an error outside the three mapped cases leaves
     * the previous value in place.
     */
    private String errorCodeLuckyNumber;
    /**
     * Holds "Yes" or "No" as a string; it is set when a wait starts or ends and saved on pause,
     * stop and destroy.
     */
    private String isTimerStoppedLuckyNumber;
    /**
     * Built in onCreate and shown for NO_AD_FOUND; it is kept as a field so didDismissInterstitial
     * can dismiss it.
     */
    private AlertDialog errorAlertDialogLuckyNumber;

    /**
     * Chartboost callback object registered in onCreate. Only the interstitial failure, dismissal
     * and close callbacks and the rewarded-video dismiss and close callbacks do any work.
     */
    public ChartboostDelegate delegateLuckyNumber = new ChartboostDelegate() {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // Returning true lets the SDK go ahead with every interstitial request.
            return true;
        }


        @Override
        public void didCacheInterstitial(String location) {

        }


        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {

            // The flag means only a failure after a button press raises a dialog, and only the
            // first such failure.
            if (doShowErrorLuckyNumber) {

                // Requests a new interstitial to be cached for a later round.
                Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
                // Maps the three handled errors to the names that errorAlertLuckyNumber compares
                // against; any other error changes nothing.
                switch (error) {
                    case INTERNET_UNAVAILABLE:
                        errorCodeLuckyNumber = "INTERNET_UNAVAILABLE";
                        break;
                    case NETWORK_FAILURE:
                        errorCodeLuckyNumber = "NETWORK_FAILURE";
                        break;
                    case NO_AD_FOUND:
                        errorCodeLuckyNumber = "NO_AD_FOUND";
                        break;
                    default:
                        break;
                }

                // The dialog is shown through a Handler after a 500 ms delay instead of directly
                // inside the SDK callback.
                Handler errorHandlerLuckyNumber = new Handler();
                errorHandlerLuckyNumber.postDelayed(new Runnable() {
                    public void run() {
                        errorAlertLuckyNumber();
                    }
                }, 500);

                // Cleared here so failures from the recache above raise no more dialogs until the
                // next button press.
                doShowErrorLuckyNumber = false;

            }
        }


        @Override
        public void didDismissInterstitial(String location) {

            // This compares the latest round's two numbers, which the round cleared from the
            // fields, against its drawn digit. The two entries are validated as different before a
            // round starts, so at most one of the two reward blocks below can match.
            String numberGenerated = String.valueOf(luckyRandomNumber);

            if (roundNumberOne.equals(numberGenerated)) {

                // The wallet is the coin TextView's own text. It is parsed, raised by 3, written
                // back and saved under "saveCoins"; for example, "10" becomes "13".
                String currentCoinsText = mainCoinsTextLuckyNumber.getText().toString();
                Integer currentCoinsInt = Integer.parseInt(currentCoinsText);

                currentCoinsInt += 3;

                mainCoinsTextLuckyNumber.setText(String.valueOf(currentCoinsInt));

                saveMethod("saveCoins", mainCoinsTextLuckyNumber.getText().toString(), getApplicationContext());

                // The reward dialog does nothing beyond closing.
                new AlertDialog.Builder(luckyNumber.this)
                        .setTitle("Hurray !! Your number and lucky number matches.")
                        .setMessage("You are rewarded with 3 coins to your wallet.")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })

                        .setIcon(R.drawable.hurrayicon)
                        .show();
            }

            // Pays the same reward as above, for the second entry.
            if (roundNumberTwo.equals(numberGenerated)) {

                String currentCoinsText = mainCoinsTextLuckyNumber.getText().toString();
                Integer currentCoinsInt = Integer.parseInt(currentCoinsText);

                currentCoinsInt += 3;

                mainCoinsTextLuckyNumber.setText(String.valueOf(currentCoinsInt));

                saveMethod("saveCoins", mainCoinsTextLuckyNumber.getText().toString(), getApplicationContext());

                new AlertDialog.Builder(luckyNumber.this)
                        .setTitle("Hurray !! Your number and lucky number matches.")
                        .setMessage("You are rewarded with 3 coins to your wallet.")

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })

                        .setIcon(R.drawable.hurrayicon)
                        .show();
            }

            // Closes the no-ad dialog in case it is still showing; clearing the flag ends error
            // reporting for this round.
            errorAlertDialogLuckyNumber.dismiss();

            doShowErrorLuckyNumber = false;
        }


        @Override
        public void didCloseInterstitial(String location) {

            // Requests the next interstitial to be cached once the current one closes.
            Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
        }


        @Override
        public void didClickInterstitial(String location) {

        }

        @Override
        public void didDisplayInterstitial(String location) {

        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return true;
        }


        @Override
        public void didCacheRewardedVideo(String location) {

        }


        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {

        }


        @Override
        public void didDismissRewardedVideo(String location) {

            // Rewarded videos are recached on both dismiss and close.
            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
        }


        @Override
        public void didCloseRewardedVideo(String location) {

            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_DEFAULT);
        }


        @Override
        public void didClickRewardedVideo(String location) {

        }


        @Override
        public void didCompleteRewardedVideo(String location, int reward) {

        }


        @Override
        public void didDisplayRewardedVideo(String location) {

        }


        @Override
        public void didInitialize() { }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) { }


        @Override
        public void willDisplayVideo(String location) {

        }

        @Override
        public void willDisplayInterstitial(String location) {

        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            // Returning true lets every cached interstitial be displayed.
            return true;
        }

    };


    /**
     * Binds the views, registers the ad delegate, seeds preferences on first launch and builds the
     * no-ad dialog; onStart, which runs next, reads the values seeded here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_number);

        mainToolbarLuckyNumber = findViewById(R.id.toolbarLuckyNumber);

        mainLuckyNumberButton = findViewById(R.id.luckyNumberButton);
        mainEditNumberOne = findViewById(R.id.editNumberOne);
        mainEditNumberTwo = findViewById(R.id.editNumberTwo);
        mainTextLuckyNumber = findViewById(R.id.textLuckyNumber);
        mainCoinsTextLuckyNumber = findViewById(R.id.coinsTextLuckyNumber);
        mainImageLuckyNumberHeading = findViewById(R.id.imageLuckyNumberHeading);
        mainWaitImageLuckyNumber = findViewById(R.id.waitImageLuckyNumber);
        mainTextWaitLuckyNumber = findViewById(R.id.textWaitLuckyNumber);


        setSupportActionBar(mainToolbarLuckyNumber);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The navigation icon is the up arrow enabled just above; it is tinted white here.
        mainToolbarLuckyNumber.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);


        // Hands the SDK this activity's delegate, so the callbacks above drive the reward and
        // error handling.
        Chartboost.setDelegate(delegateLuckyNumber);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);


        resetTimeLuckyNumber = 120000; //120 seconds is the two minute wait.

        // No error dialog can appear until a button press sets this flag.
        doShowErrorLuckyNumber = false;

        //Initialises the stored values only on the very first launch.
        final SharedPreferences luckyNumberText = getSharedPreferences("luckyNumText", 0);

        if (luckyNumberText.getBoolean("firstTimeLuckyNum", true)) {

            numberOfTimesLuckyNumber = 0;
            saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

            // Stores the layout's initial wait text so onStart has a value to restore.
            saveMethod("waitTimeOneLN", mainTextWaitLuckyNumber.getText().toString(), getApplicationContext());

            timeLeftLuckyNumber = resetTimeLuckyNumber;
            saveMethod("timeLeftLuckyNumber", Long.toString(timeLeftLuckyNumber), getApplicationContext());
            // onStart parses this key without a null check, so it must exist before onStart runs;
            // a deadline of 0 is already in the past.
            timeLNOne = 0;
            saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());
            isTimerStoppedLuckyNumber = "Yes";
            saveMethod("isTimerStoppedLuckyNumber", isTimerStoppedLuckyNumber, getApplicationContext());


            // Setting the deadline 5 seconds in the past makes onStart take the expired-wait
            // branch, so the screen starts unlocked.
            timeAfter2MinutesOfClick = System.currentTimeMillis() - 5000;
            saveMethod("timeAfter2MinutesOfClick", String.valueOf(timeAfter2MinutesOfClick), getApplicationContext());

            // commit writes the flag synchronously, so later launches skip this block.
            luckyNumberText.edit().putBoolean("firstTimeLuckyNum", false).commit();
        }


        // A fresh screen has no live countdown; onStart starts one if a wait is still active.
        timeRunningLuckyNumber = false;


        // Built once and reused: errorAlertLuckyNumber shows it for NO_AD_FOUND, and
        // didDismissInterstitial dismisses it.
        AlertDialog.Builder dialogAlertBuilderLuckyNumber = new AlertDialog.Builder(this);
        dialogAlertBuilderLuckyNumber.setTitle("Oops.. No Internet Connection found !");
        dialogAlertBuilderLuckyNumber.setCancelable(true);
        dialogAlertBuilderLuckyNumber.setMessage("Please ensure that your device is connected to an internet connection.");
        dialogAlertBuilderLuckyNumber.setIcon(android.R.drawable.ic_delete);
        dialogAlertBuilderLuckyNumber.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        errorAlertDialogLuckyNumber = dialogAlertBuilderLuckyNumber.create();
    }


    public void luckyNumberMethod(View view) {

        // Once three rounds are played, a press does nothing until the wait ends and the count
        // goes back to 0.
        if (numberOfTimesLuckyNumber != 3) {

            // This is set before validation, so even a rejected press lets the next load failure
            // be reported.
            doShowErrorLuckyNumber = true;

            String mainEditNumberOneString = mainEditNumberOne.getText().toString();
            String mainEditNumberTwoString = mainEditNumberTwo.getText().toString();

            // Both fields must be non-empty and must differ. Each failed check below shows its own
            // toast, so two empty fields produce three toasts, because two empty strings are also
            // equal.
            if (mainEditNumberOneString.isEmpty() || mainEditNumberTwoString.isEmpty() || mainEditNumberOneString.equals(mainEditNumberTwoString)) {

                if (mainEditNumberOneString.isEmpty()) {
                    Context contextLN = getApplicationContext();
                    CharSequence textLN = "Please write any number from 0-9 in the first text feild";
                    int durationLN = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(contextLN, textLN, durationLN); toast.show();
                }

                if (mainEditNumberTwoString.isEmpty()) {
                    Context contextLNTwo = getApplicationContext();
                    CharSequence textLNTwo = "Please write any number from 0-9 in the second text feild";
                    int durationLNTwo = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(contextLNTwo, textLNTwo, durationLNTwo); toast.show();
                }
                if (mainEditNumberOneString.equals(mainEditNumberTwoString)) {
                    Context contextLNThree = getApplicationContext();
                    CharSequence textLNThree = "Please write different numbers in each text feild";
                    int durationLNThree = Toast.LENGTH_SHORT;
                    Toast toast = Toast.makeText(contextLNThree, textLNThree, durationLNThree); toast.show();
                }
            }

            else {

                // The count is read back from preferences and incremented, not taken from the
                // field. For example, a stored "2" becomes 3, which makes
                // checkForResultsLuckyNumber start the wait after this round.
                numberOfTimesLuckyNumber = Integer.parseInt(retreiveSaveMethod("numberOfTimesLuckyNumber", getApplicationContext())) + 1;
                saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

                // Shows the pressed image for 120 ms as visual feedback.
                mainLuckyNumberButton.setImageResource(R.drawable.luckynumberbuttonclicked);
                Handler handlerLuckyNumberButton = new Handler();
                handlerLuckyNumberButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainLuckyNumberButton.setImageResource(R.drawable.luckynumberbutton);
                    }
                }, 120);

                // Shows the heading and the digit text that the animations write into.
                mainImageLuckyNumberHeading.setVisibility(View.VISIBLE);
                mainTextLuckyNumber.setVisibility(View.VISIBLE);

                // The inputs stay locked during the animation; checkForResultsLuckyNumber then
                // unlocks them, or leaves them locked if a wait starts.
                mainLuckyNumberButton.setEnabled(false);
                mainLuckyNumberButton.setAlpha(0.5F);
                mainEditNumberOne.setAlpha(0.5F);
                mainEditNumberTwo.setAlpha(0.5F);
                mainEditNumberOne.setEnabled(false);
                mainEditNumberTwo.setEnabled(false);

                // Starts the chain of four animations, which ends in the draw about two seconds
                // later.
                numberChangingAnimation();
            }
        }
    }



    /**
     * First of four 500 ms sweeps: 0 up to 9, back to 0, up again, then down. Each sweep starts
     * the next through a Handler after 500 ms, matching its own duration.
     */
    private void numberChangingAnimation() {


        ValueAnimator numberAnimation = ValueAnimator.ofInt(0, 9);
        numberAnimation.setDuration(500);
        numberAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Shows each value the animator passes through, so the text cycles through the
                // digits.
                mainTextLuckyNumber.setText(animation.getAnimatedValue().toString());
            }
        });
        numberAnimation.start();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                secondNumberChangingAnimation();
            }
        }, 500);
    }


    private void secondNumberChangingAnimation() {


        ValueAnimator numberAnimation = ValueAnimator.ofInt(9, 0);
        numberAnimation.setDuration(500);
        numberAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                mainTextLuckyNumber.setText(animation.getAnimatedValue().toString());
            }
        });
        numberAnimation.start();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                thirdNumberChangingAnimation();
            }
        }, 500);
    }


    private void thirdNumberChangingAnimation() {


        ValueAnimator numberAnimation = ValueAnimator.ofInt(0, 9);
        numberAnimation.setDuration(500);
        numberAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                mainTextLuckyNumber.setText(animation.getAnimatedValue().toString());
            }
        });
        numberAnimation.start();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fourthNumberChangingAnimation();
            }
        }, 500);
    }


    /**
     * The last sweep; its follow-up runs after 505 ms instead of 500, just after the animation's
     * own duration.
     */
    private void fourthNumberChangingAnimation() {


        ValueAnimator numberAnimationEnd = ValueAnimator.ofInt(9, 0);
        numberAnimationEnd.setDuration(500);
        numberAnimationEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                mainTextLuckyNumber.setText(animation.getAnimatedValue().toString());
            }
        });
        numberAnimationEnd.start();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Cancelling stops further animator updates, so none can overwrite the drawn digit
                // that checkForResultsLuckyNumber sets next.
                numberAnimationEnd.cancel();

                checkForResultsLuckyNumber();
            }
        }, 505);
    }


    /**
     * Restores full opacity and enables both fields and the button; it mirrors
     * disableEverythingLuckyNumber.
     */
    private void resetEverythingLuckyNumber() {

        mainEditNumberOne.setAlpha(1);
        mainEditNumberOne.setEnabled(true);
        mainEditNumberTwo.setAlpha(1);
        mainEditNumberTwo.setEnabled(true);

        mainLuckyNumberButton.setEnabled(true);
        mainLuckyNumberButton.setAlpha(1f);
    }


    /**
     * Dims the inputs and the button to half opacity and disables them; it is used when a wait
     * starts and by onStart during an active wait.
     */
    private void disableEverythingLuckyNumber() {

        mainEditNumberOne.setAlpha(0.5F);
        mainEditNumberOne.setEnabled(false);
        mainEditNumberTwo.setAlpha(0.5F);
        mainEditNumberTwo.setEnabled(false);

        mainLuckyNumberButton.setEnabled(false);
        mainLuckyNumberButton.setAlpha(0.5F);
    }


    public void ensuringTimerOneMethodLuckyNumber() {

        Long currentTime = System.currentTimeMillis();

        // The remaining time is recomputed from the stored deadline. For example, 300 ms after
        // setWaitLuckyNumber it is about 119700 ms, and the countdown restarts from that.
        timeLeftLuckyNumber = timeLNOne - currentTime;

        // This one replaces the countdown that activateTimerLuckyNumber started.
        countDownTimerLuckyNumber.cancel();
        startTimerLuckyNumber();
    }


    /**
     * Starts the two-minute wait: both deadlines are set to now plus 120000 ms and saved, the wait
     * views appear, and a countdown is started now and replaced after 300 ms.
     */
    private void setWaitLuckyNumber() {


        timeWhenClickedLuckyNumber = System.currentTimeMillis();
        // A press at time t gives t + 120000; onStart compares this saved value with the clock.
        timeAfter2MinutesOfClick = timeWhenClickedLuckyNumber + resetTimeLuckyNumber;
        saveMethod("timeAfter2MinutesOfClick", String.valueOf(timeAfter2MinutesOfClick), getApplicationContext());

        mainWaitImageLuckyNumber.setVisibility(View.VISIBLE);
        mainTextWaitLuckyNumber.setVisibility(View.VISIBLE);

        // Holds the same deadline as above; updateTimerLuckyNumber and
        // ensuringTimerOneMethodLuckyNumber read it separately.
        timeLNOne = System.currentTimeMillis() + resetTimeLuckyNumber;
        saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());

        Handler tickHandlerLuckyNumber = new Handler();
        tickHandlerLuckyNumber.postDelayed(new Runnable() {
            public void run() {
                ensuringTimerOneMethodLuckyNumber();
            }
        }, 300);

        // Starts a countdown from whatever timeLeftLuckyNumber holds, or stops a live one; the
        // delayed call above then restarts the countdown from the deadline.
        activateTimerLuckyNumber();
    }


    /**
     * Works as a toggle: it stops a live countdown, or starts one when none is running.
     */
    public void activateTimerLuckyNumber() {

        if (timeRunningLuckyNumber) {

            stopTimerLuckyNumber();
        }

        else {

            startTimerLuckyNumber();
        }
    }


    /**
     * Creates and starts a CountDownTimer for timeLeftLuckyNumber ms that ticks every 1000 ms.
     * Each tick stores the remainder and refreshes the display; onFinish does nothing, so ending
     * the wait is left to updateTimerLuckyNumber.
     */
    public void startTimerLuckyNumber() {

        countDownTimerLuckyNumber = new CountDownTimer(timeLeftLuckyNumber, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftLuckyNumber = millisUntilFinished;
                updateTimerLuckyNumber();
            }

            @Override
            public void onFinish() {
            }
        }.start();

        timeRunningLuckyNumber = true;
    }


    /**
     * Called on every tick; it ends the wait once the clock is within 1000 ms of the deadline, and
     * otherwise shows the time left.
     */
    public void updateTimerLuckyNumber() {

        Long currentTime = System.currentTimeMillis();
        Long timeLNOneMinusOneSecond = timeLNOne - 1000;

        // The wait ends on the first tick within 1000 ms of timeLNOne, since the timer's onFinish
        // does nothing.
        if (currentTime > timeLNOneMinusOneSecond) {

            mainWaitImageLuckyNumber.setVisibility(View.INVISIBLE);
            mainTextWaitLuckyNumber.setVisibility(View.INVISIBLE);

            // Ending the wait hides the wait views, unlocks the inputs, sets the count to 0 and
            // presets the next wait length, then stops the countdown.
            resetEverythingLuckyNumber();

            // The count is saved too, because luckyNumberMethod reads it back from preferences.
            numberOfTimesLuckyNumber = 0;
            saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

            isTimerStoppedLuckyNumber = "Yes";
            saveMethod("isTimerStoppedLuckyNumber", isTimerStoppedLuckyNumber, getApplicationContext());

            // setWaitLuckyNumber overwrites these values when the next wait starts.
            timeLNOne = currentTime + resetTimeLuckyNumber;
            saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());

            timeLeftLuckyNumber = resetTimeLuckyNumber;
            saveMethod("timeLeftLuckyNumber", Long.toString(timeLeftLuckyNumber), getApplicationContext());

            stopTimerLuckyNumber();
        }

        else {

            // The cast applies to timeLeftLuckyNumber before the division. For example, 95000 ms
            // gives 1 minute and 35000 / 1000 = 35 seconds, shown as "Please Wait 1:35"; 65000 ms
            // shows "1:05" thanks to the zero pad.
            int minutes = (int) timeLeftLuckyNumber / 60000;
            int seconds = (int) timeLeftLuckyNumber % 60000 / 1000;

            String timeLeftText;

            timeLeftText = "Please Wait " + minutes;
            timeLeftText += ":";
            if (seconds < 10) timeLeftText += "0";
            timeLeftText += seconds;

            mainTextWaitLuckyNumber.setText(timeLeftText);
        }
    }


    /**
     * Cancels the current countdown and clears the running flag; countDownTimerLuckyNumber must
     * already exist.
     */
    public void stopTimerLuckyNumber() {

        countDownTimerLuckyNumber.cancel();
        timeRunningLuckyNumber = false;
    }


    /**
     * Draws the result and settles the round. No reward is paid here; didDismissInterstitial pays
     * it from the saved entries and luckyRandomNumber.
     */
    private void checkForResultsLuckyNumber() {

        // nextInt(10) yields 0 to 9; the digit is stored in the field and kept as text for the
        // comparison.
        String randomNumber = String.valueOf(luckyRandomNumber = new Random().nextInt(10));

        mainTextLuckyNumber.setText(randomNumber);
        // The entries are copied before the fields are cleared below.
        roundNumberOne = mainEditNumberOne.getText().toString();
        roundNumberTwo = mainEditNumberTwo.getText().toString();

        // Matching is exact string equality, so "7" matches a drawn 7 but "07" does not.
        if (mainEditNumberOne.getText().toString().equals(randomNumber)) {

            // An interstitial is requested in all three outcomes.
            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);

            // After the third round, a win still starts the wait and locks the inputs; earlier
            // rounds unlock them for the next round.
            if (numberOfTimesLuckyNumber == 3) {

                isTimerStoppedLuckyNumber = "No";

                setWaitLuckyNumber();

                // This branch also saves the press time and repeats the deadline save that
                // setWaitLuckyNumber just made.
                saveMethod("timeWhenClickedLuckyNumber", String.valueOf(timeWhenClickedLuckyNumber), getApplicationContext());
                saveMethod("timeAfter2MinutesOfClick", String.valueOf(timeAfter2MinutesOfClick), getApplicationContext());

                disableEverythingLuckyNumber();
            } else {
                resetEverythingLuckyNumber();
            }

            mainEditNumberOne.setText("");
            mainEditNumberTwo.setText("");
        }

        else if (mainEditNumberTwo.getText().toString().equals(randomNumber)) {

            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);

            if (numberOfTimesLuckyNumber == 3) {

                isTimerStoppedLuckyNumber = "No";

                setWaitLuckyNumber();

                disableEverythingLuckyNumber();
            } else {
                resetEverythingLuckyNumber();
            }

            mainEditNumberOne.setText("");
            mainEditNumberTwo.setText("");
        }

        else {
            // On a miss, the failure dialog is shown right away along with the interstitial
            // request.
            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);

            new AlertDialog.Builder(luckyNumber.this)
                    .setTitle("Oops !! .")
                    .setMessage("Your entered numbers do not match the lucky number")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .setIcon(android.R.drawable.ic_delete)
                    .show();

            // Follows the same count rule as the winning branches.
            if (numberOfTimesLuckyNumber == 3) {

                isTimerStoppedLuckyNumber = "No";

                setWaitLuckyNumber();

                disableEverythingLuckyNumber();
            }

            else {

                resetEverythingLuckyNumber();
            }

            // The fields are cleared in every outcome, which is why roundNumberOne and
            // roundNumberTwo keep copies.
            mainEditNumberOne.setText("");
            mainEditNumberTwo.setText("");
        }
    }


    /**
     * Restores state from preferences and uses the saved deadline to decide whether a wait is
     * still running; a time exactly equal to the deadline takes neither branch.
     */
    @Override
    protected void onStart() {

        super.onStart();

        isTimerStoppedLuckyNumber = retreiveSaveMethod("isTimerStoppedLuckyNumber", getApplicationContext());

        // Coins come from "saveCoins", the key that didDismissInterstitial writes.
        mainCoinsTextLuckyNumber.setText(retreiveSaveMethod("saveCoins", getApplicationContext()));

        String replayString = retreiveSaveMethod("numberOfTimesLuckyNumber", getApplicationContext());
        if (replayString != null) {

            numberOfTimesLuckyNumber = Integer.parseInt(replayString);
        }

        // Parsed without a null check; onCreate's first-run block stores this key before the first
        // onStart.
        timeLNOne = Long.parseLong(retreiveSaveMethod("timeLNOne", getApplicationContext()));

        String retrivedWaitText = retreiveSaveMethod("waitTimeOneLN", getApplicationContext());
        mainTextWaitLuckyNumber.setText(retrivedWaitText);

        String timeAfter2MString = retreiveSaveMethod("timeAfter2MinutesOfClick", getApplicationContext());
        if (timeAfter2MString != null) {

            timeAfter2MinutesOfClick = Long.valueOf(timeAfter2MString);
        }
        if (timeAfter2MString == null) {

            // A missing deadline is treated as 36000000 ms in the past, so the screen starts
            // unlocked.
            timeAfter2MinutesOfClick = System.currentTimeMillis() - 36000000;
        }

        Long currentTime = System.currentTimeMillis();
        // While a wait is still active, the countdown resumes from timeLNOne; for example, a
        // deadline 45000 ms away restarts the timer at 45000 ms.
        if (currentTime < timeAfter2MinutesOfClick) {

            mainWaitImageLuckyNumber.setVisibility(View.VISIBLE);
            mainTextWaitLuckyNumber.setVisibility(View.VISIBLE);

            timeLeftLuckyNumber = timeLNOne - System.currentTimeMillis();

            disableEverythingLuckyNumber();

            startTimerLuckyNumber();

            mainEditNumberOne.setEnabled(false);
            mainEditNumberTwo.setEnabled(false);
        }
        // When the wait is over or never started, a new deadline and the full remaining time are
        // saved and the inputs unlock; a count of 3 goes back to 0, and lower counts keep their
        // rounds.
        if (currentTime > timeAfter2MinutesOfClick) {

            mainWaitImageLuckyNumber.setVisibility(View.INVISIBLE);
            mainTextWaitLuckyNumber.setVisibility(View.INVISIBLE);

            timeLNOne = currentTime + resetTimeLuckyNumber;
            saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());

            timeLeftLuckyNumber = resetTimeLuckyNumber;
            saveMethod("timeLeftLuckyNumber", Long.toString(timeLeftLuckyNumber), getApplicationContext());

            resetEverythingLuckyNumber();

            if (numberOfTimesLuckyNumber == 3) {

                numberOfTimesLuckyNumber = 0;
                saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());
            }

            // Setting the deadline 5 seconds in the past makes the next onStart take this branch
            // again.
            timeAfter2MinutesOfClick = System.currentTimeMillis() - 5000;
            saveMethod("timeAfter2MinutesOfClick", String.valueOf(timeAfter2MinutesOfClick), getApplicationContext());
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Reloads the count from preferences, so the field matches the saved value when the screen
        // comes back to the foreground.
        String replayString = retreiveSaveMethod("numberOfTimesLuckyNumber", getApplicationContext());
        if (replayString != null) {

            numberOfTimesLuckyNumber = Integer.parseInt(replayString);
        }
    }


    @Override
    protected void onStop() {

        super.onStop();

        // The countdown stops with the screen; onStart resumes it from the saved deadline.
        if (timeRunningLuckyNumber) {
            stopTimerLuckyNumber();
        }

        // Saves the same five keys as onPause.
        saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

        saveMethod("waitTimeOneLN", mainTextWaitLuckyNumber.getText().toString(), getApplicationContext());

        saveMethod("timeLeftLuckyNumber", Long.toString(timeLeftLuckyNumber), getApplicationContext());

        saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());

        saveMethod("isTimerStoppedLuckyNumber", isTimerStoppedLuckyNumber, getApplicationContext());
    }


    @Override
    protected void onPause() {

        super.onPause();

        // Saves the count, wait text, remaining time, deadline and stop flag each time the screen
        // leaves the foreground.
        saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

        saveMethod("waitTimeOneLN", mainTextWaitLuckyNumber.getText().toString(), getApplicationContext());

        saveMethod("timeLeftLuckyNumber", Long.toString(timeLeftLuckyNumber), getApplicationContext());

        saveMethod("timeLNOne", Long.toString(timeLNOne), getApplicationContext());

        saveMethod("isTimerStoppedLuckyNumber", isTimerStoppedLuckyNumber, getApplicationContext());
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Only the count and the stop flag are saved when the activity is destroyed.
        saveMethod("numberOfTimesLuckyNumber", String.valueOf(numberOfTimesLuckyNumber), getApplicationContext());

        saveMethod("isTimerStoppedLuckyNumber", isTimerStoppedLuckyNumber, getApplicationContext());
    }


    /**
     * Shows one dialog for the last mapped error: the prebuilt one for NO_AD_FOUND, or a new
     * dialog with the same no-connection text for either network error. A null code shows nothing.
     */
    private void errorAlertLuckyNumber() {

        if ("NO_AD_FOUND".equals(errorCodeLuckyNumber)) {

            errorAlertDialogLuckyNumber.show();
        }

        if ("INTERNET_UNAVAILABLE".equals(errorCodeLuckyNumber)) {

            new AlertDialog.Builder(luckyNumber.this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    })

                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        if ("NETWORK_FAILURE".equals(errorCodeLuckyNumber)) {

            new AlertDialog.Builder(luckyNumber.this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    })

                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * value is stored as a string under key in the app's default preferences. commit() writes
     * synchronously.
     */
    public static void saveMethod(String key, String value, Context context)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }


    public static String retreiveSaveMethod(String key, Context context)
    {
        // Returns the string stored under key in the default preferences, or null when the key is
        // absent; onStart checks for that null when reading the count and the deadline.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }
}
