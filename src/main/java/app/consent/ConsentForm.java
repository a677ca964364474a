/*
 * show returns at once when any answer is already stored under ANSWER, so a stored decline ends
 * the prompting just as an accept does. Otherwise it builds a dialog from the intro text plus one
 * bullet line per true flag, and both buttons share one listener that writes the answer. The
 * dialog is not cancellable, so back or an outside tap cannot close it without an answer.
 */
package app.consent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import my.flashlight.app.R;

/**
 * Asks once for consent to the purposes whose flag is true. The answer is kept in the default
 * shared preferences, and once it is there the form is not shown again.
 */
public class ConsentForm {
    private static final String ANSWER = "flashlight.consent.accepted";

    public static void show(Activity activity, DialogInterface.OnDismissListener onClosed, boolean settings,
                            boolean usageCounts, boolean errorReports, boolean analytics, boolean reviewPrompt) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPrefs.contains(ANSWER)) return;

        StringBuilder message = new StringBuilder(activity.getString(R.string.consent_intro));
        int[] purposes = {R.string.consent_settings, R.string.consent_usage_counts, R.string.consent_error_reports,
                R.string.consent_analytics, R.string.consent_review_prompt};
        // asked must stay index-aligned with purposes, since asked[i] decides whether purposes[i]
        // is listed; with every flag false the message is the intro alone.
        boolean[] asked = {settings, usageCounts, errorReports, analytics, reviewPrompt};
        for (int i = 0; i < purposes.length; i++) {
            if (asked[i]) message.append("\n• ").append(activity.getString(purposes[i]));
        }

        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accept stores true and Decline stores false; either way the key now exists,
                // which is all the check at the top of show tests.
                sharedPrefs.edit().putBoolean(ANSWER, which == DialogInterface.BUTTON_POSITIVE).apply();
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_accept, answer)
                .setNegativeButton(R.string.consent_decline, answer)
                .create();
        // With a null onClosed no dismiss listener is set. AlertDialog runs the button listener
        // before it dismisses, so onClosed sees the answer already in the preferences.
        if (onClosed != null) dialog.setOnDismissListener(onClosed);
        dialog.show();
    }
}
