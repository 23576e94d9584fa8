/*
 * Runs a dice mini-game screen that pays out coins after an interstitial ad. A roll click animates
 * two dice and settles on a face from 1 to 6 and a multiplier of 1 or 2. It then shows their
 * product and asks Chartboost for an interstitial; dismissing that ad adds the product to the coin
 * total. The third roll in a period starts a two-minute lock with an on-screen countdown. The roll
 * counter, coin text and lock times are kept as strings in the default shared preferences through
 * two static helpers, saved on each lifecycle exit and read back in onStart, so the lock persists
 * when the screen is left.
 */
package com.ralnedor.moneyspot;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

/**
 * The counter and end times live both in fields and in preferences; onStart reloads all of them,
 * onResume reloads the counter, and each roll click re-reads the counter before using it.
 */
public class rollDice extends AppCompatActivity {
    /**
     * Die one's face and die two's multiplier come from separate generators; each roll draws twice
     * from each, once for the rolling image in diceRun and once for the result in diceRunStop.
     */
    Random randomDice = new Random();
    Random randomDiceTwo = new Random();
    /**
     * The wait cover and wait text are always shown together during the lock and hidden together
     * when it ends.
     */
    private ImageView mainDiceOneImage, mainDiceTwoImage,mainWaitCoverDice;
    private ImageButton mainRollDiceButton;
    private TextView mainCoinsTextViewDice,mainEqualTextView,mainWaitTextDice;
    /**
     * diceOneInt holds 1 to 6, diceTwoInt holds 1 or 2 and equalInt their product, 1 to 12; they
     * are set only in diceRunStop and equalMethod, so before the first roll equalInt is 0.
     */
    int diceOneInt, diceTwoInt, equalInt;
    /**
     * timeAfter2MinutesLongDice is the end of the countdown period in epoch milliseconds;
     * timeAfter2MinutesOfClickRollDice is the moment until which onStart keeps the lock cover up.
     * A third roll sets both to about now plus resetTimeDice.
     */
    private Long timeAfter2MinutesLongDice, timeAfter2MinutesOfClickRollDice;
    /**
     * resetTimeDice is the lock length; timeLeftDice is the remaining milliseconds that the next
     * CountDownTimer is built with, and each tick overwrites it.
     */
    private long resetTimeDice,timeLeftDice;
    /**
     * Rolls used in the current period, 0 to 3; at 3 further clicks are ignored until
     * updateTimerDice or onStart sets it back to 0.
     */
    Integer rollButtonClicked;
    private Toolbar mainToolbarDice;
    /**
     * True from startTimerDice until stopTimerDice; activateTimerDice decides whether to start or
     * stop by it.
     */
    private Boolean timeRunningDice;
    /**
     * Replaced by each startTimerDice call, so only the latest countdown can be cancelled through
     * this field.
     */
    public CountDownTimer countDownTimerDice;
    private Long timeWhenClickedRollDice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roll_dice);

        mainToolbarDice = findViewById(R.id.toolbarDice);
        mainCoinsTextViewDice = findViewById(R.id.coinsTextViewDice);
        mainDiceOneImage = findViewById(R.id.diceOneImage);
        mainDiceTwoImage = findViewById(R.id.diceTwoImage);
        mainRollDiceButton = findViewById(R.id.rollDiceButton);
        mainEqualTextView = findViewById(R.id.equalTextView);
        mainWaitCoverDice = findViewById(R.id.waitCoverDice);
        mainWaitTextDice = findViewById(R.id.waitTextDice);


        // Used for every new end time and as the full countdown after a reset.
        resetTimeDice = 2*60000; //2 mins
        // Starts empty so a dismissed ad pays nothing until a roll click sets the flag.
        adConfirmDice="";
        // Keeps ad-load failure dialogs off until a roll click turns this on.
        doShowError = false;



        // Built once and kept in errorAlertDialog for the NO_AD_FOUND case and for the dismiss in
        // didDismissInterstitial; its OK button only closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Oops.. No Internet Connection found !");
        builder.setCancelable(true);
        builder.setMessage("Please ensure that your device is connected to an internet connection.");
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        errorAlertDialog = builder.create();

        //toolbar
        setSupportActionBar(mainToolbarDice);
        // Turns on the up arrow, which onOptionsItemSelected handles by finishing the activity.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // SRC_ATOP keeps the icon's shape and paints it white.
        mainToolbarDice.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);



        //on first launch, initialise the saved counters and times
        SharedPreferences settingsPreference = getSharedPreferences("diceText",0);
        // The first-launch flag is kept in the preferences file named diceText, while the values
        // seeded below go through saveMethod into the default preferences; onStart parses the
        // counter from the latter and needs the seed to exist.
        if(settingsPreference.getBoolean("firstTimeDice", true)){
            rollButtonClicked = 0;
            saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());


            // Seeding the period end at now makes the first period count as already over.
            timeAfter2MinutesLongDice = System.currentTimeMillis();
            saveMethod("timeAfter2MinutesLongDice", Long.toString(timeAfter2MinutesLongDice),getApplicationContext());

            timeLeftDice = resetTimeDice;
            saveMethod("timeLeftDice",Long.toString(timeLeftDice),getApplicationContext());

            // Seeds the lock end 5 seconds in the past, so onStart's currentTime > lock test holds
            // and the screen opens unlocked.
            timeAfter2MinutesOfClickRollDice = System.currentTimeMillis() - 5000;
            saveMethod("timeAfter2MinutesOfClickRollDice",String.valueOf(timeAfter2MinutesOfClickRollDice),getApplicationContext());


            //mark the first launch as done
            settingsPreference.edit().putBoolean("firstTimeDice", false).commit();
        }

        // No countdown runs at creation; onStart starts one if the lock is still active.
        timeRunningDice = false;










        //roll the dices
        mainRollDiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Both flags are set before the counter check, so a click at the limit still arms
                // the reward and the failure dialog for the next ad events.
                doShowError = true;
                adConfirmDice = "adConfirmDice";
                    // The counter is read from preferences on each click and the increment is
                    // saved at once, so a roll counts even if no lifecycle save follows.
                    String rollButtonClickedString = retreiveSaveMethod("rollButtonClicked",getApplicationContext());
                    rollButtonClicked = Integer.parseInt(rollButtonClickedString);
                    // E.g. a stored 2 becomes 3 and the roll runs; diceRunStop then sees 3 and
                    // starts the lock, and later clicks skip this block.
                    if (rollButtonClicked != 3) {
                        rollButtonClicked = rollButtonClicked + 1;
                        saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());
                        diceRun();
                        mainRollDiceButton.setImageResource(R.drawable.rolldicebuttonclicked);
                        // Timing per roll: the button image flips back at 120 ms, the final faces
                        // land at 400 ms, and diceRunStop shows the product 550 ms later, about 950
                        // ms after the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                diceRunStop();
                            }
                        }, 400);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainRollDiceButton.setImageResource(R.drawable.rolldicebutton);
                            }
                        }, 120);

                        // Stays disabled until equalMethod runs, so clicks cannot start
                        // overlapping rolls and stack their delayed callbacks.
                        mainRollDiceButton.setEnabled(false);
                    }
            }
        });









        // Routes the SDK's ad events to delegaterollDice, which pays the reward and shows the
        // failure dialogs.
        Chartboost.setDelegate(delegaterollDice);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);

    }//end onCreate


    //Alert Dialog
    AlertDialog errorAlertDialog;
    /**
     * Holds the literal adConfirmDice while a roll waits for its ad; didDismissInterstitial
     * empties it after paying.
     */
    String adConfirmDice;



    //Dialog to alert about an ad loading error
    public void errorAlertDice(){
        // Picks a dialog by the code that didFailToLoadInterstitial stored: NO_AD_FOUND reuses the
        // dialog built in onCreate, and each network code builds and shows a fresh one with the
        // same text. Any other value shows nothing.
        if (errorCodeDice == "NO_AD_FOUND") {
            errorAlertDialog.show();
        }
        if (errorCodeDice == "INTERNET_UNAVAILABLE") {
            new AlertDialog.Builder(rollDice.this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setIcon(android.R.drawable.ic_delete).show();
        }
        if (errorCodeDice == "NETWORK_FAILURE") {
            new AlertDialog.Builder(rollDice.this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setIcon(android.R.drawable.ic_delete).show();
        }
    }


    /**
     * Same roll sequence as the click listener, but it uses the counter already in the field and
     * does not save the increment; the onPause, onStop and onDestroy saves write it later.
     */
    private void rollDiceButtonMethodAfterCheck(){
        doShowError = true;
        adConfirmDice = "adConfirmDice";
        if (rollButtonClicked != 3) {
            rollButtonClicked = rollButtonClicked + 1;
            diceRun();
            mainRollDiceButton.setImageResource(R.drawable.rolldicebuttonclicked);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    diceRunStop();
                }
            }, 400);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainRollDiceButton.setImageResource(R.drawable.rolldicebutton);
                }
            }, 120);

            mainRollDiceButton.setEnabled(false);
        }
    }

    //moving roll dice
    private void diceRun() {
        // nextInt(6) yields 0 to 5, so the face is 1 to 6.
        int diceOneSelection = (randomDice.nextInt(6) + 1);
        // A fresh animation is loaded for each die on each roll.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dicerunanimation);
        mainDiceOneImage.startAnimation(animation);
        switch (diceOneSelection) {
            case 1:
                mainDiceOneImage.setImageResource(R.drawable.diceoneimage);
                break;

            case 2:
                mainDiceOneImage.setImageResource(R.drawable.dicetwoimage);
                break;

            case 3:
                mainDiceOneImage.setImageResource(R.drawable.dicethreeimage);
                break;

            case 4:
                mainDiceOneImage.setImageResource(R.drawable.dicefourimage);
                break;

            case 5:
                mainDiceOneImage.setImageResource(R.drawable.dicefiveimage);
                break;

            case 6:
                mainDiceOneImage.setImageResource(R.drawable.dicesiximage);
                break;
        }


        // Still rolling: this shows faces only; the values are set in diceRunStop.
        int diceTwoSelection = (randomDiceTwo.nextInt(6) + 1);
        Animation animationTwo = AnimationUtils.loadAnimation(this, R.anim.dicerunanimation);
        mainDiceTwoImage.startAnimation(animationTwo);
        // Die two has only two images: odd draws show the one multiplier and even draws the two
        // multiplier.
        switch (diceTwoSelection) {
            case 1:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                break;

            case 2:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                break;

            case 3:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                break;

            case 4:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                break;

            case 5:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                break;

            case 6:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                break;
        }
    }//end diceRun



    //Stop roll dice
    private void diceRunStop() {
        // This second draw decides the result; it replaces the face shown by diceRun at 0 ms,
        // about 400 ms after the click.
        int diceOneSelection = (randomDice.nextInt(6) + 1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dicerunanimation);
        mainDiceOneImage.startAnimation(animation);
        switch (diceOneSelection) {
            case 1:
                mainDiceOneImage.setImageResource(R.drawable.diceoneimage);
                diceOneInt = 1;
                break;

            case 2:
                mainDiceOneImage.setImageResource(R.drawable.dicetwoimage);
                diceOneInt = 2;
                break;

            case 3:
                mainDiceOneImage.setImageResource(R.drawable.dicethreeimage);
                diceOneInt = 3;
                break;

            case 4:
                mainDiceOneImage.setImageResource(R.drawable.dicefourimage);
                diceOneInt = 4;
                break;

            case 5:
                mainDiceOneImage.setImageResource(R.drawable.dicefiveimage);
                diceOneInt = 5;
                break;

            case 6:
                mainDiceOneImage.setImageResource(R.drawable.dicesiximage);
                diceOneInt = 6;
                break;
        }


        int diceTwoSelection = (randomDiceTwo.nextInt(6) + 1);
        Animation animationTwo = AnimationUtils.loadAnimation(this, R.anim.dicerunanimation);
        mainDiceTwoImage.startAnimation(animationTwo);
        // Odd draws map to 1 and even to 2, giving each multiplier 3 chances in 6; e.g. draws 5
        // and 4 give diceOneInt 5 and diceTwoInt 2.
        switch (diceTwoSelection) {
            case 1:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                diceTwoInt = 1;
                break;

            case 2:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                diceTwoInt = 2;
                break;

            case 3:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                diceTwoInt = 1;
                break;

            case 4:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                diceTwoInt = 2;
                break;

            case 5:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultiplierone);
                diceTwoInt = 1;
                break;

            case 6:
                mainDiceTwoImage.setImageResource(R.drawable.dicemultipliertwo);
                diceTwoInt = 2;
                break;
        }



        // Waits 550 ms for the result animation before showing the product and checking for the
        // lock.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                equalMethod();
                Long currentTime = System.currentTimeMillis();


                retreiveSaveMethod("timeAfter2MinutesLongDice",getApplicationContext());
                // Only the roll that brought the counter to 3 starts the lock; e.g. a counter of 2
                // raised to 3 by this click.
                if (rollButtonClicked == 3) {
                    timeAfter2MinutesOfClickRollDice = System.currentTimeMillis() + resetTimeDice;
                    saveMethod("timeAfter2MinutesOfClickRollDice",String.valueOf(timeAfter2MinutesOfClickRollDice),getApplicationContext());

                    mainWaitCoverDice.setVisibility(View.VISIBLE);
                    mainWaitTextDice.setVisibility(View.VISIBLE);

                    // Both lock times come from nearly the same instant, so the cover in onStart
                    // and the countdown end together.
                    timeAfter2MinutesLongDice = currentTime + resetTimeDice;
                    saveMethod("timeAfter2MinutesLongDice", String.valueOf(timeAfter2MinutesLongDice),getApplicationContext());
                    // Starts a countdown from whatever timeLeftDice holds, or stops one already
                    // running.
                    activateTimerDice();
                    // After 300 ms the remaining time is recomputed from the saved end, e.g.
                    // 120000 less about 300 ms elapsed gives about 119700 ms, and a new countdown
                    // starts from that.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeLeftDice = timeAfter2MinutesLongDice - System.currentTimeMillis();
                            // This one replaces the countdown that activateTimerDice started.
                            countDownTimerDice.cancel();
                            startTimerDice();
                        }
                    },300);
                }
            }
        },550);
    }//end diceRunStop













    //show the product of both dice
    public void equalMethod(){
        // E.g. diceOneInt 4 and diceTwoInt 2 give equalInt 8, shown as = 8; didDismissInterstitial
        // later adds this value to the coins.
        equalInt = (diceOneInt * diceTwoInt);
        String equalString = String.valueOf(equalInt);
        mainEqualTextView.setText("= "+equalString);

        // Only requests the interstitial at location Default; payment happens in the delegate's
        // dismiss callback.
        Chartboost.showInterstitial("Default");
        // Re-enables the button that the roll click disabled.
        mainRollDiceButton.setEnabled(true);
    }//end equalMethod





    //timer Dice

    public void activateTimerDice(){
        // A running countdown is cancelled, otherwise a new one starts from timeLeftDice.
        if(timeRunningDice){
            stopTimerDice();
        }else{
            startTimerDice();
        }//end if/else
    }//end activateTimerDice

    public void stopTimerDice(){
        // Needs a timer created by startTimerDice; timeRunningDice is true only after one exists.
        countDownTimerDice.cancel();
        timeRunningDice = false;
    }//end stopTimerDice

    public void startTimerDice(){

        // Counts down from timeLeftDice with one-second ticks; each tick stores the remaining time
        // and redraws the wait text.
        countDownTimerDice = new CountDownTimer(timeLeftDice,1000){

            @Override
            public void onTick(long l) {
                timeLeftDice = l;
                updateTimerDice();
            }//end onTick

            // Nothing happens here; the reset at the end of a period lives in updateTimerDice.
            @Override
            public void onFinish() {
            }//end onFinish
        }.start();
        timeRunningDice = true;
    }//end startTimerDice

    public void updateTimerDice(){
        Long currentTime = System.currentTimeMillis();
        // The period counts as over one second before its end, so a tick can perform the reset
        // before the timer finishes.
        Long timeAfter2MinutesMinusOneSecondDice = timeAfter2MinutesLongDice-1000;
        if(currentTime > timeAfter2MinutesMinusOneSecondDice){
            mainWaitTextDice.setVisibility(View.INVISIBLE);
            mainWaitCoverDice.setVisibility(View.INVISIBLE);
            // Starts a new period at once: new end time, full time left and counter 0, each saved,
            // then the countdown stops.
            timeAfter2MinutesLongDice = currentTime + resetTimeDice;
            saveMethod("timeAfter2MinutesLongDice", Long.toString(timeAfter2MinutesLongDice),getApplicationContext());
            timeLeftDice = resetTimeDice;
            saveMethod("timeLeftDice", Long.toString(timeLeftDice),getApplicationContext());
            rollButtonClicked = 0;
            saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());
            stopTimerDice();
        }else {
            // E.g. timeLeftDice 65000 gives min 1 and sec 5, so the text reads Please Wait 1:05;
            // seconds below 10 get a leading zero.
            int min = (int) timeLeftDice / 60000;
            int sec = (int) timeLeftDice % 60000 / 1000;
            String timeLeftTextDice;
            timeLeftTextDice = "Please Wait " + min;
            timeLeftTextDice += ":";
            if (sec < 10) {
                timeLeftTextDice += "0";
            }//end if
            timeLeftTextDice += sec;
            mainWaitTextDice.setText(timeLeftTextDice);
        }//end if/else
    }//end updateTimerDice























    @Override
    protected void onStart() {
        // Rebuilds the screen from preferences each time the activity becomes visible, including
        // after onStop cancelled the countdown.
        super.onStart();

        /*if-null statement are used to prevent the app from crashing if the shared preference has not been set yet*/

        String retrieveCoinPlusOnRollMethod = retreiveSaveMethod("saveCoins",getApplicationContext());
        // Without a saved value the coin text keeps its layout default.
        if (retrieveCoinPlusOnRollMethod != null) {
            mainCoinsTextViewDice.setText(retrieveCoinPlusOnRollMethod);
        }



        //retrieve the end time of the current reset period
        String retrieveTimedelayTimeAfter2MinutesLongDice = retreiveSaveMethod("timeAfter2MinutesLongDice",getApplicationContext());
        if (retrieveTimedelayTimeAfter2MinutesLongDice != null) {
            timeAfter2MinutesLongDice = Long.parseLong(retrieveTimedelayTimeAfter2MinutesLongDice);
        }

        // A missing end time defaults to 10 hours before now, already long expired.
        if (retrieveTimedelayTimeAfter2MinutesLongDice == null) {
            timeAfter2MinutesLongDice = System.currentTimeMillis() - (10 * 60 * 60000);
        }



        //retrieve the time until which rolling stays locked
        String retrieveTimeAfter2MinutesOfClickRollDice = retreiveSaveMethod("timeAfter2MinutesOfClickRollDice",getApplicationContext());

        if (retrieveTimeAfter2MinutesOfClickRollDice != null) {
            timeAfter2MinutesOfClickRollDice = Long.valueOf(retrieveTimeAfter2MinutesOfClickRollDice);
        }

        if (retrieveTimeAfter2MinutesOfClickRollDice == null) {
            timeAfter2MinutesOfClickRollDice = System.currentTimeMillis() - (10 * 60 * 60000);
        }

        // Parsing needs a stored counter, which the first-launch block in onCreate writes.
        Long currentTime = System.currentTimeMillis();
        String retrieveRollButtonClick = retreiveSaveMethod("rollButtonClicked",getApplicationContext());
        rollButtonClicked = Integer.parseInt(retrieveRollButtonClick);

        // Still locked: show the cover and restart the countdown from the saved end; e.g. an end
        // 45000 ms away gives a countdown from 45000 ms.
        if (currentTime < timeAfter2MinutesOfClickRollDice) {
            mainWaitTextDice.setVisibility(View.VISIBLE);
            mainWaitCoverDice.setVisibility(View.VISIBLE);
            timeLeftDice = timeAfter2MinutesLongDice - System.currentTimeMillis();
            startTimerDice();
        }
        // Lock passed: hide the cover and, if all three rolls were used, reset the counter to 0.
        // When currentTime equals the lock time exactly, neither branch runs.
        if (currentTime > timeAfter2MinutesOfClickRollDice) {
            mainWaitTextDice.setVisibility(View.INVISIBLE);
            mainWaitCoverDice.setVisibility(View.INVISIBLE);
            if (rollButtonClicked == 3) {
                rollButtonClicked = 0;
                saveMethod("rollButtonClicked",String.valueOf(rollButtonClicked),getApplicationContext());
            }//end if
        }//end if/else
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the field in step with preferences; a missing value leaves it unchanged.
        String retrieveRollButtonClick = retreiveSaveMethod("rollButtonClicked", getApplicationContext());
        if (retrieveRollButtonClick != null) {
            rollButtonClicked = Integer.parseInt(retrieveRollButtonClick);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown stops with the screen; onStart resumes it from the saved end.
        if(timeRunningDice){
            stopTimerDice();
        }
        // Saves coin text, counter and period end; onPause and onDestroy repeat the same three
        // saves.
        saveMethod("saveCoins",mainCoinsTextViewDice.getText().toString(),getApplicationContext());
        saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());
        // The end time is skipped while still null.
        if(timeAfter2MinutesLongDice!=null){
            saveMethod("timeAfter2MinutesLongDice", Long.toString(timeAfter2MinutesLongDice),getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveMethod("saveCoins",mainCoinsTextViewDice.getText().toString(),getApplicationContext());
        saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());
        if(timeAfter2MinutesLongDice!=null){
            saveMethod("timeAfter2MinutesLongDice", Long.toString(timeAfter2MinutesLongDice),getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveMethod("saveCoins",mainCoinsTextViewDice.getText().toString(),getApplicationContext());
        saveMethod("rollButtonClicked", String.valueOf(rollButtonClicked),getApplicationContext());
        if(timeAfter2MinutesLongDice!=null){
            saveMethod("timeAfter2MinutesLongDice", Long.toString(timeAfter2MinutesLongDice),getApplicationContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }//end if

        return super.onOptionsItemSelected(item);
    }


    //Shared preferences Put Method
    public static void saveMethod(String key, String value, Context context) {
        // Writes to the default shared preferences with commit, which writes synchronously; every
        // value is stored as a string.
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.commit();
    }
    //Shared preferences retreive Method
    public static String retreiveSaveMethod(String param, Context context) {
        // Returns null for an absent key, which the null checks in onStart and onResume rely on.
        SharedPreferences retrieve= PreferenceManager.getDefaultSharedPreferences(context);
        return retrieve.getString(param, null);
    }






    //Start of Chartboost ad code
    String errorCodeDice;
    /**
     * Set by each roll click and cleared by the next ad-load failure or paid dismissal, so each
     * roll yields at most one failure dialog.
     */
    private boolean doShowError;
    /**
     * Receives the SDK's ad events; only interstitial dismiss, close and load failure and
     * rewarded-video dismiss and close do work, while the rest are empty or return true.
     */
    public ChartboostDelegate delegaterollDice = new ChartboostDelegate(){

        //Called after an interstitial has been displayed on the screen.
        @Override
        public void didDisplayInterstitial(String location){
        }

        //Called after the user dismisses the interstitial.
        //Rewards the user with the rolled amount if the ad followed a roll.
        @Override
        public void didDismissInterstitial(String location){
            // Pays only when a roll armed the flag; e.g. coin text 40 and equalInt 6 become 46,
            // which is shown, announced in a dialog and saved.
            if (adConfirmDice == "adConfirmDice"){ //to confirm that RollDice is clicked
            doShowError = false;
            // Caches the next interstitial at Default for the following roll.
            Chartboost.cacheInterstitial("Default");
            // Requires the coin text to hold an integer.
            Integer coinsAfterAdInt = Integer.parseInt(mainCoinsTextViewDice.getText().toString())+equalInt;
            mainCoinsTextViewDice.setText(String.valueOf(coinsAfterAdInt));

                new AlertDialog.Builder(rollDice.this)
                        .setTitle("Hurray !!")
                        .setMessage("You are rewarded with "+String.valueOf(equalInt)+" coins to your wallet.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).setIcon(R.drawable.hurrayicon) .show();

            saveMethod("saveCoins",mainCoinsTextViewDice.getText().toString(),getApplicationContext());
                // Disarming the flag stops a later dismiss from paying the same product again.
                adConfirmDice = "";
                // Also closes the shared no-ad dialog if it is open.
                errorAlertDialog.dismiss();
            }
        }


        //Called after an interstitial has been loaded from the Chartboost API servers
        // and cached locally.
        @Override
        public void didCacheInterstitial(String location){
        }

        //Called if the interstitial fails to load, in case there is no ad-fill or some
        // other network error.
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){
            // A dialog follows only a failure after a roll click, with both flags still set.
            if (doShowError) {
                if(adConfirmDice == "adConfirmDice"){
                    Chartboost.cacheInterstitial("Default");

                // Error values other than these three leave errorCodeDice as it was.
                switch (error) {
                    case INTERNET_UNAVAILABLE:
                        errorCodeDice = "INTERNET_UNAVAILABLE";
                        break;
                    case NETWORK_FAILURE:
                        errorCodeDice = "NETWORK_FAILURE";
                        break;
                    case NO_AD_FOUND:
                        errorCodeDice = "NO_AD_FOUND";
                        break;
                }
                    // The dialog appears 500 ms later through errorAlertDice.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                errorAlertDice();
                            }
                    }, 500);
                }
            }
            // Cleared on every failure, so further failures stay silent until the next roll click.
            doShowError = false;
        }

        //Called after the user clicks on the interstitial.
        @Override
        public void didClickInterstitial(String location){
        }

        //Called after a video has been displayed on the screen.
        @Override
        public void didDisplayRewardedVideo(String location){
        }

        //Called before requesting an interstitial via the Chartboost API servers.
        @Override
        public boolean shouldRequestInterstitial(java.lang.String location){
            // Every interstitial request and display is allowed.
            return true;
        }

        //Called before an interstitial will be displayed on the screen.
        @Override
        public boolean shouldDisplayInterstitial(String location){
            return true;
        }

        //Called after the user dismisses the video.
        @Override
        public void didDismissRewardedVideo(String location){
            // Re-caches a rewarded video at Default after dismissal; didCloseRewardedVideo does
            // the same.
            Chartboost.cacheRewardedVideo("Default");
        }

        //Called after the user clicks on the video.
        @Override
        public void didClickRewardedVideo(String location){
        }

        //Called after a video has been cached locally.
        @Override
        public void didCacheRewardedVideo(String location){
        }

        //Called if the video fails to load, in case there is no ad-fill or some other network error.
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
        }

        //Called before a video will be displayed on the screen.
        @Override
        public boolean shouldDisplayRewardedVideo(String location){
            return true;
        }

        //Called after the user dismisses the video. This function also tells you how
        // many points you should award to the user for watching the video.
        @Override
        public void didCompleteRewardedVideo(String location, int reward){
        }

        //Called after the SDK has successfully initialized and verified the user's session.
        @Override
        public void didInitialize(){
        }

        //Called after the user closes the interstitial
        @Override
        public void didCloseInterstitial(String location){
            // Closing an interstitial re-caches one at Default whether or not a reward was paid.
            Chartboost.cacheInterstitial("Default");
        }

        @Override
        public void willDisplayInterstitial(String location) {
        }

        @Override
        public void willDisplayVideo(String location) {
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
        }

    };
    //End of Chartboost ad code
    public void rollDiceButtonMethod(View view) { }
}
