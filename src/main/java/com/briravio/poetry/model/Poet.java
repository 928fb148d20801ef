/*
 * Holds a poet's id, name, image reference, years, poem counts and wiki link. fromCursor builds it
 * from a database row, and Parceler persists it through its package-private fields. Poets sort by
 * the second whitespace-separated word of their name, compared without regard to case.
 */
package com.briravio.poetry.model;

import android.database.Cursor;
import android.support.annotation.NonNull;

import org.parceler.Parcel;

@Parcel
public class Poet implements Comparable<Poet>
{
	long mId;
	String mName;
	String mImg;
	String mYears;
	long mPoemsNum;
	long mPoemsAudioNum;
	String mWikiUrl;

	public long getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public String getImg()
	{
		return mImg;
	}

	public String getYears()
	{
		return mYears;
	}

	public long getPoemsNum()
	{
		return mPoemsNum;
	}

	public long getPoemsAudioNum()
	{
		return mPoemsAudioNum;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public void setImg(String img)
	{
		mImg = img;
	}

	public void setYears(String years)
	{
		mYears = years;
	}

	public void setPoemsNum(long poemsNum)
	{
		mPoemsNum = poemsNum;
	}

	public void setPoemsAudioNum(long poemsAudioNum)
	{
		mPoemsAudioNum = poemsAudioNum;
	}

	public String getWikiUrl()
	{
		return mWikiUrl;
	}

	public void setWikiUrl(String wikiUrl)
	{
		mWikiUrl = wikiUrl;
	}

	public static Poet fromCursor(Cursor cursor)
	{
		Poet poet = new Poet();
		poet.setId(cursor.getLong(cursor.getColumnIndex("id")));
		poet.setName(cursor.getString(cursor.getColumnIndex("name")));
		poet.setImg(cursor.getString(cursor.getColumnIndex("img_res")));
		poet.setYears(cursor.getString(cursor.getColumnIndex("years")));
		// The two count fields are not read from the row and stay 0.
		poet.setWikiUrl(cursor.getString(cursor.getColumnIndex("wiki")));

		return poet;
	}

	@Override public int compareTo(@NonNull Poet poet)
	{
		// Names need at least two words, because a one-word name leaves index 1 out of range and
		// throws. For names "a Zed" and "b Able", Zed is compared with Able, so the second poet
		// sorts first.
		String currentLastName = getName().split("\\s")[1];
		String anotherPoetLastName = poet.getName().split("\\s")[1];
		return currentLastName.compareToIgnoreCase(anotherPoetLastName);
	}
}
