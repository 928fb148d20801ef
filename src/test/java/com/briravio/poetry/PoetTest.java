/*
 * Robolectric tests of the poet screen. Each test opens PoetActivity for the second poet of
 * PoetryDataSource, passed Parceler-wrapped under "extra_poet". The tests check the poem list, row
 * taps, the wiki action, search filtering and a failed poem load. openLermontov fills mActivity
 * and mList, which names() and search() read, so it must run before them. Rows appear
 * asynchronously, so every check on them first waits for the expected child count or names.
 */
package com.briravio.poetry;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.poet.PoetActivity;
import com.briravio.poetry.rus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PoetTest extends AppTest {

    /**
     * Set by openLermontov, or directly by the load-error test, which leaves mList unset.
     */
    private PoetActivity mActivity;
    private RecyclerView mList;

    private void openLermontov() throws Exception {
        Poet poet = PoetryDataSource.getInstance().getAllPoets().get(1);
        mActivity = start(PoetActivity.class,
                new Intent(app, PoetActivity.class).putExtra("extra_poet", Parcels.wrap(poet)));
        mList = mActivity.findViewById(R.id.poem_list);
        // The list fills asynchronously. Waiting for exactly three children lets later code index
        // rows 0 to 2 and compare against a three-name list.
        waitFor(() -> mList.getAdapter() != null && mList.getChildCount() == 3);
    }

    /**
     * Reads the poem_name text of each child the RecyclerView has laid out, top to bottom. Here
     * that is all three poems, as openLermontov waits for.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            names.add(((TextView) mList.getChildAt(i).findViewById(R.id.poem_name)).getText().toString());
        }
        return names;
    }

    /**
     * setQuery with submit false only changes the text, as typing would. The wait ends once the
     * rows equal the expected names in the same order, so extra or reordered rows keep it waiting.
     */
    private void search(SearchView searchView, String query, String... expected) throws Exception {
        searchView.setQuery(query, false);
        waitFor(() -> names().equals(Arrays.asList(expected)));
    }

    @Test
    public void listsPoemsAndOpensPoemAndWiki() throws Exception {
        openLermontov();

        assertEquals("Михаил Лермонтов", mActivity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Парус", "Утёс", "Выхожу один я на дорогу…"), names());
        // Expected play button visibility per row: the first two poems show it, and the third has
        // it gone.
        int[] play = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(play[i], mList.getChildAt(i).findViewById(R.id.play_btn).getVisibility());
        }

        // Row 1 is "Утёс". A tap must start PoemActivity with that poem under "extra_curr_poem"
        // and with no "extra_poems" list.
        mList.getChildAt(1).performClick();
        Intent poem = nextStarted(PoemActivity.class);
        assertEquals("Утёс", ((Poem) Parcels.unwrap(poem.getParcelableExtra("extra_curr_poem"))).getName());
        assertFalse(poem.hasExtra("extra_poems"));

        // The wiki menu item must start an ACTION_VIEW intent whose data is the poet's Wikipedia
        // article.
        shadowOf(mActivity).clickMenuItem(R.id.action_wiki);
        Intent wiki = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        assertEquals("https://ru.wikipedia.org/wiki/Лермонтов,_Михаил_Юрьевич", wiki.getDataString());
    }

    @Test
    public void searchFiltersWholeListEachTimeAndCollapseRestores() throws Exception {
        openLermontov();
        MenuItem item = ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();

        search(searchView, "пар", "Парус");
        // "пар" first narrows the list to "Парус". Typing "утё" after it still finds "Утёс", so
        // each query filters the full poem list rather than the previous result.
        search(searchView, "утё", "Утёс");

        // Collapsing the search view must bring back all three poems.
        item.collapseActionView();
        waitFor(() -> names().size() == 3);
    }

    @Test
    public void poemLoadErrorClosesProgressDialog() throws Exception {
        Poet poet = PoetryDataSource.getInstance().getAllPoets().get(1);
        // The poems table in the app's poetry.db is dropped before the activity starts, which
        // makes its poem query fail.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("poetry.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("DROP TABLE poems");
        db.close();
        mActivity = start(PoetActivity.class, new Intent(app, PoetActivity.class).putExtra("extra_poet", Parcels.wrap(poet)));
        // The latest dialog is the progress dialog the activity opened for loading. It must be
        // dismissed even though the load failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        waitFor(() -> !progress.isShowing());
        MenuItem search = ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // expandActionView returns false when expansion is refused, so with no poems loaded the
        // search action stays closed.
        assertFalse(search.expandActionView());
    }
}
