/*
 * Covers the poem reader: a pager over a poet's poems or a passed list, with a star and play
 * button that follow the page. It also covers a swipe hint shown only once, and menu actions for
 * share, copy, ad removal and night mode. open() stores the pager in mPager, which pageView() then
 * reads, so each test opens a poem before reading page views. Night mode is a process-wide
 * AppCompat setting and is reset after each test.
 */
package com.briravio.poetry;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.TextView;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.poem.PoemPageAdapter;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.Constants;
import com.like.LikeButton;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoemTest extends AppTest {

    private ViewPager mPager;

    /**
     * setDefaultNightMode is static. Without this reset, a test that turns night mode on would
     * leave later tests in night mode.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Starts the screen, keeps its pager for pageView() and waits until the poet header has text.
     */
    private PoemActivity open(Intent intent) throws Exception {
        PoemActivity activity = start(PoemActivity.class, intent);
        mPager = activity.findViewById(R.id.container);
        TextView header = activity.findViewById(R.id.poet_name);
        waitFor(() -> header.getText().length() > 0);
        return activity;
    }

    private PoemActivity openPoem(long id) throws Exception {
        Poem poem = PoetryDataSource.getInstance().getPoem(id);
        return open(new Intent(app, PoemActivity.class).putExtra("extra_curr_poem", Parcels.wrap(poem)));
    }

    /**
     * Looks the view up inside the fragment on the current page, via the adapter's registry of
     * created fragments, because several pages hold views with the same ids.
     */
    private View pageView(int id) {
        PoemPageAdapter adapter = (PoemPageAdapter) mPager.getAdapter();
        return adapter.getRegisteredFragment(mPager.getCurrentItem()).getView().findViewById(id);
    }

    @Test
    public void opensTappedPoemAndSwipeUpdatesStarAndPlayButton() throws Exception {
        // Poem 6 is favourited up front, so the star must turn on after swiping to it.
        PoetryDataSource.getInstance().insertToFavorites(6);
        PoemActivity activity = openPoem(5);
        LikeButton star = activity.findViewById(R.id.starBtn);

        // Opening poem 5 alone gives a pager over its poet's three poems, positioned at page 1
        // where poem 5 sits.
        assertEquals(3, mPager.getAdapter().getCount());
        assertEquals(1, mPager.getCurrentItem());
        assertEquals("Михаил Лермонтов", ((TextView) activity.findViewById(R.id.poet_name)).getText().toString());
        assertEquals("Утёс", ((TextView) pageView(R.id.poem_name)).getText().toString());
        assertEquals(View.VISIBLE, pageView(R.id.btn_play_poem).getVisibility());
        assertFalse(star.isLiked());

        // Page 2 holds poem 6, the favourite: the star becomes liked and that page's play button
        // is gone.
        mPager.setCurrentItem(2);
        waitFor(star::isLiked);
        assertEquals(View.GONE, pageView(R.id.btn_play_poem).getVisibility());
    }

    @Test
    public void swipeHintShowsOnceAfterDelayAndOkRemovesIt() throws Exception {
        PoemActivity activity = openPoem(1);
        assertNull(activity.findViewById(R.id.showcase_ok_btn));
        // The hint appears only after a delay; 800 ms of idle time is enough for its OK button to
        // exist.
        idleFor(800);
        View ok = activity.findViewById(R.id.showcase_ok_btn);
        assertNotNull(ok);
        ok.performClick();
        assertNull(activity.findViewById(R.id.showcase_ok_btn));

        // Once dismissed, the hint does not appear for another poem, even after the same delay.
        PoemActivity second = openPoem(2);
        idleFor(800);
        assertNull(second.findViewById(R.id.showcase_ok_btn));
    }

    @Test
    public void menuSharesCopiesSwitchesNightModeAndKeepsAds() throws Exception {
        PoemActivity activity = openPoem(5);
        String text = PoetryDataSource.getInstance().getPoem(5).getText();

        // Share sends the current poem's text inside a chooser intent.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text));

        // Copy puts the text on the clipboard and confirms it with a toast.
        shadowOf(activity).clickMenuItem(R.id.action_copy_to_clipboard);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(text));
        assertEquals("Текст скопирован", ShadowToast.getTextOfLatestToast());

        // With no purchase, the banner stays visible.
        shadowOf(activity).clickMenuItem(R.id.action_disable_ads);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Moving to page 0 (poem 4) before the switch shows that the restart reopens the page
        // being read, not the poem first opened.
        mPager.setCurrentItem(0);
        // Switching night mode saves the preference, finishes the activity and starts a new
        // PoemActivity for poem 4. Opening that intent must give a night configuration on page 0.
        shadowOf(activity).clickMenuItem(R.id.action_night_mode);
        assertTrue(app.getSharedPreferences(Constants.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)
                .getBoolean("prefence_night_mode", false));
        assertTrue(activity.isFinishing());
        Intent restart = nextStarted(PoemActivity.class);
        assertEquals(4, ((Poem) Parcels.unwrap(restart.getParcelableExtra("extra_curr_poem"))).getId());
        PoemActivity night = open(restart);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0, mPager.getCurrentItem());
    }

    @Test
    public void menuOnEmptyListNeitherSharesNorCopiesAndNightModeKeepsPoem() {
        // An explicitly empty poem list leaves share and copy with nothing to act on, so no
        // activity starts and no toast appears.
        PoemActivity activity = start(PoemActivity.class, new Intent(app, PoemActivity.class)
                .putExtra("extra_curr_poem", Parcels.wrap(PoetryDataSource.getInstance().getPoem(1)))
                .putExtra("extra_poems", Parcels.wrap(new ArrayList<Poem>())));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        shadowOf(activity).clickMenuItem(R.id.action_copy_to_clipboard);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Night mode still restarts the screen, falling back to the poem passed in
        // extra_curr_poem.
        shadowOf(activity).clickMenuItem(R.id.action_night_mode);
        Intent restart = nextStarted(PoemActivity.class);
        assertEquals(1, ((Poem) Parcels.unwrap(restart.getParcelableExtra("extra_curr_poem"))).getId());
    }
}
