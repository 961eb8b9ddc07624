/*
 * Uploads one image file as a multipart POST to an upload URL supplied by the caller, reporting
 * progress through a callback. The request URL is rebuilt from that upload URL plus the query
 * parameters, which include the album id only when one was given. The file is attached as the
 * image part, and a PhotoUploadParser reads the reply, available afterwards from
 * getPhotoUploadParser.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.photo;

import android.net.Uri;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.parse.BaseApiResponseParser;
import com.quabemex.android.sdk.controller.api.methods.v5.BaseApiV5Method;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.photo.PhotoUploadParser;
import com.quabemex.android.sdk.controller.api.utils.HttpUrlConnectionProxy;

import java.io.File;
import java.util.List;

public class UploadPhotoMethod extends BaseApiV5Method {

	private final static String TAG = UploadPhotoMethod.class.getSimpleName();
	
	private static final class KEYS {
		private static final String ALBUM_ID 		= "albumId";
	}
	
	private String mFilePath;
	private String mUploadUrl;
	/**
	 * -1 means no album: createHttpGetParameters adds albumId only when this value is 0 or more.
	 */
	private int mAlbumId = -1;
	private HttpUrlConnectionProxy.ProgressCallback mListener; 
	
	public UploadPhotoMethod(HttpUrlConnectionProxy.ProgressCallback listener, String upload_url, String filePath) {
		mUploadUrl = upload_url;
		mFilePath = filePath;
		mListener = listener;
	}
	
	public UploadPhotoMethod(HttpUrlConnectionProxy.ProgressCallback listener, String upload_url, String filePath, int albumId) {
		mUploadUrl = upload_url;
		mFilePath = filePath;
		mAlbumId = albumId;
		mListener = listener;
	}
	
	@Override
	protected boolean isMultipart() {
		return true;
	}
	
	@Override
	protected String getFullPath() {
		// Keeps the URL up to and including its last slash; for example, a/b/token becomes a/b,
		// and then a slash is added to give a/b/. A URL with no slash makes lastIndexOf return -1,
		// and substring throws.
		String cutUrl = mUploadUrl.substring(0, mUploadUrl.lastIndexOf("/"));
		if (!cutUrl.endsWith("/"))
			cutUrl = cutUrl.concat("/");

		Uri.Builder b = new Uri.Builder();
		// The cut URL is set as an already encoded path, so it is not escaped again, while the
		// query parameters appended below are encoded by Uri.Builder.
		b.encodedPath(cutUrl);
		
		final List<HttpGetParameter> list = createHttpGetParameters();
		
		String result = null;
		
		if (list.isEmpty()) {
			result = b.toString();
		} else {
			for (HttpGetParameter param: list) {
				b.appendQueryParameter(param.key, param.value);
			}
			result = b.toString();
		}
		
		return result;
	}
	
	@Override
	protected List<HttpGetParameter> createHttpGetParameters() {
		List<HttpGetParameter> list = super.createHttpGetParameters();
		
		if (mAlbumId >= 0) {
			list.add(new HttpGetParameter(KEYS.ALBUM_ID, String.valueOf(mAlbumId)));
		}

		return list;
	}
	
	@Override
	protected void attachPostParameters(HttpUrlConnectionProxy urlConn) {
		super.attachPostParameters(urlConn);
		
		// The file at mFilePath is attached under the part name image, with progress reported to
		// mListener.
		urlConn.attachEntity("image", new File(mFilePath), mListener);
	}

	@Override
	public HttpMethod getType() {
		return HttpMethod.POST;
	}

	@Override
	public String getMethod() {
		return null;
	}
	
	@Override
	protected BaseApiResponseParser createParser(ApiResponseParserData response) {
		return new PhotoUploadParser(response);
	}
	
	public PhotoUploadParser getPhotoUploadParser() {
		if (mParser != null && PhotoUploadParser.class.isInstance(mParser))
			return (PhotoUploadParser) mParser;
		
		return null;
	}
}
