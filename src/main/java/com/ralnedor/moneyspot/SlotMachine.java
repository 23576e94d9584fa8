/*
 * A slot machine screen. The spin button disables itself and hands each of the three ScrollingIV
 * reels a random stop symbol and rotation count, and each reel calls finishEvent back when it
 * stops. The reelsStopped counter is reset on every spin, so only the third callback after a spin
 * compares the reels' returnValue results. Three alike add 10 to the balance parsed from the
 * toolbar text and save it under "saveCoins". onStart must first fill that text from the saved
 * balance, because the reward is added to whatever number the text shows.
 */
package com.ralnedor.moneyspot;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralnedor.moneyspot.ScrollingIV.ScrollingIV;
import com.ralnedor.moneyspot.ScrollingIV.finishEvent;

import java.util.Random;

/**
 * Slot machine: a spin rolls the three reels to random symbols, and three alike pay 10 coins.
 */
public class SlotMachine extends AppCompatActivity implements finishEvent {

    private Toolbar mainToolbarSlotMachine;
    private TextView mainCoinsTextViewSlotMachine;
    private ScrollingIV mainSlotOne, mainSlotTwo, mainSlotThree;
    private ImageButton mainSpinButton;
    /**
     * One generator serves every spin and all three reels, for both the stop symbol and the
     * rotation count.
     */
    private final Random randomSlot = new Random();
    // Reels stopped since the last spin; the result is checked once all three have stopped.
    private int reelsStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_machine);

        mainToolbarSlotMachine = findViewById(R.id.toolbarSlotMachine);
        mainCoinsTextViewSlotMachine = findViewById(R.id.coinsTextViewSlotMachine);
        mainSlotOne = findViewById(R.id.slotOne);
        mainSlotTwo = findViewById(R.id.slotTwo);
        mainSlotThree = findViewById(R.id.slotThree);
        mainSpinButton = findViewById(R.id.spinButton);

        setSupportActionBar(mainToolbarSlotMachine);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The up arrow exists only because setDisplayHomeAsUpEnabled was called above; it is
        // tinted white here.
        mainToolbarSlotMachine.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // All three reels must report to this activity, or reelsStopped never reaches 3 and the
        // spin button stays disabled.
        mainSlotOne.setIFinishEvent(this);
        mainSlotTwo.setIFinishEvent(this);
        mainSlotThree.setIFinishEvent(this);

        mainSpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays off until every reel has stopped.
                reelsStopped = 0;
                // Half alpha shows the disabled state; both the enabled state and the alpha are
                // restored together at the end of finishEvent.
                mainSpinButton.setEnabled(false);
                mainSpinButton.setAlpha(.5f);

                // Each reel stops on a symbol from 0 to 5 after 5 to 14 rotations.
                mainSlotOne.randomValueMethod(randomSlot.nextInt(6), randomSlot.nextInt(10) + 5);
                mainSlotTwo.randomValueMethod(randomSlot.nextInt(6), randomSlot.nextInt(10) + 5);
                mainSlotThree.randomValueMethod(randomSlot.nextInt(6), randomSlot.nextInt(10) + 5);
            }
        });
    }

    /**
     * Runs once per stopped reel, and the value and rotationCount arguments are not used. For
     * example, the first two calls leave the count at 1 and 2 and return, and the third call
     * judges the spin.
     */
    @Override
    public void finishEvent(int value, int rotationCount) {
        reelsStopped = reelsStopped + 1;
        if (reelsStopped != 3) {
            return;
        }

        if (mainSlotOne.returnValue() == mainSlotTwo.returnValue() && mainSlotTwo.returnValue() == mainSlotThree.returnValue()) {
            // Adds the reward to the shown text rather than re-reading preferences, so a shown
            // "25" becomes 35 on screen and in "saveCoins".
            int coins = Integer.parseInt(mainCoinsTextViewSlotMachine.getText().toString()) + 10;
            mainCoinsTextViewSlotMachine.setText(String.valueOf(coins));
            OneFragment.saveMethod("saveCoins", String.valueOf(coins), getApplicationContext());

            new AlertDialog.Builder(this)
                    .setTitle("Hurray !!")
                    .setMessage("You are rewarded with 10 coins to your wallet.")
                    .setPositiveButton(android.R.string.yes, null)
                    .setIcon(R.drawable.hurrayicon)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Oops !! .")
                    .setMessage("The three symbols do not match. Better luck next time.")
                    .setPositiveButton(android.R.string.yes, null)
                    .setIcon(android.R.drawable.ic_delete)
                    .show();
        }

        // Reached in both branches, so the button comes back whether or not the spin won.
        mainSpinButton.setEnabled(true);
        mainSpinButton.setAlpha(1f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloaded on every start, so coins saved by other screens are shown, and the reward in
        // finishEvent is added to the saved number.
        mainCoinsTextViewSlotMachine.setText(OneFragment.retreiveSaveMethod("saveCoins", getApplicationContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            // finish() is called before super handles the item; other menu items go to super
            // alone.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
