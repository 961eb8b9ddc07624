/*
 * Turns one message JSON object into a typed Message. Its "type" string is mapped through
 * Message.MessageType to a concrete class, and Gson fills that class from the object. Messages
 * implementing OptionalMessage also receive the raw "options" object, and an attached-photo
 * message whose options hold no photos is built as DeletedPhoto instead. Unknown type strings
 * yield null, which MessagesParser skips. A new Gson is made for each call, and the factory keeps
 * no state.
 */
package com.quabemex.android.sdk.controller.api.methods.v5.parse.messages;

import com.google.gson.Gson;
import com.quabemex.android.sdk.dao.messages.Message;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AnswerLike;
import com.quabemex.android.sdk.dao.messages.implementation.messages.AttachedPhoto;
import com.quabemex.android.sdk.dao.messages.implementation.messages.DeletedPhoto;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Gift;
import com.quabemex.android.sdk.dao.messages.implementation.messages.GsonMessage;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoRequest;
import com.quabemex.android.sdk.dao.messages.implementation.messages.IncognitoResponse;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Location;
import com.quabemex.android.sdk.dao.messages.implementation.messages.OptionalMessage;
import com.quabemex.android.sdk.dao.messages.implementation.messages.PhotoComment;
import com.quabemex.android.sdk.dao.messages.implementation.messages.QuestionAnswer;
import com.quabemex.android.sdk.dao.messages.implementation.messages.QuestionLike;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Sticker;
import com.quabemex.android.sdk.dao.messages.implementation.messages.StopChat;
import com.quabemex.android.sdk.dao.messages.implementation.messages.Wink;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessagesFactory {
	
	private static final class Keys{
		private static final String TYPE = "type";
		private static final String OPTIONS = "options";
	}
	
	public MessagesFactory(){
	}
	
	/**
	 * Returns null for a null argument or for a type that MessageType does not recognize;
	 * otherwise returns whatever Gson produces.
	 */
	public Message createMessage(JSONObject messageJson){
		Message message = null;
							
		if (messageJson != null){
			String type = messageJson.optString(Keys.TYPE);
			
			Class<? extends Message> typedClass = getMessageClassByType(type);
			
			if (typedClass != null){
				//inside attached photo we can find deleted and active photos. User tries access to object
				//as the only type of message. So we have to solve this issue inside factory method
				if(typedClass == AttachedPhoto.class){
					JSONObject optionsJson = messageJson.optJSONObject(Keys.OPTIONS);
					// If "options" is absent entirely, the message stays an AttachedPhoto. Only a
					// present options object with a missing or empty "photos" array switches it,
					// e.g. {"options":{"photos":[]}} becomes DeletedPhoto.
					if(optionsJson != null){
						JSONArray photos = optionsJson.optJSONArray("photos");
						if(photos == null || photos.length() < 1){
							typedClass = DeletedPhoto.class;
						}
					}
				}
				
				message = new Gson().fromJson(messageJson.toString(), typedClass);
			
				// isInstance returns false for a null Gson result, so the cast below never sees
				// null.
				if (OptionalMessage.class.isInstance(message)){
					JSONObject optionsJson = messageJson.optJSONObject(Keys.OPTIONS);
					if(optionsJson != null){
						OptionalMessage optMessage = (OptionalMessage) message;
						// Receives the raw JSONObject, so the option fields are read by the
						// message class itself rather than by Gson.
						optMessage.setOptions(optionsJson);
					}
				}
			}
		}
		
		return message;
	}
	
	/**
	 * Protected so a subclass can change the mapping. Enum values without their own case fall to
	 * default and become a plain GsonMessage. A null from getTypeByString gives null, which makes
	 * createMessage return null.
	 */
	protected Class<? extends Message> getMessageClassByType(String type){
		Class<? extends Message> result;
		
		Message.MessageType enumedType = Message.MessageType.getTypeByString(type);
		
		if (enumedType == null){
			result = null;
		}else{
			switch(enumedType){
				case TEXT:
					result = GsonMessage.class;
					break;
				case WINK:
					result = Wink.class;
					break;
				case STOP:
					result = StopChat.class;
					break;
				case GIFT:
					result = Gift.class;
					break;
				case STICKER:
					result = Sticker.class;
					break;
				case LOCATION:
					result = Location.class;
					break;
				case PHOTO_COMMENT:
					result = PhotoComment.class;
					break;
				case ATTACHED_PHOTO:
					result = AttachedPhoto.class;
					break;
				case INCOGNITO_REQUEST:
					result = IncognitoRequest.class;
					break;
				case INCOGNITO_RESPONSE:
					result = IncognitoResponse.class;
					break;
				case QUESTION_ANSWER:
					result = QuestionAnswer.class;
					break;
				case QUESTION_LIKE:
					result = QuestionLike.class;
					break;
				case ANSWER_LIKE:
					result = AnswerLike.class;
					break;
				default:
					result = GsonMessage.class;
					break;
			}
		}
		
		return result;
	}

}
