/*
 * Holds a social album in memory so it can be passed wherever an Album is expected. The loaders
 * set its fields and callers read them back through the interface. Photos come from the list the
 * album already holds, with no request made. Adding or deleting a photo and deleting the album
 * throw UnsupportedOperationException, while the edit-form methods do nothing and return 0.
 */
package com.quabemex.android.sdk.dao.photo.social;

import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

import java.util.ArrayList;
import java.util.List;

public class SocialAlbum implements Album
{
	private int mId;
	/**
	 * transient keeps this field out of Java serialization and, by default, out of Gson. It stays
	 * -1 until setOwnerProfileId is called.
	 */
	private transient int mOwnerProfileId = -1;
	private String mName;
	private int mCount;
	private boolean mIsDefault;
	/**
	 * The same field backs getPhotos, getPreviewPhotos and both list setters, so replacing the
	 * list through either setter changes every view of it.
	 */
	private transient List<Photo> mPhotos = new ArrayList<Photo>();
	private String mUpdatedLabel;

	public void addPhoto(SocialPhoto photo)
	{
		// Appends to whatever list is held at the moment.
		mPhotos.add(photo);
	}

	public List<Photo> getPhotos()
	{
		return mPhotos;
	}

	@Override
	public int getId()
	{
		return mId;
	}

	@Override
	public int getOwnerProfileId()
	{
		return mOwnerProfileId;
	}

	public void setOwnerProfileId(int ownerProfileId)
	{
		mOwnerProfileId = ownerProfileId;
	}

	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public int getCount()
	{
		return mCount;
	}

	@Override
	public boolean getIsDefault()
	{
		return mIsDefault;
	}

	@Override
	public int getEditForm(BaseCallbacks.GetFormCallback callback)
	{
		return 0;
	}

	@Override
	public int postEditForm(BaseCallbacks.SuccessCallback callback)
	{
		return 0;
	}

	/**
	 * offset and size are ignored. The whole held list is delivered synchronously with -1 as the
	 * first argument and zeros as the last two, and -1 is returned.
	 */
	@Override
	public int getPhotos(int offset, int size, PhotoManager.PhotosCallback callback)
	{
		if (callback != null)
		{
			callback.onSuccess(-1, this, this.mPhotos, 0, 0);
		}
		return -1;
	}

	@Override
	public int addPhoto(String path, PhotoManager.AddPhotoCallback callback)
	{
		throw new UnsupportedOperationException("Can not add photo to social album");
	}

	@Override
	public int deletePhoto(int photoId, BaseCallbacks.SuccessCallback callback)
	{
		throw new UnsupportedOperationException("Can not delete photo from social album");
	}

	@Override
	public int delete(BaseCallbacks.SuccessCallback callback)
	{
		// Delegates to the two-argument form, so it throws as well.
		return delete(false, callback);
	}

	@Override
	public int delete(boolean deletePhotos, BaseCallbacks.SuccessCallback callback)
	{
		throw new UnsupportedOperationException("Can not delete social album");
	}

	@Override
	public ActionsManager getActionsManager()
	{
		return null;
	}

	@Override
	public void setActionsManager(ActionsManager actionsManager)
	{
		// do nothing
	}

	@Override
	public boolean getIsPreviewPhotosAvailable()
	{
		// Checks for null because both setters accept any list.
		return mPhotos != null && mPhotos.size() > 0;
	}

	@Override
	public List<? extends Photo> getPreviewPhotos()
	{
		return mPhotos;
	}

	public void setPreviewPhotos(List<Photo> photos)
	{
		mPhotos = photos;
	}

	@Override
	public String toString()
	{
		// For example, id 5, name Trip, not default, count 10 and 7 held photos give "Album: #5,
		// 'Trip', , photos: 10(7), updated: null".
		StringBuilder sb = new StringBuilder("Album: #");
		sb.append(mId).append(", '").append(mName).append("', ").append(mIsDefault ? "default " : "")
		  .append(", photos: ").append(mCount).append(mPhotos == null ? "(0)" : "(" + mPhotos.size() + ")")
		  .append(", updated: ").append(mUpdatedLabel);
		return sb.toString();
	}

	public void setId(int id)
	{
		mId = id;
	}

	public void setIsDefault(boolean isDefault)
	{
		mIsDefault = isDefault;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public void setPhotos(List<Photo> photos)
	{
		mPhotos = photos;
	}

	public void setUpdatedLabel(String updatedLabel)
	{
		mUpdatedLabel = updatedLabel;
	}

	/**
	 * Set separately from the list; the VK loader sets it to the count before size filtering, so
	 * it can exceed the number of held photos.
	 */
	public void setCount(int count)
	{
		this.mCount = count;
	}
}
