/*
 * Exercises the data models and PoetryDataSource directly, without screens. Poem and Poet, alone
 * and in a list, must round-trip through an Android Parcel via Parceler. Poets must sort, and
 * poems compare, by their own rules. The data source's stored counts, favourites and search must
 * agree with its poem lists. The favourites checks write to the same store the screens read.
 */
package com.briravio.poetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.model.SearchEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.parceler.Parcels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ModelTest extends AppTest {

    /**
     * Writes the Parceler wrapper into a real Parcel and reads it back, so the value goes through
     * marshalling rather than staying in memory. The data position is reset to 0 before reading
     * because writing leaves it at the end. The parcel is recycled before unwrapping, which only
     * touches the object already read. T is inferred from the caller's assignment.
     */
    private static <T> T throughParcel(Object value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(Parcels.wrap(value), 0);
        parcel.setDataPosition(0);
        Parcelable read = parcel.readParcelable(AppTest.class.getClassLoader());
        parcel.recycle();
        return Parcels.unwrap(read);
    }

    @Test
    public void poemsAndPoetsSurviveAParcelWithEveryField() {
        Poem poem = PoetryDataSource.getInstance().getPoem(5);
        Poem copy = throughParcel(poem);
        // Poem 5 must keep every field through the parcel, including its audio path and artist.
        assertEquals(Arrays.asList(5L, 2L, "Утёс", poem.getText(), "/lermontov/2.mp3", "Михаил Лермонтов"),
                Arrays.asList(copy.getId(), copy.getAuthorId(), copy.getName(), copy.getText(), copy.getUrl(), copy.getArtist()));

        Poet poet = PoetryDataSource.getInstance().getAllPoets().get(0);
        Poet poetCopy = throughParcel(poet);
        assertEquals(Arrays.asList(poet.getId(), poet.getName(), poet.getImg(), poet.getYears(), poet.getWikiUrl(), poet.getPoemsNum(), poet.getPoemsAudioNum()),
                Arrays.asList(poetCopy.getId(), poetCopy.getName(), poetCopy.getImg(), poetCopy.getYears(), poetCopy.getWikiUrl(), poetCopy.getPoemsNum(), poetCopy.getPoemsAudioNum()));

        // The list repeats poem 5, so order and repeated entries must survive, not just single
        // objects.
        List<Poem> poems = new ArrayList<>(Arrays.asList(poem, PoetryDataSource.getInstance().getPoem(4), poem));
        List<Poem> poemsCopy = throughParcel(poems);
        assertEquals(poems, poemsCopy);
    }

    @Test
    public void poetsSortByLastNameAndPoemsMatchByIdAndAuthor() {
        List<Poet> poets = new ArrayList<>(PoetryDataSource.getInstance().getAllPoets());
        // Poet's natural ordering must give Лермонтов, Пушкин, Тютчев, Фет, the order of their
        // surnames' first letters.
        Collections.sort(poets);
        List<String> names = new ArrayList<>();
        for (Poet poet : poets) {
            names.add(poet.getName());
        }
        assertEquals(Arrays.asList("Михаил Лермонтов", "Александр Пушкин", "Фёдор Тютчев", "Афанасий Фет"), names);

        Poem poem = PoetryDataSource.getInstance().getPoem(1);
        Poem other = PoetryDataSource.getInstance().getPoem(1);
        // Renaming one copy keeps it equal to the other, but changing its author id breaks
        // equality. So equality ignores the name and depends on the author id.
        other.setName("другое");
        assertEquals(poem, other);
        other.setAuthorId(2);
        assertNotEquals(poem, other);
    }

    @Test
    public void dataSourceCountsFavouritesAndSearch() {
        PoetryDataSource data = PoetryDataSource.getInstance();
        // For every poet, the stored poem and audio counts must equal what counting that poet's
        // own poems gives.
        for (Poet poet : data.getAllPoets()) {
            List<Poem> poems = data.getPoems(poet.getId());
            int withAudio = 0;
            for (Poem poem : poems) {
                withAudio += poem.hasAudio() ? 1 : 0;
            }
            assertEquals(poems.size(), poet.getPoemsNum());
            assertEquals(withAudio, poet.getPoemsAudioNum());
        }
        assertEquals("poet_lermontov", data.getPoetImageResName(2));

        // Poem 5 is inserted twice. The first two favourites must still come back as 5 then 1, the
        // order of first insertion, each with its poet as artist.
        data.insertToFavorites(5);
        data.insertToFavorites(1);
        data.insertToFavorites(5);
        List<Poem> favorites = data.getFavoritePoems();
        assertEquals(Arrays.asList(5L, 1L), Arrays.asList(favorites.get(0).getId(), favorites.get(1).getId()));
        assertEquals("Александр Пушкин", favorites.get(1).getArtist());
        // Deleting 5 removes it while leaving 1 in place.
        data.deleteFromFavorites(5);
        assertFalse(data.isPoemInFavorites(5));
        assertTrue(data.isPoemInFavorites(1));

        // An upper-case fragment finds Парус (id 4), so matching ignores case and accepts part of
        // a name. A word found in no poem gives an empty list.
        List<SearchEntity> found = data.search("ПАРУ");
        assertEquals(1, found.size());
        assertEquals(4, found.get(0).getId());
        assertEquals("Михаил Лермонтов", found.get(0).getPoetName());
        assertEquals("Парус", found.get(0).getPoemName());
        assertTrue(data.search("ямб").isEmpty());
    }
}
