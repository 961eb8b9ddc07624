/*
 * Parses a message list from a v5 messenger response, building each entry of the "messages" array
 * through MessagesFactory. The MessengerParser constructor runs first, so the recipient, current
 * folder, folders and photo-attachment flag are also available.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.messages;

import com.quabemex.android.sdk.controller.api.methods.parse.ApiResponseParserData;
import com.quabemex.android.sdk.dao.messages.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse messages list
 */
public class MessagesParser extends MessengerParser {
	private static final String TAG = MessagesParser.class.getSimpleName();

	private static final class Keys {
		private static final String MESSAGES = "messages";
	}

	private List<Message> mMessages;
	
	public MessagesParser(ApiResponseParserData response) {
		super(response);

		if (mJSON != null) {
			// Always a list here, empty when the array is missing or empty; getMessages returns
			// null only when mJSON is null.
			mMessages = parseMessages();
		}
	}

	private List<Message> parseMessages() {
		List<Message> parsedMessages = new ArrayList<Message>();
		JSONArray jsonMessages = mJSON.optJSONArray(Keys.MESSAGES);
		
		if (jsonMessages == null || jsonMessages.length() == 0) {
			sLogger.log(TAG, "Messages array doesn't available", true);
		} else {
			MessagesFactory messagesFactory = new MessagesFactory();
			
			for (int i = 0; i < jsonMessages.length(); i++) {
				try {
					JSONObject jsonMessage = jsonMessages.getJSONObject(i);
					Message message = messagesFactory.createMessage(jsonMessage);
					// Entries with an unknown type come back null from the factory and are
					// dropped, and non-object entries are logged and skipped. Order is kept, but
					// indexes may shift.
					if (message != null) {
						parsedMessages.add(message);
					}
				} catch (JSONException e) {
					sLogger.log(TAG, "Error while parsing messages: ", e);
				}
			}
		}

		return parsedMessages;
	}

	public List<Message> getMessages() {
		return mMessages;
	}
}
