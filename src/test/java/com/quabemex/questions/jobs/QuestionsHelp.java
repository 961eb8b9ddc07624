package com.quabemex.questions.jobs;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLSocketFactory;

import apistub.ApiStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the question job tests share: accounts made at the API stand-in over its own HTTP API (a
 * client of its own, apart from the app's cookies), and finding the main screen's pages and list
 * rows as a user sees them.
 */
final class QuestionsHelp {
    static final String PASSWORD = "demo123";
    private static final String HOST = "https://gateway.example/";

    private QuestionsHelp() {
    }

    /** An account at the stand-in, signed in over HTTP with its own session cookies. */
    static final class Account {
        final String mEmail;
        int mId;
        private final Map<String, String> mCookies = new LinkedHashMap<>();

        private Account(String email) {
            mEmail = email;
        }

        /** Registers a fresh account (born 1990-01-01) with the gender and location given. */
        static Account register(String name, String gender, String location) {
            Account a = new Account("b" + System.nanoTime() + "@example.com");
            a.call("POST", "v5.2.1.0/registration/", "{\"reg\":{\"name\":\"" + name + "\",\"gender\":\"" + gender
                    + "\",\"birth\":\"1990-01-01\",\"location\":\"" + location + "\"}}");
            JsonObject out = a.call("POST", "v5.2.1.0/registration/", "{\"account\":{\"login\":\"" + a.mEmail
                    + "\",\"password\":\"" + PASSWORD + "\"}}");
            a.mId = out.getAsJsonObject("profile").get("id").getAsInt();
            return a;
        }

        /** Signs in an existing account whose password is PASSWORD (e.g. a seed account). */
        static Account signIn(String email) {
            Account a = new Account(email);
            a.call("POST", "v5.2.1.0/login/", "{\"login\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}");
            a.mId = ApiStub.get().byLogin(email).mId;
            return a;
        }

        /** Uploads a small picture, which becomes the account's main photo. */
        Account withPhoto() {
            try {
                String url = call("GET", "v5.2.1.0/photos/upload/", null).get("uploadUrl").getAsString();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
                String boundary = "b" + System.nanoTime();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                body.write(png.toByteArray());
                body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
                send("POST", URI.create(url.substring(0, url.lastIndexOf('/') + 1)), "multipart/form-data; boundary=" + boundary, body.toByteArray());
                return this;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Asks a question and returns its id. */
        int ask(String text) {
            return call("POST", "v6/question/create/", "{\"text\":\"" + text + "\"}").get("id").getAsInt();
        }

        /** Answers a question of the author and returns the answer's id. */
        int answer(int authorId, int questionId, String text) {
            return call("POST", "v6/users/" + authorId + "/question/" + questionId + "/answer/",
                    "{\"text\":\"" + text + "\"}").get("id").getAsInt();
        }

        /** Calls the stand-in as this account (path after the host; body JSON or null) and returns its answer. */
        JsonObject call(String verb, String path, String json) {
            return send(verb, URI.create(HOST + path), "application/json",
                    (json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
        }

        /**
         * One HTTP/1.1 exchange over a socket of its own: the app's SDK installs the process-wide
         * cookie handler, which HttpURLConnection would share.
         */
        private JsonObject send(String verb, URI uri, String type, byte[] body) {
            StringBuilder head = new StringBuilder(verb + " " + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " HTTP/1.1\r\nHost: " + uri.getHost()
                    + "\r\nConnection: close\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n");
            if (!mCookies.isEmpty()) {
                head.append("Cookie: ");
                for (Map.Entry<String, String> c : mCookies.entrySet()) head.append(c.getKey()).append('=').append(c.getValue()).append("; ");
                head.append("\r\n");
            }
            head.append("\r\n");
            try (Socket socket = SSLSocketFactory.getDefault().createSocket(uri.getHost(), 443)) {
                OutputStream out = socket.getOutputStream();
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
                out.flush();
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = socket.getInputStream().read(buf)) > 0; ) in.write(buf, 0, n);
                String res = new String(in.toByteArray(), StandardCharsets.UTF_8);
                int split = res.indexOf("\r\n\r\n");
                for (String line : res.substring(0, split).split("\r\n")) {
                    if (line.toLowerCase().startsWith("set-cookie:")) {
                        String pair = line.substring(11).trim().split(";")[0];
                        mCookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
                String text = res.substring(split + 4).trim();
                return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Switches the main screen to a tab as a user would and returns that page's fragment. */
    @SuppressWarnings("unchecked")
    static <T> T page(MainActivity main, final int index) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        pager.setCurrentItem(index);
        Jobs.waitUntil("page " + index, () -> pager.getAdapter().instantiateItem(pager, index) != null);
        return (T) pager.getAdapter().instantiateItem(pager, index);
    }

    /** The list of a feed page (a fragment's or an activity's view), waiting until it shows a row. */
    static RecyclerView list(final View page) {
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.content_recycle_view);
        Jobs.waitUntil("the list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The shown row whose texts contain the text, waiting until the list shows it. */
    static View row(final View page, final String text) {
        final View[] found = new View[1];
        Jobs.waitUntil("a row with " + text, () -> {
            RecyclerView list = (RecyclerView) page.findViewById(R.id.content_recycle_view);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (Jobs.texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the view showing this text, or the nearest ancestor that takes taps (a title does not). */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("Nothing to tap shows \"" + text + "\" in " + Jobs.texts(root));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            View v = view;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            return v.hasOnClickListeners() ? v : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list of the popup menu now showing, once it shows its items. */
    static ListView popupList() {
        Jobs.waitUntil("the menu", () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && ((ListView) popup.getContentView()).getChildCount() > 0;
        });
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The window of the dialog now showing, waiting until one with this text shows. */
    static View dialog(final String text) {
        Jobs.waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the text in the dialog that shows it. */
    static void tapInDialog(String text) {
        tap(dialog(text), text);
    }
}
