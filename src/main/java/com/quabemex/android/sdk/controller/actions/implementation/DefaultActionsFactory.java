/*
 * Maps fixed action key strings to BaseAction subclasses and builds a fresh action object for a
 * key on request. The static block fills the shared key-to-class table once, when the class loads,
 * and after that the table is only read. The reflective getAction overloads look the key up and
 * pick the (Handler, int) constructor when data is null or the (Handler, int, ActionData)
 * constructor otherwise, then return the new instance. An unknown key or a caught reflection
 * exception yields null after the stack trace is printed, so callers must check the result.
 */
package com.quabemex.android.sdk.controller.actions.implementation;

import android.os.Handler;

import com.quabemex.android.sdk.controller.actions.ActionsFactory;
import com.quabemex.android.sdk.controller.actions.implementation.commands.BaseAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.BrokeCookiesAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetAuhtorizedProfileAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetAuthFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetCredentialsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetEmailConfirmationAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetOauthVendorsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetProfileAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetRealStatusFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetRegFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.GetRestorePassAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.LogoutAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostAuthFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostOauthAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostRealStatusCodeFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostRealStatusPhoneFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostRegFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.PostRestorePassAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.RestoreProfileAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.StopChatAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.auth.UpdateUserProfileAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.complains.AddEvaluationAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.complains.GetComplaintsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.complains.PostComplainAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.ActionData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.gcm.GetPushSettingsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.gcm.PostPushSubscribeAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.gcm.PostPushUnsubscribeAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.gcm.PutPushSettingsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.gcm.RegisterGcmClientAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.geo.GetGeoListAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.geo.GetLocationsExtendedAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.AddContactsToIgnoreAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.AddUserToFavoritesAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.AddUserToIgnoreAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.ClearFolderAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.DeleteContactsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.DeleteFolderAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetContactsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetFolderAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetFolderEditFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetFoldersAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetMessageAttachedPhotosAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetMessagesAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetNewFolderFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.GetStickersAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.MoveContactsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.MoveContactsToGeneralAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.PostNewFolderFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.PutFolderEditFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.RepresentNewChatMessage;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.SendLocationAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.SendMessageAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.SendPhotoMessageAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.SendStickerAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.messages.WinkAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.AddPhotoAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.DeleteAlbumAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.DeletePhotoAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetAlbumAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetAlbumPhotosAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetAlbumsAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetChatAlbumAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetDefaultAlbumAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetDefaultPhotosAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetNewAlbumFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.GetProfileBitmap;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.MakePhotoDefaultAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.PostNewAlbumFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.PostSocialPhotosAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.photo.UploadSocialPhotosStatusAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings.GetQuestionGroupFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings.GetSettingsFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings.GetSettingsListAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings.PutQuestionGroupFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.profile.settings.PutSettingsFormAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.CreateQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.DefaultQuestionsSearch;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.DeleteAnswer;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.DeleteQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.EditQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetAnswersContacts;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetAnswersFeed;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetComplaintCauses;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetQuestionsByAuthor;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.GetSearchOptions;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.LikeAnswer;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.LikeQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.PostAnswer;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.PostComplaint;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.RepresentAnswer;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.RepresentMatching;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.RepresentQuestionLike;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.SaveSearchOptions;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.UnlikeAnswer;
import com.quabemex.android.sdk.controller.actions.implementation.commands.questions.UnlikeQuestion;
import com.quabemex.android.sdk.controller.actions.implementation.commands.search.PutSearchAction;
import com.quabemex.android.sdk.controller.actions.implementation.commands.search.PutSearchSettingsFormAction;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class DefaultActionsFactory implements ActionsFactory {

    /**
     * Static registry from action key to the class instantiated for it, so one table serves every
     * factory instance. It is written only inside the static initializer, which the JVM completes
     * before any other thread can use the class, so getAction on any thread sees every entry. The
     * bounded wildcard lets newInstance return a BaseAction without a cast.
     */
    private static HashMap<String, Class<? extends BaseAction>> sClassesMap = new HashMap<String, Class<? extends BaseAction>>();

    /**
     * Handler given to the constructor. The reflective getAction overloads hand each new action
     * the Handler passed to them, which may differ from this one.
     */
    protected Handler mHandler;

    static {
        //Auth
        sClassesMap.put("com.quabemex.sdk.actions.user.get.oauth.vendors.list", GetOauthVendorsAction.class);
        // Keys are matched by exact, case-sensitive String equality in the HashMap, so a key with
        // a different prefix or a trailing space makes getAction return null rather than throw.
        sClassesMap.put("com.quabemex.sdk.actions.user.post.oauth.authorization", PostOauthAction.class);
        // Form keys come in pairs that differ only in the get or post segment, for example
        // user.get.reg.form here and user.post.reg.form below, and each side resolves to its own
        // class.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.reg.form", GetRegFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.get.auth.form", GetAuthFormAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.post.reg.form", PostRegFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.post.auth.form", PostAuthFormAction.class);

        // Of the three real-status keys, the two ending in code.form differ only by get versus
        // post. The get one resolves to PostRealStatusPhoneFormAction and the post one to
        // PostRealStatusCodeFormAction, while the phone.form key resolves to
        // GetRealStatusFormAction.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.real.status.phone.form", GetRealStatusFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.get.real.status.code.form", PostRealStatusPhoneFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.post.real.status.code.form", PostRealStatusCodeFormAction.class);

        // These three keys share the user.get prefix. authorized.user.miniprofile resolves to
        // UpdateUserProfileAction and authorized.user.profile resolves to
        // GetAuhtorizedProfileAction, so a lookup goes by the key string alone and never by the
        // class name.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.profile", GetProfileAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.get.authorized.user.miniprofile", UpdateUserProfileAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.get.authorized.user.profile", GetAuhtorizedProfileAction.class);

        // Example: getAction("com.quabemex.sdk.actions.user.logout", h, 7) finds
        // LogoutAction.class here. It then looks for a public (Handler, int) constructor on it
        // and, if one is found, calls it with h and 7, with 7 boxed to an Integer for newInstance.
        sClassesMap.put("com.quabemex.sdk.actions.user.logout", LogoutAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.broke.the.cookies", BrokeCookiesAction.class);

        // Complaint keys appear in two groups. user.get.complain.reasons and user.post.complain
        // map to the complains package classes, while the questions complaint keys near the end
        // map to GetComplaintCauses and PostComplaint.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.complain.reasons", GetComplaintsAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.post.complain", PostComplainAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.add.evaluation", AddEvaluationAction.class);

        // These settings keys sit under user but map to classes in the profile.settings package,
        // so the key text need not mirror a class's package.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.settings.list", GetSettingsListAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.get.settings.form", GetSettingsFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.put.settings.form", PutSettingsFormAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.get.email.confirmation.status", GetEmailConfirmationAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.get.restore.pass.form", GetRestorePassAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.post.restore.pass.form", PostRestorePassAction.class);

        // The question-group form keys also map to profile.settings classes. restore.profile,
        // listed with them, maps to RestoreProfileAction from the auth package.
        sClassesMap.put("com.quabemex.sdk.actions.user.get.edit.question.group.form", GetQuestionGroupFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.put.edit.question.group.form", PutQuestionGroupFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.user.post.restore.profile", RestoreProfileAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.user.get.credentials", GetCredentialsAction.class);

        //Messages
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.folders", GetFoldersAction.class);
        // Message keys all begin with com.quabemex.sdk.actions.messages. Each getAction call
        // builds a new object with the handler and id it was given, so no instance state carries
        // over between two requests for the same key.
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.contacts", GetContactsAction.class);

        // stop.contact.chat sits under messages but maps to StopChatAction from the auth package.
        sClassesMap.put("com.quabemex.sdk.actions.messages.stop.contact.chat", StopChatAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.messages.add.to.favorites", AddUserToFavoritesAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.add.user.to.ignore", AddUserToIgnoreAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.add.contacts.to.ignore", AddContactsToIgnoreAction.class);

        // Example with data: getAction("com.quabemex.sdk.actions.messages.send.message", d, h, 3)
        // with a non-null d looks up SendMessageAction here and needs its public (Handler, int,
        // ActionData) constructor. If that constructor is absent, NoSuchMethodException is printed
        // and null comes back.
        sClassesMap.put("com.quabemex.sdk.actions.messages.send.message", SendMessageAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.messages", GetMessagesAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.wink.to.person", WinkAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.send.location", SendLocationAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.messages.send.sticker", SendStickerAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.stickers", GetStickersAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.send.photo.message", SendPhotoMessageAction.class);

        // Folder keys come in get/post and get/put pairs (new.folder.form, folder.edit.form), and
        // each side of a pair is its own class.
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.new.folder.form", GetNewFolderFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.post.new.folder.form", PostNewFolderFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.folder", GetFolderAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.folder.edit.form", GetFolderEditFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.put.folder.edit.form", PutFolderEditFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.clear.folder", ClearFolderAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.delete.folder", DeleteFolderAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.delete.contacts", DeleteContactsAction.class);

        // move.contacts and move.contacts.general are different keys. The HashMap compares the
        // whole string, so the shorter key never matches a request for the longer one.
        sClassesMap.put("com.quabemex.sdk.actions.messages.move.contacts", MoveContactsAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.move.contacts.general", MoveContactsToGeneralAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.attached.photos", GetMessageAttachedPhotosAction.class);
        // The presentation key maps to RepresentNewChatMessage, whose name lacks the Action
        // suffix. The registry accepts any BaseAction subclass whatever its name.
        sClassesMap.put("com.quabemex.sdk.actions.messages.get.new.message.presentation", RepresentNewChatMessage.class);

        // Photo keys here use the singular photo segment, while the upload, chat-album and bitmap
        // keys below use photos. The two spellings are separate key spaces and must be passed
        // exactly.
        sClassesMap.put("com.quabemex.sdk.actions.photo.get.user.albums", GetAlbumsAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.get.user.album", GetAlbumAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.get.user.album.photos", GetAlbumPhotosAction.class);
        // photo.get.albums resolves to GetDefaultAlbumAction, while the per-user album list uses
        // photo.get.user.albums above.
        sClassesMap.put("com.quabemex.sdk.actions.photo.get.albums", GetDefaultAlbumAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.get.def.photos", GetDefaultPhotosAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.delete", DeletePhotoAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.set.as.default", MakePhotoDefaultAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.add.photo.to.album", AddPhotoAction.class);

        sClassesMap.put("com.quabemex.sdk.actions.photo.get.create.album.form", GetNewAlbumFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.post.create.album.form", PostNewAlbumFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photo.delete.album", DeleteAlbumAction.class);

        // upload.social and upload.social.status are distinct keys mapping to two separate
        // classes.
        sClassesMap.put("com.quabemex.sdk.actions.photos.upload.social", PostSocialPhotosAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photos.upload.social.status", UploadSocialPhotosStatusAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.photos.get.chat.album", GetChatAlbumAction.class);
        // GetProfileBitmap is registered like the others, so it must extend BaseAction and expose
        // a public (Handler, int) constructor to be built when data is null.
        sClassesMap.put("com.quabemex.sdk.actions.photos.get.profile.bitmap", GetProfileBitmap.class);

        // Push keys sit under the gcm segment. Subscribe and unsubscribe are separate keys with
        // separate classes.
        sClassesMap.put("com.quabemex.sdk.actions.gcm.get.push.settings.form", GetPushSettingsAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.gcm.put.push.settings.form", PutPushSettingsAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.gcm.register.client", RegisterGcmClientAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.gcm.push.subscribe", PostPushSubscribeAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.gcm.push.unsubscribe", PostPushUnsubscribeAction.class);

        // search.get.settings.form resolves to PutSearchSettingsFormAction, and search.put
        // resolves to PutSearchAction.
        sClassesMap.put("com.quabemex.sdk.actions.search.get.settings.form", PutSearchSettingsFormAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.search.put", PutSearchAction.class);

        // Question keys map to classes from the questions package that lack the Action suffix.
        // Create, edit and delete each have their own key.
        sClassesMap.put("com.quabemex.sdk.actions.questions.create.question", CreateQuestion.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.edit.question", EditQuestion.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.delete.question", DeleteQuestion.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.default.search", DefaultQuestionsSearch.class);

        // This search-options pair is separate from the search keys above: get.search.settings
        // builds GetSearchOptions and save.search.settings builds SaveSearchOptions.
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.search.settings", GetSearchOptions.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.save.search.settings", SaveSearchOptions.class);

        sClassesMap.put("com.quabemex.sdk.actions.questions.get.answers", GetAnswersFeed.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.post.answer", PostAnswer.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.delete.answer", DeleteAnswer.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.question", GetQuestion.class);

        sClassesMap.put("com.quabemex.sdk.actions.questions.get.question.by.author", GetQuestionsByAuthor.class);

        // Like and unlike are separate keys for questions and for answers, four entries in all,
        // each mapped to its own class.
        sClassesMap.put("com.quabemex.sdk.actions.questions.like.question", LikeQuestion.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.unlike.question", UnlikeQuestion.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.like.answer", LikeAnswer.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.unlike.answer", UnlikeAnswer.class);

        // Three of the four keys here end in presentation and map to the Represent classes, while
        // get.answer.contacts maps to GetAnswersContacts.
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.answer.contacts", GetAnswersContacts.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.answer.presentation", RepresentAnswer.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.like.presentation", RepresentQuestionLike.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.get.matching.presentation", RepresentMatching.class);

        sClassesMap.put("com.quabemex.sdk.actions.questions.get.complain.causes", GetComplaintCauses.class);
        sClassesMap.put("com.quabemex.sdk.actions.questions.post.complain.cause", PostComplaint.class);

        // geo.get.geolist keeps the geo segment, but get.locations.extended has none and sits
        // directly under com.quabemex.sdk.actions.
        sClassesMap.put("com.quabemex.sdk.actions.geo.get.geolist", GetGeoListAction.class);
        sClassesMap.put("com.quabemex.sdk.actions.get.locations.extended", GetLocationsExtendedAction.class);

    }

    /**
     * The registry is static and filled when the class loads, so construction does no registration
     * and every instance resolves the same keys.
     */
    public DefaultActionsFactory(Handler handler) {
        mHandler = handler;

    }

    @Override
    public Runnable getAction(String action) {
        return null;
    }

    @Override
    public Runnable getAction(String action, ActionData data) {
        return null;
    }

    /**
     * Forwards null data, so the four-argument version always picks the two-parameter (Handler,
     * int) constructor for the key.
     */
    public BaseAction getAction(String action, Handler handler, int id) {
        return getAction(action, null, handler, id);
    }

    // Instantiates the action class registered for the key by reflection; returns null if unknown or on failure
    public BaseAction getAction(String actionKey, ActionData data, Handler handler, int id) {
        // Stays null until a constructor call succeeds. After any caught exception, control falls
        // past the try to the final return null.
        BaseAction action = null;
        // containsKey is tested first so an unregistered key skips reflection. Every put in the
        // static block stores a class literal, so get below returns a non-null Class whenever this
        // test passes.
        if (sClassesMap.containsKey(actionKey)) {

            try {
                // Whether data is null picks the constructor: null needs a public (Handler, int)
                // constructor, and anything else needs a public (Handler, int, ActionData) one.
                // getConstructor sees only public constructors and matches parameter types
                // exactly, so a constructor declaring Integer instead of int, or a subclass of
                // ActionData as its third parameter, is not found.
                if (data == null) {
                    // newInstance boxes id and passes handler and id to the constructor. The
                    // result is a new object on every call, never cached.
                    action = sClassesMap.get(actionKey).getConstructor(Handler.class, int.class)
                            .newInstance(handler, id);
                } else {
                    // Same lookup for the three-parameter form, with data handed to the
                    // constructor as its third argument.
                    action = sClassesMap.get(actionKey).getConstructor(Handler.class, int.class, ActionData.class)
                            .newInstance(handler, id, data);
                }

                return action;

            } catch (InstantiationException e) {
                // Thrown when the registered class is abstract. The trace is printed and execution
                // continues to the null return.
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                // Raised when the public constructor still cannot be called under Java access
                // rules, for example because the action class itself is not public and sits in
                // another package.
                e.printStackTrace();

            } catch (NoSuchMethodException e) {
                // Raised when the class has no public constructor with exactly the chosen
                // parameter list, for instance a request with non-null data for a class that only
                // declares (Handler, int).
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                // Wraps any exception thrown by the action's constructor itself, and e.getCause()
                // holds that exception. Exceptions outside these four types, such as
                // IllegalArgumentException from newInstance or a SecurityException, are not caught
                // and reach the caller.
                e.printStackTrace();
            }

        }

        // Reached both for a key missing from the registry and after a caught reflection failure,
        // and the two cases return the same null.
        return null;
    }

}
