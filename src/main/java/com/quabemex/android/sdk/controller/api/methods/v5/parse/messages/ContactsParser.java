/*
 * Parses a folder's contacts from a v5 response: each "contacts" entry is mapped to a GsonContact
 * with Gson, and the total count comes from the "folder" object. getContacts is null when the
 * array is absent. getTotal stays 0 unless both the array and a parsable folder are present.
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

public class ContactsParser extends ApiV5ResponseParser {
	private static final String TAG = "ContactsParser";
	
	private static final class KEYS {
		private static final String CONTACTS_ARR = "contacts";
		private static final String FOLDER_ARR = "folder";
	}
	
	private List<Contact> mContacts;
	private int mTotal;
	
	public ContactsParser(ApiResponseParserData response) {
		super(response);
		if (mJSON != null) {
			parseContacts();
		}
	}
	
	private void parseContacts() {
		JSONArray contacts = mJSON.optJSONArray(KEYS.CONTACTS_ARR);
		// Read before the contacts check, but used only inside the branch where the contacts array
		// exists.
		JSONObject folder = mJSON.optJSONObject(KEYS.FOLDER_ARR);
		if (contacts == null) { 
			sLogger.log(TAG, "Contacts array doesn't available", true);
		} else {
			mContacts = new ArrayList<Contact>();
			Gson gson = new Gson();
			for (int c = 0; c < contacts.length(); c++) {
				try {
					JSONObject contact = contacts.getJSONObject(c);
					// Gson works from the entry's string form, so field mapping follows
					// GsonContact's declared fields.
					Contact parsedContact = gson.fromJson(contact.toString(), GsonContact.class);
					
					//solve the bug with location
					parsedContact.getProfile().fixLocation();
					
					if(parsedContact != null){
						mContacts.add(parsedContact);
						sLogger.log(TAG, parsedContact.toString());
					}
				} catch (JSONException e){
					e.printStackTrace();
					sLogger.log(TAG, "Parsing contacts...", true);
					sLogger.log(TAG, e);
				}
			}
			
			if (folder != null) {
				Folder parsedFolder = gson.fromJson(folder.toString(), GsonFolder.class);
				
				if (parsedFolder != null) {
					// The count comes from the folder, not from the list size, so it need not
					// match the number of contacts parsed here.
					mTotal = parsedFolder.getContactsCount();
				}
			}
		}
	}
	
	public List<Contact> getContacts() {
		return mContacts;
	}
	
	public int getTotal(){
		return mTotal;
	}
}
