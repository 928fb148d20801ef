/*
 * Holds one search result: an id with a poet name and a poem name, filled by fromCursor from a
 * cursor row.
 */
package com.briravio.poetry.model;

import android.database.Cursor;

public class SearchEntity
{
	private long 	mId;
	private String 	mPoetName;
	private String 	mPoemName;

	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public String getPoetName()
	{
		return mPoetName;
	}

	public void setPoetName(String poetName)
	{
		mPoetName = poetName;
	}

	public String getPoemName()
	{
		return mPoemName;
	}

	public void setPoemName(String poemName)
	{
		mPoemName = poemName;
	}

	public static SearchEntity fromCursor(Cursor cursor)
	{
		SearchEntity searchEntity = new SearchEntity();
		// getColumnIndex returns -1 for a missing column, so the query must select id, poetName
		// and poemName under exactly these names.
		searchEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		searchEntity.setPoetName(cursor.getString(cursor.getColumnIndex("poetName")));
		searchEntity.setPoemName(cursor.getString(cursor.getColumnIndex("poemName")));

		return searchEntity;
	}
}
