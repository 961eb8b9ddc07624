/*
 * Robolectric tests that inject push messages the way the platform delivers them, then check the
 * system notifications that result and the push token the server holds. push builds a RECEIVE
 * broadcast, sends it, and idles the main looper so the manifest receiver runs. It then starts the
 * SDK's GcmListenerService with the intent that receiver handed on. waitForNotification polls the
 * shadow NotificationManager and returns the first notification posted. The token test
 * unsubscribes through the SDK's GcmManager, then runs GcmInstanceListenerService and waits for
 * the same token to be stored again.
 */
package com.quabemex.questions.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.gcm.GcmInstanceListenerService;
import com.quabemex.android.sdk.controller.gcm.GcmListenerService;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.model.GcmModel;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.controller.storage.PushSettings;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43: get push notifications (a push message through the receiver and the SDK's
 * GcmListenerService to the app's NotificationProvider, a presentation action and a system
 * notification that opens the chat) and the token refresh through GcmInstanceListenerService.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void newMessagePushShowsANotificationThatOpensTheChat() {
        // Signs in to the preloaded account using the password constant kept in
        // AccountSettingsTest.
        Jobs.signIn("demo@example.com", AccountSettingsTest.PASSWORD);
        int anna = AccountSettingsTest.user("anna@example.com").mId;
        // The sender is the other account and the recipient is the signed-in one; the last two
        // arguments become the extra that carries the message body.
        push("message_text", anna, AccountSettingsTest.user("demo@example.com").mId, "Anna", "F",
                "messageText", "Not yet, it's on my list now :)");

        Notification n = waitForNotification();
        assertEquals("New message from Anna", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Not yet, it's on my list now :)", n.extras.getString(Notification.EXTRA_TEXT));
        // Checks only that some large icon was set, not which picture it is.
        assertNotNull(n.getLargeIcon());

        // The shadow unwraps the notification's PendingIntent to expose the Intent it would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ContactActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(anna, open.getIntExtra(ContactActivity.EXTRA_PROFILE_ID, -1));
        // Builds the chat from that exact intent, so the test also shows that its extras are
        // enough to open the conversation.
        final ContactActivity chat = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
        Jobs.waitUntil("the chat with Anna", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the conversation fills in after the activity is set up.
                return Jobs.texts(chat.getWindow().getDecorView()).contains("Not yet, it's on my list now :)");
            }
        });
    }

    @Test
    public void likePushShowsTheLikedQuestionAndTurnedOffMessagesShowNothing() {
        // A new account owns no other question, so the like push can only refer to the question
        // created here.
        String login = AccountSettingsTest.register();
        final Question[] question = new Question[1];
        BaseCallbacks.GenericDataCallback<Question> onCreated = Jobs.keep(new BaseCallbacks.GenericDataCallback<Question>() {
            @Override
            public void onSuccess(int actionCode, Question data) {
                question[0] = data;
            }

            @Override
            public void onFail(int actionCode, SDKActionErrorData errorData) {
                // Throws so that a failed creation is reported with the SDK's error data, instead
                // of the wait below simply never ending.
                throw new AssertionError(String.valueOf(errorData));
            }
        });
        QuabemexSDK.getInstance().getCurrentUser().getQuestionsManager()
                .createQuestion("Which book changed your mind?", onCreated);
        Jobs.waitUntil("the question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question[0] != null;
            }
        });
        // The ids come from the account records, so both pushes name real users.
        int me = AccountSettingsTest.user(login).mId;
        int ben = AccountSettingsTest.user("ben@example.com").mId;

        // Message notifications are switched off before either push is sent; the like push must
        // still get through.
        PushSettings.getInstance().setIsNotifMessageAllowed(false);
        push("message_text", ben, me, "Ben", "M", "messageText", "Hello?");
        // The like push names the question only by id, yet the notification text checked below is
        // the question's text.
        push("message_question_like", ben, me, "Ben", "M", "questionId", String.valueOf(question[0].getId()));

        Notification n = waitForNotification();
        assertEquals("Ben liked your question", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Which book changed your mind?", n.extras.getString(Notification.EXTRA_TEXT));
        // Exactly one notification: the message push posted nothing while message notifications
        // were off.
        assertEquals(1, notifications().size());
    }

    @Test
    public void tokenRefreshSubscribesTheTokenAgain() {
        String login = AccountSettingsTest.register();
        // Launching the app with the new account should subscribe its token, which the first
        // assert checks.
        Jobs.launch();
        Jobs.next(MainActivity.class);
        // GcmModel holds the token kept on the device; the server's copy for the account must
        // match it.
        final String token = GcmModel.getInstance().getToken();
        assertEquals(token, AccountSettingsTest.user(login).mPushToken);
        AccountSettingsTest.Reply off = new AccountSettingsTest.Reply();
        // Reply.await blocks until the unsubscribe callback answers, and the null check then
        // confirms the server dropped the token.
        QuabemexSDK.getInstance().getCurrentUser().getGcmManager().unsubscribeFromAll(off);
        off.await();
        assertNull(AccountSettingsTest.user(login).mPushToken);

        // Runs the instance-ID service the way the platform does on a token refresh, with flags 0
        // and start id 1.
        Robolectric.buildService(GcmInstanceListenerService.class).create().startCommand(0, 1);
        // The anonymous class below needs a final local.
        final String user = login;
        Jobs.waitUntil("the token subscribed again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the known token keeps a null stored value from throwing while
                // resubscription is still pending.
                return token.equals(AccountSettingsTest.user(user).mPushToken);
            }
        });
    }

    // ---- helpers

    /**
     * Sends a push message as Play services would (a broadcast to the receiver in the manifest),
     * then runs the service the receiver hands it to.
     */
    private static void push(String type, int from, int to, String name, String gender, String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest receiver filters on the action and on the app's package as a category;
        // every extra is a string, ids included.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("from", "sender")
                .putExtra("type", type)
                .putExtra("userId", String.valueOf(from))
                .putExtra("recipientId", String.valueOf(to))
                .putExtra("userName", name)
                .putExtra("userGender", gender)
                .putExtra(key, value);
        app.sendBroadcast(message);
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started service is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver passes the message on by starting a service, and Robolectric records that
        // start rather than running it.
        Intent handedOn = shadowOf(app).getNextStartedService();
        // Resolves the intent against the manifest to confirm it targets the SDK's listener
        // service before that service is run by hand.
        assertEquals(GcmListenerService.class.getName(),
                app.getPackageManager().resolveService(handedOn, 0).serviceInfo.name);
        Robolectric.buildService(GcmListenerService.class, handedOn).create().startCommand(0, 1);
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Lists every notification posted through the application's NotificationManager.
        return shadowOf(manager).getAllNotifications();
    }

    private static Notification waitForNotification() {
        Jobs.waitUntil("a notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !notifications().isEmpty();
            }
        });
        // Returns the first notification posted; a test that may post more must check the count
        // itself, as the like test does.
        return notifications().get(0);
    }
}
