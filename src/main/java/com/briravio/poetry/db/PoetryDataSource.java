/*
 * Singleton over the app's SQLite database. The first getInstance builds it with the PoetryApp
 * context. Opening the database right away runs the bundled SQL script when the file is new. The
 * query methods read the poets, poems and favorites tables. Poem reads share POEMS_QUERY and
 * readPoems, which joins the poet name onto each poem. Each method closes its cursor before it
 * returns.
 */
package com.briravio.poetry.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.model.SearchEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's SQLite data. On first open the database is built from assets/poetry.sql.
 * Poems it hands out carry their poet's name as artist.
 */
public class PoetryDataSource
{
	/**
	 * The inner join drops any poem whose author_id matches no poet. readPoems reads the poet_name
	 * alias.
	 */
	private static final String POEMS_QUERY = "SELECT poems.*, poets.name AS poet_name FROM poems"
			+ " JOIN poets ON poets.id = poems.author_id";

	private static PoetryDataSource sInstance;

	private final SQLiteDatabase mDb;

	/**
	 * Requires PoetryApp.onCreate to have run, otherwise the context passed in is null.
	 * Synchronized so two threads cannot create two helpers.
	 */
	public static synchronized PoetryDataSource getInstance()
	{
		if(sInstance == null)
			sInstance = new PoetryDataSource(PoetryApp.getInstance());
		return sInstance;
	}

	private PoetryDataSource(final Context context)
	{
		// Version 1 with an empty onUpgrade, so an existing poetry.db is kept as it is.
		// getWritableDatabase opens the file now on the calling thread, and runs onCreate the
		// first time.
		mDb = new SQLiteOpenHelper(context, "poetry.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				try
				{
					// The \A delimiter makes the Scanner return the whole asset as a single token.
					runScript(db, new Scanner(context.getAssets().open("poetry.sql"), "UTF-8")
							.useDelimiter("\\A").next());
				}
				catch(IOException e)
				{
					// Wrapped unchecked, so a missing asset fails the constructor and getInstance.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}.getWritableDatabase();
	}

	/**
	 * Runs each statement of the script; a ';' inside a quoted string does not end one.
	 */
	private static void runScript(SQLiteDatabase db, String script)
	{
		boolean inQuote = false;
		int start = 0;
		for(int i = 0; i < script.length(); i++)
		{
			char c = script.charAt(i);
			// A doubled quote toggles twice and leaves the state unchanged. In 'a'';b', the ';' is
			// still inside the string, so it does not end the statement.
			if(c == '\'')
				inQuote = !inQuote;
			else if(c == ';' && !inQuote)
			{
				// The statement runs without its ';', and the next one starts right after it.
				db.execSQL(script.substring(start, i));
				start = i + 1;
			}
		}
	}

	public List<Poet> getAllPoets()
	{
		List<Poet> poets = new ArrayList<>();
		// COUNT of a column counts only non-null values. With the LEFT JOIN, a poet with no poems
		// gets 0 and 0. A poet with 3 poems, one of which has a url, gets poems_num 3 and
		// audio_num 1.
		Cursor cursor = mDb.rawQuery("SELECT poets.*, COUNT(poems.id) AS poems_num, COUNT(poems.url) AS audio_num"
				+ " FROM poets LEFT JOIN poems ON poems.author_id = poets.id GROUP BY poets.id", null);
		while(cursor.moveToNext())
		{
			Poet poet = Poet.fromCursor(cursor);
			poet.setPoemsNum(cursor.getLong(cursor.getColumnIndex("poems_num")));
			poet.setPoemsAudioNum(cursor.getLong(cursor.getColumnIndex("audio_num")));
			poets.add(poet);
		}
		cursor.close();
		return poets;
	}

	public Poet getPoet(long id)
	{
		Cursor cursor = mDb.rawQuery("SELECT * FROM poets WHERE id = ?", new String[]{String.valueOf(id)});
		// Null when no poet has this id.
		Poet poet = cursor.moveToFirst() ? Poet.fromCursor(cursor) : null;
		cursor.close();
		return poet;
	}

	public List<Poem> getPoems(long authorId)
	{
		return readPoems(POEMS_QUERY + " WHERE poems.author_id = ? ORDER BY poems.id", String.valueOf(authorId));
	}

	public Poem getPoem(long id)
	{
		List<Poem> poems = readPoems(POEMS_QUERY + " WHERE poems.id = ?", String.valueOf(id));
		// Null when no poem has this id.
		return poems.isEmpty() ? null : poems.get(0);
	}

	/**
	 * In the order they were added.
	 */
	public List<Poem> getFavoritePoems()
	{
		// No arguments are passed, so readPoems gives rawQuery an empty array.
		return readPoems(POEMS_QUERY + " JOIN favorites ON favorites.poem_id = poems.id ORDER BY favorites.rowid");
	}

	public void insertToFavorites(long id)
	{
		ContentValues values = new ContentValues();
		values.put("poem_id", id);
		// With CONFLICT_IGNORE, a row that breaks a table constraint is skipped instead of raising
		// an error.
		mDb.insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void deleteFromFavorites(long id)
	{
		mDb.delete("favorites", "poem_id = ?", new String[]{String.valueOf(id)});
	}

	public boolean isPoemInFavorites(long id)
	{
		return DatabaseUtils.queryNumEntries(mDb, "favorites", "poem_id = ?", new String[]{String.valueOf(id)}) > 0;
	}

	public String getPoetImageResName(long authorId)
	{
		// stringForQuery throws SQLiteDoneException when no poet has this id.
		return DatabaseUtils.stringForQuery(mDb, "SELECT img_res FROM poets WHERE id = ?",
				new String[]{String.valueOf(authorId)});
	}

	/**
	 * Poems whose name contains the query, ignoring case (in Java: SQLite folds ASCII only).
	 */
	public List<SearchEntity> search(String query)
	{
		List<SearchEntity> entities = new ArrayList<>();
		// Every poem row is loaded and filtered here. An empty query matches all poems, because
		// contains("") is always true. "night" matches "A Night Song".
		String lowerQuery = query.toLowerCase();
		Cursor cursor = mDb.rawQuery("SELECT poems.id, poets.name AS poetName, poems.name AS poemName"
				+ " FROM poems JOIN poets ON poets.id = poems.author_id ORDER BY poems.id", null);
		while(cursor.moveToNext())
		{
			SearchEntity entity = SearchEntity.fromCursor(cursor);
			if(entity.getPoemName().toLowerCase().contains(lowerQuery))
				entities.add(entity);
		}
		cursor.close();
		return entities;
	}

	private List<Poem> readPoems(String sql, String... args)
	{
		List<Poem> poems = new ArrayList<>();
		Cursor cursor = mDb.rawQuery(sql, args);
		while(cursor.moveToNext())
		{
			Poem poem = Poem.fromCursor(cursor);
			// Copies the joined poet_name into the poem, which Tracker later logs as the poet
			// name.
			poem.setArtistName(cursor.getString(cursor.getColumnIndex("poet_name")));
			poems.add(poem);
		}
		cursor.close();
		return poems;
	}
}
