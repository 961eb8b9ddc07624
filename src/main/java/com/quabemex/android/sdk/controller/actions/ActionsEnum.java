package com.quabemex.android.sdk.controller.actions;

/**
 * Actions keys container.
 */
public class ActionsEnum {

    /**
     * Keys are matched by their string value alone, since ActionsManager.doAction and
     * ActionsFactory.getAction receive nothing else. Every value must therefore be unique across
     * all groups here. A field may be renamed freely, but editing its value changes which action
     * it selects. These are compile-time constants, so their values are copied into calling
     * classes, which must be rebuilt after a change. This group covers the user's account:
     * authorization, registration, profile, settings, password restore and logout.
     */
    public static class User {
        /**
         * Authorized user profile retrieval action.
         */
        public static final String GET_AUTHORIZED_USER_PROFILE = "com.quabemex.sdk.actions.user.get.authorized.user.profile";

        /**
         * User 's profile update  retrieval action.
         */
        public static final String UPDATE_USER_PROFILE = "com.quabemex.sdk.actions.user.get.authorized.user.miniprofile";

        /**
         * User profile by user id retrieval action.
         */
        public static final String GET_PROFILE = "com.quabemex.sdk.actions.user.get.profile";

        /**
         * Authorization form retrieval action.
         */
        public static final String GET_AUTH_FORM = "com.quabemex.sdk.actions.user.get.auth.form";

        /**
         * Authorization form submitting action.
         */
        public static final String POST_AUTH_FORM = "com.quabemex.sdk.actions.user.post.auth.form";

        /**
         * Registration form retrieval action.
         */
        public static final String GET_REG_FORM = "com.quabemex.sdk.actions.user.get.reg.form";

        /**
         * Registration form submitting action.
         */
        public static final String POST_REG_FORM = "com.quabemex.sdk.actions.user.post.reg.form";

        /**
         * Users complain reasons retrieving action.
         */
        public static final String GET_COMPLAIN_REASONS = "com.quabemex.sdk.actions.user.get.complain.reasons";

        /**
         * Complain for user posting action.
         */
        public static final String POST_COMPLAIN = "com.quabemex.sdk.actions.user.post.complain";

        /**
         * User add evaluation action.
         */
        public static final String ADD_EVALUATION = "com.quabemex.sdk.actions.user.add.evaluation";

        /**
         * Real status phone passing form retrieving action.
         */
        public static final String GET_REAL_STATUS_PHONE_FORM = "com.quabemex.sdk.actions.user.get.real.status.phone.form";

        /**
         * Real status service code confirmation form retrieving action.
         */
        public static final String GET_REAL_STATUS_CODE_FORM = "com.quabemex.sdk.actions.user.get.real.status.code.form";

        /**
         * Real status service code confirmation form posting action.
         */
        public static final String POST_REAL_STATUS_CODE_FORM = "com.quabemex.sdk.actions.user.post.real.status.code.form";

        /**
         * User settings list retrieval action.
         */
        public static final String GET_SETTINGS_LIST = "com.quabemex.sdk.actions.user.get.settings.list";

        /**
         * User settings form retrieval action.
         */
        public static final String GET_SETTINGS_FORM = "com.quabemex.sdk.actions.user.get.settings.form";

        /**
         * User settings form updating action.
         */
        public static final String PUT_SETTINGS_FORM = "com.quabemex.sdk.actions.user.put.settings.form";

        /**
         * User restore password form retrieval action.
         */
        public static final String GET_RESTORE_PASS_FORM = "com.quabemex.sdk.actions.user.get.restore.pass.form";

        /**
         * User restore password sending action.
         */
        public static final String POST_RESTORE_PASS_FORM = "com.quabemex.sdk.actions.user.post.restore.pass.form";

        /**
         * User get email confirmation status action.
         */
        public static final String GET_EMAIL_CONFIRMATION_STATUS = "com.quabemex.sdk.actions.user.get.email.confirmation.status";

        /**
         * Social OAuth authentication vendors list  request action.
         */
        public static final String GET_OAUTH_VENDORS_LIST = "com.quabemex.sdk.actions.user.get.oauth.vendors.list";

        /**
         * Social OAuth authorization request action.
         */
        public static final String POST_OAUTH_AUTHORIZATION = "com.quabemex.sdk.actions.user.post.oauth.authorization";

        /**
         * User logout action.
         */
        public static final String LOGOUT = "com.quabemex.sdk.actions.user.logout";

        /**
         * User profile restoring action.
         */
        public static final String RESTORE_PROFILE = "com.quabemex.sdk.actions.user.post.restore.profile";

        /**
         * User credentials retrieval action.
         */
        public static final String GET_CREDENTIALS = "com.quabemex.sdk.actions.user.get.credentials";

        /**
         * broke.the.cookies (network api authorization).
         */
        public static final String BROKE_COOKIES = "com.quabemex.sdk.actions.user.broke.the.cookies";

        /**
         * to get the form we send with a button in "My groups" settings editor.
         */
        public static final String PUT_EDIT_QUESTION_GROUP_FORM = "com.quabemex.sdk.actions.user.put.edit.question.group.form";

        /**
         * to get the form we use for Create the new group & Edit the existing group "My Groups".
         */
        public static final String GET_EDIT_QUESTION_GROUP_FORM = "com.quabemex.sdk.actions.user.get.edit.question.group.form";

    }

    /**
     * These keys are separate strings from Questions.DEFAULT_SEARCH, GET_SEARCH_SETTINGS and
     * SAVE_SEARCH_SETTINGS. Choosing the wrong group selects a different action, even though the
     * names look alike.
     */
    public static class Search {

        /**
         * Search from custom settings request action.
         */
        public static final String PUT_SEARCH = "com.quabemex.sdk.actions.search.put";

        /**
         * Search settings form request action.
         */
        public static final String PUT_SEARCH_SETTINGS_FORM = "com.quabemex.sdk.actions.search.get.settings.form";

    }


    /**
     * Vote and results pages, plus liking the shown photo. LIKE_PHOTO shares no value with the
     * Questions like keys, so neither can stand in for the other.
     */
    public static class Top {

        /**
         * Vote page request action.
         */
        public static final String GET_VOTE_PAGE = "com.quabemex.sdk.actions.top.get.vote.page";

        /**
         * Results page request action.
         */
        public static final String GET_RESULTS_PAGE = "com.quabemex.sdk.actions.top.get.results.page";

        /**
         * Like current photo action.
         */
        public static final String LIKE_PHOTO = "com.quabemex.sdk.actions.top.like.photo";
    }

    /**
     * Values in this group begin with both a photo and a photos segment. A key is matched as one
     * whole string, so lookups rely on no such grouping; each value has to be kept exactly as
     * written.
     */
    public static class Photo {

        /**
         * Upload photos from social networks to server action.
         */
        public static final String UPLOAD_SOCIAL_PHOTOS = "com.quabemex.sdk.actions.photos.upload.social";

        /**
         * Request information about social photos upload status.
         */
        public static final String UPLOAD_SOCIAL_PHOTOS_STATUS = "com.quabemex.sdk.actions.photos.upload.social.status";

        /**
         * Current authorized user albums list retrieving action.
         */
        public static final String GET_ALBUMS = "com.quabemex.sdk.actions.photo.get.user.albums";

        /**
         * Current authorized user single album info retrieving action.
         */
        public static final String GET_ALBUM = "com.quabemex.sdk.actions.photo.get.user.album";

        /**
         * Current authorized user album photos retrieving action.
         */
        public static final String GET_ALBUM_PHOTOS = "com.quabemex.sdk.actions.photo.get.user.album.photos";

        /**
         * Default photo id selection action.
         */
        public static final String SET_PHOTO_AS_DEFAULT = "com.quabemex.sdk.actions.photo.set.as.default";

        /**
         * Photo to album adding action.
         */
        public static final String ADD_PHOTO_TO_ALBUM = "com.quabemex.sdk.actions.photo.add.photo.to.album";

        /**
         * Delete photo action.
         */
        public static final String DELETE_PHOTO = "com.quabemex.sdk.actions.photo.delete";

        /**
         * Welcome page retrieving action.
         */
        public static final String GET_DEF_ALBUM = "com.quabemex.sdk.actions.photo.get.albums";

        /**
         * Welcome page photos retrieving action.
         */
        public static final String GET_DEF_PHOTOS = "com.quabemex.sdk.actions.photo.get.def.photos";

        /**
         * to get Create New Album Form.
         */
        public static final String GET_NEW_ALBUM_FORM = "com.quabemex.sdk.actions.photo.get.create.album.form";

        /**
         * Create New Album Form.
         */
        public static final String POST_NEW_ALBUM_FORM = "com.quabemex.sdk.actions.photo.post.create.album.form";

        /**
         * Delete album.
         */
        public static final String DELETE_ALBUM = "com.quabemex.sdk.actions.photo.delete.album";

        /**
         * Get album for chat to make send photo possible.
         */
        public static final String GET_CHAT_ALBUM = "com.quabemex.sdk.actions.photos.get.chat.album";

        /**
         * Get profile bitmap.
         */
        public static final String GET_PROFILE_BITMAP = "com.quabemex.sdk.actions.photos.get.profile.bitmap";


    }

    /**
     * Chat, folder and contact actions. ADD_CONTACTS_TO_IGNORE and ADD_USER_TO_IGNORE are separate
     * keys, as are MOVE_CONTACTS and MOVE_CONTACTS_TO_GENERAL, so each pair selects a different
     * action.
     */
    public static class Messages {

        /**
         * Message folders list retrieval action.
         */
        public static final String GET_FOLDERS = "com.quabemex.sdk.actions.messages.get.folders";

        /**
         * Put folder edit form request action.
         */
        public static final String PUT_FOLDER_EDIT_FORM = "com.quabemex.sdk.actions.messages.put.folder.edit.form";

        /**
         * Get folder request action.
         */
        public static final String GET_FOLDER = "com.quabemex.sdk.actions.messages.get.folder";

        /**
         * Get folder edit form request action.
         */
        public static final String GET_FOLDER_EDIT_FORM = "com.quabemex.sdk.actions.messages.get.folder.edit.form";

        /**
         * Get new folder form request action.
         */
        public static final String GET_NEW_FOLDER_FORM = "com.quabemex.sdk.actions.messages.get.new.folder.form";

        /**
         * Post new folder form request action.
         */
        public static final String POST_NEW_FOLDER_FORM = "com.quabemex.sdk.actions.messages.post.new.folder.form";

        /**
         * Get attached photos request action.
         */
        public static final String GET_ATTACHED_PHOTOS = "com.quabemex.sdk.actions.messages.get.attached.photos";

        /**
         * Get new message presentation request action.
         */
        public static final String GET_MESSAGE_PRESENTATION = "com.quabemex.sdk.actions.messages.get.new.message.presentation";

        /**
         * Get contacts request action.
         */
        public static final String GET_CONTACTS = "com.quabemex.sdk.actions.messages.get.contacts";

        /**
         * messages.add.contacts.to.ignore.
         */
        public static final String ADD_CONTACTS_TO_IGNORE = "com.quabemex.sdk.actions.messages.add.contacts.to.ignore";


        /**
         * messages.add.user.to.ignore.
         */
        public static final String ADD_USER_TO_IGNORE = "com.quabemex.sdk.actions.messages.add.user.to.ignore";

        /**
         * Move contacts to common folder request action.
         */
        public static final String MOVE_CONTACTS_TO_GENERAL = "com.quabemex.sdk.actions.messages.move.contacts.general";


        /**
         * Move contacts request action.
         */
        public static final String MOVE_CONTACTS = "com.quabemex.sdk.actions.messages.move.contacts";

        /**
         * Request to add user to favorites.
         */
        public static final String ADD_USER_TO_FAVORITES = "com.quabemex.sdk.actions.messages.add.to.favorites";

        /**
         * messages.stop.contact.chat (period - action).
         */
        public static final String STOP_CONTACT_CHAT = "com.quabemex.sdk.actions.messages.stop.contact.chat";

        /**
         * get staticker list.
         */
        public static final String GET_STICKERS = "com.quabemex.sdk.actions.messages.get.stickers";


        /**
         * send sticker to ps.
         */
        public static final String SEND_STICKER = "com.quabemex.sdk.actions.messages.send.sticker";


        /**
         * send message to ps.
         */
        public static final String SEND_MESSAGE = "com.quabemex.sdk.actions.messages.send.message";

        /**
         * get messages aka chat.
         */
        public static final String GET_MESSAGES = "com.quabemex.sdk.actions.messages.get.messages";

        /**
         * clear folder action.
         */
        public static final String CLEAR_FOLDER = "com.quabemex.sdk.actions.messages.clear.folder";

        /**
         * delete folder action.
         */
        public static final String DELETE_FOLDER = "com.quabemex.sdk.actions.messages.delete.folder";

        /**
         * Send photo message action.
         */
        public static final String SEND_PHOTO_MESSAGE = "com.quabemex.sdk.actions.messages.send.photo.message";

        /**
         * delete messages and folder.
         */
        public static final String DELETE_CONTACTS = "com.quabemex.sdk.actions.messages.delete.contacts";

        /**
         * send location action.
         */
        public static final String SEND_LOCATION = "com.quabemex.sdk.actions.messages.send.location";

        /**
         * wink ot person action.
         */
        public static final String WINK_TO_PERSON = "com.quabemex.sdk.actions.messages.wink.to.person";
    }

    /**
     * Push notification keys: client registration with Google Cloud Messaging, subscribe and
     * unsubscribe on the push server, and a get and put key for the push settings form.
     */
    public static class Gcm {

        /**
         * Register clientId on google's cloud messaging server action.
         */
        public static final String REGISTER_CLIENT = "com.quabemex.sdk.actions.gcm.register.client";

        /**
         * Subscribe registered client on quabemex pub-sub push server.
         */
        public static final String PUSH_SUBSCRIBE = "com.quabemex.sdk.actions.gcm.push.subscribe";

        /**
         * Unsubscribe registered client on quabemex pub-sub server action.
         */
        public static final String PUSH_UNSUBSCRIBE = "com.quabemex.sdk.actions.gcm.push.unsubscribe";

        /**
         * Get push settings form action.
         */
        public static final String GET_PUSH_SETTINGS_FORM = "com.quabemex.sdk.actions.gcm.get.push.settings.form";

        /**
         * Put push settings form action.
         */
        public static final String PUT_PUSH_SETTINGS_FORM = "com.quabemex.sdk.actions.gcm.put.push.settings.form";
    }

    /**
     * Keys of the questions engine. GET_COMPLAIN_CAUSES and POST_COMPLAIN_CAUSE are distinct from
     * User.GET_COMPLAIN_REASONS and User.POST_COMPLAIN, so the pair must come from the group whose
     * content is being reported.
     */
    public static class Questions {

        /**
         * Default search.
         */
        public static final String DEFAULT_SEARCH = "com.quabemex.sdk.actions.questions.default.search";

        /**
         * Get search settings.
         */
        public static final String GET_SEARCH_SETTINGS = "com.quabemex.sdk.actions.questions.get.search.settings";

        /**
         * Save search settings.
         */
        public static final String SAVE_SEARCH_SETTINGS = "com.quabemex.sdk.actions.questions.save.search.settings";


        /**
         * questions.get.question.
         */
        public static final String GET_QUESTION = "com.quabemex.sdk.actions.questions.get.question";

        /**
         * questions.get.question.by.author.
         */
        public static final String GET_QUESTION_BY_AUTHOR = "com.quabemex.sdk.actions.questions.get.question.by.author";


        /**
         * note answers for a single question.
         */
        public static final String GET_ANSWERS = "com.quabemex.sdk.actions.questions.get.answers";

        /**
         * presentation for publishing an answer.
         */
        public static final String GET_ANSWERS_PRESENTATION = "com.quabemex.sdk.actions.questions.get.answer.presentation";

        /**
         * presentation of complain causes in questions engine.
         */
        public static final String GET_COMPLAIN_CAUSES = "com.quabemex.sdk.actions.questions.get.complain.causes";

        /**
         * post complain cause in questions engine.
         */
        public static final String POST_COMPLAIN_CAUSE = "com.quabemex.sdk.actions.questions.post.complain.cause";

        /**
         * get contacts that are relevant for an answer in the question roulette.
         */
        public static final String GET_ANSWERS_CONTACTS = "com.quabemex.sdk.actions.questions.get.answer.contacts";

        /**
         * post answer.
         */
        public static final String POST_ANSWER = "com.quabemex.sdk.actions.questions.post.answer";


        /**
         * like answer.
         */
        public static final String LIKE_ANSWER = "com.quabemex.sdk.actions.questions.like.answer";

        /**
         * unlike answer.
         */
        public static final String UNLIKE_ANSWER = "com.quabemex.sdk.actions.questions.unlike.answer";

        /**
         * like question.
         */
        public static final String LIKE_QUESTION = "com.quabemex.sdk.actions.questions.like.question";

        /**
         * unlike question.
         */
        public static final String UNLIKE_QUESTION = "com.quabemex.sdk.actions.questions.unlike.question";

        /**
         * change question.
         */
        public static final String EDIT_QUESTION = "com.quabemex.sdk.actions.questions.edit.question";

        /**
         * delete question.
         */
        public static final String DELETE_QUESTION = "com.quabemex.sdk.actions.questions.delete.question";

        /**
         * delete answer.
         */
        public static final String DELETE_ANSWER = "com.quabemex.sdk.actions.questions.delete.answer";

        /**
         * create question.
         */
        public static final String CREATE_QUESTION = "com.quabemex.sdk.actions.questions.create.question";

        /**
         * like presentation.
         */
        public static final String GET_LIKE_PRESENTATION = "com.quabemex.sdk.actions.questions.get.like.presentation";

        /**
         * matching presentation.
         */
        public static final String GET_MATCHING_PRESENTATION = "com.quabemex.sdk.actions.questions.get.matching.presentation";
    }

    /**
     * Location lookup keys.
     */
    public static class GeoList {

        /**
         * Geo list retrieval action.
         */
        public static final String GET_GEO_LIST = "com.quabemex.sdk.actions.geo.get.geolist";

        /**
         * Extended locations retrieval action. Its value sits directly under the actions prefix,
         * not under a geo segment, and like every key it is matched as the whole string.
         */
        public static final String GET_LOCATIONS_EXTENDED = "com.quabemex.sdk.actions.get.locations.extended";

    }
}
