/*
 * Shows the settings screen and keeps its choices in a private shared-preferences file: the font
 * asset path, the text size in sp and whether caching is on. onCreate binds the views, then loads
 * the stored values into the spinner, seek bar and checkbox. After that, each user action writes
 * its preference back with apply() and logs an analytics event, while a preview text shows the
 * current font and size. Four header clicks each toggle an expandable section, and the header view
 * is switched along with it.
 */
package com.briravio.poetry.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.briravio.poetry.AnalyticActivity;
import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.model.Font;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.CommonUtils;
import com.briravio.poetry.utils.Constants;
import com.briravio.poetry.view.ExpandableHeaderView;
import com.briravio.poetry.view.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AnalyticActivity {

    /**
     * Size used whenever no font size has been stored yet.
     */
    public static final int DEFAULT_FONT_SIZE_SP = 19;

    /**
     * The seek bar counts offsets from MIN_FONT_SIZE_SP: progress 0 is 12 sp, and the top value of
     * 26 - 12 = 14 is 26 sp.
     */
    private static final int MIN_FONT_SIZE_SP = 12;
    private static final int MAX_FONT_SIZE_SP = 26;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.settings_scroll) ScrollView mScrollView;

    @BindView(R.id.fontSettingsLayout) ExpandableLinearLayout mFontSettingLayout;
    @BindView(R.id.sample_text) FontTextView mSampleText;
    @BindView(R.id.font_spinner) AppCompatSpinner mFontSpinner;
    @BindView(R.id.font_size_seekbar) SeekBar mFontSeekBar;
    @BindView(R.id.textSizeLabel) TextView mFontSizeLabel;

    @BindView(R.id.cacheSettingsLayout) ExpandableRelativeLayout mCacheSettingLayout;
    @BindView(R.id.cacheCheckBox) AppCompatCheckBox mCacheCheckbox;

    @BindView(R.id.contactsSettingsLayout) ExpandableLinearLayout mContactsSettingLayout;
    @BindView(R.id.emailText) TextView mEmailText;

    @BindView(R.id.supportLayout) ExpandableLinearLayout mSupportLayout;

    private SharedPreferences mSharedPref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must follow setContentView and come before any view field is used, because it fills the
        // @BindView fields and attaches the click and selection handlers.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.action_settings);
        mToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every read and write below uses this one file; the key strings must stay exactly as
        // written, spelling included, or values stored earlier won't be found.
        mSharedPref = getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);

        initFontSpinner();
        initFontSeekBar();

        // Caching counts as on when nothing has been stored.
        mCacheCheckbox.setChecked(mSharedPref.getBoolean("prefence_cache_enabled", true));

        mEmailText.setText(Html.fromHtml(getString(R.string.settings_email)));
    }

    @OnClick(R.id.fontSettingsLayoutHeader)
    void onFontSettingHeaderClick(ExpandableHeaderView view) {
        // The section's own state decides the direction, and the header is switched to match it.
        if (mFontSettingLayout.isExpanded()) {
            view.collapse();
            mFontSettingLayout.collapse();
        } else {
            view.expand();
            mFontSettingLayout.expand();
        }
    }

    @OnClick(R.id.cacheSettingsLayoutHeader)
    void onCacheSettingHeaderClick(ExpandableHeaderView view) {
        if (mCacheSettingLayout.isExpanded()) {
            view.collapse();
            mCacheSettingLayout.collapse();
        } else {
            view.expand();
            mCacheSettingLayout.expand();
        }
    }

    @OnClick(R.id.contactsSettingsLayoutHeader)
    void onContactsSettingHeaderClick(ExpandableHeaderView view) {
        if (mContactsSettingLayout.isExpanded()) {
            view.collapse();
            mContactsSettingLayout.collapse();
        } else {
            view.expand();
            mContactsSettingLayout.expand();
        }
    }

    @OnClick(R.id.supportLayoutHeader)
    void onSupportHeaderClick(ExpandableHeaderView view) {
        // Logged on every click, whether the section opens or closes.
        mFirebaseAnalytics.logEvent("show_support_proj", new Bundle());

        if (mSupportLayout.isExpanded()) {
            view.collapse();
            mSupportLayout.collapse();
        } else {
            view.expand();
            mSupportLayout.expand();
            // scroll to the bottom after a short delay
            mSupportLayout.postDelayed(() -> {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }, 400);
        }
    }

    @OnItemSelected(R.id.font_spinner)
    void fontSelected(Spinner spinner, int position) {
        // The item is read from the spinner itself, so the position argument is not used.
        Font font = (Font) spinner.getSelectedItem();
        mSharedPref.edit().putString("prefence_font", font.getPath()).apply();
        mSampleText.setFont();

        Bundle bundle = new Bundle();
        bundle.putString("to_font", font.getName());
        mFirebaseAnalytics.logEvent("font_changed", bundle);
    }

    @OnClick(R.id.cacheCheckBox)
    void onCheckBoxClicked() {
        // The checkbox toggles before the click handler runs, so isChecked already holds the new
        // value.
        boolean cacheEnabled = mCacheCheckbox.isChecked();
        mSharedPref.edit().putBoolean("prefence_cache_enabled", cacheEnabled).apply();

        Toast.makeText(this, cacheEnabled ?
                R.string.cache_enabled: R.string.cache_disabled, Toast.LENGTH_SHORT).show();

        if (cacheEnabled) {
            // Enabling only calls getCacheProxy and discards the result; disabling calls
            // disableCacheProxy.
            PoetryApp.getCacheProxy();
        } else {
            PoetryApp.disableCacheProxy();
        }

        Bundle bundle = new Bundle();
        bundle.putString("enable_cache", Boolean.toString(cacheEnabled));
        mFirebaseAnalytics.logEvent("enable_cache", bundle);
    }


    @OnClick(R.id.emailText)
    void sendFeedbackClicked() {
        CommonUtils.sendFeedbackEmail(this);
    }


    private void initFontSpinner() {
        // This order is the spinner order, and positions refer to this list.
        List<Font> fonts = new ArrayList<>();
        fonts.add(new Font("Arial", "fonts/arial.ttf"));
        fonts.add(new Font("Georgia", "fonts/georgia.ttf"));
        fonts.add(new Font("Roboto", "fonts/Roboto-Regular.ttf"));
        fonts.add(new Font("Georgia-Italic", "fonts/Georgia-Italic.ttf"));
        mFontSpinner.setAdapter(new FontAdapter(this, R.layout.item_spinner_font, fonts));

        String fontPath = mSharedPref.getString("prefence_font", "fonts/georgia.ttf");
        // The lookup builds a Font with an empty name, so finding a match depends on how Font
        // defines equality; indexOf gives -1 when no entry matches.
        mFontSpinner.setSelection(fonts.indexOf(new Font("", fontPath)));
    }

    private void initFontSeekBar() {
        int fontSize = mSharedPref.getInt("prefence_font_size", DEFAULT_FONT_SIZE_SP);
        mFontSizeLabel.setText(getString(R.string.settings_font_size, fontSize));

        // Example: a stored size of 19 sp gives a max of 14 and a progress of 19 - 12 = 7.
        mFontSeekBar.setMax(MAX_FONT_SIZE_SP - MIN_FONT_SIZE_SP);
        mFontSeekBar.setProgress(fontSize - MIN_FONT_SIZE_SP);
        // The listener is attached after setProgress, so loading the stored value doesn't trigger
        // it.
        mFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 7 maps back to 19 sp; the label and preview follow every change, but
                // nothing is saved here.
                int fontSize = progress + MIN_FONT_SIZE_SP;
                mFontSizeLabel.setText(getString(R.string.settings_font_size, fontSize));
                mSampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the touch ends, converting progress back to sp the same way
                // onProgressChanged does.
                mSharedPref.edit().putInt("prefence_font_size", seekBar.getProgress() + MIN_FONT_SIZE_SP).apply();

                Bundle bundle = new Bundle();
                // Logs the raw progress offset (0 to 14) as text, not the size in sp.
                bundle.putString("to_size_font", String.valueOf(seekBar.getProgress()));
                mFirebaseAnalytics.logEvent("font_size_changed", bundle);
            }
        });
    }

}
