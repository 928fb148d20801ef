/*
 * Helpers that put the ids and names of a poem or poet into a Bundle and log it under the event
 * name the caller gives.
 */
package com.briravio.poetry.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;

/**
 * Logs an analytics event with the poem or poet it concerns.
 */
public final class Tracker {

    private Tracker() {
    }

    public static void trackPoemEvent(Poem poem, String event, FirebaseAnalytics analytics) {
        Bundle bundle = new Bundle();
        bundle.putLong("poem_id", poem.getId());
        bundle.putString("poem_name", poem.getName());
        // The artist is the poet name that PoetryDataSource copies into each poem it reads.
        bundle.putString("poet_name", poem.getArtist());
        // The event name is passed on unchanged, so callers choose it.
        analytics.logEvent(event, bundle);
    }

    public static void trackPoetEvent(Poet poet, String event, FirebaseAnalytics analytics) {
        Bundle bundle = new Bundle();
        bundle.putLong("poet_id", poet.getId());
        bundle.putString("poet_name", poet.getName());
        analytics.logEvent(event, bundle);
    }
}
