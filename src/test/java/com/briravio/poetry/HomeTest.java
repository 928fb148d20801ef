/*
 * Checks the home screen's title, tabs, ad banner, hidden now-playing panel and poets grid. It
 * also checks the toolbar menu actions, banner hiding once the ad-removal product counts as
 * bought, the rating prompt counted over activity starts, and that recreating the activity keeps a
 * single current-item panel. Tests start HomeActivity through the shared test base and trigger
 * menu entries with the menu() helper. Started intents and dialogs are read back from
 * Robolectric's shadows.
 */
package com.briravio.poetry;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.briravio.poetry.home.HomeActivity;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.poet.PoetActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.search.SearchActivity;
import com.briravio.poetry.settings.SettingsActivity;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void startShowsTitleTabsBannerAndPoets() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);

        assertEquals("  Русская поэзия", home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Поэты", tabs.getTabAt(0).getText());
        assertEquals("Избранное", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        // With nothing playing, the now-playing panel stays gone.
        assertEquals(View.GONE, home.findViewById(R.id.panel_current_item).getVisibility());

        RecyclerView grid = home.findViewById(R.id.poets_grid);
        // The grid fills after start, so the test waits for the adapter and all four poet rows.
        // The first row holds the first poet in sorted order.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        TextView firstName = grid.getChildAt(0).findViewById(R.id.poet_name);
        assertEquals("Михаил Лермонтов", firstName.getText().toString());
        ImageView avatar = grid.getChildAt(0).findViewById(R.id.poet_avatar);
        // The avatar counts as loaded once its drawable is no longer a ColorDrawable.
        waitFor(() -> !(avatar.getDrawable() instanceof ColorDrawable));
    }

    @Test
    public void poetRowShowsYearsAndCountsAndTapOpensPoet() throws Exception {
        RecyclerView grid = start(HomeActivity.class, null).findViewById(R.id.poets_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        // Row 1 holds the second poet: life years as a dash-joined range, 3 poems in all, 2 of
        // them with audio.
        View row = grid.getChildAt(1);
        assertEquals("1799–1837", text(row, R.id.poet_years));
        assertEquals("3", text(row, R.id.poet_poems_num));
        assertEquals("2", text(row, R.id.poet_audio_poems_num));

        row.performClick();
        // The test waits until a launch is recorded before reading it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The tapped poet reaches PoetActivity as a Parceler-wrapped extra.
        Poet poet = Parcels.unwrap(nextStarted(PoetActivity.class).getParcelableExtra("extra_poet"));
        assertEquals("Александр Пушкин", poet.getName());
    }

    @Test
    public void menuOpensSearchAndSettings() {
        HomeActivity home = start(HomeActivity.class, null);
        // Each menu action is followed at once by a check that the matching activity was started.
        menu(home, R.id.action_search);
        nextStarted(SearchActivity.class);
        menu(home, R.id.action_settings);
        nextStarted(SettingsActivity.class);
    }

    @Test
    public void menuPublishRateAndUnpaidDisableAds() {
        HomeActivity home = start(HomeActivity.class, null);
        menu(home, R.id.action_publish_poems);
        // The publish entry opens a dialog whose message contains the feedback address as a mailto
        // link. The text view needs LinkMovementMethod for that span to react to taps.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.publish_poems_text);
        assertTrue(message.getText().toString().contains("poetry.feedback@example.com"));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("mailto:poetry.feedback@example.com", links[0].getURL());

        menu(home, R.id.action_rate_app);
        // Rating opens the app's store listing through a plain ACTION_VIEW intent.
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.briravio.poetry.rus",
                rate.getDataString());

        // With no purchase, choosing disable-ads leaves the banner visible.
        menu(home, R.id.action_disable_ads);
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void paidDisableAdsHidesBanner() {
        HomeActivity home = start(HomeActivity.class, null);
        // The purchase flag is set after start, so the menu tap itself must hide the banner. The
        // second, freshly started home screen shows that the same state is also applied when the
        // screen starts.
        BillingProcessor.setPurchasedForTest(PurchaseActivity.PRODUCT_DISABLE_ADS, true);
        menu(home, R.id.action_disable_ads);
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, start(HomeActivity.class, null).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void rateDialogOnFifthStartOnly() {
        // setup() brings the activity through its first start. Each loop pass asserts that no
        // dialog exists, then stops and starts again. Passes i = 1..4 check after starts 1 to 4
        // and end on the fifth start, after which the rating dialog must be showing.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 1; i < 5; i++) {
            assertNull(ShadowDialog.getLatestDialog());
            home.stop().start();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedHomeKeepsOneCurrentItemPanel() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate() replaces the activity with a new one. The panel container must end with one
        // child, not one added per creation.
        home.recreate();
        assertEquals(1, ((ViewGroup) home.get().findViewById(R.id.panel_container)).getChildCount());
    }

    /**
     * Runs a toolbar menu item by id with no flags, as a tap on it would.
     */
    private static void menu(HomeActivity home, int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }
}
