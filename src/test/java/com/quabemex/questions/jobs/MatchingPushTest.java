/*
 * Simulates a question-matching push arriving while the main screen is open, then checks the
 * dialog that follows. push() sends the GCM receive broadcast and waits for the listener service
 * to be recorded as started. It then creates that service and runs its start command by hand. The
 * test waits for MatchingFragment by its tag and taps its controls. Started activities are taken
 * from the shadow one at a time, so each tap's intent is checked before the next tap.
 */
package com.quabemex.questions.jobs;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quabemex.android.sdk.controller.gcm.GcmListenerService;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.ContactActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.ProfileActivity;
import com.quabemex.questions.view.fragment.chat.MatchingFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28: a question matching pushed while the main screen shows opens the matching dialog, with
 * the matched profile's photos, and from it the chat, the profile, or later.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchingPushTest {
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        Jobs.settle();
    }

    @Test
    public void aMatchingOnTheMainScreenOpensTheDialogAndFromItTheChatOrTheProfile() {
        final MainActivity main = Jobs.signIn("demo@example.com", "demo123");
        // The matched account's id is read from ApiStub, because the push carries it and both
        // screens opened from the dialog must receive the same id.
        int anna = ApiStub.get().byLogin("anna@example.com").mId;

        push(anna);
        // The dialog only appears after the service has handled the push, so the test polls for it
        // by tag.
        Jobs.waitUntil("the matching dialog", () -> main.getFragmentManager().findFragmentByTag(MatchingFragment.TAG) != null);
        final MatchingFragment matching = (MatchingFragment) main.getFragmentManager().findFragmentByTag(MatchingFragment.TAG);
        // The failure message lists every text of the dialog. The expected title is
        // notification_question_matching_title_f formatted with the pushed user name.
        assertTrue(Jobs.texts(matching.getView()).toString(), Jobs.texts(matching.getView()).contains(
                String.format(main.getString(R.string.notification_question_matching_title_f), "Anna")));
        final ViewPager photos = (ViewPager) matching.getView().findViewById(R.id.content_view_pager);
        // Waits until the photo pager is visible and holds exactly two child views.
        Jobs.waitUntil("her photos", () -> photos.getVisibility() == View.VISIBLE && photos.getChildCount() == 2);

        photos.getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // -1 is only the default, so a missing extra fails instead of matching.
        assertEquals(anna, profile.getIntExtra(ProfileActivity.EXTRA_PROFILE_ID, -1));

        matching.getView().findViewById(R.id.btn_write).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(anna, chat.getIntExtra(ContactActivity.EXTRA_PROFILE_ID, -1));

        // The later button starts nothing; the test waits until the tag lookup returns null, which
        // shows the dialog has closed.
        matching.getView().findViewById(R.id.btn_later).performClick();
        Jobs.waitUntil("the dialog closed", () -> main.getFragmentManager().findFragmentByTag(MatchingFragment.TAG) == null);
    }

    /** Delivers a matching push as the device does: a broadcast to GcmReceiver, which starts the listener service. */
    private static void push(int profileId) {
        Application app = RuntimeEnvironment.getApplication();
        // The receive action, with the app's package as its category, is the broadcast a GCM
        // receiver listens for. The extras carry the push type, and the profile id goes in as a
        // string.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.addCategory(app.getPackageName());
        message.putExtra("from", "gcm-sender");
        message.putExtra("type", "message_question_matching");
        message.putExtra("userId", String.valueOf(profileId));
        message.putExtra("userName", "Anna");
        message.putExtra("userGender", "F");
        message.putExtra("message", "You and Anna answer alike");
        app.sendBroadcast(message);
        // Robolectric records a started service instead of running it; the wait ends once one is
        // queued.
        Jobs.waitUntil("the listener service started", () -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        // The recorded intent is replayed into a built service: create() first, then startCommand
        // with flags 0 and start id 1, which runs the push handling.
        Robolectric.buildService(GcmListenerService.class, started).create().startCommand(0, 1);
    }
}
