/*
 * Robolectric tests of the Cash Out tab, MainScreen's tab 1. Every test clears the database's
 * values map, starts MainScreen and switches to that tab. It then fills and submits the payment
 * form through send or submitForm. Each test checks the dialog titles, the "saveCoins" balance,
 * the toolbar balance and the records written under "PAYMENTS CATEGORY". Prices, key uniqueness,
 * wifi-only devices, a screen rotation before the answer, email validation and a missing network
 * are each covered by one test.
 */
package com.ralnedor.moneyspot;

import static com.ralnedor.moneyspot.AppFlow.countUnder;
import static com.ralnedor.moneyspot.AppFlow.disconnect;
import static com.ralnedor.moneyspot.AppFlow.latestDialogTitle;
import static com.ralnedor.moneyspot.AppFlow.saveCoins;
import static com.ralnedor.moneyspot.AppFlow.savedCoins;
import static com.ralnedor.moneyspot.AppFlow.showTab;
import static com.ralnedor.moneyspot.AppFlow.startMainScreen;
import static com.ralnedor.moneyspot.AppFlow.storedUnder;
import static com.ralnedor.moneyspot.AppFlow.wifiOnly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    private ActivityController<MainScreen> controller;
    private MainScreen main;

    @Before
    public void openCashOut() {
        // Emptied before each test, so countUnder and storedUnder see only this test's writes;
        // storedUnder also asserts that at most one entry matches.
        FirebaseDatabase.getInstance().values.clear();
        controller = startMainScreen();
        main = controller.get();
        showTab(main, 1);
    }

    /** Fills the form and taps its submit button, leaving the database's answer to come later. */
    private AlertDialog send(int buttonId, String email) {
        // The tap opens the payment form, which is then the latest alert dialog.
        main.findViewById(buttonId).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.editName)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.editPaymentAddress)).setText(email);
        form.findViewById(R.id.buttonYesPaymentLayout).performClick();
        return form;
    }

    private AlertDialog submitForm(int buttonId, String email) {
        AlertDialog form = send(buttonId, email);
        // Idling the main looper runs the posted database answer, so the result dialog and the
        // deducted balance are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void eachRewardNeedsItsCoinsAndARedeemedOneIsStoredAndPaidFor() {
        // These three arrays run in parallel: index 0, for example, pairs cashOneButton with a
        // price of 120000 coins and the label "1$".
        int[] buttons = {R.id.cashOneButton, R.id.cashTwoButton, R.id.cashThreeButton, R.id.cashFourButton, R.id.cashFiveButton};
        int[] prices = {120000, 320000, 520000, 1520000, 4020000};
        String[] dollars = {"1$", "3$", "5$", "15$", "40$"};

        for (int i = 0; i < buttons.length; i++) {
            // One coin short, the tap gives the "Oops ...! " refusal instead of the form.
            saveCoins(prices[i] - 1);
            main.findViewById(buttons[i]).performClick();
            assertEquals("Oops ...! ", latestDialogTitle());

            // Cleared again for each reward, because storedUnder asserts that exactly one record
            // matches.
            FirebaseDatabase.getInstance().values.clear();
            // Five coins over the price leaves exactly 5 after redemption, for example 120005 -
            // 120000 = 5.
            saveCoins(prices[i] + 5);
            AlertDialog form = submitForm(buttons[i], "ann@example.com");
            assertEquals("Payment Withdrawl of " + dollars[i], shadowOf(form).getTitle().toString());
            assertFalse(form.isShowing());
            assertEquals("Hurray ! Reward Redeemed", latestDialogTitle());
            assertEquals(5, savedCoins());
            // The toolbar follows the save through MainScreen's listener on "saveCoins".
            assertEquals("5", main.mainCoinsTextView.getText().toString());
            paymentData record = (paymentData) storedUnder("PAYMENTS CATEGORY");
            assertEquals("Ann Lee", record.getpaymentName());
            assertEquals("ann@example.com", record.getPaymentEmail());
            assertEquals(dollars[i], record.getPaymentDollars());
        }
    }

    @Test
    public void everyRedeemedRewardIsKeptUnderAKeyOfItsOwn() {
        // Many users redeem over time: keys drawn from about a million values would meet, and a
        // later payment would replace an earlier one. The form is sent again before the answers come.
        saveCoins(4000 * 120000);
        // 4000 times the 1$ price, 480000000, still fits in an int and pays for every submission.
        AlertDialog form = send(R.id.cashOneButton, "ann@example.com");
        // Together with the first submission in send, this makes 4000 writes, and the main looper
        // is not idled between them.
        for (int i = 1; i < 4000; i++) {
            form.findViewById(R.id.buttonYesPaymentLayout).performClick();
        }
        // Each of the 4000 writes must land under a key that no other write used.
        assertEquals(4000, countUnder("PAYMENTS CATEGORY"));
    }

    @Test
    public void aDeviceWithoutMobileRadioRedeemsThroughWifi() {
        saveCoins(120000);
        wifiOnly(main);
        submitForm(R.id.cashOneButton, "ann@example.com");
        assertEquals("Hurray ! Reward Redeemed", latestDialogTitle());
        // The whole balance was the price, so 120000 - 120000 leaves 0.
        assertEquals(0, savedCoins());
    }

    @Test
    public void aRewardRedeemedAsTheScreenTurnsIsPaidFor() {
        saveCoins(120005);
        send(R.id.cashOneButton, "ann@example.com");
        // The device turns before the database answers.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countUnder("PAYMENTS CATEGORY"));
        // Checks the recreated activity's text view, not the one from before the rotation.
        assertEquals("5", controller.get().mainCoinsTextView.getText().toString());
        controller.pause();
        assertEquals(5, savedCoins());
    }

    @Test
    public void theFormAsksAgainForAMissingOrInvalidEmail() {
        saveCoins(120000);
        // An empty email is refused first, and the same form is then reused for the invalid one.
        AlertDialog form = submitForm(R.id.cashOneButton, "");
        assertEquals("Please enter your paypal email", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(R.id.editPaymentAddress)).setText("ann.example.com");
        form.findViewById(R.id.buttonYesPaymentLayout).performClick();
        assertEquals("Please enter a valid paypal email", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // Neither refusal stored a payment or took any coins.
        assertNull(storedUnder("PAYMENTS CATEGORY"));
        assertEquals(120000, savedCoins());
    }

    @Test
    public void withNoNetworkNothingIsRedeemed() {
        saveCoins(120000);
        // Only the mobile network is dropped, and wifi is not connected by default, so the device
        // has no network.
        disconnect(main);
        submitForm(R.id.cashOneButton, "ann@example.com");
        assertEquals("Oops! Reward could not be redeemed", latestDialogTitle());
        assertNull(storedUnder("PAYMENTS CATEGORY"));
        assertEquals(120000, savedCoins());
    }
}
