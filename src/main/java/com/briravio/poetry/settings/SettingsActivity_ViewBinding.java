/*
 * Connects SettingsActivity's bound fields and handlers to the views under a given root. The
 * constructor looks up each view by id, throws if a view is missing or of the wrong type, stores
 * it in the activity's field and installs listeners that forward events to the activity's methods.
 * Views that get a listener are also kept in private fields so unbind() can remove those listeners
 * without another lookup. unbind() clears the activity fields it set, detaches the listeners and
 * drops the target, so a second call throws.
 */
package com.briravio.poetry.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.view.ExpandableHeaderView;
import com.briravio.poetry.view.FontTextView;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    /**
     * Each of these seven fields holds a view that got a listener in the constructor, kept only so
     * unbind can detach it.
     */
    private View view2131558567;
    private View view2131558573;
    private View view2131558576;
    private View view2131558564;
    private View view2131558570;
    private View view2131558574;
    private View view2131558577;

    @UiThread
    public SettingsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.settings_scroll, "field 'mScrollView'", ScrollView.class);
        target.mFontSettingLayout = Utils.findRequiredViewAsType(source, R.id.fontSettingsLayout, "field 'mFontSettingLayout'", ExpandableLinearLayout.class);
        target.mSampleText = Utils.findRequiredViewAsType(source, R.id.sample_text, "field 'mSampleText'", FontTextView.class);
        // The spinner is looked up once and used both for its field and for its selection handler.
        view = Utils.findRequiredView(source, R.id.font_spinner, "field 'mFontSpinner' and method 'fontSelected'");
        target.mFontSpinner = Utils.castView(view, R.id.font_spinner, "field 'mFontSpinner'", AppCompatSpinner.class);
        view2131558567 = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {

                // Passes on the AdapterView, cast to Spinner, and the position; the row view and
                // row id are dropped.
                target.fontSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "fontSelected", 0), p2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        target.mFontSeekBar = Utils.findRequiredViewAsType(source, R.id.font_size_seekbar, "field 'mFontSeekBar'", SeekBar.class);
        target.mFontSizeLabel = Utils.findRequiredViewAsType(source, R.id.textSizeLabel, "field 'mFontSizeLabel'", TextView.class);
        target.mCacheSettingLayout = Utils.findRequiredViewAsType(source, R.id.cacheSettingsLayout, "field 'mCacheSettingLayout'", ExpandableRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.cacheCheckBox, "field 'mCacheCheckbox' and method 'onCheckBoxClicked'");
        target.mCacheCheckbox = Utils.castView(view, R.id.cacheCheckBox, "field 'mCacheCheckbox'", AppCompatCheckBox.class);
        view2131558573 = view;
        // The debouncing listener ignores a repeat click until it re-enables itself, so a fast
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onCheckBoxClicked();

            }
        });
        target.mContactsSettingLayout = Utils.findRequiredViewAsType(source, R.id.contactsSettingsLayout, "field 'mContactsSettingLayout'", ExpandableLinearLayout.class);
        view = Utils.findRequiredView(source, R.id.emailText, "field 'mEmailText' and method 'sendFeedbackClicked'");
        target.mEmailText = Utils.castView(view, R.id.emailText, "field 'mEmailText'", TextView.class);
        view2131558576 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.sendFeedbackClicked();

            }
        });
        target.mSupportLayout = Utils.findRequiredViewAsType(source, R.id.supportLayout, "field 'mSupportLayout'", ExpandableLinearLayout.class);
        // Headers have no field in the activity, only a click handler, so the view is kept only so
        // unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.fontSettingsLayoutHeader, "method 'onFontSettingHeaderClick'");
        view2131558564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                // castParam checks that the clicked view is an ExpandableHeaderView before the
                // handler gets it; the method names and indexes only go into its error message.
                target.onFontSettingHeaderClick(Utils.<ExpandableHeaderView>castParam(p0, "doClick", 0, "onFontSettingHeaderClick", 0));

            }
        });
        view = Utils.findRequiredView(source, R.id.cacheSettingsLayoutHeader, "method 'onCacheSettingHeaderClick'");
        view2131558570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onCacheSettingHeaderClick(Utils.<ExpandableHeaderView>castParam(p0, "doClick", 0, "onCacheSettingHeaderClick", 0));

            }
        });
        view = Utils.findRequiredView(source, R.id.contactsSettingsLayoutHeader, "method 'onContactsSettingHeaderClick'");
        view2131558574 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onContactsSettingHeaderClick(Utils.<ExpandableHeaderView>castParam(p0, "doClick", 0, "onContactsSettingHeaderClick", 0));

            }
        });
        view = Utils.findRequiredView(source, R.id.supportLayoutHeader, "method 'onSupportHeaderClick'");
        view2131558577 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.onSupportHeaderClick(Utils.<ExpandableHeaderView>castParam(p0, "doClick", 0, "onSupportHeaderClick", 0));

            }
        });
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a null here means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling these lets the activity stop holding the views once unbinding is done.
        target.mToolbar = null;
        target.mScrollView = null;
        target.mFontSettingLayout = null;
        target.mSampleText = null;
        target.mFontSpinner = null;
        target.mFontSeekBar = null;
        target.mFontSizeLabel = null;
        target.mCacheSettingLayout = null;
        target.mCacheCheckbox = null;
        target.mContactsSettingLayout = null;
        target.mEmailText = null;
        target.mSupportLayout = null;

        ((AdapterView<?>) view2131558567).setOnItemSelectedListener(null);
        view2131558567 = null;
        // Removing the listeners stops the views from holding the anonymous listeners, each of
        // which captures target.
        view2131558573.setOnClickListener(null);
        view2131558573 = null;
        view2131558576.setOnClickListener(null);
        view2131558576 = null;
        view2131558564.setOnClickListener(null);
        view2131558564 = null;
        view2131558570.setOnClickListener(null);
        view2131558570 = null;
        view2131558574.setOnClickListener(null);
        view2131558574 = null;
        view2131558577.setOnClickListener(null);
        view2131558577 = null;

        // Cleared last, so the null check above makes any later call throw.
        this.target = null;
    }
}
