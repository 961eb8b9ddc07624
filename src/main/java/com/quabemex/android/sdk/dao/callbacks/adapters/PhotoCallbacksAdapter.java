/*
 * Routes the results of photo actions to four kinds of PhotoManager callbacks. A caller registers
 * its callback under a request code with link, then gives the action the matching shared
 * ActionCallback from getActionCallback. When the action reports back, that ActionCallback
 * resolves the callback stored under the action id in its own SparseArray and turns the action
 * data into typed arguments. Each map holds callbacks only through WeakReference, so an entry
 * stays usable only while something else keeps the callback strongly reachable. All four
 * ActionCallbacks drop progress reports.
 */
package com.quabemex.android.sdk.dao.callbacks.adapters;

import android.util.SparseArray;

import com.quabemex.android.sdk.controller.actions.ActionCallback;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.AlbumsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.ChatAlbumData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.PhotosData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.photo.PhotosPageData;
import com.quabemex.android.sdk.dao.photo.PhotoManager;

import java.lang.ref.WeakReference;

public class PhotoCallbacksAdapter extends CallbackAdapter {
	private static final String TAG = "MessengerCallbacksProxy";
	/**
	 * Maps a request code to a weakly held albums callback; link writes it and mAlbumsAC reads it.
	 * The three maps below follow the same pattern for their own callback type.
	 */
	private SparseArray<WeakReference<PhotoManager.AlbumsCallback>> mAlbumsCallbacks = new SparseArray<WeakReference<PhotoManager.AlbumsCallback>>();
	private SparseArray<WeakReference<PhotoManager.AlbumCallback>> mAlbumCallbacks = new SparseArray<WeakReference<PhotoManager.AlbumCallback>>();
	private SparseArray<WeakReference<PhotoManager.PhotosCallback>> mPhotosCallbacks = new SparseArray<WeakReference<PhotoManager.PhotosCallback>>();
	private SparseArray<WeakReference<PhotoManager.ChatAlbumCallback>> mChatAlbumCallbacks = new SparseArray<WeakReference<PhotoManager.ChatAlbumCallback>>();

	/**
	 * The argument only picks the overload. Every albums request shares mAlbumsAC, and requests
	 * are told apart by actionId, which has to equal the code passed to link.
	 */
	public ActionCallback getActionCallback(PhotoManager.AlbumsCallback callback) {
		return mAlbumsAC;
	}

	public ActionCallback getActionCallback(PhotoManager.AlbumCallback callback) {
		return mAlbumAC;
	}

	public ActionCallback getActionCallback(PhotoManager.PhotosCallback callback) {
		return mPhotosCallback;
	}

	public ActionCallback getActionCallback(PhotoManager.ChatAlbumCallback callback) {
		return mChatAlbumActionCallback;
	}
	
	protected ActionCallback mChatAlbumActionCallback = new ActionCallback() {
		@Override
		public void onSuccess(int actionId, ActionData data) {
			// excludeCallback resolves the callback for this actionId from mChatAlbumCallbacks;
			// when it returns null, nothing is delivered at all.
			PhotoManager.ChatAlbumCallback cb = excludeCallback(mChatAlbumCallbacks, actionId);
			if (cb != null) {
				// Only ChatAlbumData counts as success. Any other data is reported as a failure,
				// carrying the data as the error when it is an SDKActionErrorData and null
				// otherwise.
				if(ChatAlbumData.class.isInstance(data)){
					ChatAlbumData _data = (ChatAlbumData) data ;
					cb.onSuccess(actionId, 
							_data.getAlbum(), 
							_data.getMaxPhotosMessage(), 
							_data.getMaxPhotosInAlbum());
				}else{
					cb.onFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null);
				}
				
			}
		}

		@Override
		public void onProgress(int actionId, int percent) {
			// Nothing to do
		}

		@Override
		public void onFail(int actionId, SDKActionErrorData error) {
			PhotoManager.ChatAlbumCallback cb = excludeCallback(mChatAlbumCallbacks, actionId);
			if (cb != null) {
				// error is already typed SDKActionErrorData, so isInstance is false only for null
				// and the value reaches the callback unchanged.
				cb.onFail(actionId, !SDKActionErrorData.class.isInstance(error)?null:error );
			}
		}
	};
	
	protected ActionCallback mAlbumsAC = new ActionCallback() {
		@Override
		public void onSuccess(int actionId, ActionData data) {
			PhotoManager.AlbumsCallback cb = excludeCallback(mAlbumsCallbacks, actionId);
			if (cb != null) {
				if(AlbumsData.class.isInstance(data)){
					cb.onSuccess(actionId, ((AlbumsData) data).getAlbums());
				}else{
					cb.onFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null);
				}
				
			}
		}

		@Override
		public void onProgress(int actionId, int percent) {
			// Nothing to do
		}

		@Override
		public void onFail(int actionId, SDKActionErrorData error) {
			PhotoManager.AlbumsCallback cb = excludeCallback(mAlbumsCallbacks, actionId);
			if (cb != null) {
				cb.onFail(actionId, !SDKActionErrorData.class.isInstance(error)?null:error );
			}
		}
	};
	
	protected ActionCallback mAlbumAC = new ActionCallback() {
		@Override
		public void onSuccess(int actionId, ActionData data) {
			PhotoManager.AlbumCallback cb = excludeCallback(mAlbumCallbacks, actionId);
			if (cb != null) {
				if(AlbumsData.class.isInstance(data)){
					// A single album arrives in the same AlbumsData shape as the list, and the
					// callback gets only the element at index 0.
					cb.onSuccess(actionId, ((AlbumsData) data).getAlbums().get(0));
				}else
					cb.onFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null);
			}
		}

		@Override
		public void onProgress(int actionId, int percent) {
			// Nothing to do
		}

		@Override
		public void onFail(int actionId, SDKActionErrorData error) {
			PhotoManager.AlbumCallback cb = excludeCallback(mAlbumCallbacks, actionId);
			if (cb != null) {
				cb.onFail(actionId, !SDKActionErrorData.class.isInstance(error)?null:error );
			}
		}
	};
	
	protected ActionCallback mPhotosCallback = new ActionCallback() {
		@Override
		public void onSuccess(int actionId, ActionData data) {
			PhotoManager.PhotosCallback cb = excludeCallback(mPhotosCallbacks, actionId);
			if(cb!=null){
				// The paged form is tested first and carries album, offset and size. A plain
				// PhotosData is delivered with a null album and -1 for both offset and size, so a
				// receiver can tell that no paging info came with it.
				if(PhotosPageData.class.isInstance(data)){
					PhotosPageData _data = (PhotosPageData)data;
					cb.onSuccess(actionId, _data.getAlbum(), _data.getPhotos(), _data.getOffset(), _data.getSize());
				}else if(PhotosData.class.isInstance(data)){
					PhotosData _data = (PhotosData)data;
					cb.onSuccess(actionId, null, _data.getPhotos(), -1, -1);
				}else
					cb.onFail(actionId, SDKActionErrorData.class.isInstance(data)?(SDKActionErrorData)data:null);
			}
		}

		@Override
		public void onProgress(int actionId, int percent) {
			// Nothing to do
		}

		@Override
		public void onFail(int actionId, SDKActionErrorData error) {
			PhotoManager.PhotosCallback cb = excludeCallback(mPhotosCallbacks, actionId);
			if (cb != null) {
				cb.onFail(actionId, !SDKActionErrorData.class.isInstance(error)?null:error );
			}
		}
	};
	
	
	public int link(PhotoManager.AlbumsCallback callback, int requestCode) {
		clearCode(mAlbumsCallbacks, requestCode);
		// clearCode runs on the same map and code first, then put replaces any old entry under
		// that key. The callback is held weakly, so the caller must keep its own reference until
		// the result arrives. The code is returned unchanged.
		mAlbumsCallbacks.put(requestCode, new WeakReference<PhotoManager.AlbumsCallback>(callback));
		return requestCode;
	}

	public int link(PhotoManager.AlbumCallback callback, int requestCode) {
		clearCode(mAlbumCallbacks, requestCode);
		mAlbumCallbacks.put(requestCode, new WeakReference<PhotoManager.AlbumCallback>(callback));
		return requestCode;
	}

	public int link(PhotoManager.PhotosCallback callback, int requestCode) {
		clearCode(mPhotosCallbacks, requestCode);
		mPhotosCallbacks.put(requestCode, new WeakReference<PhotoManager.PhotosCallback>(callback));
		return requestCode;
	}

	public int link(PhotoManager.ChatAlbumCallback callback, int requestCode) {
		clearCode(mChatAlbumCallbacks, requestCode);
		mChatAlbumCallbacks.put(requestCode, new WeakReference<PhotoManager.ChatAlbumCallback>(callback));
		return requestCode;
	}
}
