/*
 * Lets a Poet travel through an Android Parcel by writing its seven fields in a fixed order behind
 * an identity index. Within one pass the IdentityCollection maps instances to indices, so a poet
 * met twice is written once and read back as the same object. CREATOR and writeToParcel open a
 * fresh collection per call. The static write and read accept one from an enclosing object.
 */
package com.briravio.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Poet$$Parcelable implements Parcelable, ParcelWrapper<Poet>
{
	private Poet poet;

	public static final Creator<Poet$$Parcelable> CREATOR = new Creator<Poet$$Parcelable>()
	{
		@Override
		public Poet$$Parcelable createFromParcel(Parcel parcel)
		{
			return new Poet$$Parcelable(Poet$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public Poet$$Parcelable[] newArray(int size)
		{
			return new Poet$$Parcelable[size];
		}
	};

	public Poet$$Parcelable(Poet poet)
	{
		this.poet = poet;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		Poet$$Parcelable.write(poet, parcel, flags, new IdentityCollection());
	}

	public static void write(Poet poet, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// -1 marks a poet not yet written in this pass. A known poet is written as its index
		// alone.
		int existingIndex = identityCollection.getKey(poet);
		if(existingIndex != -1)
		{
			parcel.writeInt(existingIndex);
		} else
		{
			parcel.writeInt(identityCollection.put(poet));
			parcel.writeString(poet.mImg);
			parcel.writeLong(poet.mPoemsNum);
			parcel.writeLong(poet.mPoemsAudioNum);
			parcel.writeLong(poet.mId);
			parcel.writeString(poet.mName);
			parcel.writeString(poet.mYears);
			parcel.writeString(poet.mWikiUrl);
		}
	}

	/**
	 * Nothing special such as a file descriptor is written, so no content flags are reported.
	 */
	public int describeContents()
	{
		return 0;
	}

	public Poet getParcel()
	{
		return poet;
	}

	public static Poet read(Parcel parcel, IdentityCollection identityCollection)
	{
		int existingIndex = parcel.readInt();
		// An index already present returns the earlier instance. If that index is still reserved,
		// the object is unfinished and reading stops with an exception.
		if(identityCollection.containsKey(existingIndex))
		{
			if(identityCollection.isReserved(existingIndex))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else
			{
				return (Poet) identityCollection.get(existingIndex);
			}
		} else
		{
			int index = identityCollection.reserve();
			Poet poet = new Poet();
			identityCollection.put(index, poet);
			// Reads follow the write order exactly: image, poem count, audio count, id, name,
			// years, wiki URL.
			poet.mImg = parcel.readString();
			poet.mPoemsNum = parcel.readLong();
			poet.mPoemsAudioNum = parcel.readLong();
			poet.mId = parcel.readLong();
			poet.mName = parcel.readString();
			poet.mYears = parcel.readString();
			poet.mWikiUrl = parcel.readString();
			identityCollection.put(existingIndex, poet);
			return poet;
		}
	}
}
