/*
 * Turns incoming push messages into Android status-bar notifications. processMessage sorts each
 * push by type: some types are only logged, and four kinds (chat message, answer, like, matching)
 * are checked against their runtime class and passed to a handler. Each handler calls
 * isNotificationRequired. If the related screen is showing, that method broadcasts a data update
 * and no notification is built. Otherwise the user's push settings decide. When a notification is
 * allowed, the handler asks the SDK for presentation data and passes one of the callback fields.
 * That callback's onSuccess calls the matching represent overload, which builds the title, id and
 * tap intent and posts the notification.
 */
package com.quabemex.questions.controller.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.messenger.NewMessagePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionAnswerPresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionLikePresentation;
import com.quabemex.android.sdk.controller.actions.implementation.commands.data.questions.QuestionMatchingPresentation;
import com.quabemex.android.sdk.controller.gcm.message.MessengerEvent;
import com.quabemex.android.sdk.controller.gcm.message.NewChatMessage;
import com.quabemex.android.sdk.controller.gcm.message.Push;
import com.quabemex.android.sdk.controller.gcm.message.QuestionAnswer;
import com.quabemex.android.sdk.controller.gcm.message.QuestionLike;
import com.quabemex.android.sdk.controller.gcm.message.QuestionMatching;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.messages.Messenger;
import com.quabemex.android.sdk.dao.questions.QuestionsManager;
import com.quabemex.questions.QuestionsApplication;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.event.ContentType;
import com.quabemex.questions.controller.event.DataUpdateDispatcher;
import com.quabemex.questions.controller.storage.PushSettings;
import com.quabemex.questions.intergate.log.Logger;
import com.quabemex.questions.view.activity.ApplicationOnScreenListener;
import com.quabemex.questions.view.activity.ContactActivity;

import java.lang.ref.WeakReference;

/**
 * Stateless apart from the shared singleton. All notification settings are read fresh from
 * PushSettings each time a notification is built.
 */
public class NotificationProvider {

    private static final String TAG = NotificationProvider.class.getSimpleName();
    private static final Logger sLog = Logger.getInstance();

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static NotificationProvider sInstance = new NotificationProvider();

    private WeakReference<Context> mContextWR;

    /**
     * Each type code is below NOTIF_ID_MULT, so it fits in the single decimal digit that
     * buildNotificationId reserves for it.
     */
    private static final int NOTIF_TYPE_LIKE = 3;
    private static final int NOTIF_TYPE_ANSWER = 4;
    private static final int NOTIF_TYPE_CHAT = 5;
    private static final int NOTIF_TYPE_MATCH = 6;

    private static final int NOTIF_ID_MULT = 10;

    public static NotificationProvider getInstance() {
        return sInstance;
    }

    NotificationProvider() {

    }

    public void init(Context ctx) {
        mContextWR = new WeakReference<Context>(ctx);
    }

    /**
     * Push types that have no case here fall through the switch and do nothing, not even a log
     * line.
     */
    public void processMessage(final Push message) {
        switch (message.getType()) {
            case MessageText:
            case ProfileView:
                onIgnoredPush(message);
                break;
            case MessageAlert:
                // A push with type MessageAlert may not be a NewChatMessage. That mismatch is
                // logged as an unknown state instead of failing with a ClassCastException.
                if (NewChatMessage.class.isInstance(message)) {
                    onNewChatMessage((NewChatMessage) message);
                } else {
                    onUnknownStateMessage(message);
                }
                break;
            case QuestionsAnswer:
                if (QuestionAnswer.class.isInstance(message)) {
                    onQuestionAnswer((QuestionAnswer) message);
                } else {
                    onUnknownStateMessage(message);
                }
                break;
            case QuestionLike:
                if (QuestionLike.class.isInstance(message)) {
                    onQuestionLike((QuestionLike) message);
                } else {
                    onUnknownStateMessage(message);
                }
                break;
            case QuestionsMatching:
                if (QuestionMatching.class.isInstance(message)) {
                    onMatching((QuestionMatching) message);
                } else {
                    onUnknownStateMessage(message);
                }
                break;
            case Gift:
                onIgnoredPush(message);
                break;
            case Wink:
                onIgnoredPush(message);
                break;
            case SystemMessage:
                onIgnoredPush(message);
                break;
        }
    }

    /**
     * Static because it only logs; ignored pushes never reach the screen checks or the settings.
     */
    private static void onIgnoredPush(Push message) {
        sLog.log(TAG, "Ignore message: " + message);
    }

    /**
     * The extra true argument is passed the same way as in the callbacks' onFail logs, marking
     * this as an error-style entry.
     */
    private void onUnknownStateMessage(Push message) {
        sLog.log(TAG, "On unknown state message: " + message, true);
    }

    /**
     * The SDK call returns a request code right away; the notification is shown only later, when
     * mNewMessageCallback.onSuccess delivers a NewMessagePresentation.
     */
    private void onNewChatMessage(NewChatMessage message) {
        sLog.log(TAG, "On new chat message: " + message);
        if (isNotificationRequired(message)) {
            sLog.log(TAG, "There is no opened chat with this profile. Notify");
            final Messenger messenger = QuabemexSDK.getInstance().getCurrentUser().getMessenger();
            final int request = messenger.representNewMessage(message, mNewMessageCallback);
            sLog.log(TAG, "Request send. Code was #" + request);
        }
    }

    /**
     * Matching differs from the other handlers: it is suppressed while the main screen is visible,
     * not while a chat is open.
     */
    private void onMatching(QuestionMatching message) {
        sLog.log(TAG, "On new matching: " + message);
        if (isNotificationRequired(message)) {
            sLog.log(TAG, "User doesn't on main screen. Build notificatoin. Request presentation");
            final QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser()
                    .getQuestionsManager();
            final int request = manager.representMatching(message, mMatchCallback);
            sLog.log(TAG, "Request send. Code was #" + request);
        }
    }

    private void onQuestionAnswer(QuestionAnswer message) {
        sLog.log(TAG, "On question new answer: " + message);
        if (isNotificationRequired(message)) {
            sLog.log(TAG, "Request presentation..." + message);
            final QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser()
                    .getQuestionsManager();
            final int request = manager.representNewAnswer(message, mAnswerCallback);
            sLog.log(TAG, "Request send. Code was #" + request);
        }
    }

    /**
     * Same flow as onQuestionAnswer, but the presentation arrives through mLikeCallback and is
     * shown with the like icon.
     */
    private void onQuestionLike(QuestionLike message) {
        sLog.log(TAG, "On question new answer: " + message);
        if (isNotificationRequired(message)) {
            sLog.log(TAG, "Request presentation..." + message);
            final QuestionsManager manager = QuabemexSDK.getInstance().getCurrentUser()
                    .getQuestionsManager();
            final int request = manager.representQuestionLike(message, mLikeCallback);
            sLog.log(TAG, "Request send. Code was #" + request);
        }
    }

    /**
     * Uses the application instance rather than an activity, so resources, intents and system
     * services resolve against the application context.
     */
    private Context getContext() {
        return QuestionsApplication.getInstance();
    }

    /**
     * Returns true only when the subject is not on screen and the settings allow it. Example: a
     * chat alert from author 7 while that chat is open returns false and fires a Contact data
     * update for 7. If that chat is closed and message notifications are enabled, it returns true.
     */
    private boolean isNotificationRequired(MessengerEvent message) {
        sLog.log(TAG, "Check message state...");
        final boolean opened = isSubjectOpenedNow(message);
        sLog.log(TAG, "Subject opened on screen: " + opened);
        boolean motificationAllowed = false;
        if (opened) {
            notifyDataUpdate(message);
        } else {
            motificationAllowed = isSubjectAllowed(message);
            sLog.log(TAG, "Subject allowed by settings: " + motificationAllowed);
        }
        return motificationAllowed;
    }

    /**
     * Returns false for a null message and for any type not listed below, such as SystemMessage.
     * For those types the settings check alone decides.
     */
    private boolean isSubjectOpenedNow(MessengerEvent message) {
        boolean opened = false;
        if (message != null) {
            final ApplicationOnScreenListener screenListener = ApplicationOnScreenListener
                    .getInstance();
            switch (message.getType()) {
                case QuestionsAnswer:
                case QuestionLike:
                case MessageText:
                case MessageAlert:
                    // Answers and likes count as "opened" when the chat with their author is on
                    // screen, the same as chat messages.
                    opened = screenListener.isChatonScreenWith(message.getAuthorId());
                    break;
                case QuestionsMatching:
                    opened = screenListener.isOnMainScreen();
                    break;
                case ProfileView:
                case Wink:
                case Gift:
                    break;
            }
        }
        return opened;
    }

    /**
     * Null yields false. The default branch allows every other type (matching, profile views,
     * gifts, winks) regardless of settings, because no setting covers them.
     */
    private boolean isSubjectAllowed(MessengerEvent message) {
        boolean allowed = false;
        if (message == null) {
            allowed = false;
        } else {
            switch (message.getType()) {
                case QuestionLike:
                case QuestionsAnswer:
                    // Likes share the answers switch, so turning off answer notifications also
                    // silences likes.
                    allowed = getSettings().getIsNotifAnswersAllowed();
                    break;
                case MessageText:
                case MessageAlert:
                    allowed = getSettings().getIsNotifMessageAllowed();
                    break;
                case SystemMessage:
                    allowed = getSettings().getIsNotifSystemAllowed();
                    break;
                default:
                    allowed = true;
                    break;
            }
        }
        return allowed;
    }

    /**
     * Only called when the subject is on screen, so the visible screen can refresh instead of the
     * user getting a notification. MessageText has no mapping, so type stays null and nothing is
     * dispatched for it.
     */
    private void notifyDataUpdate(MessengerEvent message) {
        ContentType type = null;
        switch (message.getType()) {
            case MessageAlert:
            case QuestionLike:
            case QuestionsAnswer:
                type = ContentType.Contact;
                break;
            case QuestionsMatching:
                type = ContentType.QuestionsMatching;
                break;
        }
        if (type != null) {
            sLog.log(TAG, "Notify data update: " + type + ", sibject #" + message.getAuthorId());
            // The author id is passed as the subject; for matching that is the matched profile,
            // and for chat, answer and like events it is the other participant.
            DataUpdateDispatcher.getInstance().onDataChanged(type, message.getAuthorId());
        }
    }

    /**
     * The title resource is picked by the author's gender and must contain a format placeholder
     * that String.format fills with the author name. The body is the raw message text.
     */
    private void represent(NewMessagePresentation data) {
        sLog.log(TAG, "Represent new message action...");
        final int titleRes;
        if (data.authorIsMale) {
            titleRes = R.string.notification_message_alert_title_m;
        } else {
            titleRes = R.string.notification_message_alert_title_f;
        }
        String title = getContext().getResources().getString(titleRes);
        title = String.format(title, data.authorName);
        String body = data.messageText;
        // Uses NOTIF_TYPE_CHAT, so a new message from the same author replaces that author's
        // earlier chat notification but not their answer or like notifications.
        int notifId = buildNotificationId(data.authorId, NOTIF_TYPE_CHAT);
        sLog.log(TAG, "Notification id: #" + notifId);
        represent(R.drawable.ic_notif_text_message, data.authorBitmap, title, body,
                createChatIntent(notifId, data.authorId), notifId);
    }

    /**
     * Mirrors the chat overload, except the body is the answer text and the id, icon and intent
     * use actionAuthorId.
     */
    private void represent(QuestionAnswerPresentation data) {
        sLog.log(TAG, "Represent new answer action...");
        final int titleRes;
        if (data.authorIsMale) {
            titleRes = R.string.notification_question_answer_m;
        } else {
            titleRes = R.string.notification_question_answer_f;
        }
        String title = getContext().getResources().getString(titleRes);
        title = String.format(title, data.authorName);
        String body = data.answerText;
        int notifId = buildNotificationId(data.actionAuthorId, NOTIF_TYPE_ANSWER);
        represent(R.drawable.ic_notif_text_message, data.actionAuthorBmp, title, body,
                createChatIntent(notifId, data.actionAuthorId), notifId);
    }

    /**
     * The body is the liked question's text, and the heart icon distinguishes it from answer and
     * chat notifications.
     */
    private void represent(QuestionLikePresentation data) {
        sLog.log(TAG, "Represent new like action...");
        final int titleRes;
        if (data.authorIsMale) {
            titleRes = R.string.notification_question_like_m;
        } else {
            titleRes = R.string.notification_question_like_f;
        }
        String title = getContext().getResources().getString(titleRes);
        title = String.format(title, data.authorName);
        String body = data.questionText;
        int notifId = buildNotificationId(data.actionAuthorId, NOTIF_TYPE_LIKE);
        represent(R.drawable.ic_favorite, data.actionAuthorBmp, title, body,
                createChatIntent(notifId, data.actionAuthorId), notifId);
    }

    /**
     * Both title and body are gendered resources. Only the title is formatted with the name, so
     * the body resource is shown as stored. Tapping opens the matched profile's contact screen.
     */
    private void represent(QuestionMatchingPresentation data) {
        sLog.log(TAG, "Represent new like action...");
        final int titleRes;
        if (data.matchedProfileIsMale) {
            titleRes = R.string.notification_question_matching_title_m;
        } else {
            titleRes = R.string.notification_question_matching_title_f;
        }
        final int bodyRes;
        if (data.matchedProfileIsMale) {
            bodyRes = R.string.notification_question_matching_message_m;
        } else {
            bodyRes = R.string.notification_question_matching_message_f;
        }
        String title = getContext().getResources().getString(titleRes);
        String body = getContext().getResources().getString(bodyRes);
        title = String.format(title, data.matchedProfileName);
        int notifId = buildNotificationId(data.matchedProfileId, NOTIF_TYPE_MATCH);
        represent(R.drawable.ic_notif_matching, data.matchedProfileBitmap, title, body,
                createChatIntent(notifId, data.matchedProfileId), notifId);
    }

    /**
     * The notification id doubles as the PendingIntent request code. Intents that differ only in
     * extras would otherwise be treated as the same PendingIntent, and one would overwrite
     * another's profile id.
     */
    private PendingIntent createChatIntent(int notifId, int profileId) {
        sLog.log(TAG, "Create chat intent for profileId: #" + profileId);
        final Intent intent = new Intent(getContext(), ContactActivity.class);
        // ContactActivity reads the profile to open from this extra key; both sides must use the
        // same string.
        intent.putExtra("extra.profile.id", profileId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ONE_SHOT lets the intent fire only once; after a tap it cannot be reused.
        return PendingIntent.getActivity(getContext(), notifId, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Shared by all four overloads. Auto-cancel removes the notification when it is tapped. Sound,
     * vibration and light are each added only when the matching setting is on.
     */
    private void represent(int smallIcon, Bitmap largeIcon, String title, String body,
            PendingIntent pendingIntent, int notifId) {
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                getContext()).setSmallIcon(smallIcon).setContentTitle(title).setContentText(body)
                .setAutoCancel(true).setContentIntent(pendingIntent);

        final PushSettings settings = getSettings();

        final boolean useSound = settings.getIsSoundEnabled();
        // The default notification sound may be missing on some devices; in that case no sound is
        // set even if the setting is on.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (useSound && sound != null) {
            notificationBuilder.setSound(sound);
        }

        final boolean vibrate = settings.getIsVibroEnabled();
        if (vibrate) {
            // Android reads this as alternating off/on times in milliseconds: start at once, buzz
            // 300, pause 200, buzz 300.
            notificationBuilder.setVibrate(new long[] {
                    0, 300, 200, 300
            });
        }

        final boolean useLed = settings.getIsLightEnabled();
        if (useLed) {
            // The LED blinks in the app's primaryDark color, on for 1500 ms and off for 3000 ms,
            // where the device supports it.
            notificationBuilder
                    .setLights(ContextCompat.getColor(getContext(), R.color.primaryDark), 1500,
                            3000);
        }

        // The presentation bitmap may be absent; without it the notification shows only the small
        // icon.
        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon);
        }
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        sLog.log(TAG, "Notify with id #" + notifId + ": '" + title + "'");
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        notificationManager.notify(notifId, notificationBuilder.build());
    }

    // Encodes the notification type into the last decimal digit of the author id
    private int buildNotificationId(int authorId, int notificationType) {
        return authorId * NOTIF_ID_MULT + notificationType;
    }

    /**
     * Kept as a field so every answer request shares one callback. onSuccess goes straight to the
     * answer overload of represent, and onFail only logs.
     */
    private BaseCallbacks.GenericDataCallback<QuestionAnswerPresentation> mAnswerCallback = new BaseCallbacks.GenericDataCallback<QuestionAnswerPresentation>() {

        @Override
        public void onSuccess(int requestCode, QuestionAnswerPresentation data) {
            sLog.log(TAG, "Representation for question answer loaded: " + data);
            represent(data);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLog.log(TAG, "Failed to represent new message with request #" + requestCode
                    + ", error: " + errorData, true);
        }
    };

    /**
     * Routes loaded like data into the like overload of represent. A failure is only logged, so
     * the user never sees that like.
     */
    private BaseCallbacks.GenericDataCallback<QuestionLikePresentation> mLikeCallback = new BaseCallbacks.GenericDataCallback<QuestionLikePresentation>() {

        @Override
        public void onSuccess(int requestCode, QuestionLikePresentation data) {
            sLog.log(TAG, "Representation for question like loaded: " + data);
            represent(data);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLog.log(TAG, "Failed to represent new message with request #" + requestCode
                    + ", error: " + errorData, true);
        }
    };

    /**
     * On failure no fallback notification is built for the match; the request code and error go to
     * the log.
     */
    private BaseCallbacks.GenericDataCallback<QuestionMatchingPresentation> mMatchCallback = new BaseCallbacks.GenericDataCallback<QuestionMatchingPresentation>() {

        @Override
        public void onSuccess(int requestCode, QuestionMatchingPresentation data) {
            sLog.log(TAG, "Representation for question matching loaded: " + data);
            represent(data);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLog.log(TAG, "Failed to represent question matching with request #" + requestCode
                    + ", error: " + errorData, true);
        }
    };

    /**
     * Receives the result of representNewMessage from onNewChatMessage. The presentation must
     * carry the author's name, gender, text, id and optional bitmap.
     */
    private BaseCallbacks.GenericDataCallback<NewMessagePresentation> mNewMessageCallback = new BaseCallbacks.GenericDataCallback<NewMessagePresentation>() {

        @Override
        public void onSuccess(int requestCode, NewMessagePresentation data) {
            sLog.log(TAG, "Representation for new message loaded: " + data);
            represent(data);
        }

        @Override
        public void onFail(int requestCode, SDKActionErrorData errorData) {
            sLog.log(TAG, "Failed to represent new message with request #" + requestCode
                    + ", error: " + errorData, true);
        }
    };

    /**
     * Read on every call rather than cached, so settings changes take effect on the next push.
     */
    private PushSettings getSettings() {
        return PushSettings.getInstance();
    }
}
