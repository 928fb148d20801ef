/*
 * Holds a font's display name and file path. Equality and hashing go by the path alone, and
 * toString gives the name.
 */
package com.briravio.poetry.model;

import android.support.annotation.NonNull;

public class Font
{
	private String mName;
	private String mPath;

	public Font(@NonNull String name, @NonNull String path)
	{
		mName = name;
		mPath = path;
	}

	public String getName()
	{
		return mName;
	}

	public String getPath()
	{
		return mPath;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(o == null || getClass() != o.getClass())
			return false;

		Font font = (Font) o;

		// Two fonts with the same path are equal even when their names differ.
		return mPath.equals(font.mPath);

	}

	@Override
	public int hashCode()
	{
		return mPath.hashCode();
	}

	@Override
	public String toString()
	{
		return mName;
	}
}
