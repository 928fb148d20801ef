/*
 * Robolectric tests of the settings screen: collapsible sections with their arrow icons, the
 * feedback email chooser, the font and font size choices, and the cache switch. Choices are read
 * back from the app's shared preferences under Constants.PREFERENCE_FILE_KEY. The font test then
 * starts a second SettingsActivity to check that the saved values are applied on creation. The
 * cache test checks that PoetryApp's proxy and a poem's media URL follow the switch.
 */
package com.briravio.poetry;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.settings.SettingsActivity;
import com.briravio.poetry.utils.Constants;
import com.danikula.videocache.HttpProxyCacheServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void headersToggleSectionsAndEmailOpensChooser() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        // Each pair is a header and the layout it shows and hides.
        int[][] sections = {{R.id.fontSettingsLayoutHeader, R.id.fontSettingsLayout},
                {R.id.cacheSettingsLayoutHeader, R.id.cacheSettingsLayout},
                {R.id.contactsSettingsLayoutHeader, R.id.contactsSettingsLayout},
                {R.id.supportLayoutHeader, R.id.supportLayout}};
        for (int[] ids : sections) {
            TextView header = settings.findViewById(ids[0]);
            View layout = settings.findViewById(ids[1]);
            // A collapsed section shows the expand_more arrow. A first click opens the layout and
            // switches the arrow to expand_less, and a second click restores both.
            assertEquals(R.drawable.ic_expand_more, indicator(header));
            click(header);
            assertEquals(View.VISIBLE, layout.getVisibility());
            assertEquals(R.drawable.ic_expand_less, indicator(header));
            click(header);
            assertEquals(View.GONE, layout.getVisibility());
            assertEquals(R.drawable.ic_expand_more, indicator(header));
        }

        // The email text must open a chooser wrapping a SENDTO intent with a mailto address.
        click(settings.findViewById(R.id.emailText));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("poetry.feedback@example.com", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void fontAndSizeAreSavedAndApplied() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        TextView sample = settings.findViewById(R.id.sample_text);
        Spinner spinner = settings.findViewById(R.id.font_spinner);
        // Item 0 is Arial. The looper is idled so the selection callback has run before
        // preferences are read.
        spinner.setSelection(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("fonts/arial.ttf", prefs().getString("prefence_font", null));
        // Calligraphy's TypefaceUtils.load keeps one Typeface per path, so assertSame proves the
        // sample uses the Arial file.
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/arial.ttf"), sample.getTypeface());

        SeekBar seekBar = settings.findViewById(R.id.font_size_seekbar);
        // The test drives the listener by hand in the order a drag produces: start, then change
        // with fromUser true, then stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(14);
        listener.onProgressChanged(seekBar, 14, true);
        // Progress 14 shows size 26 in the label.
        assertEquals("Размер шрифта: 26", ((TextView) settings.findViewById(R.id.textSizeLabel)).getText());
        listener.onStopTrackingTouch(seekBar);
        // Once tracking stops, 26 is in preferences.
        assertEquals(26, prefs().getInt("prefence_font_size", 0));

        TextView newSample = start(SettingsActivity.class, null).findViewById(R.id.sample_text);
        // 26 sp is converted with the test display metrics. The new activity's sample must have
        // that pixel size, within 0.01.
        float px26 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26,
                app.getResources().getDisplayMetrics());
        assertEquals(px26, newSample.getTextSize(), 0.01f);
        // The second activity reads the saved font and gets the same cached Typeface.
        assertSame(sample.getTypeface(), newSample.getTypeface());
    }

    @Test
    public void cacheCheckboxStopsAndStartsProxy() {
        CheckBox box = start(SettingsActivity.class, null).findViewById(R.id.cacheCheckBox);
        // Poem 4 is used to watch its media URL follow the cache setting.
        Poem poem = PoetryDataSource.getInstance().getPoem(4);
        HttpProxyCacheServer first = PoetryApp.getCacheProxy();
        // Caching starts enabled, and first holds the proxy that is running then.
        assertTrue(box.isChecked());

        click(box);
        assertFalse(prefs().getBoolean("prefence_cache_enabled", true));
        assertEquals("Кэширование выключено", ShadowToast.getTextOfLatestToast());
        // Turning caching off saves false, clears the app's proxy and makes the poem's media URL
        // its plain full URL.
        assertNull(PoetryApp.getCacheProxy());
        assertEquals(poem.getFullUrl(), poem.getMediaUrl());

        click(box);
        assertEquals("Кэширование включено", ShadowToast.getTextOfLatestToast());
        // Turning caching back on makes a new proxy instance, and the media URL then points at
        // that local proxy.
        assertNotSame(first, PoetryApp.getCacheProxy());
        assertTrue(poem.getMediaUrl().startsWith("http://127.0.0.1"));
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. The shadow gives the resource id
     * it was built from, so the arrow state can be compared by id.
     */
    private static int indicator(TextView header) {
        return shadowOf(header.getCompoundDrawables()[2]).getCreatedFromResId();
    }
}
