package com.briravio.poetry.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.briravio.poetry.settings.SettingsActivity;
import com.briravio.poetry.utils.Constants;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Text view for poem text: shows it in the reading font and size saved in the settings.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    /**
     * Applies the saved font and size again, after the settings changed.
     */
    public void setFont() {
        SharedPreferences preferences = getContext().getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        String fontPath = preferences.getString("prefence_font", "fonts/georgia.ttf");
        int fontSize = preferences.getInt("prefence_font_size", SettingsActivity.DEFAULT_FONT_SIZE_SP);
        setTypeface(TypefaceUtils.load(getContext().getAssets(), fontPath));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }
}
