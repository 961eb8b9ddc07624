/*
 * Implements the messenger API by turning each call into a named action on the shared
 * ActionsManager. A method wraps its arguments in a command data object and passes it to doAction
 * with an action callback taken from one of five callback adapters. It then hands the returned
 * action code and the caller's callback to that same adapter's link and returns link's result.
 * Contact and profile variants of a call differ only in the TypedId kind (CONTACT or USER) they
 * build before delegating to one protected helper. The adapter is chosen by callback type, and
 * getActionCallback and link are always called on the same adapter.
 */
package com.quabemex.android.sdk.dao.messages.implementation;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.ActionsManager;
import com.quabemex.android.sdk.controller.actions.ActionsProviderImpl;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.FormBuilderData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.IdsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ObjectIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.PageTypedIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.TypedIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.complains.ComplaintsRequestData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.ContactsPageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.FolderEditData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.LocationMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MessageTypedIdData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.MoveContactsData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.NewMessagePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.PhotoMessageData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.StickerData;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.gcm.message.NewChatMessage;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.callbacks.ComplaintsCallback;
import com.quabemex.android.sdk.dao.callbacks.MessengerCallbacks;
import com.quabemex.android.sdk.dao.callbacks.adapters.BaseCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.CheckProfileContactAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.ComplaintsCallbackAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.GenericDataAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.MessengerCallbacksAdapter;
import com.quabemex.android.sdk.dao.callbacks.adapters.PhotoCallbacksAdapter;
import com.quabemex.android.sdk.dao.messages.Messenger;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.integrate.QuabemexLogger;
import com.quabemex.android.sdk.model.TypedId;

import java.util.List;

/**
 * Passes the manager to ActionsProviderImpl through super and also keeps its own reference, which
 * every doAction call below uses.
 */
public class DefMessenger extends ActionsProviderImpl implements Messenger {

	private static final String TAG = DefMessenger.class.getSimpleName();
	/**
	 * Every request is sent through this manager; it is set once in the constructor and not
	 * reassigned in this class.
	 */
	private ActionsManager mActionsManager;
	/**
	 * This is resolved once, when the class is first initialized, so QuabemexSDK.getInstance() must
	 * already return an instance with a logger by then.
	 */
	private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();
	/**
	 * Adapter for MessengerCallbacks types (folders, contacts, messages, chat, stickers); each
	 * method using it both fetches its action callback from it and links through it.
	 */
	private MessengerCallbacksAdapter mCallbacksAdapter;
	/**
	 * Adapter for BaseCallbacks success and form callbacks, used by sends, winks, folder edits and
	 * clears, ignore, favorites and contact moves.
	 */
	private BaseCallbacksAdapter mBaseAdapter;
	/**
	 * Used only by checkProfileContact, which sends the same get.messages action that getMessages
	 * sends through mCallbacksAdapter.
	 */
	private CheckProfileContactAdapter mCheckProfileAdapter;
	/**
	 * Used only by getMessageAttachedPhotos, for PhotoManager.PhotosCallback.
	 */
	private PhotoCallbacksAdapter mPhotoAdapter;
	/**
	 * Used only by getComplaints; it is the only adapter built with the actions manager.
	 */
	private ComplaintsCallbackAdapter mComplaintsAdapter;
	/**
	 * Typed to NewMessagePresentation and created at declaration rather than in the constructor;
	 * used only by representNewMessage.
	 */
	private GenericDataAdapter<NewMessagePresentation> mNewMessageAdapter = new GenericDataAdapter<>();

	/**
	 * The adapters are created here, one set per DefMessenger instance.
	 */
	public DefMessenger(ActionsManager actionsManager) {
		super(actionsManager);
		mActionsManager = actionsManager;
		mCallbacksAdapter = new MessengerCallbacksAdapter();
		mBaseAdapter = new BaseCallbacksAdapter();
		mCheckProfileAdapter = new CheckProfileContactAdapter();
		mPhotoAdapter = new PhotoCallbacksAdapter();
		mComplaintsAdapter = new ComplaintsCallbackAdapter(actionsManager);
	}

	/**
	 * Results are linked through mCheckProfileAdapter. Offset 0 and size 1 in the PageTypedIdData
	 * ask for a one-item page for the USER-typed id.
	 */
	@Override
	public int checkProfileContact(int id, MessengerCallbacks.CheckProfileCallback callback) {
		// Requests the first message of the chat with the user to find out whether a contact exists
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.messages", new PageTypedIdData(new TypedId(id,TypedId.IdType.USER),0,1),mCheckProfileAdapter.getActionCallback(callback));
		return mCheckProfileAdapter.link(callback,actionCode);
	}

	@Override
	public int getFolders(MessengerCallbacks.FoldersCallback callback) {
		// This doAction overload takes only the action name and callback, so no request data is
		// sent.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.folders", mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int getContacts(int folderId, int offset, int size, boolean onlineOnly, MessengerCallbacks.ContactsCallback callback){
		// ContactsPageData carries folderId, offset, size and onlineOnly in that order; results
		// return through the messenger adapter.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.contacts", new ContactsPageData(folderId, offset, size,onlineOnly),mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int getContacts(int folderId, int offset, int size,
			MessengerCallbacks.ContactsCallback callback) {
		// The overload without onlineOnly always passes false.
		return getContacts(folderId, offset, size, false, callback);
	}

	@Override
	public int getContactMessages(int contactId, int offset, int size, MessengerCallbacks.CompositeCallback callback) {
		// Wraps the id as CONTACT, so the shared get.messages action addresses a contact; for
		// example, contactId 42 becomes TypedId(42, CONTACT).
		return getMessages(new TypedId(contactId,TypedId.IdType.CONTACT), offset, size, callback);
	}

	@Override
	public int getProfileMessages(int profileId, int offset, int size, MessengerCallbacks.CompositeCallback callback) {
		// Same path as getContactMessages, but the id is typed USER.
		return getMessages(new TypedId(profileId,TypedId.IdType.USER), offset, size, callback);
	}

	/**
	 * Sends the same action name and PageTypedIdData as getChat and checkProfileContact; what sets
	 * it apart is the CompositeCallback passed to the adapter.
	 */
	protected int getMessages(TypedId id, int offset, int size, MessengerCallbacks.CompositeCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.messages",  new PageTypedIdData(id, offset, size),mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int getChatByContact(int contactId, int offset, int size, MessengerCallbacks.ChatCallback callback) {
		return getChat(new TypedId(contactId,TypedId.IdType.CONTACT),offset, size, callback);
	}

	@Override
	public int getChatByProfile(int profileId, int offset, int size, MessengerCallbacks.ChatCallback callback) {
		return getChat(new TypedId(profileId,TypedId.IdType.USER),offset, size, callback);
	}

	/**
	 * Builds exactly the same request as getMessages; only the ChatCallback type passed to the
	 * messenger adapter separates the two.
	 */
	protected int getChat(TypedId id, int offset, int size, MessengerCallbacks.ChatCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.messages", new PageTypedIdData(id, offset, size),mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int sendMessageToContact(int contactId, String message,
			BaseCallbacks.SuccessCallback callback) {
		return sendMessage(new TypedId(contactId,TypedId.IdType.CONTACT), message, callback);
	}

	@Override
	public int sendMessageToProfile(int profileId, String message,
			BaseCallbacks.SuccessCallback callback) {
		return sendMessage(new TypedId(profileId,TypedId.IdType.USER), message, callback);
	}

	/**
	 * Both sendMessageTo methods end here; MessageData pairs the typed id with the text, and the
	 * outcome goes through the base adapter.
	 */
	protected int sendMessage(TypedId id, String message, BaseCallbacks.SuccessCallback callback){
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.send.message",  new MessageData(id, message),mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int stopContactChat(int id, BaseCallbacks.SuccessCallback callback) {
		// Uses an untyped ObjectIdData, so the caller's id is sent without a CONTACT or USER kind,
		// as in addUserToFavorites and the folder calls.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.stop.contact.chat", new ObjectIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int winkToContact(int contactId, BaseCallbacks.SuccessCallback callback) {
		return winkToPerson(new TypedId(contactId,TypedId.IdType.CONTACT), callback);
	}

	@Override
	public int winkToProfile(int profileId, BaseCallbacks.SuccessCallback callback) {
		return winkToPerson(new TypedId(profileId,TypedId.IdType.USER), callback);
	}

	/**
	 * Shared by winkToContact and winkToProfile; TypedIdData carries only the typed id.
	 */
	protected int winkToPerson(TypedId id, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.wink.to.person", new TypedIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int addUserToFavorites(int id, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.add.to.favorites", new ObjectIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int getNewFolderForm(BaseCallbacks.GetFormCallback callback) {
		// Fetching the form sends no data and answers through a GetFormCallback on the base
		// adapter. Saving it answers with a FolderCallback on the messenger adapter.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.new.folder.form", mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int saveNewFolderForm(FormBuilder form, MessengerCallbacks.FolderCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.post.new.folder.form",  new FormBuilderData(form),mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int getFolder(int id, MessengerCallbacks.FolderCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.folder", new ObjectIdData(id), mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int getFolderEditForm(int id, BaseCallbacks.GetFormCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.folder.edit.form", new ObjectIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int saveFolderEditForm(int id, FormBuilder form, MessengerCallbacks.FolderCallback callback) {
		// FolderEditData takes the form first and the folder id second, the reverse of this
		// method's parameter order.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.put.folder.edit.form", new FolderEditData(form, id), mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int clearFolder(int id, BaseCallbacks.SuccessCallback callback) {
		// Clearing and deleting a folder send the same ObjectIdData shape and differ only in the
		// action name.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.clear.folder", new ObjectIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int deleteFolder(int id, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.delete.folder", new ObjectIdData(id), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int addUserToIgnore(int id, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.add.user.to.ignore", new ObjectIdData(id),mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int addContactsToIgnore(List<Integer> idList, BaseCallbacks.SuccessCallback callback) {
		// IdsData wraps the whole list in one request, so several contacts are ignored by a single
		// action with one linked callback.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.add.contacts.to.ignore", new IdsData(idList), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int sendLocationToContact(int contactId, String message, double latitude, double longitude, BaseCallbacks.SuccessCallback callback) {
		return sendLocation(new TypedId(contactId,TypedId.IdType.CONTACT), message, latitude, longitude, callback);
	}

	@Override
	public int sendLocationToUser(int userId, String message, double latitude, double longitude, BaseCallbacks.SuccessCallback callback) {
		return sendLocation(new TypedId(userId,TypedId.IdType.USER), message, latitude, longitude, callback);
	}

	/**
	 * LocationMessageData keeps the order id, message, latitude, longitude; the coordinates are
	 * passed on as received, with no range check here.
	 */
	protected int sendLocation(TypedId id, String message, double latitude, double longitude, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.send.location", new LocationMessageData(id, message, latitude, longitude), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int sendStickerToContact(int contactId, int stickerId, BaseCallbacks.SuccessCallback callback) {
		return sendSticker(new TypedId(contactId,TypedId.IdType.CONTACT), stickerId, callback);
	}

	@Override
	public int sendStickerToUser(int userId, int stickerId, BaseCallbacks.SuccessCallback callback) {
		return sendSticker(new TypedId(userId,TypedId.IdType.USER), stickerId, callback);
	}

	/**
	 * StickerData pairs the recipient's typed id with the sticker id.
	 */
	protected int sendSticker(TypedId id, int stickerId, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.send.sticker", new StickerData(id,stickerId),mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int getStickers( MessengerCallbacks.StickersCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.stickers", mCallbacksAdapter.getActionCallback(callback));
		return mCallbacksAdapter.link(callback,actionCode);
	}

	@Override
	public int sendPhotoToContact(int contactId, String message, int folderId, List<Integer> photoIdList, BaseCallbacks.SuccessCallback callback) {
		// The helper takes folderId and photoIdList before message, so the arguments are reordered
		// here.
		return sendPhotoMessage(new TypedId(contactId,TypedId.IdType.CONTACT), folderId,photoIdList,message, callback);
	}

	@Override
	public int sendPhotoToUser(int userId, String message, int folderId, List<Integer> photoIdList, BaseCallbacks.SuccessCallback callback) {
		return sendPhotoMessage(new TypedId(userId,TypedId.IdType.USER), folderId,photoIdList,message, callback);
	}

	/**
	 * PhotoMessageData takes id, message, folderId, photoIdList, which puts message back in second
	 * place.
	 */
	protected int sendPhotoMessage(TypedId id, int folderId, List<Integer>  photoIdList, String message, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.send.photo.message", new PhotoMessageData(id, message,folderId,photoIdList), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int deleteContacts(List<Integer> idList, BaseCallbacks.SuccessCallback callback) {
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.delete.contacts", new IdsData(idList), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int moveContacts(int folderId, List<Integer> contactIdList, BaseCallbacks.SuccessCallback callback) {
		// MoveContactsData takes the contact list first and the target folder second, reversing
		// this method's parameter order.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.move.contacts", new MoveContactsData(contactIdList, folderId), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int moveContactsToGeneral(List<Integer> contactIdList, BaseCallbacks.SuccessCallback callback) {
		// Moving to the general folder needs no folder id, so only the id list is sent, under its
		// own action name.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.move.contacts.general", new IdsData(contactIdList), mBaseAdapter.getActionCallback(callback));
		return mBaseAdapter.link(callback,actionCode);
	}

	@Override
	public int getMessageAttachedPhotos(int contactId, int messageId, PhotoManager.PhotosCallback callback) {
		// The contact id is always typed CONTACT here, and messageId travels beside it in
		// MessageTypedIdData. The photo list returns through the photo adapter.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.attached.photos", new MessageTypedIdData(new TypedId(contactId,TypedId.IdType.CONTACT),messageId), mPhotoAdapter.getActionCallback(callback));
		return mPhotoAdapter.link(callback,actionCode);
	}

	@Override
	public int getComplaints(int addressee, ComplaintsCallback.ReasonsCallback callback) {
		// The literal "message" is sent alongside the addressee in ComplaintsRequestData.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.user.get.complain.reasons", new ComplaintsRequestData(addressee,"message"), mComplaintsAdapter.getActionCallback(callback));
		return mComplaintsAdapter.link(callback,actionCode);
	}

	/**
	 * Get a presentation for new message.
	 *
	 * @param newMessage object
	 * @param callback result callback
	 * @return request id
	 */
	@Override
	public int representNewMessage(NewChatMessage newMessage, BaseCallbacks.GenericDataCallback<NewMessagePresentation> callback) {
		// The presentation is filled locally from the chat message before any request is made.
		// newMessage must not be null, since its getters are called directly.
		NewMessagePresentation messagePresentation = new NewMessagePresentation();
		messagePresentation.authorId = newMessage.getAuthorId();
		messagePresentation.folderId = newMessage.getMessageFolderId();
		messagePresentation.recipientId = newMessage.getRecipientId();
		messagePresentation.authorIsMale = newMessage.authorIsMale();
		messagePresentation.messageText = newMessage.getMessageContent();
		messagePresentation.authorName = newMessage.getAuthorName();

		// The partly filled presentation is itself the request data. The result returns as a
		// NewMessagePresentation through the typed generic adapter.
		int actionCode = mActionsManager.doAction("com.quabemex.sdk.actions.messages.get.new.message.presentation",
				messagePresentation,
				mNewMessageAdapter.getActionCallback(callback));
		return mNewMessageAdapter.link(callback, actionCode);
	}

}
