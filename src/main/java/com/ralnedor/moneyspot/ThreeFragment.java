/*
 * Shows a screen with three buttons: two open read-only dialogs with the terms and privacy text,
 * and one opens a form that sends a question and a contact email to the Firebase Realtime
 * Database. The form's submit handler validates both fields and copies them into questionString
 * and contactEmailString. It then calls secureQuestionInFirebase, which reads those fields, checks
 * for a connected mobile or wifi network and pushes a questionData record. The outcome of the
 * write, or the lack of a network, is reported in a further dialog.
 */
package com.ralnedor.moneyspot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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

public class ThreeFragment extends Fragment {

    /**
     * Hold the last accepted question and email. secureQuestionInFirebase reads them instead of
     * taking parameters, so they must be set just before it is called.
     */
    String questionString, contactEmailString;

    private Button mainAskQuestionButton, mainTermsButton, mainPrivacyPolicyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_three, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() returns the view inflated in onCreateView, the same one passed in as view, so
        // the buttons come from fragment_three.
        mainAskQuestionButton = getView().findViewById(R.id.askQuestionButton);
        mainTermsButton = getView().findViewById(R.id.termsButton);
        mainPrivacyPolicyButton = getView().findViewById(R.id.privacyPolicyButton);

        // Cleared each time the view is made, so a rebuilt screen starts with no earlier question
        // held.
        questionString = "";
        contactEmailString = "";

        mainAskQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayQuestionBox();
            }
        });

        mainTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayTermsBox();
            }
        });

        mainPrivacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPrivacyPolicyBox();
            }
        });
    }

    /**
     * Builds a dialog around privacypolicylayout. No builder buttons are set, so that layout's own
     * button is the only in-dialog way to close it.
     */
    private void displayPrivacyPolicyBox() {
        AlertDialog.Builder builderPrivacyPolicy = new AlertDialog.Builder(getContext());
        // Inflated with a null root because the dialog supplies the parent when setView attaches
        // the view.
        final View privacyPolicyView = getLayoutInflater().inflate(R.layout.privacypolicylayout, null);
        final Button okPrivacyPolicyButton = privacyPolicyView.findViewById(R.id.buttonYesPrivacyPolicy);
        builderPrivacyPolicy.setView(privacyPolicyView);
        builderPrivacyPolicy.setTitle(getString(R.string.Privacy_Policy_Title));

        final AlertDialog privacyPolicyAlertDialog = builderPrivacyPolicy.create();

        // Taps outside the box are ignored, but the back key can still cancel it because the
        // dialog itself stays cancelable.
        privacyPolicyAlertDialog.setCanceledOnTouchOutside(false);

        okPrivacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyAlertDialog.dismiss();
            }
        });

        privacyPolicyAlertDialog.show();
    }

    /**
     * Same pattern as the privacy box, with termslayout and its buttonYesTerms closing the dialog.
     */
    private void displayTermsBox() {
        AlertDialog.Builder builderTerms = new AlertDialog.Builder(getContext());
        final View termsView = getLayoutInflater().inflate(R.layout.termslayout, null);
        final Button okTermsButton = termsView.findViewById(R.id.buttonYesTerms);
        builderTerms.setView(termsView);
        builderTerms.setTitle(getString(R.string.Terms_Title));
        final AlertDialog termsAlertDialog = builderTerms.create();

        termsAlertDialog.setCanceledOnTouchOutside(false);

        okTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsAlertDialog.dismiss();
            }
        });

        termsAlertDialog.show();
    }

    /**
     * Builds the question form. The dialog stays open on invalid input and closes only after a
     * valid submit or the no button.
     */
    private void displayQuestionBox() {
        AlertDialog.Builder builderQuestion = new AlertDialog.Builder(getContext());

        final View questionView = getLayoutInflater().inflate(R.layout.askquestionlayout, null);

        final EditText editQuestionText = questionView.findViewById(R.id.editQuestion);

        final EditText editContactAddressText = questionView.findViewById(R.id.editContactEmail);

        final Button yesQuestionButton = questionView.findViewById(R.id.buttonYesQuestion);

        final Button noQuestionButton = questionView.findViewById(R.id.buttonNoQuestion);

        builderQuestion.setView(questionView);

        builderQuestion.setTitle("Ask a Question");

        builderQuestion.setMessage("\nPlease ask us any question or query you have while using this application.");

        final AlertDialog askQuestionAlertDialog = builderQuestion.create();

        askQuestionAlertDialog.setCanceledOnTouchOutside(false);

        yesQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks are separate ifs, so both toasts can appear on one tap. An empty
                // question with email "abc" shows both, while an empty question with "a@b" shows
                // only the first. The email check only looks for an @ sign, so an empty email also
                // fails it.
                if(editQuestionText.getText().toString().isEmpty()){
                    Toast.makeText(getContext(),"You cannot leave the question field empty", Toast.LENGTH_SHORT).show();
                }
                if(!(editContactAddressText.getText().toString().contains("@"))){
                    Toast.makeText(getContext(),"Please enter a valid email", Toast.LENGTH_SHORT).show();
                }
                // Only when both checks pass are the values copied to the fields, the write
                // started and the form dismissed. The result dialog comes later, from the write's
                // listener.
                if((editContactAddressText.getText().toString().contains("@")) && !(editQuestionText.getText().toString().isEmpty())){
                    questionString = editQuestionText.getText().toString();
                    contactEmailString = editContactAddressText.getText().toString();
                    secureQuestionInFirebase();
                    askQuestionAlertDialog.dismiss();
                }
            }
        });

        noQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuestionAlertDialog.dismiss();
            }
        });

        askQuestionAlertDialog.show();
    }

    /**
     * Reads questionString and contactEmailString as the submit handler set them and writes them
     * as one questionData record.
     */
    private void secureQuestionInFirebase() {

        questionData qData = new questionData(questionString, contactEmailString);

        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without a mobile or a wifi radio has no network info for it.
        if ((conMgr.getNetworkInfo(0) != null && conMgr.getNetworkInfo(0).getState() == android.net.NetworkInfo.State.CONNECTED) ||
                (conMgr.getNetworkInfo(1) != null && conMgr.getNetworkInfo(1).getState() == android.net.NetworkInfo.State.CONNECTED)) {

            // getInstance returns the default app's database. The write below runs asynchronously
            // and reports back through its listener.
            FirebaseDatabase qDatabase = FirebaseDatabase.getInstance();

            // push() gives each question a key of its own, so no question replaces another.
            DatabaseReference questionDatabaseRef = qDatabase.getReference("ASK QUESTIONS CATEGORY").push();

            // setValue serialises qData into the freshly pushed child. task.isSuccessful then
            // picks which of the two dialogs below to show.
            questionDatabaseRef.setValue(qData).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // The question is stored; a screen left meanwhile has no context for a dialog.
                    if (!isAdded()) {
                        return;
                    }
                    // This test and the one below are complementary, so exactly one dialog shows
                    // for each completed write.
                    if (task.isSuccessful()) {
                        final AlertDialog.Builder alertSubmitted = new AlertDialog.Builder(getContext());
                        alertSubmitted.setTitle("Question Submitted ")
                                .setMessage("We will answer your question within 7 working days.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    // Empty handler: the button only needs to close the dialog,
                                    // which AlertDialog does by itself after a button click.
                                    public void onClick(DialogInterface dialogE, int whichE) {
                                    }
                                })
                                .setIcon(R.drawable.hurrayicon).show();
                    }
                    if (task.isSuccessful() != true) {
                        final AlertDialog.Builder alertFailed = new AlertDialog.Builder(getContext());
                        alertFailed.setTitle("Oops! Failed to submit ")
                                .setMessage("An error ocurred, please check your internet connection and try later.")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogE, int whichE) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_delete).show();
                    }
                }
            });
        } else {
            // Reached when neither TYPE_MOBILE (0) nor TYPE_WIFI (1) reports CONNECTED. Nothing is
            // sent, and the user is asked to retry later.
            final AlertDialog.Builder alertBuilderFailed = new AlertDialog.Builder(getContext());
            alertBuilderFailed.setTitle("Oops! Failed to submit")
                    .setMessage("An error occurred, please check your internet connection and try later.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogE, int whichE) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_delete).show();
        }
    }
}
