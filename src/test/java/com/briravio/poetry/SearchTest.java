/*
 * Robolectric tests of the poem search screen. Before each test, RxJava's computation scheduler is
 * swapped for a TestScheduler, HomeActivity's search menu action is triggered, and the
 * SearchActivity intent it started is launched. Timers on that scheduler, such as a debounce, move
 * only when advance() moves the virtual clock, so each test controls exactly when a typed query is
 * acted on. The hook is reset after every test.
 */
package com.briravio.poetry;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briravio.poetry.home.HomeActivity;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.search.SearchActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    private final TestScheduler mDebounceClock = new TestScheduler();
    private SearchActivity mSearch;

    @Before
    public void openSearch() {
        // Set before any activity starts, so every computation scheduler requested from then on is
        // this virtual clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> mDebounceClock);
        // HomeActivity starts with no intent. performIdentifierAction runs the search action as a
        // tap would, and nextStarted then takes the intent it started.
        HomeActivity home = start(HomeActivity.class, null);
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        mSearch = start(SearchActivity.class, nextStarted(SearchActivity.class));
    }

    @After
    public void resetHooks() {
        // RxJavaHooks are static, so without this reset the TestScheduler would stay in place for
        // later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void typedTextListsPoemsAndTapOpensPoem() throws Exception {
        type("гр");
        // 500 ms of virtual time is enough for "гр" to be searched. The two matches come back in
        // order, Pushkin first, then Tyutchev.
        advance(500);
        RecyclerView results = mSearch.findViewById(R.id.search_results);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 2);
        assertEquals("Александр Пушкин", text(results.getChildAt(0), R.id.poet_name));
        assertEquals("На холмах Грузии…", text(results.getChildAt(0), R.id.poem_name));
        assertEquals("Фёдор Тютчев", text(results.getChildAt(1), R.id.poet_name));
        assertEquals("Весенняя гроза", text(results.getChildAt(1), R.id.poem_name));

        results.getChildAt(1).performClick();
        // The poem screen starts asynchronously after the tap, so the test waits before taking the
        // intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Poem poem = Parcels.unwrap(nextStarted(PoemActivity.class).getParcelableExtra("extra_curr_poem"));
        assertEquals("Весенняя гроза", poem.getName());
        assertEquals("Люблю грозу в начале мая,", poem.getText().split("\n")[0]);
    }

    @Test
    public void shortTextIgnoredQuickChangesDebouncedNoMatchShowsEmpty() throws Exception {
        View startView = mSearch.findViewById(R.id.startSearchView);
        // " я " holds a single letter between spaces. After 500 ms the start view is still shown,
        // so no search ran.
        type(" я ");
        advance(500);
        assertEquals(View.VISIBLE, startView.getVisibility());
        // Trace: "ут" waits 400 ms and is then replaced by "утёсы", which waits 400 ms with the
        // start view still up. 100 ms more, 500 after the last change, brings the empty view. So
        // the quiet time needed is over 400 ms and at most 500 ms, and "ут" was never searched.
        type("ут");
        advance(400);
        type("утёсы");
        advance(400);
        assertEquals(View.VISIBLE, startView.getVisibility());
        advance(100);
        View empty = mSearch.findViewById(R.id.emptySearchResultView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With nothing found, the result list is hidden, not merely empty.
        assertEquals(View.GONE, mSearch.findViewById(R.id.search_results).getVisibility());
    }

    /**
     * Sets the toolbar search view's text without submitting, which is how these tests type.
     */
    private void type(String text) {
        ((SearchView) ((Toolbar) mSearch.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    /**
     * The clock moves first so due timers fire. Idling the main looper then runs whatever they
     * posted to the UI thread, so results reach the views.
     */
    private void advance(long ms) {
        mDebounceClock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(getMainLooper()).idle();
    }
}
