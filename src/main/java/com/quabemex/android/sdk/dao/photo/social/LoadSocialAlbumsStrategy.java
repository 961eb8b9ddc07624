/*
 * Loads a user's social-network albums in two phases. A subclass's loadAlbums fetches the album
 * list, then one command per album fetches that album's photos on a pool of five threads. A latch
 * sized to the album count is counted down once per album, whether its load succeeds or fails. A
 * separate thread waits up to twenty seconds for the latch; if every album reports in time, the
 * albums are sorted and delivered on the UI thread, and otherwise a failure is delivered.
 */
package com.quabemex.android.sdk.dao.photo.social;

import android.app.Activity;

import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LoadSocialAlbumsStrategy extends LoadAlbumsStrategyImpl
{

	private static final int MAX_THREADS_FOR_PHOTO_LOADING = 5;

	/**
	 * Seconds the waiting thread allows for every album's photos to arrive.
	 */
	private static final int PHOTO_LOADING_TIMEOUT = 20;

	private ExecutorService mExecutor;
	private List<Album> mAlbums;
	private CountDownLatch mLatch;
	private PhotoManager.AlbumsCallback mCallback;

	/**
	 * Set when a load starts and cleared when it ends; while it is set, further loadAlbums calls
	 * return without doing anything or calling their callback.
	 */
	private final AtomicBoolean isRunning = new AtomicBoolean(false);

	public LoadSocialAlbumsStrategy(Activity activity)
	{
		super(activity);
	}

	/**
	 * The pool is created when missing and shut down when a load ends. The result list and the
	 * callback are reset.
	 */
	protected void reset()
	{
		// Synchronized because pool threads add albums concurrently. Each load gets a new list, so
		// the one handed to the previous callback stays as it was.
		mAlbums = Collections.synchronizedList(new ArrayList<Album>());
		if (mExecutor == null)
		{
			mExecutor = Executors.newFixedThreadPool(MAX_THREADS_FOR_PHOTO_LOADING);
		}
		mCallback = null;
	}

	@Override
	public void loadAlbums(PhotoManager.AlbumsCallback callback)
	{

		if (!isRunning.get())
		{
			isRunning.set(true);
			reset();
			sLogger.log(getTag(), "Start loading social albums");
			mCallback = callback;

			loadAlbums(new OnLoadAlbumsCallback()
			{
				@Override
				public void onAlbumsLoaded(List<SocialAlbum> albums)
				{

					// The latch must exist before the commands are built, because each command
					// captures the current latch and list. With zero albums the latch starts at
					// zero, the wait returns true at once, and the callback gets an empty list.
					mLatch = new CountDownLatch(albums.size());
					sLogger.log(getTag(), "Social albums are loaded");
					for (SocialAlbum album : albums)
					{
						mExecutor.submit(createLoadingPhotosCommand(album));
					}
					startWaitingForPhotosLoading();
				}

				@Override
				public void onError()
				{
					sLogger.log(getTag(), "Error while loading albums", true);
					callFail();
					// The pool is not shut down on this path, so the next reset reuses it.
					isRunning.set(false);
				}
			});
		}
	}

	private void startWaitingForPhotosLoading()
	{
		// Runs on its own thread so the thread that delivered the album list is not blocked for up
		// to twenty seconds.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

				boolean photoLoadResult = false;

				try
				{
					sLogger.log(getTag(), "Start waiting for all photos loading");
					// Returns false on timeout; an interrupt also leaves the result false, so both
					// cases end in callFail.
					photoLoadResult = mLatch.await(PHOTO_LOADING_TIMEOUT, TimeUnit.SECONDS);
					sLogger.log(getTag(), "End waiting for all photos loading");
				}
				catch (InterruptedException ignored)
				{
				}

				if (photoLoadResult)
				{
					Collections.sort(mAlbums, getAlbumsComparator());
					callSuccess(mAlbums);
				}
				else
				{
					callFail();
				}

				// Shutdown lets commands that are still running finish, and they add to the list
				// they captured. Clearing the field makes the next reset create a new pool.
				mExecutor.shutdown();
				mExecutor = null;
				isRunning.set(false);
			}
		}).start();

	}

	protected Runnable createLoadingPhotosCommand(final SocialAlbum album)
	{
		// Captured when the command is created, so the command reports to this load's latch and
		// list even if the fields are replaced later.
		final CountDownLatch latch = mLatch;
		final List<Album> albumList = mAlbums;
		return new Runnable()
		{
			@Override
			public void run()
			{
				loadPhotos(album, new OnLoadPhotosCallback()
				{
					@Override
					public void onPhotosLoaded()
					{
						if (!album.getPhotos().isEmpty())
						{
							// An album whose photos were all filtered out is left out of the
							// result.
							albumList.add(album);
						}
						latch.countDown();
					}

					@Override
					public void onError()
					{
						latch.countDown();
					}
				});
			}
		};
	}

	protected Comparator<Album> getAlbumsComparator()
	{
		return new Comparator<Album>()
		{
			@Override
			public int compare(Album lhs, Album rhs)
			{
				// Compares names when both exist and falls back to id order otherwise; for
				// example, ids 7 and 3 with one name null sort 3 before 7.
				if (lhs.getName() != null && rhs.getName() != null)
				{
					return lhs.getName().compareTo(rhs.getName());
				}
				else
				{
					return lhs.getId() < rhs.getId() ? -1 : (lhs.getId() > rhs.getId() ? 1 : 0);
				}
			}
		};
	}

	/**
	 * Width must be at least MIN_WIDTH and height at least MIN_HEIGHT. For example, 800x599 is
	 * rejected.
	 */
	protected boolean isPhotoSizeSuitable(int photoWidth, int photoHeight)
	{
		return photoWidth >= MIN_WIDTH && photoHeight >= MIN_HEIGHT;
	}

	protected void callSuccess(final List<Album> albums)
	{
		// Posted to the UI thread; nothing is delivered when there is no activity or no callback.
		if (getActivity() != null && mCallback != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mCallback.onSuccess(-1, albums);
				}
			});
		}
	}

	protected void callFail()
	{
		if (getActivity() != null && mCallback != null)
		{
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mCallback.onFail(-1, null);
				}
			});
		}
	}

	protected abstract void loadAlbums(OnLoadAlbumsCallback onLoadAlbumsCallback);

	protected abstract void loadPhotos(SocialAlbum album, OnLoadPhotosCallback onLoadPhotosCallback);

	protected interface OnLoadAlbumsCallback
	{
		void onAlbumsLoaded(List<SocialAlbum> albums);

		void onError();
	}

	protected interface OnLoadPhotosCallback
	{
		void onPhotosLoaded();

		void onError();
	}

	protected interface ItemsCallback<T>
	{
		void onSuccess(List<T> items);

		void onFailure();
	}

	protected interface UploadCallback
	{
		void onSuccess();

		void onFailure(int i, String errorMessage);
	}

}
