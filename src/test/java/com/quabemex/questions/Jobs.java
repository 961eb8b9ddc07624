package com.quabemex.questions;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quabemex.android.sdk.controller.actions.implementation.ActionManagerFactory;
import com.quabemex.android.sdk.controller.actions.implementation.DefaultActionsExecutor;
import com.quabemex.android.sdk.controller.actions.implementation.DefaultActionsManager;
import com.quabemex.questions.view.activity.AuthorizationActivity;
import com.quabemex.questions.view.activity.LaunchActivity;
import com.quabemex.questions.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import apistub.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the API stand-in, the app's start, and waiting for the SDK's actions,
 * which run on a thread pool and post their results back to the main looper.
 */
public final class Jobs {
    private static final long TIMEOUT_MS = 20000;
    /** The SDK holds callbacks only weakly, so a test's own are kept here until settle(). */
    private static final List<Object> sKept = new ArrayList<>();

    private Jobs() {
    }

    /** Starts the API stand-in at gateway.example (once per JVM). */
    public static void startApi() {
        ApiStub.start();
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception e) {
                throw new AssertionError(what, e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the SDK's requests have ended, so none answers into the next test's fresh app. */
    public static void settle() {
        Jobs.waitUntil("the SDK's earlier requests to end", Jobs::requestsEnded);
        sKept.clear();
    }

    /** True when no SDK action runs or waits; their results may still wait on the main looper. */
    public static boolean requestsEnded() throws Exception {
        Field executor = DefaultActionsManager.class.getDeclaredField("mExecutor");
        executor.setAccessible(true);
        Field pool = DefaultActionsExecutor.class.getDeclaredField("mExecutor");
        pool.setAccessible(true);
        ThreadPoolExecutor threads = (ThreadPoolExecutor) pool.get(executor.get(ActionManagerFactory.getManager()));
        return threads.getActiveCount() == 0 && threads.getQueue().isEmpty();
    }

    /** Keeps a test's callback to the SDK alive until the test ends, and returns it. */
    public static <C> C keep(C callback) {
        sKept.add(callback);
        return callback;
    }

    /** Opens the app from its launcher intent, location already allowed. */
    public static LaunchActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /**
     * Opens the app signed out and waits for the sign-in choices, as a user waits for the screen to
     * be ready: a reply to the launch screen's own request, made before sign-in, says signed out.
     */
    public static LaunchActivity launchSignedOut() {
        final LaunchActivity launch = launch();
        waitUntil("the sign-in choices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return launch.findViewById(R.id.launch_social_auth_group).getVisibility() == View.VISIBLE;
            }
        });
        return launch;
    }

    /** Waits until the app starts an activity of this class, then brings it up from that intent. */
    public static <T extends Activity> T next(final Class<T> activityClass) {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        waitUntil("start of " + activityClass.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    if (intent.getComponent() != null
                            && activityClass.getName().equals(intent.getComponent().getClassName())) {
                        started[0] = intent;
                    }
                }
                return started[0] != null;
            }
        });
        return Robolectric.buildActivity(activityClass, started[0]).setup().get();
    }

    /** Fills the visible EditTexts under the view, in layout order, with the values given. */
    public static void fill(View view, String... values) {
        List<EditText> fields = new ArrayList<>();
        collectEditTexts(view, fields);
        if (fields.size() < values.length) {
            throw new AssertionError("Only " + fields.size() + " fields for " + values.length + " values");
        }
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
    }

    private static void collectEditTexts(View view, List<EditText> fields) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectEditTexts(group.getChildAt(i), fields);
            }
        }
    }

    /** True once a form screen (FormInputFragment) shows its fields. */
    public static Callable<Boolean> formShown(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup fields = (ViewGroup) activity.findViewById(R.id.fields_container);
                return fields != null && fields.getChildCount() > 0
                        && activity.findViewById(R.id.content_input).getVisibility() == View.VISIBLE;
            }
        };
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    /** Signs in through the app's own login screen, from the launch screen, and returns the main screen. */
    public static MainActivity signIn(String login, String password) {
        LaunchActivity launch = launchSignedOut();
        launch.findViewById(R.id.btn_auth).performClick();
        final AuthorizationActivity auth = next(AuthorizationActivity.class);
        waitUntil("the login form", formShown(auth));
        fill(auth.findViewById(R.id.content_fragment_container), login, password);
        auth.findViewById(R.id.positive_btn).performClick();
        return next(MainActivity.class);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
