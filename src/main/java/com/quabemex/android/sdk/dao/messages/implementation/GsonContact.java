/*
 * Holds one messenger contact as read by Gson: SerializedName keys map JSON fields such as
 * contactId, unread, messages and anketa onto private fields, and the getters return them
 * unchanged. The action methods make no request of their own. Each looks up the current user's
 * messenger through QuabemexSDK and forwards either this contact's id or its profile's user id to
 * the matching messenger call.
 */
package com.quabemex.android.sdk.dao.messages.implementation;

import com.google.gson.annotations.SerializedName;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.messages.Contact;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

public class GsonContact implements Contact {

	private static final String TAG = "DefContact";
	private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

	@SerializedName("contactId")
	private int mId;
	@SerializedName("folderId")
	private int mFolderId;
	@SerializedName("unread")
	private int mUnreadCount;
	@SerializedName("messages")
	private int mCount;
	/**
	 * The flags keep their false initial value when a key is missing from the JSON, because Gson
	 * fills an instance made with the default constructor.
	 */
	@SerializedName("canStopChat")
	private boolean mIsCanBeStoped = false;
	@SerializedName("stopChat")
	private boolean mIsStoppedByReported = false;
	@SerializedName("stoppedChat")
	private boolean mIsStoppedByMe = false;
	@SerializedName("isChatBlocked")
	private boolean mIsStoppedByThird = false;
	@SerializedName("chatBlockedKey")
	private String mStopKey;
	@SerializedName("chatBlockedReason")
	private String mStopReason;
	@SerializedName("anketa")
	private Profile mProfile;
	/**
	 * Gson skips transient fields, so this value comes only from ActionManagerFactory.getManager()
	 * in the field initializer or from setActionsManager.
	 */
	private transient ActionsManager mActionsManager = ActionManagerFactory.getManager();

	@Override
	public int getId() {
		return mId;
	}

	@Override
	public boolean isCanBeStoped() {
		return mIsCanBeStoped;
	}

	@Override
	public boolean isStopedByReporter() {
		return mIsStoppedByReported;
	}

	@Override
	public boolean isStopedByMe() {
		return mIsStoppedByMe;
	}

	@Override
	public boolean isStopedByThrid() {
		return mIsStoppedByThird;
	}

	@Override
	public String getStopKey() {
		return mStopKey;
	}

	@Override
	public String getStopReason() {
		return mStopReason;
	}

	@Override
	public int getFolderId() {
		return mFolderId;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public int getUnread() {
		return mUnreadCount;
	}

	@Override
	public int getMessages(int offset, int size, MessengerCallbacks.CompositeCallback callback) {
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().getContactMessages(mId,offset, size, callback);
	}

	@Override
	public int addToFavorite(BaseCallbacks.SuccessCallback callback) {
		// Uses the profile's user id, not the contact id, so the anketa profile must have been
		// present in the parsed data.
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().addUserToFavorites(getProfile().getUserId(),callback);
	}

	@Override
	public int addToIgnore(final BaseCallbacks.SuccessCallback callback) {
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().addUserToIgnore(getProfile().getUserId(),callback);
	}

	@Override
	public int sendMessage(final String message, BaseCallbacks.SuccessCallback callback) {
		// Message, wink and stopChat calls use the contact id mId rather than the profile's user
		// id.
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().sendMessageToContact(mId,message,callback);
	}

	@Override
	public int wink(BaseCallbacks.SuccessCallback callback) {
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().winkToContact(mId,callback);
	}

	@Override
	public int stopChat(BaseCallbacks.SuccessCallback callback) {
		return QuabemexSDK.getInstance().getCurrentUser().getMessenger().stopContactChat(mId,callback);
	}

	@Override
	public int update(MessengerCallbacks.CompositeCallback callback) {
		return 0;
	}

	@Override
	public Profile getProfile() {
		return mProfile;
	}

	@Override
	public ActionsManager getActionsManager() {
		return mActionsManager;
	}

	@Override
	public void setActionsManager(ActionsManager requestsManager) {
		// A null argument is ignored, and the current manager is kept.
		if (requestsManager!=null) {
			mActionsManager = requestsManager;
		}
	}

	@Override
	public String toString() {
		// For example, id 5, stopped by me only, with 10 messages and 2 unread gives "Contact: #5,
		// stoped by me/reporter: true/false; messages: 10(*2);".
		String result = "Contact: #"+mId+", stoped by me/reporter: "+mIsStoppedByMe+"/"+mIsStoppedByReported + "; " + "messages: "+mCount+"(*"+mUnreadCount+");";
		return result;
	}
}
