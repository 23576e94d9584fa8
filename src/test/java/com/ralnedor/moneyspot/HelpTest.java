/*
 * Robolectric tests of the Help tab, MainScreen's tab 2. The ask helper opens the question form,
 * fills it, submits it and idles the main looper so that the database's answer arrives. The tests
 * then check the dialog titles, the toasts and the questionData records written under "ASK
 * QUESTIONS CATEGORY". Further tests cover wifi-only devices, a missing network and the Terms and
 * Privacy Policy dialogs.
 */
package com.ralnedor.moneyspot;

import static com.ralnedor.moneyspot.AppFlow.countUnder;
import static com.ralnedor.moneyspot.AppFlow.disconnect;
import static com.ralnedor.moneyspot.AppFlow.latestDialogTitle;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private MainScreen main;

    @Before
    public void openHelp() {
        // Emptied before each test, so storedUnder and countUnder see only this test's writes.
        FirebaseDatabase.getInstance().values.clear();
        main = startMainScreen().get();
        showTab(main, 2);
    }

    /**
     * Every call taps askQuestionButton again and works on the new latest dialog, so each call
     * gets a fresh form.
     */
    private AlertDialog ask(String question, String email) {
        main.findViewById(R.id.askQuestionButton).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms that the latest dialog is the question form before its fields are filled.
        assertEquals("Ask a Question", shadowOf(form).getTitle().toString());
        ((EditText) form.findViewById(R.id.editQuestion)).setText(question);
        ((EditText) form.findViewById(R.id.editContactEmail)).setText(email);
        form.findViewById(R.id.buttonYesQuestion).performClick();
        // Runs the posted database answer so that the result dialog is showing before ask returns.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    @Test
    public void aQuestionWithAnEmailIsStoredAndConfirmed() {
        AlertDialog form = ask("When is a payment sent?", "ann@example.com");
        assertFalse(form.isShowing());
        assertEquals("Question Submitted ", latestDialogTitle());
        // storedUnder asserts that exactly one question was written and returns it.
        questionData record = (questionData) storedUnder("ASK QUESTIONS CATEGORY");
        assertEquals("When is a payment sent?", record.getQuestionMessage());
        assertEquals("ann@example.com", record.getContactEmail());
    }

    @Test
    public void everyQuestionIsKeptUnderAKeyOfItsOwn() {
        // Many users ask over time: keys drawn from about a million values would meet, and a later
        // question would replace an earlier one. The form is sent again before the answers come.
        AlertDialog form = ask("When is a payment sent?", "ann@example.com");
        // With the submission inside ask, these clicks make 4000 writes, and the main looper is
        // not idled between them.
        for (int i = 1; i < 4000; i++) {
            form.findViewById(R.id.buttonYesQuestion).performClick();
        }
        assertEquals(4000, countUnder("ASK QUESTIONS CATEGORY"));
    }

    @Test
    public void aDeviceWithoutMobileRadioSubmitsThroughWifi() {
        // The mobile network is replaced by wifi alone, and the question must still be accepted.
        wifiOnly(main);
        ask("When is a payment sent?", "ann@example.com");
        assertEquals("Question Submitted ", latestDialogTitle());
        assertEquals(1, countUnder("ASK QUESTIONS CATEGORY"));
    }

    @Test
    public void anEmptyQuestionOrAnEmailWithoutAtIsRefused() {
        // An empty question with a valid email is refused first.
        AlertDialog form = ask("", "ann@example.com");
        assertEquals("You cannot leave the question field empty", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        // A second form is opened; this time the question is valid and the email has no @.
        form = ask("When is a payment sent?", "ann.example.com");
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // Neither refused form wrote a question.
        assertNull(storedUnder("ASK QUESTIONS CATEGORY"));
    }

    @Test
    public void withNoNetworkTheQuestionFailsToSubmit() {
        // Only the mobile network is dropped, and wifi is off by default, so no network remains.
        disconnect(main);
        ask("When is a payment sent?", "ann@example.com");
        assertEquals("Oops! Failed to submit", latestDialogTitle());
        assertNull(storedUnder("ASK QUESTIONS CATEGORY"));
    }

    @Test
    public void termsAndPrivacyPolicyShowTheirTextAndTheirButtonClosesThem() {
        // Each row holds the button that opens a box, its title string, its body string and its
        // close button id.
        int[][] boxes = {
                {R.id.termsButton, R.string.Terms_Title, R.string.terms_text, R.id.buttonYesTerms},
                {R.id.privacyPolicyButton, R.string.Privacy_Policy_Title, R.string.privacy_text, R.id.buttonYesPrivacyPolicy}};
        for (int[] box : boxes) {
            main.findViewById(box[0]).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(box[1]), latestDialogTitle());
            View close = dialog.findViewById(box[3]);
            // The body is read as the first child of the close button's parent, so the check
            // depends on that layout order.
            TextView body = (TextView) ((ViewGroup) close.getParent()).getChildAt(0);
            assertEquals(main.getString(box[2]), body.getText().toString());
            // The close button must dismiss the box.
            close.performClick();
            assertFalse(dialog.isShowing());
        }
    }
}
