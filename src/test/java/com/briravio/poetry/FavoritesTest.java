/*
 * Drives the favourites feature through activities hosted by Robolectric and backed by the shared
 * PoetryDataSource singleton. One test toggles a poem's star on the poem screen. The other seeds
 * three favourites and walks the Favourites tab through listing, playing, opening and deleting
 * them. The helpers wait on views before reading them, so each assertion runs against a filled
 * screen. mList is set by the tab test before row() or rowName() are used.
 */
package com.briravio.poetry;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.home.HomeActivity;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.rus.R;
import com.like.LikeButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FavoritesTest extends AppTest {

    /**
     * The home screen's favourites list. It is assigned in the tab test and read by row(), so
     * row() and rowName() only work after that assignment.
     */
    private RecyclerView mList;

    /**
     * Starts the poem screen with the given intent and returns only once the poet header has text,
     * so callers can read the header and pager at once.
     */
    private PoemActivity openPoem(Intent intent) throws Exception {
        PoemActivity activity = start(PoemActivity.class, intent);
        TextView header = activity.findViewById(R.id.poet_name);
        waitFor(() -> header.getText().length() > 0);
        return activity;
    }

    private static String header(PoemActivity activity) {
        return ((TextView) activity.findViewById(R.id.poet_name)).getText().toString();
    }

    /**
     * A view holder for a position can be absent until the list lays it out, so this waits for one
     * before returning its item view. The lookup is repeated because the lambda's result isn't
     * kept.
     */
    private View row(int position) throws Exception {
        waitFor(() -> mList.findViewHolderForAdapterPosition(position) != null);
        return mList.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowName(int position) throws Exception {
        return ((TextView) row(position).findViewById(R.id.poem_name)).getText().toString();
    }

    /**
     * Keeps list order, so comparing the result with an expected list also checks the ordering.
     */
    private static List<String> names(List<Poem> poems) {
        List<String> names = new ArrayList<>();
        for (Poem poem : poems) {
            names.add(poem.getName());
        }
        return names;
    }

    @Test
    public void starAddsAndSecondTapRemoves() throws Exception {
        PoetryDataSource data = PoetryDataSource.getInstance();
        PoemActivity activity = openPoem(new Intent(app, PoemActivity.class)
                .putExtra("extra_curr_poem", Parcels.wrap(data.getPoem(3))));
        LikeButton star = activity.findViewById(R.id.starBtn);

        // The first tap must mark poem 3 as a favourite, in both the toast and the data source.
        // The second tap must undo both.
        star.performClick();
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        assertTrue(data.isPoemInFavorites(3));

        star.performClick();
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast());
        assertFalse(data.isPoemInFavorites(3));
    }

    @Test
    public void tabListsOpensPlaysAndDeletesFavorites() throws Exception {
        PoetryDataSource data = PoetryDataSource.getInstance();
        // Seeds ids 1, 3 and 5 before the home screen starts, so the tab finds them on its first
        // fill.
        for (long id : new long[]{1, 3, 5}) {
            data.insertToFavorites(id);
        }
        HomeActivity home = start(HomeActivity.class, null);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        mList = home.findViewById(R.id.favorite_list);
        List<String> favorites = Arrays.asList("Я вас любил…", "Туча", "Утёс");
        // The adapter may be attached or filled later, so the test waits until it exists and holds
        // exactly the three seeded poems.
        waitFor(() -> mList.getAdapter() != null && mList.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(favorites.get(i), rowName(i));
        }

        row(2).findViewById(R.id.play_btn).performClick();
        // Row 2 is the third favourite, yet the player must receive index 1, so the index sent to
        // the player is not simply the row position.
        assertEquals(1, nextStarted(AudioPlayerActivity.class).getIntExtra("EXTRA_INDEX", -1));

        row(2).performClick();
        Intent intent = nextStarted(PoemActivity.class);
        // Tapping a row passes the whole favourites list, in row order, as the poem screen's pager
        // contents.
        assertEquals(favorites, names(Parcels.unwrap(intent.getParcelableExtra("extra_poems"))));
        PoemActivity poem = openPoem(intent);
        ViewPager pager = poem.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager opens on the tapped row's poem, so the header shows that poem's poet. Moving
        // to page 0 must switch the header to the first favourite's poet.
        assertEquals("Михаил Лермонтов", header(poem));
        pager.setCurrentItem(0);
        waitFor(() -> header(poem).equals("Александр Пушкин"));

        // Deleting row 1 (id 3) leaves two rows and shifts the last favourite up to position 1.
        row(1).findViewById(R.id.delete_btn).performClick();
        assertEquals(2, mList.getAdapter().getItemCount());
        assertEquals("Утёс", rowName(1));
        assertFalse(data.isPoemInFavorites(3));
        // After each deletion the next poem moves to row 0, so two taps on row 0 remove the
        // remaining two. That leaves the empty state: label shown, list gone.
        row(0).findViewById(R.id.delete_btn).performClick();
        row(0).findViewById(R.id.delete_btn).performClick();
        assertTrue(data.getFavoritePoems().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyLabelView).getVisibility());
        assertEquals(View.GONE, mList.getVisibility());
    }
}
