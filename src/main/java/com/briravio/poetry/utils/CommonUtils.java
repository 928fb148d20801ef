/*
 * Static helpers for opening a link, sending feedback mail and finding a poet's drawable by name.
 */
package com.briravio.poetry.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;

import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.rus.R;

public final class CommonUtils {

    private CommonUtils() {
    }

    public static void launchBrowser(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app can handle the view intent.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The drawable named like a poet's img_res, or 0 when there is none.
     */
    @DrawableRes
    public static int getPoetDrawableRes(String name) {
        PoetryApp app = PoetryApp.getInstance();
        // getIdentifier returns 0 when no drawable has this name. Needs PoetryApp.onCreate to have
        // run.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    public static void sendFeedbackEmail(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps, and the address comes
        // from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", context.getString(R.string.feedback_email), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        // The chooser shows the subject string as its title.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_subject)));
    }
}
