/*
 * Shows two scratch cards that each pay out 1 to 5 coins and then lock behind a cooldown.
 * Revealing a card picks the amount and asks Chartboost for an interstitial. When that ad is
 * dismissed, the delegate adds the coins to the wallet and starts the card's cooldown; when the ad
 * fails to load, the card is covered again and an error dialog appears. whichScratchCard and
 * randomCoinsString carry the reveal over to those callbacks. Each cooldown is kept as an absolute
 * deadline plus a visibility flag in default SharedPreferences, so onStart can rebuild both cards,
 * while CountDownTimer ticks redraw the wait text and reopen a card near its deadline.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Random;

/**
 * Every card has a parallel set of fields and methods (One and Two) that mirror each other, so a
 * change to one card's flow usually needs the same change for the other.
 */
public class luckySC extends AppCompatActivity {

    /**
     * Amount won by the last reveal, kept as text. It is set in onRevealed and parsed in
     * didDismissInterstitial, so it must be set before the ad closes. Both cards share it, and a
     * second reveal before the ad closes overwrites it.
     */
    private String randomCoinsString;
    private  TextView mainAlertTextView;
    private ScratchView mainScratchViewOne;
    private ScratchView mainScratchViewTwo;
    private TextView mainTextWaitOneLucky;
    private TextView mainTextWaitTwoLucky;
    private  TextView mainScratchTextOne;
    private  TextView mainScratchTextTwo;
    private TextView mainCoinsTextViewLucky;
    private ImageView mainWaitImageOneLucky;
    private ImageView mainWaitImageTwoLucky;
    private ImageView mainScratchHereOne;
    private ImageView mainScratchHereTwo;
    private Toolbar mainToolbarLucky;
    /**
     * True while a reveal is waiting on its ad, so that one load failure for that reveal is
     * reported. It is cleared after the report, in onCreate, and when shouldRequestInterstitial
     * finds an interstitial already cached.
     */
    private boolean doShowErrorLucky;



    /**
     * Counts the fade passes of the scratch-here hints; runScratchHereAnimation stops reposting
     * itself once this reaches 3.
     */
    private Integer animationNumberScratchHere;


    /**
     * Wall-clock deadlines in milliseconds at which each card becomes scratchable again, saved as
     * "TimeSCOne" and "TimeSCTwo". The first run stores 0, which makes the first onStart treat
     * both deadlines as passed.
     */
    private long timeSCOne,timeSCTwo;
    /**
     * Cooldown lengths in milliseconds, set in onCreate: 240000 (4 minutes) for card Two and
     * 120000 (2 minutes) for card One.
     */
    private long resetTimeScratchTwo;
    private long resetTimeScratchOne;
    /**
     * Remaining milliseconds that a new CountDownTimer starts from. Each tick overwrites it, and
     * it is recomputed as deadline minus now when a countdown is rebuilt.
     */
    private long timeLeftOne,timeLeftTwo;

    /**
     * Both fields are null until startTimerOne or startTimerTwo runs, so stopTimer and
     * ensuringTimer methods need a countdown to have been started first.
     */
    public CountDownTimer countDownTimerOne,countDownTimerTwo;
    /**
     * errorCodeLucky holds the name of the last handled ad load error, and errorAlertLucky reads
     * it to choose a dialog.
     */
    String timerOneInitialStart,errorCodeLucky;
    /**
     * Holds "One", "Two" or "", naming the card whose reveal the pending ad belongs to. It is
     * compared with == against the same literals it is assigned from, which Java interns, so those
     * comparisons match.
     */
    String whichScratchCard;
    /**
     * Holds "One" when the card can be scratched and "Zero" while it is cooling down, for both
     * cards. The values are persisted under "cardOneIsVisible" and "cardTwoIsVisible", and onStart
     * reads them.
     */
    String cardViewOneIsVisible,cardViewTwoIsVisible;

    private CardView mainCardViewOne;
    private CardView mainCardViewTwo;
    /**
     * Tells whether a card's countdown is active. activateTimer, activateTimerTwo and onStop use
     * it to choose between starting and cancelling.
     */
    private Boolean timeRunningOne;
    private Boolean timeRunningTwo;

    private ImageView mainCustomAlertLucky;

    /**
     * Receives Chartboost callbacks. The rewarded-video callbacks only re-cache the next video.
     * The interstitial callbacks carry out the reward after a dismissal and recover the card after
     * a load failure.
     */
    public ChartboostDelegate delegateLuckySC = new ChartboostDelegate() {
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
            // Caches the next rewarded video under "Default" after one is dismissed, closed or
            // completed, so another is ready.
            Chartboost.cacheRewardedVideo("Default");


        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didClickRewardedVideo(String location) {

        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {

        }

        @Override
        public void willDisplayVideo(String location) {

        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {
        }

        @Override
        public boolean shouldRequestInterstitial(String location) {
            // If an interstitial is already cached for the location, the error flag is cleared so
            // that no failure dialog follows. The method returns true in either case, so the
            // request always goes ahead.
            if(Chartboost.hasInterstitial(location)){
                doShowErrorLucky = false;
            }
            return true;
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {


            // Reports only while a reveal is pending. Failures of the start-of-screen ad and
            // repeated failures for the same reveal are ignored.
            if (doShowErrorLucky == true) {
                Chartboost.cacheInterstitial("Default");

                // Covers the revealed card again and hides the prize text, so the card can be
                // scratched again and no coins are added for this reveal.
                if (whichScratchCard == "One"){
                mainScratchViewOne.mask();
                mainScratchTextOne.setVisibility(View.INVISIBLE);

            }

            if (whichScratchCard == "Two"){
                mainScratchViewTwo.mask();
                mainScratchTextTwo.setVisibility(View.INVISIBLE);
            }



                // Maps the three handled error kinds to a name. Any other kind leaves
                // errorCodeLucky as it was.
                switch (error) {
                    case NO_AD_FOUND:
                        errorCodeLucky = "NO_AD_FOUND";
                        break;

                    case NETWORK_FAILURE:
                        errorCodeLucky = "NETWORK_FAILURE";
                        break;

                    case INTERNET_UNAVAILABLE:
                        errorCodeLucky = "INTERNET_UNAVAILABLE";
                        break;
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        errorAlertLucky();
                    }
                }, 200);
                // The flag is cleared now, before the dialog posted 200 ms later appears, so
                // further failures in that gap don't queue more dialogs.
                doShowErrorLucky = false;
            }
        }

        @Override
        public void didDismissInterstitial(String location) {


            // Re-caches an interstitial so the next reveal has an ad ready.
            Chartboost.cacheInterstitial("Default");

            // Pays out only when the dismissed ad follows a reveal of card One. The wallet text is
            // parsed as an int and the won amount is added, for example 12 + 3 = 15, then saved.
            // Integer.parseInt throws NumberFormatException if the wallet text is not a number.
            if(whichScratchCard == "One") {
                Integer finalAmount = (Integer.parseInt(mainCoinsTextViewLucky.getText().toString())) + (Integer.parseInt(randomCoinsString));

                mainCoinsTextViewLucky.setText(String.valueOf(finalAmount));

                //Save wallet coins
                saveMethod("saveCoins", mainCoinsTextViewLucky.getText().toString(), getApplicationContext());

                // Clearing the card name here keeps the card-Two branch below from also paying,
                // and keeps later dismissals, such as that of the start-of-screen ad, from paying
                // again.
                whichScratchCard = "";
                // An alpha of 0.4 dims the hint while the card cools down; updateTimerOne and
                // onStart restore it to 1.
                mainScratchHereOne.setAlpha(0.4f);
                afterAdScratchOneMethod();
            }
            // Mirrors the card-One payout for card Two.
            if(whichScratchCard == "Two") {
                Integer finalAmount = (Integer.parseInt(mainCoinsTextViewLucky.getText().toString())) + (Integer.parseInt(randomCoinsString));

                mainCoinsTextViewLucky.setText(String.valueOf(finalAmount));

                //Save wallet coins
                saveMethod("saveCoins", mainCoinsTextViewLucky.getText().toString(), getApplicationContext());

                whichScratchCard = "";
                mainScratchHereTwo.setAlpha(0.4f);
                afterAdScratchTwoMethod();
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            Chartboost.cacheInterstitial("Default");

        }

        @Override
        public void didClickInterstitial(String location) {

        }

        @Override
        public void didDisplayInterstitial(String location) {

        }


        @Override
        public void willDisplayInterstitial(String location) {

        }



        @Override
        public void didInitialize() {

        }

        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {

        }


    };





    /**
     * Binds the views, sets the cooldown lengths and registers the Chartboost delegate. On the
     * first run it seeds the stored keys. It then installs both reveal listeners, shows an
     * interstitial after 200 ms and starts the hint animation. Timer state is rebuilt afterwards
     * in onStart.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_sc);

        mainToolbarLucky = findViewById(R.id.toolbarLSC);
        mainCoinsTextViewLucky = findViewById(R.id.coinsTextViewLSC);
        mainScratchViewOne = findViewById(R.id.scratchViewOne);
        mainScratchViewTwo = findViewById(R.id.scratchViewTwo);
        mainScratchTextOne = findViewById(R.id.scratchTextOne);
        mainScratchTextTwo = findViewById(R.id.scratchTextTwo);
        mainAlertTextView = findViewById(R.id.alertTextView);
        mainCardViewOne = findViewById(R.id.cardView);
        mainCardViewTwo = findViewById(R.id.cardView2);
        mainCustomAlertLucky = findViewById(R.id.customAlert);
        mainTextWaitOneLucky = findViewById(R.id.textWaitOne);
        mainTextWaitTwoLucky = findViewById(R.id.textWaitTwo);
        mainWaitImageOneLucky = findViewById(R.id.waitImageOne);
        mainWaitImageTwoLucky  = findViewById(R.id.waitImageTwo);
        mainScratchHereOne = findViewById(R.id.scratchHereOne);
        mainScratchHereTwo = findViewById(R.id.scratchHereTwo);
        timeRunningOne = false;
        timeRunningTwo = false;
        doShowErrorLucky = false;
        whichScratchCard = "";

        // *****************************************************************************
        //TIMER (cooldown in milliseconds)
        resetTimeScratchOne = 120000;
        // 120000 ms is 2 minutes for card One and 240000 ms is 4 minutes for card Two;
        // afterAdScratch methods and the reopen paths add these to the current time to get a
        // deadline.
        resetTimeScratchTwo = 240000;

        // *****************************************************************************





        Chartboost.setDelegate(delegateLuckySC);

        Chartboost.setLoggingLevel(CBLogging.Level.ALL);







        // *****************************************************************************
        //Instruction to be displayed when first launched the app
        // *****************************************************************************
        final SharedPreferences preferencesLucky = this.getSharedPreferences("LSCText", MODE_PRIVATE);
        // The first-run flag lives in the separate "LSCText" preferences file, not in the default
        // preferences that saveMethod writes.
        boolean firstStartLucky =  preferencesLucky.getBoolean("firstTimeLSC",true);

        // Seeds every key that onStart reads, because onStart passes them to Long.parseLong and
        // calls equals on the visibility strings, which fail on a missing key. Deadlines of 0 make
        // the first onStart find both cards ready and open fresh cooldown windows.
        if(firstStartLucky){

            cardViewOneIsVisible = "One";
            cardViewTwoIsVisible = "One";

            saveMethod("cardOneIsVisible", "One", getApplicationContext());
            saveMethod("cardTwoIsVisible", cardViewTwoIsVisible, getApplicationContext());
            saveMethod("waitTimeOne", mainTextWaitOneLucky.getText().toString(), getApplicationContext());
            saveMethod("waitTimeTwo", mainTextWaitTwoLucky.getText().toString(), getApplicationContext());

            timeLeftOne = resetTimeScratchOne;
            timeLeftTwo = resetTimeScratchTwo;
            saveMethod("timeLeftOne", Long.toString(timeLeftOne), getApplicationContext());
            saveMethod("timeLeftTwo", Long.toString(timeLeftTwo), getApplicationContext());

            timeSCOne = 0;
            saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());

            timeSCTwo = 0;
            saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());
            new AlertDialog.Builder(this)
                    .setTitle("How to play ? ")
                    .setMessage("You will see two scratch cards, scratch these cards and see what coin treasures are hidden benath them !")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_menu_info_details)
                    .setCancelable(true)
                    .show();
            // Written synchronously after seeding, so the instructions dialog and the seeding
            // happen only on the first launch.
            preferencesLucky.edit().putBoolean("firstTimeLSC", false).commit();

        }







        setSupportActionBar(mainToolbarLucky);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mainToolbarLucky.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // Sets the pending-card state before showing the ad, because the delegate callbacks decide
        // which card to pay or recover from whichScratchCard and doShowErrorLucky.
        mainScratchViewOne.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                doShowErrorLucky = true;
                whichScratchCard = "One";



                // *****************************************************************************
                //Genarate random amount of coins to the user
                // *****************************************************************************
                Random rand = new Random();
                // nextInt(5) returns 0 to 4, so the prize is 1 to 5 coins; a draw of 2 gives 3.
                Integer randomCoins = rand.nextInt(5) + 1;
                randomCoinsString = String.valueOf(randomCoins);

                mainScratchTextOne.setVisibility(View.VISIBLE);
                mainScratchTextOne.setText("You have won\n\0" + randomCoinsString + " coins");


                // *****************************************************************************
                //Show Chartboost interstitial
                // *****************************************************************************
                Chartboost.showInterstitial("Default");


            }
            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
            }
        });
        // Card Two's listener mirrors card One's, setting the same shared fields before the
        // interstitial is requested.
        mainScratchViewTwo.setRevealListener(
                new ScratchView.IRevealListener() {
                    @Override
                    public void onRevealed(ScratchView scratchView) {
                        whichScratchCard = "Two";
                        doShowErrorLucky = true;


                        // *****************************************************************************
                        //Genarate random amount of coins to the user
                        // *****************************************************************************
                        Random rand = new Random();
                        Integer randomCoins = rand.nextInt(5) + 1;
                        randomCoinsString = String.valueOf(randomCoins);

                        mainScratchTextTwo.setVisibility(View.VISIBLE);
                        mainScratchTextTwo.setText("You have won\n\0" + randomCoinsString + " coins");


                        // *****************************************************************************
                        //Run using Chartboost
                        // *****************************************************************************
                        Chartboost.showInterstitial("Default");



                    }


                    @Override
                    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
                    }
                }
        );


        // *****************************************************************************
        //Run chartboost at the start of the Activity
        // *****************************************************************************
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no card pending, whichScratchCard is "" and doShowErrorLucky is false, so
                // dismissing this ad adds no coins and a load failure shows no dialog.
                Chartboost.showInterstitial("Default");
            }

        }, 200);


        animationNumberScratchHere = 0;

        // These values are read again in onStart, which decides what each card shows.
        cardViewOneIsVisible = retreiveSaveMethod("cardOneIsVisible", getApplicationContext());
        cardViewTwoIsVisible = retreiveSaveMethod("cardTwoIsVisible", getApplicationContext());



        // *****************************************************************************
        //Run Scratch Here Animation method to fade out and in alternatively
        // *****************************************************************************

        runScratchHereAnimation();



    }






    // Fades the "scratch here" hints in and out three times
    private void runScratchHereAnimation() {


        // Each pass gives both hints a 2-second set: a 1-second fade in, then a 1-second fade out
        // starting at 1000 ms. The method then reposts itself after 2000 ms, so 3 passes take
        // about 6 seconds. Both hints share one AnimationSet object.
        if(animationNumberScratchHere != 3) {

            animationNumberScratchHere = animationNumberScratchHere + 1;

            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(1000);

            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(1000);

            AnimationSet animationScratchHere = new AnimationSet(false);
            animationScratchHere.addAnimation(fadeIn);
            animationScratchHere.addAnimation(fadeOut);


            mainScratchHereOne.setAnimation(animationScratchHere);
            mainScratchHereTwo.setAnimation(animationScratchHere);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runScratchHereAnimation();
                }
            }, 2000);
        }


    }






    /**
     * The toolbar's up arrow finishes the activity, and the lifecycle methods below save state on
     * the way out.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }






    // *****************************************************************************
    //Save details to local storage on the device
    // *****************************************************************************

    public static void saveMethod(String key, String value,Context context){
        // All values are stored as strings in the default SharedPreferences. commit writes
        // synchronously on the calling thread, which here is the main thread.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String retreiveSaveMethod(String key, Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the key has never been saved; callers parse the result or call equals
        // on it directly.
        return pref.getString(key, null);
    }








    // *****************************************************************************
    // TIME
    // *****************************************************************************

    public void timerButtonCalledMethod(){
    }


    public void setUpTimerOne(View v){

        // Toggles countdown One the same way as activateTimer.
        if(timeRunningOne) {
            stopTimerOne();
        }else{
            startTimerOne();
        }
    }

    /**
     * Toggles countdown One: a running countdown is cancelled, otherwise a new one starts from
     * timeLeftOne.
     */
    public void activateTimer(){
        if(timeRunningOne) {
            stopTimerOne();
        }else{
            startTimerOne();
        }

    }
    /**
     * Same toggle for countdown Two, starting from timeLeftTwo.
     */
    public void activateTimerTwo(){
        if(timeRunningTwo) {
            stopTimerTwo();
        }else{
            startTimerTwo();
        }

    }


    public void startTimerOne(){
        // Ticks about every 1000 ms and stores the remaining time on each tick. onFinish does
        // nothing, so the card reopens only through updateTimerOne on a tick near the deadline.
        countDownTimerOne = new CountDownTimer(timeLeftOne, 1000){
            @Override
            public void onTick(long l) {
                timeLeftOne = l;
                updateTimerOne();
            }
            @Override
            public void onFinish() {
            }
        }.start();
        timeRunningOne = true;
    }

    public void startTimerTwo(){
        // Mirrors startTimerOne for card Two, driving updateTimerTwo.
        countDownTimerTwo = new CountDownTimer(timeLeftTwo, 1000){
            @Override
            public void onTick(long l) {
                timeLeftTwo = l;
                updateTimerTwo();
            }
            @Override
            public void onFinish() {
            }
        }.start();
        timeRunningTwo = true;
    }

    public void updateTimerTwo(){

        Long currentTimeCheckTimerTwo = System.currentTimeMillis();
        // A card reopens once now is within 1000 ms of its deadline, because ticks arrive about
        // once a second and the last one comes before zero. With a deadline 240000 ms away, a tick
        // at 800 ms left passes the check, and the card is shown, covered, saved as ready and the
        // countdown stopped.
        if(currentTimeCheckTimerTwo > timeSCTwo - 1000) {

            mainScratchHereTwo.setAlpha(1f);
            mainWaitImageTwoLucky.setVisibility(View.INVISIBLE);
            mainTextWaitTwoLucky.setVisibility(View.INVISIBLE);
            mainCardViewTwo.setVisibility(View.VISIBLE);
            cardViewTwoIsVisible = "One";
            saveMethod("cardTwoIsVisible", cardViewTwoIsVisible, getApplicationContext());
            mainScratchViewTwo.mask();


            // A new window is saved at once even though the card is now ready;
            // afterAdScratchTwoMethod overwrites it when the card is next used.
            timeSCTwo = currentTimeCheckTimerTwo + resetTimeScratchTwo;
            saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());
            timeLeftTwo = resetTimeScratchTwo;
            saveMethod("timeLeftTwo", Long.toString(timeLeftTwo), getApplicationContext());

            stopTimerTwo();
        }else {
            // The cast applies to timeLeftTwo before the division, so both results are whole
            // numbers. For 125400 ms, minutes is 2 and seconds is 5400 / 1000 = 5, which shows
            // "Please Wait 2:05".
            int minutes = (int) timeLeftTwo / 60000;
            int seconds = (int) timeLeftTwo % 60000 / 1000;
            String textToShow = "Please Wait " + minutes;
            textToShow += ":";
            // Pads seconds below 10 with a leading zero, so 5 shows as ":05".
            if (seconds < 10) textToShow += "0";
            textToShow += seconds;

            //Set the wait text
            mainTextWaitTwoLucky.setText(textToShow);

        }

    }

    public void updateTimerOne(){

        Long currentTimeCheckTimerOne = System.currentTimeMillis();
        // Same reopen test as updateTimerTwo, with the 2-minute window of card One.
        if(currentTimeCheckTimerOne > timeSCOne - 1000) {

            mainWaitImageOneLucky.setVisibility(View.INVISIBLE);
            mainTextWaitOneLucky.setVisibility(View.INVISIBLE);
            mainScratchHereOne.setAlpha(1f);

            mainCardViewOne.setVisibility(View.VISIBLE);
            cardViewOneIsVisible = "One";
            saveMethod("cardOneIsVisible", cardViewOneIsVisible, getApplicationContext());
            mainScratchViewOne.mask();


            timeSCOne = currentTimeCheckTimerOne + resetTimeScratchOne;
            saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());
            timeLeftOne = resetTimeScratchOne;
            saveMethod("timeLeftOne", Long.toString(timeLeftOne), getApplicationContext());


            stopTimerOne();
        }else {
            // Same minutes and seconds split as in updateTimerTwo; 59000 ms shows "Please Wait
            // 0:59".
            int minutes = (int) timeLeftOne / 60000;
            int seconds = (int) timeLeftOne % 60000 / 1000;
            String textToShow = "Please Wait " + minutes;
            textToShow += ":";
            if (seconds < 10) textToShow += "0";
            textToShow += seconds;

            mainTextWaitOneLucky.setText(textToShow);
        }

    }

    /**
     * Cancels countdown One and marks it stopped. countDownTimerOne must already hold a countdown.
     */
    public void stopTimerOne(){
        countDownTimerOne.cancel();
        timeRunningOne = false;

    }

    public void stopTimerTwo(){
        countDownTimerTwo.cancel();
        timeRunningTwo = false;

    }


    /**
     * Runs 300 ms after a card-One reward. It rebuilds countdown One from the saved deadline
     * rather than from whatever timeLeftOne held, so the wait text follows wall-clock time.
     */
    public void ensuringTimerOneMethod(){
        Long currentTime = System.currentTimeMillis();  // time right now
        // Remaining time is recomputed from the stored deadline. A deadline set to now + 120000
        // and read 300 ms later gives 119700. The countdown built from it replaces the one that
        // activateTimer started.
        timeLeftOne = (timeSCOne - currentTime) ;
        countDownTimerOne.cancel();
        startTimerOne();

    }
    /**
     * Same rebuild for card Two, using timeSCTwo.
     */
    public void ensuringTimerTwoMethod(){
        Long currentTime = System.currentTimeMillis();  // time right now
        timeLeftTwo = (timeSCTwo - currentTime) ;
        countDownTimerTwo.cancel();
        startTimerTwo();

    }



    // *****************************************************************************
    //LIFECYCLE OF THE APP
    // *****************************************************************************
    @Override
    protected void onStart() {
        // Rebuilds both cards from the saved keys each time the screen becomes visible. It depends
        // on the first-run seeding in onCreate for every key it parses or compares.
        super.onStart();

        // *****************************************************************************
        // Retreive details of Local storage on the device
        // *****************************************************************************
        timeSCOne = Long.parseLong(retreiveSaveMethod("TimeSCOne", getApplicationContext()));
        timeSCTwo = Long.parseLong(retreiveSaveMethod("TimeSCTwo", getApplicationContext()));

        // Saved coins from the Local storage on the device
        String retreiveCoins = retreiveSaveMethod("saveCoins", getApplicationContext());
        // Before any coins have been saved, the key is missing and the wallet text is set from
        // null.
        mainCoinsTextViewLucky.setText(retreiveCoins);

        mainAlertTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // A ready card is shown with its hint at full alpha. A cooling card is hidden behind the
        // wait image, and a countdown starts from the time left to its deadline; a deadline 90000
        // ms ahead gives a 90000 ms countdown.
        cardViewOneIsVisible = retreiveSaveMethod("cardOneIsVisible", getApplicationContext());

        // Identifying which card view is visible
        if(cardViewOneIsVisible.equals("One")){
            mainCardViewOne.setVisibility(View.VISIBLE);
            mainWaitImageOneLucky.setVisibility(View.INVISIBLE);
            mainTextWaitOneLucky.setVisibility(View.INVISIBLE);
            mainScratchHereOne.setAlpha(1f);
        }else{
            mainCardViewOne.setVisibility(View.INVISIBLE);
            mainWaitImageOneLucky.setVisibility(View.VISIBLE);
            mainTextWaitOneLucky.setVisibility(View.VISIBLE);
            mainScratchHereOne.setAlpha(0.4f);

            Long currentTime = System.currentTimeMillis();  // time right now
            timeLeftOne = (timeSCOne - currentTime) ;
            startTimerOne();
        }

        // Identifying which card view is visible
        cardViewTwoIsVisible = retreiveSaveMethod("cardTwoIsVisible", getApplicationContext());
        // Same restore for card Two against its own flag and deadline.
        if(cardViewTwoIsVisible.equals("One")){
            mainCardViewTwo.setVisibility(View.VISIBLE);
            mainWaitImageTwoLucky.setVisibility(View.INVISIBLE);
            mainTextWaitTwoLucky.setVisibility(View.INVISIBLE);
            mainScratchHereTwo.setAlpha(1f);
        }else{
            mainCardViewTwo.setVisibility(View.INVISIBLE);
            mainWaitImageTwoLucky.setVisibility(View.VISIBLE);
            mainTextWaitTwoLucky.setVisibility(View.VISIBLE);

            Long currentTime = System.currentTimeMillis();  // time right now
            timeLeftTwo = (timeSCTwo - currentTime) ;
            mainScratchHereTwo.setAlpha(0.4f);

            startTimerTwo();


        }

        // Restores the wait text saved by onPause or onStop, so the last shown countdown appears
        // until a tick replaces it.
        String retreiveWaitTimeOne = retreiveSaveMethod("waitTimeOne", getApplicationContext());
        mainTextWaitOneLucky.setText(retreiveWaitTimeOne);

        String retreiveWaitTimeTwo = retreiveSaveMethod("waitTimeTwo", getApplicationContext());
        mainTextWaitTwoLucky.setText(retreiveWaitTimeTwo);

        Long currentTimeToCheckTimerOne = System.currentTimeMillis();
        // The deadline has already passed, so the card is shown, covered and marked ready as at
        // the end of a countdown, and a fresh cooldown window starts from now, for example now +
        // 120000 for card One.
        if(currentTimeToCheckTimerOne > timeSCOne) {
            mainWaitImageOneLucky.setVisibility(View.INVISIBLE);
            mainTextWaitOneLucky.setVisibility(View.INVISIBLE);
            mainCardViewOne.setVisibility(View.VISIBLE);
            mainScratchHereOne.setAlpha(1f);
            cardViewOneIsVisible = "One";
            saveMethod("cardOneIsVisible", cardViewOneIsVisible, getApplicationContext());
            mainScratchViewOne.mask();
            // The following line will restart the time
            timeSCOne = currentTimeToCheckTimerOne + resetTimeScratchOne;
            saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());
            timeLeftOne = resetTimeScratchOne;
            saveMethod("timeLeftOne", Long.toString(timeLeftOne), getApplicationContext());
        }

        // Same expired-deadline handling for card Two, opening a new 240000 ms window from now.
        Long currentTimeToCheckTimerTwo = System.currentTimeMillis();
        if(currentTimeToCheckTimerTwo > timeSCTwo) {
            mainWaitImageTwoLucky.setVisibility(View.INVISIBLE);
            mainTextWaitTwoLucky.setVisibility(View.INVISIBLE);
            mainCardViewTwo.setVisibility(View.VISIBLE);
            mainScratchHereTwo.setAlpha(1f);
            cardViewTwoIsVisible = "One";
            saveMethod("cardTwoIsVisible", cardViewTwoIsVisible, getApplicationContext());
            mainScratchViewTwo.mask();
            timeSCTwo = currentTimeToCheckTimerTwo + resetTimeScratchTwo;
            saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());
            timeLeftTwo = resetTimeScratchTwo;
            saveMethod("timeLeftTwo", Long.toString(timeLeftTwo), getApplicationContext());

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The countdowns stop with the screen; onStart resumes them from the saved deadlines.
        if(timeRunningOne) {
            stopTimerOne();
        }
        if(timeRunningTwo) {
            stopTimerTwo();
        }

        // State is saved here and in onPause. The wait texts hold the last shown countdown, and
        // the deadlines let onStart work out how much cooldown is left.
        saveMethod("saveCoins", mainCoinsTextViewLucky.getText().toString(), getApplicationContext());
        saveMethod("waitTimeOne", mainTextWaitOneLucky.getText().toString(), getApplicationContext());
        saveMethod("waitTimeTwo", mainTextWaitTwoLucky.getText().toString(), getApplicationContext());
        saveMethod("timeLeftOne", Long.toString(timeLeftOne), getApplicationContext());
        saveMethod("timeLeftTwo", Long.toString(timeLeftTwo), getApplicationContext());
        saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());
        saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saves the wallet once more as the activity is destroyed.
        saveMethod("saveCoins", mainCoinsTextViewLucky.getText().toString(), getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the same keys as onStop, so they are written even when the screen is only partly
        // hidden.
        saveMethod("saveCoins", mainCoinsTextViewLucky.getText().toString(), getApplicationContext());
        saveMethod("waitTimeOne", mainTextWaitOneLucky.getText().toString(), getApplicationContext());
        saveMethod("waitTimeTwo", mainTextWaitTwoLucky.getText().toString(), getApplicationContext());
        saveMethod("timeLeftOne", Long.toString(timeLeftOne), getApplicationContext());
        saveMethod("timeLeftTwo", Long.toString(timeLeftTwo), getApplicationContext());
        saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());
        saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());
    }









    //***********************************************************************
    //show alert for Chartboost load errors
    //***********************************************************************
    public void errorAlertLucky(){
        // Chooses a dialog by error name. INTERNET_UNAVAILABLE and NETWORK_FAILURE show the same
        // dialog, and a name that matches none of the three shows nothing.
        if(errorCodeLucky == "INTERNET_UNAVAILABLE"){
            new AlertDialog.Builder(this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        if(errorCodeLucky == "NETWORK_FAILURE"){

            new AlertDialog.Builder(this)
                    .setTitle("Oops.. No Internet Connection found !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        if(errorCodeLucky == "NO_AD_FOUND"){

            new AlertDialog.Builder(this)
                    .setTitle("Oops.. Error !")
                    .setMessage("Please ensure that your device is connected to an internet connection.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

    }





    //Reward dialog and card cooldown after the ad of card one
    private void afterAdScratchOneMethod() {


        // Confirms the prize, then locks card One. The card is hidden, its flag is saved as "Zero"
        // and a deadline 120000 ms from now is saved, so the cooldown survives leaving the screen.
        new AlertDialog.Builder(this)
                .setTitle("Hurray ...! ")
                .setMessage("You are rewarded with " + randomCoinsString + " coins to your wallet.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.hurrayicon)
                .show();

        mainCardViewOne.setVisibility(View.INVISIBLE);
        mainWaitImageOneLucky.setVisibility(View.VISIBLE);
        mainTextWaitOneLucky.setVisibility(View.VISIBLE);

        cardViewOneIsVisible = "Zero";
        saveMethod("cardOneIsVisible", cardViewOneIsVisible, getApplicationContext());

        timeSCOne = System.currentTimeMillis() + resetTimeScratchOne;
        saveMethod("TimeSCOne", Long.toString(timeSCOne), getApplicationContext());

        // activateTimer below runs first and starts a countdown from timeLeftOne, or cancels it if
        // one is already running. 300 ms later, ensuringTimerOneMethod replaces it with one
        // measured from the new deadline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ensuringTimerOneMethod();
            }

        }, 300);


        activateTimer();


    }

    private void afterAdScratchTwoMethod() {

        // Same reward dialog and lock for card Two, with a 240000 ms deadline.
        new AlertDialog.Builder(this)
                .setTitle("Hurray ...! ")
                .setMessage("You are rewarded with " + randomCoinsString + " coins to your wallet.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.hurrayicon)
                .show();

        mainCardViewTwo.setVisibility(View.INVISIBLE);
        mainWaitImageTwoLucky.setVisibility(View.VISIBLE);
        mainTextWaitTwoLucky.setVisibility(View.VISIBLE);

        cardViewTwoIsVisible = "Zero";
        saveMethod("cardTwoIsVisible", cardViewTwoIsVisible, getApplicationContext());

        timeSCTwo = System.currentTimeMillis() + resetTimeScratchTwo;
        saveMethod("TimeSCTwo", Long.toString(timeSCTwo), getApplicationContext());




        // Here the toggle comes before the delayed rebuild, which 300 ms later replaces the
        // countdown with one measured from timeSCTwo.
        activateTimerTwo();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ensuringTimerTwoMethod();
            }

        }, 300);

        // The delegate has already cleared this field before calling this method, so this second
        // clear changes nothing on that path.
        whichScratchCard = "";

    }

}
