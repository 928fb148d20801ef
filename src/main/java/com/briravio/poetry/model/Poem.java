/*
 * Holds one poem's ids, title, text, relative audio path and artist name, and acts as a playlist
 * item for the playback library. The relative path is appended to a fixed base address to form the
 * full URL. When the app's cache proxy exists, playback uses its proxy URL and isCached asks it
 * about that URL. fromCursor builds a poem from a database row, and Parceler persists the
 * package-private fields.
 */
package com.briravio.poetry.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;
import com.briravio.poetry.PoetryApp;

import org.parceler.Parcel;

@Parcel
public class Poem implements IPlaylistItem
{
	long mId;
	long mAuthorId;
	String mName;
	String mText;
	String mUrl;
	String mArtistName;

	@Override
	public long getId()
	{
		return mId;
	}

	public void setId(long id)
	{
		mId = id;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getText()
	{
		return mText;
	}

	public void setText(String text)
	{
		mText = text;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public String getFullUrl()
	{
		// mUrl is appended unchanged, so it must carry its own leading path separator.
		return "http://poetry-audio.example/audio" + mUrl;
	}

	public boolean hasAudio()
	{
		return !TextUtils.isEmpty(mUrl);
	}

	public void setUrl(String url)
	{
		mUrl = url;
	}

	public long getAuthorId()
	{
		return mAuthorId;
	}

	public void setAuthorId(long authorId)
	{
		mAuthorId = authorId;
	}

	@Override
	public long getPlaylistId()
	{
		// Poems by the same author share a playlist id.
		return getAuthorId();
	}

	@Override
	public int getMediaType()
	{
		return 1;
	}

	@Override
	public String getMediaUrl()
    {
        String urlToPlay = getFullUrl();
        HttpProxyCacheServer cacheServer = PoetryApp.getCacheProxy();
        // With no proxy available, the remote URL is played directly.
        if (cacheServer != null)
            urlToPlay = cacheServer.getProxyUrl(urlToPlay);
		return urlToPlay;
	}

	@Override
	public String getDownloadedMediaUri()
	{
		return null;
	}

	@Override
	public String getThumbnailUrl()
	{
		return null;
	}

	@Override
	public String getArtworkUrl()
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return getName();
	}

	@Override
	public String getAlbum()
	{
		return null;
	}

	@Override
	public String getArtist()
	{
		return mArtistName;
	}

	public void setArtistName(String artistName)
	{
		mArtistName = artistName;
	}

	public boolean isCached()
	{
		HttpProxyCacheServer cacheServer = PoetryApp.getCacheProxy();

		return cacheServer != null && cacheServer.isCached(getFullUrl());
	}

	public static Poem fromCursor(Cursor cursor)
	{
		Poem poem = new Poem();
		poem.setId(cursor.getLong(cursor.getColumnIndex("id")));
		poem.setName(cursor.getString(cursor.getColumnIndex("name")));
		poem.setText(cursor.getString(cursor.getColumnIndex("p_text")));
		// The artist name is not read from the row and stays null until setArtistName is called.
		poem.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		poem.setAuthorId(cursor.getLong(cursor.getColumnIndex("author_id")));

		return poem;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		if(o == null || getClass() != o.getClass())
			return false;

		Poem poem = (Poem) o;

		// Name, text and URL are ignored, so two poems match when both id and author id match.
		return mId == poem.mId && mAuthorId == poem.mAuthorId;
	}

	@Override
	public int hashCode()
	{
		// Each long is folded to an int by XOR of its high and low halves. For example, id 1 and
		// author id 2 give 1, then 31*1+2 = 33.
		int result = (int) (mId ^ (mId >>> 32));
		result = 31 * result + (int) (mAuthorId ^ (mAuthorId >>> 32));
		return result;
	}
}
