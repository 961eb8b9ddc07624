/*
 * Base parser for v5 messenger responses. It reads the photo-attachment flag, the recipient
 * contact, the current folder and the list of folders, mapping each object to its Gson class.
 * Parsing runs from the constructor, so subclasses such as MessagesParser find these fields filled
 * before their own constructor bodies run. Each part is optional: a missing key leaves its field
 * null, or false for the flag.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.messages;

import com.google.gson.Gson;
import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.controller.api.methods.v5.parse.ApiV5ResponseParser;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.dao.messages.Folder;
import com.quabemex.android.sdk.dao.messages.implementation.GsonContact;
import com.quabemex.android.sdk.dao.messages.implementation.GsonFolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessengerParser extends ApiV5ResponseParser {
	private static final String TAG = "BaseMessagesParser";
	
	protected static class KEYS {
		protected static final String RECIPIENT_OBJ = "recipient";
		protected static final String FOLDERS_ARR = "folders";
		protected static final String FOLDER_OBJ = "folder";
		protected static final String PHOTO_ATTACHMENT_ALLOW = "photoAttachmentsAllow";
	}
	
	protected List<Folder> mFolders;
	protected Contact mRecipient;
	protected Folder mCurrFolder;
	
	private boolean mPhotoAttachmentsAllow;
	
	public MessengerParser(ApiResponseParserData response) {
		super(response);
		
		if (mJSON != null) {
			parseResponse();
		}
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own field
	 * initializers and constructor body. It must not rely on state the subclass sets up itself.
	 */
	protected void parseResponse(){
		// optBoolean yields false when the key is missing.
		mPhotoAttachmentsAllow = mJSON.optBoolean(KEYS.PHOTO_ATTACHMENT_ALLOW);
		parseRecipient();
		parseFolder();
		parseFolders();
	}
	
	protected void parseRecipient() {
		JSONObject recipient = mJSON.optJSONObject(KEYS.RECIPIENT_OBJ);
		if (recipient != null) {
			mRecipient = new Gson().fromJson(recipient.toString(), GsonContact.class);
		}
	}

	protected void parseFolder() {
		JSONObject folder = mJSON.optJSONObject(KEYS.FOLDER_OBJ);
		if (folder != null) {
			mCurrFolder = new Gson().fromJson(folder.toString(), GsonFolder.class);
		}
	}

	protected void parseFolders() {
		JSONArray folders = mJSON.optJSONArray(KEYS.FOLDERS_ARR);
		
		if (folders != null) {
			// Non-null whenever the array exists, so an empty array gives an empty list while a
			// missing one leaves getFolders null.
			mFolders = new ArrayList<Folder>();
			Gson gson = new Gson();
			for (int f = 0; f < folders.length(); f++) {
				try {
					JSONObject folder = folders.getJSONObject(f);
					Folder parsedFolder = gson.fromJson(folder.toString(), GsonFolder.class);
	
					if (parsedFolder != null) {
						mFolders.add(parsedFolder);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Folder getCurrFolder() {
		return mCurrFolder;
	}

	public Contact getRecipient() {
		return mRecipient;
	}

	public List<Folder> getFolders() {
		return mFolders;
	}
	
	public boolean isPhotoAttachmentsAllow(){
		return mPhotoAttachmentsAllow;
	}
}
