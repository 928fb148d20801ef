/*
 * Lets a Poem travel through an Android Parcel by writing its six fields in a fixed order behind
 * an identity index. CREATOR and writeToParcel each open a new IdentityCollection. The static
 * write and read take one as a parameter so an enclosing object can share it.
 */
package com.briravio.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Poem$$Parcelable implements Parcelable, ParcelWrapper<Poem>
{
	private Poem poem;

	public static final Creator<Poem$$Parcelable> CREATOR = new Creator<Poem$$Parcelable>()
	{
		@Override
		public Poem$$Parcelable createFromParcel(Parcel parcel)
		{
			return new Poem$$Parcelable(Poem$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public Poem$$Parcelable[] newArray(int size)
		{
			return new Poem$$Parcelable[size];
		}
	};

	public Poem$$Parcelable(Poem poem)
	{
		this.poem = poem;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		Poem$$Parcelable.write(poem, parcel, flags, new IdentityCollection());
	}

	public static void write(Poem poem, Parcel parcel, int flags, IdentityCollection identityCollection)
	{
		// A result of -1 means this poem has not been written in this pass. Otherwise only its
		// index goes out, so the reader hands back the instance it already built.
		int existingIndex = identityCollection.getKey(poem);
		if(existingIndex != -1)
		{
			parcel.writeInt(existingIndex);
		} else
		{
			// The fresh index comes before the fields, and read uses it to decide whether fields
			// follow.
			parcel.writeInt(identityCollection.put(poem));
			// Field order must match the reads in read exactly: url, artist, id, author id, name,
			// text. Changing one side alone shifts every later value.
			parcel.writeString(poem.mUrl);
			parcel.writeString(poem.mArtistName);
			parcel.writeLong(poem.mId);
			parcel.writeLong(poem.mAuthorId);
			parcel.writeString(poem.mName);
			parcel.writeString(poem.mText);
		}
	}

	public int describeContents()
	{
		return 0;
	}

	public Poem getParcel()
	{
		return poem;
	}

	public static Poem read(Parcel parcel, IdentityCollection identityCollection)
	{
		int existingIndex = parcel.readInt();
		// A known index returns the existing instance, while a slot still reserved is reported as
		// an instance loop.
		if(identityCollection.containsKey(existingIndex))
		{
			if(identityCollection.isReserved(existingIndex))
			{
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			} else
			{
				return (Poem) identityCollection.get(existingIndex);
			}
		} else
		{
			int index = identityCollection.reserve();
			Poem poem = new Poem();
			identityCollection.put(index, poem);
			poem.mUrl = parcel.readString();
			poem.mArtistName = parcel.readString();
			poem.mId = parcel.readLong();
			poem.mAuthorId = parcel.readLong();
			poem.mName = parcel.readString();
			poem.mText = parcel.readString();
			identityCollection.put(existingIndex, poem);
			return poem;
		}
	}
}
