/*
 * Holds one social photo as a Photo. It has plain fields for the id, urls, size and flags, which
 * the loaders set and the interface reads back. It makes no requests: setting it as default,
 * deleting it and getting complaints throw UnsupportedOperationException, and it has no actions
 * manager. Fields that are never set keep Java defaults, except mOwnerId.
 */
package com.quabemex.android.sdk.dao.photo.social;

import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.photo.Photo;

public class SocialPhoto implements Photo
{
	private int mAlbumId;
	private int mCommentsCount;
	private int mHeight;
	private String mHugePhoto;
	private int mId;
	private boolean mIsCanBeDefault;
	private boolean mIsDefault;
	private boolean mIsErotic;
	private boolean mIsRejected;
	private String mMediumPhoto;
	private String mName;
	/**
	 * Stays -1 until setOwnerId is called, and the VK mapper never calls it.
	 */
	private int mOwnerId = -1;
	private int mRatingId;
	private String mSmallPhoto;
	private String mSquarePhoto;
	private String mStatus;
	private int mWidth;

	@Override
	public int getOwnerId()
	{
		return mOwnerId;
	}

	/**
	 * Always null, since setActionsManager discards its argument.
	 */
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
	public int getId()
	{
		return mId;
	}

	/**
	 * Null for photos built by the VK mapper, which sets no name.
	 */
	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public String getStatus()
	{
		return mStatus;
	}

	@Override
	public boolean getIsErotic()
	{
		return mIsErotic;
	}

	/**
	 * The VK mapper stores the same url in all four url fields, so these getters return one value
	 * for the photos it builds, or null if no size key was found.
	 */
	@Override
	public String getSmallSizeUrl()
	{
		return mSmallPhoto;
	}

	@Override
	public String getMediumSizeUrl()
	{
		return mMediumPhoto;
	}

	@Override
	public String getHugeSizeUrl()
	{
		return mHugePhoto;
	}

	@Override
	public String getSquareUrl()
	{
		return mSquarePhoto;
	}

	@Override
	public boolean getIsCanBeDefault()
	{
		return mIsCanBeDefault;
	}

	@Override
	public int getCommentsCount()
	{
		return mCommentsCount;
	}

	@Override
	public int getRatingId()
	{
		return mRatingId;
	}

	@Override
	public boolean getIsRejected()
	{
		return mIsRejected;
	}

	@Override
	public int getAlbumId()
	{
		return mAlbumId;
	}

	/**
	 * Returns 0 for photos built by the VK mapper, which never sets width or height; its size
	 * check uses the raw reply values instead.
	 */
	@Override
	public int getWidth()
	{
		return mWidth;
	}

	@Override
	public int getHeight()
	{
		return mHeight;
	}

	@Override
	public boolean getIsDefault()
	{
		return mIsDefault;
	}

	/**
	 * Throws on every call, whatever the callback.
	 */
	@Override
	public int setAsDefault(BaseCallbacks.SuccessCallback callback)
	{
		throw new UnsupportedOperationException("Can not set social photo as default");
	}

	@Override
	public int delete(BaseCallbacks.SuccessCallback callback)
	{
		throw new UnsupportedOperationException("Can not delete social photo");
	}

	/**
	 * Throws on every call, before the callback is used.
	 */
	@Override
	public int getComplaints(ComplaintsCallback.ReasonsCallback callback)
	{
		throw new UnsupportedOperationException("Can not get complaints for social photo");
	}

	/**
	 * The setters do no checks, so any value, including a null url, is stored as given.
	 */
	public void setAlbumId(int albumId)
	{
		mAlbumId = albumId;
	}

	public void setCommentsCount(int commentsCount)
	{
		mCommentsCount = commentsCount;
	}

	public void setHeight(int height)
	{
		mHeight = height;
	}

	public void setHugePhoto(String hugePhoto)
	{
		mHugePhoto = hugePhoto;
	}

	public void setId(int id)
	{
		mId = id;
	}

	public void setIsCanBeDefault(boolean isCanBeDefault)
	{
		mIsCanBeDefault = isCanBeDefault;
	}

	public void setIsDefault(boolean isDefault)
	{
		mIsDefault = isDefault;
	}

	public void setIsErotic(boolean isErotic)
	{
		mIsErotic = isErotic;
	}

	public void setIsRejected(boolean isRejected)
	{
		mIsRejected = isRejected;
	}

	public void setMediumPhoto(String mediumPhoto)
	{
		mMediumPhoto = mediumPhoto;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public void setOwnerId(int ownerId)
	{
		mOwnerId = ownerId;
	}

	public void setRatingId(int ratingId)
	{
		mRatingId = ratingId;
	}

	public void setSmallPhoto(String smallPhoto)
	{
		mSmallPhoto = smallPhoto;
	}

	public void setSquarePhoto(String squarePhoto)
	{
		mSquarePhoto = squarePhoto;
	}

	public void setStatus(String status)
	{
		mStatus = status;
	}

	public void setWidth(int width)
	{
		mWidth = width;
	}
}
