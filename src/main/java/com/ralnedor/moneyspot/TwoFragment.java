/*
 * Lets the user trade a saved coin balance for one of five cash rewards. Each reward button
 * records its dollar amount in paymentNumber. If the balance read from the default
 * SharedPreferences reaches that reward's coin price, the button opens a form for a name and a
 * payout email. A valid submit shows a blocking progress dialog and pushes a paymentData record to
 * the Firebase Realtime Database. Only when that write succeeds does finalizeCoinsAfterFirebase
 * subtract the price, save the new balance and update the host MainScreen. paymentNumber,
 * paymentText and paymentTextFull carry the chosen reward across these steps.
 */
package com.ralnedor.moneyspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class TwoFragment extends Fragment {
    /**
     * Set from the form in the yes handler and read by storeDataInFirebase when it builds the
     * record.
     */
    private String paymentAddressFragment, paymentNameFragment; // will store paypal address in this.
    private Button mainCashOneButton, mainCashTwoButton, mainCashThreeButton, mainCashFourButton, mainCashFiveButton;
    /**
     * Dollar amount of the chosen reward: 1, 3, 5, 15 or 40. It selects both the labels in
     * paymentDialogMethod and the coin price taken off in finalizeCoinsAfterFirebase.
     */
    int paymentNumber;
    /**
     * Short and spelled-out labels for the chosen amount, e.g. "5$" and "5$ (five dollars)".
     * paymentText goes into the stored record and paymentTextFull into the messages.
     */
    String paymentText, paymentTextFull;
    /**
     * Built once per view and reused for each redemption. It is non-cancelable, so the back key
     * cannot close it while a write is pending.
     */
    private AlertDialog processPaymentAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All five reward buttons come from fragment_two, the layout inflated in onCreateView.
        mainCashOneButton = getView().findViewById(R.id.cashOneButton);
        mainCashTwoButton = getView().findViewById(R.id.cashTwoButton);
        mainCashThreeButton = getView().findViewById(R.id.cashThreeButton);
        mainCashFourButton = getView().findViewById(R.id.cashFourButton);
        mainCashFiveButton = getView().findViewById(R.id.cashFiveButton);

        // Reset each time the view is made, so no reward choice or label survives from an earlier
        // view.
        paymentNumber = 0;
        paymentText = "";
        paymentTextFull = "";

        // Created here with this view's context. The form's yes handler shows it, and
        // storeDataInFirebase or its listener dismisses it.
        final AlertDialog.Builder builderProcessPayment = new AlertDialog.Builder(getContext());
        builderProcessPayment.setTitle("Processing Payment.. Please wait");
        builderProcessPayment.setCancelable(false);
        builderProcessPayment.setMessage("Please wait and do not press the back button or close the application.");
        builderProcessPayment.setIcon(android.R.drawable.ic_menu_info_details);
        processPaymentAlertDialog = builderProcessPayment.create();

        mainCashOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each price is the dollar amount times 100000 plus 20000, so 1 gives 120000. A
                // saved balance of 130000 passes this check and, after a successful write, drops
                // to 10000.
                paymentNumber = 1;
                // Expects saveCoins to hold a decimal integer. When the key was never saved,
                // retreiveSaveMethod returns null and parseInt throws NumberFormatException.
                Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                // The two tests are complementary, so exactly one of the form or the not-enough
                // dialog appears. The balance is only checked here; nothing is deducted yet.
                if(availableCoins >= 120000) {
                    paymentDialogMethod();
                }
                if(availableCoins < 120000){
                    final AlertDialog.Builder alertBuilderError = new AlertDialog.Builder(getContext());
                    alertBuilderError.setTitle("Oops ...! ")
                            .setMessage("Your available coins are not enough for this reward.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogOne, int whichOne) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_delete).show();
                }
            }
        });

        mainCashTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 dollars: 3 × 100000 + 20000 = 320000 coins, the same price
                // finalizeCoinsAfterFirebase subtracts.
                paymentNumber = 3;
                Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                if(availableCoins >= 320000) {
                    paymentDialogMethod();
                }
                if(availableCoins < 320000){
                    final AlertDialog.Builder alertBuilderError = new AlertDialog.Builder(getContext());
                    alertBuilderError.setTitle("Oops ...! ")
                            .setMessage("Your available coins are not enough for this reward.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogOne, int whichOne) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_delete).show();
                }
            }
        });

        mainCashThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 dollars: 5 × 100000 + 20000 = 520000 coins.
                paymentNumber = 5;
                Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                if(availableCoins >= 520000) {
                    paymentDialogMethod();
                }
                if(availableCoins < 520000){
                    final AlertDialog.Builder alertBuilderError = new AlertDialog.Builder(getContext());
                    alertBuilderError.setTitle("Oops ...! ")
                            .setMessage("Your available coins are not enough for this reward.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogOne, int whichOne) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_delete).show();
                }
            }
        });

        mainCashFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 15 dollars: 15 × 100000 + 20000 = 1520000 coins.
                paymentNumber = 15;
                Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                if(availableCoins >= 1520000) {
                    paymentDialogMethod();
                }
                if(availableCoins < 1520000){
                    final AlertDialog.Builder alertBuilderError = new AlertDialog.Builder(getContext());
                    alertBuilderError.setTitle("Oops ...! ")
                            .setMessage("Your available coins are not enough for this reward.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogOne, int whichOne) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_delete).show();
                }
            }
        });

        mainCashFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 40 dollars: 40 × 100000 + 20000 = 4020000 coins.
                paymentNumber = 40;
                Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", getContext()));
                if(availableCoins >= 4020000) {
                    paymentDialogMethod();
                }
                if(availableCoins < 4020000){
                    final AlertDialog.Builder alertBuilderError = new AlertDialog.Builder(getContext());
                    alertBuilderError.setTitle("Oops ...! ")
                            .setMessage("Your available coins are not enough for this reward.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogOne, int whichOne) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_delete).show();
                }
            }
        });
    }

    /**
     * Builds the payout form for the reward in paymentNumber, so it must be called after that
     * field is set, as each reward button does.
     */
    public void paymentDialogMethod(){
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        final View mView = getLayoutInflater().inflate(R.layout.paymentlayout, null);
        final EditText editNameText = mView.findViewById(R.id.editName);
        final EditText paymentAddressText = mView.findViewById(R.id.editPaymentAddress);
        final Button yesPaymentButton = mView.findViewById(R.id.buttonYesPaymentLayout);
        final Button noPaymentButton = mView.findViewById(R.id.buttonNoPaymentLayout);

        alert.setView(mView);

        /* paymentNumber of $1 represents paymentNumber 1, of $3 represents paymentNumber 3 etc. */

        if(paymentNumber == 1){
            paymentText = "1$";
            paymentTextFull = "1$ (one dollar)";
        }

        if(paymentNumber == 3){
            paymentText = "3$";
            paymentTextFull = "3$ (three dollars)";
        }

        if(paymentNumber == 5){
            paymentText = "5$";
            paymentTextFull = "5$ (five dollars)";
        }

        if(paymentNumber == 15){
            paymentText = "15$";
            paymentTextFull = "15$ (fifteen dollars)";
        }

        if(paymentNumber == 40){
            paymentText = "40$";
            paymentTextFull = "40$ (forty dollars)";
        }

        // By now one of the ifs above has set both labels. A paymentNumber outside the five values
        // would keep the labels from the previous call, or "" on a fresh view.
        alert.setTitle("Payment Withdrawl of " + paymentText);

        alert.setMessage(" \nPlease enter your full name and your verified paypal email address below. You " +
                "will receive the payment of " + paymentTextFull + " to your paypal account within 7-14 business days (sometimes it can take more time)." +
                " Please type your paypal email carefully, as a wrong email address can invalidate the transaction.");
        final android.app.AlertDialog renderAlert = alert.create();

        // Outside taps are ignored, so the form closes only through its own buttons or the back
        // key.
        renderAlert.setCanceledOnTouchOutside(false);

        yesPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address is checked below; the name is stored as typed.
                paymentNameFragment = editNameText.getText().toString();
                paymentAddressFragment = paymentAddressText.getText().toString();
                // The three checks yield one outcome per tap. An empty address shows the first
                // toast, a non-empty address without @ shows the second, and anything else, e.g.
                // "a@b", goes on to submit.
                if(paymentAddressFragment.isEmpty()){
                    Toast.makeText(getContext(),"Please enter your paypal email", Toast.LENGTH_SHORT).show();
                }
                if(!(paymentAddressFragment.isEmpty())){
                    if(!(paymentAddressFragment.contains("@"))){
                        Toast.makeText(getContext(),"Please enter a valid paypal email", Toast.LENGTH_SHORT).show();
                    }
                }
                if(!(paymentAddressFragment.isEmpty())){
                    if((paymentAddressFragment.contains("@"))){
                        // The progress dialog is shown before the form closes, so a modal box
                        // covers the screen throughout. It is also shown before
                        // storeDataInFirebase, which may dismiss it at once when offline.
                        processPaymentAlertDialog.show();
                        renderAlert.dismiss();
                        storeDataInFirebase();
                    }
                }
            }
        });

        noPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renderAlert.dismiss();
            }
        });

        renderAlert.show();
    }

    /**
     * Sends the chosen reward and payout details. Coins are deducted only in the success branch of
     * the write listener, so a failed or offline attempt leaves the balance unchanged.
     */
    private void storeDataInFirebase() {

        // Captures the name, address and short label as they stand when the submit is accepted.
        paymentData paymentObject = new paymentData(paymentNameFragment, paymentAddressFragment, paymentText);

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService (Context.CONNECTIVITY_SERVICE);
        // The coins are taken off through this context even when the screen is gone by then.
        final Context appContext = getActivity().getApplicationContext();

        // A device without a mobile or a wifi radio has no network info for it.
        if ((conMgr.getNetworkInfo(0) != null && conMgr.getNetworkInfo(0).getState() == android.net.NetworkInfo.State.CONNECTED ||
                conMgr.getNetworkInfo(1) != null && conMgr.getNetworkInfo(1).getState() == android.net.NetworkInfo.State.CONNECTED)) {
            // getInstance returns the default app's database; setValue below completes
            // asynchronously.
            FirebaseDatabase paymentDatabase = FirebaseDatabase.getInstance();

            // push() gives each payment a key of its own, so no payment replaces another.
            DatabaseReference paymentDatabaseRef = paymentDatabase.getReference("PAYMENTS CATEGORY").push();

            // The listener may run after the fragment is detached. The deduction runs regardless,
            // while isAdded guards every use of dialogs and views.
            paymentDatabaseRef.setValue(paymentObject).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if(task.isSuccessful()){
                        finalizeCoinsAfterFirebase(appContext);
                        // A screen closed or rotated meanwhile took its dialogs with it.
                        if(isAdded()){
                            processPaymentAlertDialog.dismiss();
                        }
                    }
                    // On failure a dialog is shown only while the fragment is attached. When it is
                    // detached nothing is shown, and the balance stays as it was.
                    if(task.isSuccessful() != true && isAdded()){
                        processPaymentAlertDialog.dismiss();
                        final AlertDialog.Builder alertBuilderFailed = new AlertDialog.Builder(getContext());
                        alertBuilderFailed.setTitle("Oops! Reward could not be redeemed")
                                .setMessage("Please check your internet connection and try later.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setIcon(android.R.drawable.ic_delete).show();
                    }
                }
            });
        }
        else {
            // Offline path: the progress dialog shown by the yes handler is closed at once, and no
            // record is sent.
            processPaymentAlertDialog.dismiss();
            final AlertDialog.Builder alertBuilderFailed = new AlertDialog.Builder(getContext());
            alertBuilderFailed.setTitle("Oops! Reward could not be redeemed")
                    .setMessage("Please check your internet connection and try later.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_delete).show();
        }
    }

    /**
     * Subtracts the chosen reward's price from the stored balance and saves the result through the
     * application context passed in, so it works even without an attached fragment.
     */
    private void finalizeCoinsAfterFirebase(Context appContext) {
        // Reads the balance again instead of reusing the value checked when the button was tapped.
        Integer availableCoins = Integer.parseInt(retreiveSaveMethod("saveCoins", appContext));

        // Same prices as the button checks; e.g. paymentNumber 15 with a stored 2000000 leaves
        // 480000. A value outside the five subtracts nothing.
        if (paymentNumber == 1) {
            availableCoins = availableCoins - 120000;
        }
        if (paymentNumber == 3) {
            availableCoins = availableCoins - 320000;
        }
        if (paymentNumber == 5) {
            availableCoins = availableCoins - 520000;
        }
        if (paymentNumber == 15) {
            availableCoins = availableCoins - 1520000;
        }
        if (paymentNumber == 40) {
            availableCoins = availableCoins - 4020000;
        }

        // Stored back as a decimal string, the form the reward buttons parse on their next tap.
        saveMethod("saveCoins", String.valueOf(availableCoins), appContext);

        // A MainScreen started again reads the new balance itself.
        if (!isAdded()) {
            return;
        }
        // Requires the host activity to be MainScreen. Its coin label is set directly so the new
        // balance shows without a reload.
        MainScreen mainScreen = (MainScreen) getActivity();
        mainScreen.mainCoinsTextView.setText(String.valueOf(availableCoins));

        // The success message reuses paymentTextFull, set when the form was built for this reward.
        final AlertDialog.Builder alertBuilderProcess = new AlertDialog.Builder(getContext());
        alertBuilderProcess.setTitle("Hurray ! Reward Redeemed")
                .setMessage("You will receive the payment of " + paymentTextFull + " to your paypal account within 7-14 working days"
                        + " (sometimes it can take more time).")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(R.drawable.hurrayicon).show();
    }

    /**
     * commit() writes synchronously before returning, so a read that follows sees the new value.
     */
    public static void saveMethod(String key, String value, Context ctx){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key was never saved; the callers in this class pass the result
     * straight to Integer.parseInt.
     */
    public static String retreiveSaveMethod(String key, Context ctx){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        return settings.getString(key, null);
    }
}
