/*
 * Holds the name of the preferences file used by the settings readers.
 */
package com.briravio.poetry.utils;

public final class Constants {

    public static final String PREFERENCE_FILE_KEY = "com.briravio.poetry.rus.PREFERENCES";

    private Constants() {
    }
}
