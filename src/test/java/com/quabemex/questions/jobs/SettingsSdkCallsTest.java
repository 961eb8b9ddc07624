/*
 * Calls the SDK's managers directly against the API that startApi brings up once per class; each
 * test registers its own account with AccountSettingsTest.register, then checks both the callback
 * results and the user record the API holds, read through AccountSettingsTest.user. Form calls
 * answer into an AccountSettingsTest.Reply that is read after await(); other callbacks write into
 * one-element arrays that Jobs.waitUntil polls until they are set. Only the unsubscribe and
 * location tests start the app's screens, to get what the app sets up at launch: subscribed push
 * types and a granted location permission.
 */
package com.quabemex.questions.jobs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.controller.api.QuabemexCookieManager;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.SingleSelectField;
import com.quabemex.android.sdk.controller.api.formbuilder.fields.Switcher;
import com.quabemex.android.sdk.dao.User;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.gcm.GcmManager;
import com.quabemex.android.sdk.dao.questions.Question;
import com.quabemex.android.sdk.dao.search.SearchFilter;
import com.quabemex.android.sdk.dao.search.SearchManager;
import com.quabemex.android.sdk.dao.search.SearchResult;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK calls of section E for a caller: the push-settings form (gcm.get/put.push.settings.form),
 * push unsubscribe, people search (search settings form, search, the cached results), location
 * updates sent with the next request, and user.broke.the.cookies.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsSdkCallsTest {
    /**
     * JUnit runs this once, before the first test of the class, which is why it must be static.
     */
    @BeforeClass
    public static void startApi() {
        Jobs.startApi();
    }

    /**
     * Runs after every test so that answers still pending from one test do not sign in or out the
     * SDK of the next.
     */
    @After
    public void settleRequests() {
        Jobs.settle();
    }

    /**
     * Round trip: read the push form, turn the wink switch from on to off, save it, check the
     * value stored at the API, then read the form again.
     */
    @Test
    public void pushSettingsFormIsReadAndSaved() {
        String login = AccountSettingsTest.register();
        GcmManager gcm = sdk().getGcmManager();
        AccountSettingsTest.Reply got = new AccountSettingsTest.Reply();
        gcm.getPushSettingsForm(got);
        FormBuilder form = got.await().mForm;
        Switcher winks = (Switcher) form.getField("message_wink");
        assertTrue(winks.getSwitchState());
        winks.setSwitchState(false);

        AccountSettingsTest.Reply saved = new AccountSettingsTest.Reply();
        gcm.putPushSettingsForm(form, saved);
        // Passes only if the save reply carries a message; the error, if there is one, becomes the
        // failure text.
        assertNotNull(String.valueOf(saved.await().mError), saved.mMessage);
        // The API keeps each push setting under "push." plus the field name, as a string, so the
        // switch set to false is stored as "false".
        assertEquals("false", AccountSettingsTest.user(login).mValues.get("push.message_wink"));
        AccountSettingsTest.Reply again = new AccountSettingsTest.Reply();
        gcm.getPushSettingsForm(again);
        assertFalse(((Switcher) again.await().mForm.getField("message_wink")).getSwitchState());
    }

    @Test
    public void aCancelledRequestsAnswerDoesNotReachTheNextRequest() throws Exception {
        AccountSettingsTest.register();
        // With nothing else under way, the wait below ends once this one request has its answer.
        Jobs.settle();
        int cancelled = sdk().getGcmManager().getPushSettingsForm(Jobs.keep(new AccountSettingsTest.Reply()));
        // Its answer is sent, but the main looper has not taken it yet when the request is cancelled.
        while (!Jobs.requestsEnded()) Thread.sleep(10);
        // The cancel comes after the answer exists but before it is delivered, so only the code
        // that drops answers of cancelled actions keeps it away from the next request.
        sdk().getActionsManager().cancelAction(cancelled);

        final SDKActionErrorData[] failed = new SDKActionErrorData[1];
        final boolean[] succeeded = new boolean[1];
        // Question 0 does not exist, so this request should end in onFail; a success can only be
        // the stale push-form answer.
        int next = sdk().getQuestionsManager().getQuestion(0, 0, Jobs.keep(new BaseCallbacks.GenericDataCallback<Question>() {
            @Override
            public void onSuccess(int actionCode, Question data) {
                succeeded[0] = true;
            }

            @Override
            public void onFail(int actionCode, SDKActionErrorData errorData) {
                failed[0] = errorData;
            }
        }));
        // The cancel frees its action code and this request takes the same number, so an undropped
        // answer would be routed to this callback.
        assertEquals("the freed code is taken again", cancelled, next);
        // Waits for either outcome, so a delivered stale success also ends the wait and is caught
        // by the next assertion.
        Jobs.waitUntil("the answer for the missing question", () -> succeeded[0] || failed[0] != null);
        assertFalse("the cancelled request's success reached it", succeeded[0]);
    }

    @Test
    public void unsubscribeDropsThoseTypesOnly() {
        String login = AccountSettingsTest.register();
        // The launch to the main screen comes before the first check, which expects the wink type
        // to be subscribed already.
        Jobs.launch();
        Jobs.next(MainActivity.class);
        // This record is fetched once and read again after the unsubscribe, so the checks see the
        // API's changes only if it updates this same object.
        State.User user = AccountSettingsTest.user(login);
        assertTrue(user.mPushTypes.contains("message_wink"));

        AccountSettingsTest.Reply off = new AccountSettingsTest.Reply();
        // Asks to drop winks and gifts only; the checks below expect the text type and the push
        // token to stay.
        sdk().getGcmManager().unsubscribe(Arrays.asList(GcmManager.SubscriptionType.SUBSCRIPTION_WINKS,
                GcmManager.SubscriptionType.SUBSCRIPTION_GIFTS), off);
        assertNull(String.valueOf(off.await().mError), off.mError);
        assertFalse(user.mPushTypes.contains("message_wink"));
        assertFalse(user.mPushTypes.contains("message_gift"));
        assertTrue(user.mPushTypes.contains("message_text"));
        assertNotNull(user.mPushToken);
    }

    /**
     * Saves gender F as a search setting, then expects every search result to be female and the
     * results to be stored in the users cache per filter.
     */
    @Test
    public void peopleSearchUsesTheSavedSettingsAndCachesTheResults() {
        AccountSettingsTest.register();
        SearchManager search = sdk().getSearchManager();
        AccountSettingsTest.Reply got = new AccountSettingsTest.Reply();
        search.getSearchSettingsForm(got);
        FormBuilder form = got.await().mForm;
        SingleSelectField show = (SingleSelectField) form.getField("gender");
        show.select(show.getVariant("F"));
        AccountSettingsTest.Reply saved = new AccountSettingsTest.Reply();
        search.saveSearchSettingsForm(form, saved);
        // The saved form comes back in the reply, and its gender field must hold the chosen
        // variant.
        assertEquals("F", saved.await().mForm.getField("gender").getValue());

        final SearchResult[] found = new SearchResult[1];
        SearchManager.SearchResultCallback onFound = Jobs.keep(new SearchManager.SearchResultCallback() {
            @Override
            public void onSuccess(int link, SearchResult result) {
                found[0] = result;
            }

            @Override
            public void onFail(int link, SDKActionErrorData error) {
                throw new AssertionError(String.valueOf(error));
            }
        });
        // Searches with no filter applied, from offset 0; the saved gender setting alone limits
        // the results.
        search.search(SearchFilter.FILTER_ALL, null, 0, onFound);
        Jobs.waitUntil("the search result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0] != null;
            }
        });
        List<String> names = new ArrayList<>();
        for (Profile p : found[0].getUsers()) {
            assertFalse(p.getName(), p.isMale());
            names.add(p.getName());
        }
        assertTrue(names.toString(), names.contains("Anna") && names.contains("Clara"));

        // The cache holds one row per returned profile; after clearing it is empty, and persisting
        // the same result under FILTER_NEW fills that filter's cache to the same count.
        assertEquals(names.size(), count(search.loadCachedUsers(SearchFilter.FILTER_ALL)));
        search.clearUsersCache();
        assertEquals(0, count(search.loadCachedUsers(SearchFilter.FILTER_ALL)));
        search.persistSearchResult(found[0], SearchFilter.FILTER_NEW);
        assertEquals(names.size(), count(search.loadCachedUsers(SearchFilter.FILTER_NEW)));
    }

    @Test
    public void deviceLocationGoesWithTheNextRequest() {
        final String login = AccountSettingsTest.register();
        Application app = RuntimeEnvironment.getApplication();
        // The activity is built from the app's launch intent, as a launcher start would do, so it
        // asks for the location permission.
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Jobs.waitUntil("the location permission request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(launch).getLastRequestedPermission() != null;
            }
        });
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        // Permissions are granted in the shadow application first, so checks made after the result
        // callback also find them granted.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The grant array has exactly two entries, so it matches a request for two permissions.
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Jobs.next(MainActivity.class);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.7749);
        here.setLongitude(-122.4194);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(here);
        // Idling the main looper delivers the simulated fix to the listeners registered on the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // Any request will do; the email settings form is asked only so that the stored location
        // goes out with it, and its reply is ignored.
        sdk().getProfileManager().getSettingsForm("email", new AccountSettingsTest.Reply());
        Jobs.waitUntil("the location at the API", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                State.User user = AccountSettingsTest.user(login);
                // The null check on mLat keeps the unboxing comparison from throwing before any
                // location has reached the API.
                return user.mLat != null && user.mLat == 37.7749 && user.mLng == -122.4194;
            }
        });
    }

    @Test
    public void brokenCookiesSignTheNextCallOut() {
        AccountSettingsTest.register();
        // Registering leaves the SDK's session cookie mmbsid set, which the broken-cookies call
        // must then remove.
        assertNotNull(QuabemexCookieManager.getInstance().getCookie("mmbsid"));
        AccountSettingsTest.Reply broke = new AccountSettingsTest.Reply();
        sdk().getAuthentication().brokeCookies(broke);
        broke.await();
        assertTrue(QuabemexCookieManager.getInstance().getCookieStore().getCookies().isEmpty());

        final SDKActionErrorData[] error = new SDKActionErrorData[1];
        BaseCallbacks.FeedCallback<Question> onMine = Jobs.keep(new BaseCallbacks.FeedCallback<Question>() {
            @Override
            public void onSuccess(int actionCode, int size, int offset, int maxCount, List<Question> items) {
                throw new AssertionError("signed in still");
            }

            @Override
            public void onFail(int actionCode, SDKActionErrorData errorData) {
                error[0] = errorData;
            }
        });
        // With the cookie store empty this call must be refused; a success throws instead, failing
        // the test.
        sdk().getQuestionsManager().getMyQuestions(0, 10, onMine);
        Jobs.waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error[0] != null;
            }
        });
        assertEquals(SDKActionErrorData.SDKErrorType.AuthorizationRequired, error[0].getType());
    }

    // ---- helpers

    private static User sdk() {
        // The user object of the SDK singleton, through which every manager used by these tests is
        // reached.
        return QuabemexSDK.getInstance().getCurrentUser();
    }

    private static int count(Cursor cursor) {
        // The cursor is closed in finally, so it is released even when getCount throws.
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
