// Stand-in for the rate-this-app library: counts the calls (app starts) in its own preferences
// and on every LAUNCHES_UNTIL_PROMPT-th one asks to rate the app, until rated or "never".
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {

    private static final String PREFS_NAME = "rate_this_app";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_DONE = "done";
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONE, false)) {
            return;
        }
        int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        if (launches < LAUNCHES_UNTIL_PROMPT) {
            prefs.edit().putInt(KEY_LAUNCHES, launches).apply();
            return;
        }
        // Counting starts again now, so "later" and a cancelled dialog both just wait for the next round.
        prefs.edit().putInt(KEY_LAUNCHES, 0).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Оцените приложение")
                .setMessage("Если вам нравится приложение, оцените его, пожалуйста. Спасибо!")
                .setPositiveButton("Оценить", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_DONE, true).apply();
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                })
                .setNeutralButton("Позже", null)
                .setNegativeButton("Нет, спасибо", (dialog, which) -> prefs.edit().putBoolean(KEY_DONE, true).apply())
                .show();
    }
}
