/*
 * Supplies the two fetch steps of the social album load through the VK SDK. Each request first
 * makes sure a session is logged in, then runs photos.getAlbums or photos.get. Album replies are
 * parsed with Gson into the private response classes, while photo replies are read field by field
 * with org.json. The results are mapped to SocialAlbum and SocialPhoto, and only photos that pass
 * the size check are kept.
 */
package com.quabemex.android.sdk.dao.photo.social;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.dao.photo.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadVkAlbumsStrategy extends LoadSocialAlbumsStrategy
{

	public LoadVkAlbumsStrategy(Activity activity)
	{
		super(activity);
	}

	protected void getVkontakteAlbums(Activity activity, final ItemsCallback<VkontakteAlbum> callback)
	{
		VkontakteReadyCallback onReadyCallback = new VkontakteReadyCallback()
		{
			@Override
			public void onSuccess()
			{
				VKRequest request = new VKRequest("photos.getAlbums");

				request.executeWithListener(new VKRequest.VKRequestListener()
				{
					@Override
					public void onComplete(VKResponse response)
					{
						super.onComplete(response);
						Gson gson = new Gson();
						// Gson maps a reply shaped as response, then items, then id and title,
						// through VkontakteAlbumsResponse and VkontakteAlbums; title becomes the
						// album name.
						VkontakteAlbumsResponse vkontakteAlbumsResponse = gson.fromJson(response.responseString, VkontakteAlbumsResponse.class);
						callback.onSuccess(vkontakteAlbumsResponse.albums.albums);
					}

					@Override
					public void onError(VKError error)
					{
						super.onError(error);
						callback.onFailure();
					}
				});
			}

			@Override
			public void onFailure()
			{
				callback.onFailure();
			}
		};
		startVkontakteSession(activity, onReadyCallback);
	}

	protected void getVkontaktePhotos(Activity activity, final int albumId, final ItemsCallback<VkontaktePhoto> callback)
	{
		sLogger.log(getTag(), String.format("Get album %d", albumId));
		VkontakteReadyCallback onReadyCallback = new VkontakteReadyCallback()
		{
			@Override
			public void onSuccess()
			{
				VKParameters parameter = VKParameters.from("album_id", String.valueOf(albumId));
				VKRequest request = new VKRequest("photos.get", parameter);
				request.executeWithListener(new VKRequest.VKRequestListener()
				{
					@Override
					public void onComplete(VKResponse response)
					{
						super.onComplete(response);

						try
						{
							// Any JSONException here fails the whole album through onFailure, not
							// just the photo being read.
							JSONObject jsonResponse = response.json.getJSONObject("response");
							JSONArray items = jsonResponse.getJSONArray("items");
							int count = items.length();
							List<VkontaktePhoto> photos = new ArrayList<VkontaktePhoto>(count);
							for (int i = 0; i < count; ++i)
							{
								VkontaktePhoto photo = new VkontaktePhoto();
								JSONObject photoJson = items.getJSONObject(i);
								// id, width and height are required and a missing one throws; the
								// url keys are optional.
								photo.id = photoJson.getInt("id");
								photo.width = photoJson.getInt("width");
								photo.height = photoJson.getInt("height");
								// values() follows declaration order, largest size first, so the
								// biggest size present wins. For example, if only photo_604 and
								// photo_130 are present, url gets the photo_604 value; if none is
								// present, url stays null.
								for (VkontaktePhotoSize size : VkontaktePhotoSize.values())
								{
									if (photoJson.has(size.key))
									{
										photo.url = photoJson.getString(size.key);
										break;
									}
								}
								photos.add(photo);
							}
							callback.onSuccess(photos);
						}
						catch (JSONException e)
						{
							callback.onFailure();
						}
					}

					@Override
					public void onError(VKError error)
					{
						super.onError(error);
						callback.onFailure();
					}
				});
			}

			@Override
			public void onFailure()
			{
				callback.onFailure();
			}
		};
		startVkontakteSession(activity, onReadyCallback);
	}

	private void startVkontakteSession(Activity activity, final VkontakteReadyCallback callback)
	{
		// Authorization runs only when there is no SDK instance or no login; otherwise the ready
		// callback runs at once on the calling thread.
		if (VKSdk.instance() == null || !VKSdk.isLoggedIn())
		{
			VKSdk.initialize(new VKSdkListener()
			{
				@Override
				public void onCaptchaError(VKError captchaError)
				{
					// Shows the SDK's captcha dialog.
					new VKCaptchaDialog(captchaError).show();
				}

				@Override
				public void onTokenExpired(VKAccessToken expiredToken)
				{
					//nothing
				}

				@Override
				public void onAccessDenied(VKError authorizationError)
				{
					sLogger.log(getTag(), authorizationError.toString());
					// Access denial ends the request in failure.
					callback.onFailure();
				}

				@Override
				public void onReceiveNewToken(VKAccessToken newToken)
				{
					super.onReceiveNewToken(newToken);
					// The pending request goes ahead only once a new token has arrived.
					callback.onSuccess();
				}
			}, getVkAppId());
			VKUIHelper.onResume(activity);
			// Asks for the photos permission scope.
			VKSdk.authorize("photos");
		}
		else
		{
			callback.onSuccess();
		}
	}

	private String getVkAppId()
	{
		QuabemexSDK quabemex = QuabemexSDK.getInstance();

		Context context = quabemex.getWeakContext();
		// Kept as the result when the weak context is gone.
		String vkAppId = "";
		if (context != null)
		{
			String packageName = context.getPackageName();
			// The app id is looked up by the resource name vk_app_id in the host app's own
			// package.
			int resId = context.getResources().getIdentifier("vk_app_id", "string", packageName);
			vkAppId = context.getString(resId);
		}

		return vkAppId;
	}

	@Override
	protected void loadAlbums(final OnLoadAlbumsCallback callback)
	{
		getVkontakteAlbums(getActivity(), new ItemsCallback<VkontakteAlbum>()
		{
			@Override
			public void onSuccess(List<VkontakteAlbum> items)
			{
				sLogger.log(getTag(), "Vk albums are loaded");
				List<SocialAlbum> albums = new ArrayList<SocialAlbum>();
				for (VkontakteAlbum item : items)
				{
					albums.add(mapVkAlbumToSocialAlbum(item));
				}
				callback.onAlbumsLoaded(albums);
			}

			@Override
			public void onFailure()
			{
				sLogger.log(getTag(), "Error while loading vk albums", true);
				callback.onError();
			}
		});
	}

	@Override
	protected void loadPhotos(final SocialAlbum album, final OnLoadPhotosCallback callback)
	{
		// The social album id is sent as the album_id parameter.
		getVkontaktePhotos(getActivity(), album.getId(), new ItemsCallback<VkontaktePhoto>()
		{
			@Override
			public void onSuccess(List<VkontaktePhoto> items)
			{
				sLogger.log(getTag(), "Vk photos are loaded for album " + album.getId());
				// The count covers every returned photo before filtering; for example, 10 photos
				// of which 3 are too small give a count of 10 and 7 stored photos.
				album.setCount(items.size());
				// A new list replaces any earlier one, so loading the same album again does not
				// add photos twice.
				album.setPhotos(new ArrayList<Photo>(album.getCount()));
				for (VkontaktePhoto photo : items)
				{
					if (isPhotoSizeSuitable(photo.width, photo.height))
					{
						album.addPhoto(mapSocialPhotoToMambaPhoto(photo));
					}
				}
				callback.onPhotosLoaded();
			}

			@Override
			public void onFailure()
			{
				sLogger.log(getTag(), "Error while loading vk photos", true);
				callback.onError();
			}
		});
	}

	protected SocialAlbum mapVkAlbumToSocialAlbum(VkontakteAlbum vkontakteAlbum)
	{
		SocialAlbum mambaAlbum = new SocialAlbum();
		mambaAlbum.setId(vkontakteAlbum.id);
		mambaAlbum.setName(vkontakteAlbum.name);
		return mambaAlbum;
	}

	/**
	 * Only the id and the url are copied, and the one chosen url fills all four size slots; width
	 * and height keep their default of 0.
	 */
	protected SocialPhoto mapSocialPhotoToMambaPhoto(VkontaktePhoto photo)
	{
		SocialPhoto mambaPhoto = new SocialPhoto();
		mambaPhoto.setId(photo.id);
		mambaPhoto.setSmallPhoto(photo.url);
		mambaPhoto.setMediumPhoto(photo.url);
		mambaPhoto.setHugePhoto(photo.url);
		mambaPhoto.setSquarePhoto(photo.url);
		return mambaPhoto;
	}

	/**
	 * Declared from largest to smallest, and getVkontaktePhotos depends on this order to pick the
	 * biggest available size.
	 */
	public enum VkontaktePhotoSize
	{
		PHOTO_2560("photo_2560"),
		PHOTO_1280("photo_1280"),
		PHOTO_807("photo_807"),
		PHOTO_604("photo_604"),
		PHOTO_130("photo_130"),
		PHOTO_75("photo_75"),;
		public final String key;

		VkontaktePhotoSize(String key)
		{
			this.key = key;
		}
	}

	/**
	 * Signals whether a logged-in session is ready before a request runs.
	 */
	private interface VkontakteReadyCallback
	{
		void onSuccess();

		void onFailure();
	}

	/**
	 * The field shapes mirror the JSON reply, and SerializedName maps the reply's keys to these
	 * fields.
	 */
	private class VkontakteAlbumsResponse
	{
		@SerializedName("response")
		public VkontakteAlbums albums;
	}

	private class VkontakteAlbums
	{
		@SerializedName("items")
		public List<VkontakteAlbum> albums;
	}

	private class VkontakteAlbum
	{
		public int id;
		@SerializedName("title")
		public String name;
	}

	/**
	 * Filled by hand in getVkontaktePhotos, not by Gson.
	 */
	private class VkontaktePhoto
	{
		public int id;
		public String url;
		public int width;
		public int height;
	}
}
