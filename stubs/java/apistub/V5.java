package apistub;

import static apistub.ApiStub.BASE;
import static apistub.ApiStub.a;
import static apistub.ApiStub.fail;
import static apistub.ApiStub.notFound;
import static apistub.ApiStub.o;

import apistub.ApiStub.ApiError;
import apistub.ApiStub.Req;
import apistub.ApiStub.Res;
import apistub.State.Album;
import apistub.State.Contact;
import apistub.State.Folder;
import apistub.State.Msg;
import apistub.State.Photo;
import apistub.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The v5 methods of the API stand-in: accounts, forms, profiles, photos, messaging, search and the plain pages. */
final class V5 {
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final String[] STICKERS = {"Smile", "Laugh", "Wink", "Love", "Cool", "Cry", "Angry", "Surprise",
            "Kiss", "Sleep", "Think", "Party", "Thumbs up", "Hello", "Bye", "Sorry", "Thanks", "Hug"};
    private static final String[] VENDORS = {"facebook", "vkontakte", "google", "mailru", "odnoklassniki", "yandex"};
    private static final String CAUSES = "1:Spam|2:Rude behaviour|3:Fake profile|4:Inappropriate photos|5:Other";

    private V5() {
    }

    static void routes(ApiStub s) {
        State st = s.mState;
        auth(s, st);
        profile(s, st);
        photos(s, st);
        messaging(s, st);
        misc(s, st);
    }

    private static Map<String, String> errors(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static String blank(String v) {
        return v == null ? "" : v.trim();
    }

    // ---- accounts and sign-in

    private static JsonObject loginForm(String login, Map<String, String> errors) {
        return Forms.form(errors, Forms.block("auth", "Sign in", "",
                Forms.text("login", "E-mail", "text", login, 64), Forms.text("password", "Password", "password", "", 64)));
    }

    private static JsonObject regForm(Map<String, String> d, Map<String, String> errors) {
        if ("2".equals(d.get("step"))) {
            return Forms.form(errors, Forms.block("account", "Your account", "Almost done: your e-mail and a password",
                    Forms.text("login", "E-mail", "text", d.get("login"), 64), Forms.text("password", "Password", "password", "", 64)));
        }
        return Forms.form(errors, Forms.block("reg", "Registration", "",
                Forms.text("name", "Name", "text", d.get("name"), 40), Forms.field("gender", "Gender", "singleselect", d.get("gender"), Forms.GENDERS),
                Forms.birth(d.get("birth")), Forms.geo("location", "Location", d.get("location"))));
    }

    private static String nameError(String name) {
        return name.isEmpty() ? "Enter your name" : name.length() > 40 ? "The name is too long" : null;
    }

    private static String birthError(String birth) {
        int age = State.age(birth);
        return age < 18 || age > 80 ? "You must be 18 to 80 years old" : null;
    }

    private static void auth(ApiStub s, State st) {
        s.route("v5", "GET", "login/builder", true, r -> loginForm("", null));
        s.route("v5", "POST", "login/builder", true, r -> {
            Map<String, String> in = Forms.flat(r.mBody);
            String login = blank(in.get("login")), pass = in.containsKey("password") ? in.get("password") : "";
            User u = st.byLogin(login);
            Map<String, String> e = errors("login", login.isEmpty() ? "Enter your e-mail" : null,
                    "password", pass.isEmpty() ? "Enter your password" : null);
            if (e.isEmpty() && (u == null || !u.mPassword.equals(pass))) e.put("password", "Wrong e-mail or password");
            if (!e.isEmpty()) return loginForm(login, e);
            r.login(u);
            if (r.p("token") != null) subscribe(r, u, true);
            return o("message", "Welcome back, " + u.mName + "!");
        });
        s.route("v5", "POST", "login", true, r -> {
            User u = st.byLogin(r.p("login"));
            if (u == null || !u.mPassword.equals(r.p("password"))) throw new ApiError(403, 0, "auth", "Wrong e-mail or password");
            r.login(u);
            return o("message", "Welcome back");
        });
        s.route("v5", "POST", "login/secret", true, r -> {
            String secret = r.p("secret");
            for (User u : st.mUsers.values()) {
                if (secret != null && secret.equals(u.mSecret)) {
                    r.login(u);
                    return o();
                }
            }
            throw new ApiError(403, 71, "auth", "The authorization key is invalid");
        });
        s.route("v5", "GET", "logout", true, r -> {
            if (r.mSession != null) st.mSessions.remove(r.mSession.mToken);
            if (r.mUser != null) {
                r.mUser.mSecret = State.token(16);
                if (r.mUser.mPushToken != null && r.mUser.mPushToken.equals(r.p("token"))) r.mUser.mPushToken = null;
            }
            r.mSession = null;
            r.mUser = null;
            r.mSetCookies.add(ApiStub.cookie(ApiStub.SESSION_COOKIE, "", false));
            return o("message", "You have signed out");
        });
        s.route("v5", "GET", "registration", true, r -> regForm(r.session().mReg, null));
        s.route("v5", "POST", "registration", true, r -> {
            Map<String, String> d = r.session().mReg;
            Map<String, String> in = Forms.flat(r.mBody);
            for (Map.Entry<String, String> e : in.entrySet()) d.put(e.getKey(), e.getValue().trim());
            Map<String, String> e = errors("name", nameError(blank(d.get("name"))),
                    "gender", "M".equals(d.get("gender")) || "F".equals(d.get("gender")) ? null : "Choose your gender",
                    "birth", birthError(blank(d.get("birth"))),
                    "location", Forms.geoName(blank(d.get("location"))) == null ? "Choose your location" : null);
            if (!e.isEmpty()) {
                d.remove("step");
                return regForm(d, e);
            }
            d.put("step", "2");
            if (!in.containsKey("login")) return regForm(d, null);
            String login = blank(d.get("login")), pass = in.containsKey("password") ? in.get("password") : "";
            e = errors("login", !login.matches(EMAIL) ? "Enter a valid e-mail" : st.byLogin(login) != null ? "This e-mail is already registered" : null,
                    "password", pass.length() < 6 ? "The password needs at least 6 characters" : null);
            if (!e.isEmpty()) return regForm(d, e);
            User u = st.createUser(login, pass, d.get("name"), d.get("gender"), d.get("birth"), d.get("location"));
            if (r.mSession.mPendingOauth != null) u.mOauth.add(r.mSession.mPendingOauth);
            d.clear();
            r.login(u);
            return o("message", "Welcome, " + u.mName + "!");
        });
        s.route("v5", "GET", "profile/restore_password", true, r -> restoreForm("", null));
        s.route("v5", "POST", "profile/restore_password", true, r -> {
            String login = blank(Forms.flat(r.mBody).get("id"));
            User u = st.byLogin(login);
            if (u == null) return restoreForm(login, errors("id", login.isEmpty() ? "Enter your e-mail" : "There is no account with this e-mail"));
            st.mReports.add(o("type", "restore_password", "login", u.mEmail));
            return o("message", "We have sent password recovery instructions to " + u.mEmail);
        });
        s.route("v5", "GET", "oauth/vendors", true, r -> {
            JsonArray vs = new JsonArray();
            for (String v : VENDORS) vs.add(o("name", v, "url", BASE + "/oauth/page/" + v + "/", "app", "stub-" + v));
            return o("vendors", vs);
        });
        s.route("v5", "POST", "oauth/auth", true, r -> {
            String vendor = blank(r.p("vendor")), code = r.p("code"), key;
            if (code != null) {
                key = st.mOauthCodes.remove(code);
                if (key == null) throw fail("The authorization code is invalid or already used");
            } else {
                JsonElement t = r.mBody.get("access_token");
                JsonObject token = t != null && t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
                String uid = Forms.str(token.get("user_id"));
                if (uid.isEmpty()) uid = Forms.str(token.get("access_token"));
                if (uid.isEmpty()) throw fail("No access token");
                key = vendor + ":" + uid;
            }
            return oauth(st, r, key);
        });
        s.route("v5", "POST", "oauth/google/v3", true, r -> {
            if (blank(r.p("idToken")).isEmpty()) throw fail("No id token");
            return oauth(st, r, "google:" + r.p("idToken"));
        });
        s.route("v5", "GET", "credentials", true, r -> o("tracker", r.mUser != null ? r.mUser.mTracker : r.mCookies.getOrDefault("mmbTracker", ""),
                "ip", r.mIp, "anketaId", r.mUser == null ? 0 : r.mUser.mId));
        s.route("v5", "GET", "registration/confirm_email", false, r -> {
            User u = r.mUser;
            if (!u.mEmailConfirmed) {
                if (u.mEmailToken == null) u.mEmailToken = State.token(8);
                if (ApiStub.sLog) System.out.println("Confirmation link for " + u.mEmail + ": " + BASE + "/confirm_email/" + u.mEmailToken + "/");
            }
            return o("status", u.mEmailConfirmed ? 0 : 1, "tip", u.mEmailConfirmed ? "Your e-mail \"" + u.mEmail + "\" is confirmed"
                    : "We have sent a confirmation link to \"" + u.mEmail + "\". Open it to continue.");
        });
        s.route("v5", "POST", "profile/restore", false, r -> {
            r.mUser.mDeleted = false;
            r.mUser.mBlockers.remove(30);
            return o("message", "Your profile is restored");
        });
        s.route("v5", "GET", "get_real", false, r -> Forms.form(null, Forms.block("phone", "Confirm your phone",
                "We will send you a code in a text message", Forms.phone(null))));
        s.route("v5", "POST", "get_real", false, r -> {
            User u = r.mUser;
            Map<String, String> in = Forms.flat(r.mBody);
            if (in.containsKey("code")) {
                if (u.mPendingPhone == null || !blank(in.get("code")).equals(code(u.mPendingPhone))) {
                    return codeForm("code", u.mPendingPhone, errors("code", "Wrong code"));
                }
                u.mPhone = u.mPendingPhone;
                u.mPendingPhone = null;
                u.mReal = u.mPhoneConfirmed = true;
                u.mBlockers.remove(1);
                return o("message", "Your phone is confirmed");
            }
            String phone = Forms.phoneNumber(in.get("phone"));
            if (phone.length() < 8) {
                return Forms.form(errors("phone", "Enter your phone number"), Forms.block("phone", "Confirm your phone", "", Forms.phone(in.get("phone"))));
            }
            u.mPendingPhone = phone;
            return codeForm("code", phone, null);
        });
    }

    /** The confirmation code "sent" to a phone: its last four digits. */
    private static String code(String phone) {
        return phone.substring(phone.length() - 4);
    }

    private static JsonObject codeForm(String block, String phone, Map<String, String> errors) {
        return Forms.form(errors, Forms.block(block, "Enter the code", "We have sent a code to " + phone
                + " (this stand-in's code is the last four digits of the number)", Forms.text("code", "Code", "text", "", 4)));
    }

    private static JsonObject restoreForm(String login, Map<String, String> errors) {
        return Forms.form(errors, Forms.block("restore", "Restore password", "Enter the e-mail you registered with",
                Forms.text("id", "E-mail", "text", login, 64)));
    }

    /** Signs in the account bound to a vendor user, or keeps the binding for registration (error 47). */
    private static JsonObject oauth(State st, Req r, String key) throws ApiError {
        for (User u : st.mUsers.values()) {
            if (u.mOauth.contains(key)) {
                r.login(u);
                return o("message", "Welcome, " + u.mName + "!");
            }
        }
        r.session().mPendingOauth = key;
        throw new ApiError(403, 47, "action_forbidden", "Tell us a little about yourself to finish the registration");
    }

    // ---- profile and settings

    private static JsonObject settingsForm(User u, String tag, Map<String, String> in, Map<String, String> errors) throws ApiError {
        switch (tag) {
            case "personal":
                return Forms.form(errors, Forms.block("personal", "Personal data", "",
                        Forms.text("name", "Name", "text", in.getOrDefault("name", u.mName), 40),
                        Forms.field("gender", "Gender", "singleselect", in.getOrDefault("gender", u.mGender), Forms.GENDERS),
                        Forms.birth(in.getOrDefault("birth", u.mBirth)), Forms.geo("location", "Location", in.getOrDefault("location", u.mLocation)),
                        Forms.field("defaultPhoto", "Main photo", "hidden", String.valueOf(u.mDefaultPhoto), null)));
            case "phone":
                JsonObject phone = Forms.text("phone", "Phone", "phone", in.getOrDefault("phone", u.mPhone), 20);
                if (u.mPendingPhone == null) return Forms.form(errors, Forms.block("phone", "Phone", "", phone));
                return Forms.form(errors, Forms.block("phone", "Phone", "We have sent a code to " + u.mPendingPhone
                        + " (this stand-in's code is the last four digits of the number)", phone, Forms.text("code", "Code", "text", "", 4)));
            case "email":
                return Forms.form(errors, Forms.block("email", "E-mail", u.mEmailConfirmed ? "" : "Not confirmed yet",
                        Forms.text("email", "E-mail", "text", in.getOrDefault("email", u.mEmail), 64),
                        Forms.text("password", "Current password", "password", "", 64)));
            case "password":
                return Forms.form(errors, Forms.block("password", "Password", "",
                        Forms.text("password", "Current password", "password", "", 64),
                        Forms.text("newPassword", "New password", "password", "", 64),
                        Forms.text("confirmPassword", "Repeat the new password", "password", "", 64)));
            case "push":
                List<JsonObject> fields = new ArrayList<>();
                for (String kv : Forms.PUSH_TYPES.split("\\|")) {
                    String k = kv.split(":")[0];
                    fields.add(Forms.field(k, kv.split(":", 2)[1], "switcher", !"false".equals(u.mValues.get("push." + k)), null));
                }
                return Forms.form(errors, Forms.block("push", "Notifications", "", fields.toArray(new JsonObject[0])));
            default:
                throw notFound("No such settings: " + tag);
        }
    }

    /** Saves a settings form; returns null when saved, else the form to show again (with errors, or the next step). */
    private static JsonObject saveSettings(State st, User u, String tag, Map<String, String> in) throws ApiError {
        Map<String, String> e = new LinkedHashMap<>();
        switch (tag) {
            case "personal":
                String name = blank(in.getOrDefault("name", u.mName)), birth = blank(in.getOrDefault("birth", u.mBirth));
                String gender = in.getOrDefault("gender", u.mGender), loc = in.getOrDefault("location", u.mLocation);
                e = errors("name", nameError(name), "birth", birthError(birth),
                        "gender", gender.equals("M") || gender.equals("F") ? null : "Choose your gender",
                        "location", Forms.geoName(loc) == null ? "Choose your location" : null);
                if (!e.isEmpty()) break;
                u.mName = name;
                u.mBirth = birth;
                u.mGender = gender;
                u.mLocation = loc;
                u.mBlockers.remove(2);
                return null;
            case "phone":
                String code = blank(in.get("code"));
                if (u.mPendingPhone != null && !code.isEmpty()) {
                    if (!code.equals(code(u.mPendingPhone))) {
                        e.put("code", "Wrong code");
                        break;
                    }
                    u.mPhone = u.mPendingPhone;
                    u.mPendingPhone = null;
                    u.mPhoneConfirmed = true;
                    return null;
                }
                String phone = "+" + blank(in.get("phone")).replaceAll("\\D", "");
                if (phone.length() < 8) {
                    e.put("phone", "Enter your phone number");
                    break;
                }
                u.mPendingPhone = phone;
                return settingsForm(u, tag, in, null);
            case "email":
                String email = blank(in.get("email"));
                e = errors("email", !email.matches(EMAIL) ? "Enter a valid e-mail"
                                : st.byLogin(email) != null && st.byLogin(email) != u ? "This e-mail is already registered" : null,
                        "password", u.mPassword.equals(in.get("password")) ? null : "Wrong password");
                if (!e.isEmpty()) break;
                if (!email.equalsIgnoreCase(u.mEmail)) {
                    u.mEmail = email;
                    u.mEmailConfirmed = false;
                    u.mEmailToken = State.token(8);
                }
                return null;
            case "password":
                String next = in.getOrDefault("newPassword", "");
                e = errors("password", u.mPassword.equals(in.get("password")) ? null : "Wrong password",
                        "newPassword", next.length() < 6 ? "The password needs at least 6 characters" : null,
                        "confirmPassword", next.equals(in.get("confirmPassword")) ? null : "The passwords differ");
                if (!e.isEmpty()) break;
                u.mPassword = next;
                return null;
            case "push":
                for (Map.Entry<String, String> p : in.entrySet()) u.mValues.put("push." + p.getKey(), p.getValue());
                return null;
            default:
                throw notFound("No such settings: " + tag);
        }
        in.remove("password");
        return settingsForm(u, tag, in, e);
    }

    private static void profile(ApiStub s, State st) {
        s.route("v5", "GET", "users/(\\d+)", false, r -> o("anketa", st.profile(st.user(r.arg(0)), r.mUser)));
        s.route("v5", "GET", "profile/mini", false, r -> o("anketa", st.profile(r.mUser, r.mUser)));
        s.route("v5", "GET", "settings", false, r -> o("groups", a(Arrays.asList(
                o("items", a(Arrays.asList(o("name", "Personal data", "tag", "personal"), o("name", "Phone", "tag", "phone"),
                        o("name", "E-mail", "tag", "email"), o("name", "Password", "tag", "password")))),
                o("items", a(Arrays.asList(o("name", "Notifications", "tag", "push"))))))));
        s.route("v5", "GET", "settings/(\\w+)/edit", false, r -> settingsForm(r.mUser, r.mArgs.get(0), new HashMap<>(), null));
        s.route("v5", "PUT", "settings/(\\w+)", false, r -> {
            JsonObject form = saveSettings(st, r.mUser, r.mArgs.get(0), Forms.flat(r.mBody));
            return form != null ? form : o("message", "Your settings are saved");
        });
        s.route("v5", "GET", "question_groups", false, r -> Forms.groupsForm(r.mUser, r.p("tag"), null));
        s.route("v5", "PUT", "question_groups", false, r -> {
            Map<String, String> e = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> b : r.mBody.entrySet()) {
                if (!b.getValue().isJsonObject() || Forms.groupFields(b.getKey()).isEmpty()) continue;
                JsonObject block = new JsonObject();
                block.add(b.getKey(), b.getValue());
                Map<String, String> in = Forms.flat(block);
                e.putAll(Forms.checkGroups(in));
                if (!e.isEmpty()) continue;
                for (String[] f : Forms.groupFields(b.getKey())) {
                    if (in.containsKey(f[1])) r.mUser.mValues.put(b.getKey() + "." + f[1], in.get(f[1]).trim());
                }
            }
            return e.isEmpty() ? o("message", "Your profile is saved") : Forms.groupsForm(r.mUser, r.p("tag"), e);
        });
        s.route("v5", "POST", "users/(\\d+)/(favorite|ignore)", false, r -> {
            User other = st.user(r.arg(0));
            boolean ignore = r.mArgs.get(1).equals("ignore");
            (ignore ? r.mUser.mIgnored : r.mUser.mFavorites).add(other.mId);
            Contact c = st.contact(r.mUser, other.mId, false);
            if (c != null) c.mFolder = st.folderOf(r.mUser, ignore ? "Ignore" : "Favorite").mId;
            return o("message", other.mName + (ignore ? " is in your ignore list" : " is in your favorites"));
        });
        s.route("v5", "GET", "search/form", false, r -> searchForm(r.mUser));
        s.route("v5", "PUT", "search/form", false, r -> {
            Map<String, String> in = Forms.flat(r.mBody);
            for (Map.Entry<String, String> e : in.entrySet()) r.mUser.mValues.put("search." + e.getKey(), e.getValue());
            return searchForm(r.mUser);
        });
        s.route("v5", "PUT", "search", false, r -> search(st, r));
    }

    private static JsonObject searchForm(User u) {
        Map<String, String> v = u.mValues;
        return Forms.form(null, Forms.block("search", "Search", "",
                Forms.field("gender", "Show", "singleselect", v.getOrDefault("search.gender", "N"), "M:Men|F:Women|N:Everyone"),
                Forms.range("age", "Aged", v.get("search.age"), 18, 80),
                Forms.geo("location", "Location", v.getOrDefault("search.location", "")),
                Forms.field("photo", "With photo only", "switcher", "true".equals(v.get("search.photo")), null)));
    }

    /** People search over the saved search settings and the filter (all, online, new, nearby), paged by navigation. */
    private static JsonObject search(State st, Req r) {
        User me = r.mUser;
        String filter = r.p("filter");
        if (filter != null) r.session().mReg.put("searchFilter", filter);
        filter = r.session().mReg.getOrDefault("searchFilter", "all");
        JsonElement nav = r.mBody.get("navigation");
        int offset = nav != null && nav.isJsonObject() && nav.getAsJsonObject().has("id") ? nav.getAsJsonObject().get("id").getAsInt() : 0;
        int limit = r.i("limit", 0);
        if (limit <= 0) limit = 20; // the SDK may send no limit (0): the default page
        String gender = me.mValues.getOrDefault("search.gender", "N"), loc = me.mValues.getOrDefault("search.location", "");
        String[] age = me.mValues.getOrDefault("search.age", "18,80").split(",");
        int[] mine = Forms.geoIds(me.mLocation), want = Forms.geoIds(loc);
        List<User> found = new ArrayList<>();
        for (User u : st.mUsers.values()) {
            int years = State.age(u.mBirth);
            int[] at = Forms.geoIds(u.mLocation);
            if (u == me || u.mDeleted || me.mIgnored.contains(u.mId)) continue;
            if (!gender.equals("N") && !gender.equals(u.mGender)) continue;
            if (age.length == 2 && (years < Integer.parseInt(age[0].trim()) || years > Integer.parseInt(age[1].trim()))) continue;
            if (want[0] != 0 && (at[0] != want[0] || (want[2] != 0 && at[2] != want[2]))) continue;
            if ("true".equals(me.mValues.get("search.photo")) && u.mDefaultPhoto == 0) continue;
            if (filter.equals("online") && !st.online(u)) continue;
            if (filter.equals("new") && System.currentTimeMillis() - u.mRegistered > 14 * 24 * 3600 * 1000L) continue;
            if (filter.equals("nearby") && (at[0] != mine[0] || at[1] != mine[1])) continue;
            found.add(u);
        }
        JsonArray users = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) users.add(st.profile(found.get(i), me));
        return o("navigation", o("changed", System.currentTimeMillis(), "id", offset + users.size()), "placeCode", 0,
                "totalCount", found.size(), "users", users);
    }

    // ---- albums and photos

    private static Album myAlbum(State st, User u, int id) throws ApiError {
        Album a = st.mAlbums.get(id);
        if (a == null || a.mOwner != u.mId) throw notFound("No such album");
        return a;
    }

    private static Photo myPhoto(State st, User u, int id) throws ApiError {
        Photo p = st.mPhotos.get(id);
        if (p == null || p.mOwner != u.mId) throw notFound("No such photo");
        return p;
    }

    private static void photos(ApiStub s, State st) {
        s.route("v5", "GET", "users/(\\d+)/albums", false, r -> {
            JsonArray list = new JsonArray();
            boolean photos = "true".equals(r.p("photos"));
            for (Album a : st.mAlbums.values()) if (a.mOwner == st.user(r.arg(0)).mId && !a.mChat) list.add(st.album(a, photos ? 10 : 0, 0));
            return o("albums", list);
        });
        s.route("v5", "GET", "users/(\\d+)/albums/(\\d+)/photos", false, r -> {
            Album a = myAlbum(st, st.user(r.arg(0)), r.arg(1));
            return o("album", st.album(a, Math.max(1, r.i("limit", 200)), r.i("offset", 0)));
        });
        s.route("v5", "GET", "users/albumAttach/photos", false, r -> o("album",
                st.album(st.albumOf(r.mUser, true), Math.max(1, r.i("limit", 50)), r.i("offset", 0)), "maxPhotosInAlbum", 100, "maxPhotosMessage", 5));
        s.route("v5", "GET", "photos/upload", false, r -> {
            String token = State.token(12);
            st.mUploadTokens.put(token, r.mUser.mId);
            return o("uploadUrl", BASE + "/upload/" + token + "/photo");
        });
        s.route("", "POST", "upload/(\\w+)", true, r -> {
            Integer owner = st.mUploadTokens.get(r.mArgs.get(0));
            if (owner == null) throw new ApiError(403, 31, "auth", "The upload link has expired");
            r.mUser = st.mUsers.get(owner);
            Album album = r.i("albumId", -1) >= 0 ? myAlbum(st, r.mUser, r.i("albumId", -1)) : st.albumOf(r.mUser, false);
            byte[] image = r.mParts.get("image");
            if (image == null || image.length == 0) throw fail("No image in the upload");
            Photo p = st.addPhoto(r.mUser, album, image);
            return s.envelope(r, o("photo", st.photo(p), "message", "The photo is added"));
        });
        s.route("", "GET", "img/(\\d+)(?:/\\w+)?", true, r -> {
            Photo p = st.mPhotos.get(r.arg(0));
            return p == null ? Res.text(404, "text/plain", "No such image") : Res.bytes(200, State.imageType(p.mData), p.mData);
        });
        s.route("v5", "DELETE", "photos/(\\d+)", false, r -> {
            st.deletePhoto(myPhoto(st, r.mUser, r.arg(0)));
            return o("message", "The photo is deleted");
        });
        s.route("v5", "DELETE", "albums/(\\d+)", false, r -> {
            Album a = myAlbum(st, r.mUser, r.arg(0));
            if (a.mSystem) throw new ApiError(403, 403, "action_forbidden", "This album cannot be deleted");
            for (Integer p : new ArrayList<>(a.mPhotos)) st.deletePhoto(st.mPhotos.get(p));
            st.mAlbums.remove(a.mId);
            return o("message", "The album is deleted");
        });
        s.route("v5", "POST", "profile/main_photo", false, r -> {
            Photo p = myPhoto(st, r.mUser, r.i("photoId", -1));
            if (st.mAlbums.get(p.mAlbum).mChat) throw fail("A chat photo cannot be the main photo");
            r.mUser.mDefaultPhoto = p.mId;
            return o("message", "The main photo is changed");
        });
        s.route("v5", "GET", "albums/new", false, r -> albumForm("", null));
        s.route("v5", "POST", "albums", false, r -> {
            String name = blank(Forms.flat(r.mBody).get("name"));
            if (name.isEmpty() || name.length() > 40) return albumForm(name, errors("name", "Enter a name up to 40 characters"));
            return o("album", st.album(st.album(r.mUser, name, false, false), 0, 0), "message", "The album is created");
        });
        s.route("v5", "POST", "photos/upload_from_social_networks", false, r -> {
            Album album = r.i("album_id", -1) >= 0 ? myAlbum(st, r.mUser, r.i("album_id", -1)) : st.albumOf(r.mUser, false);
            JsonElement links = r.mBody.get("photos_links");
            JsonObject failed = new JsonObject();
            int total = 0;
            for (JsonElement l : links != null && links.isJsonArray() ? links.getAsJsonArray() : new JsonArray()) {
                total++;
                String id = Forms.str(l.getAsJsonObject().get("id")), link = Forms.str(l.getAsJsonObject().get("link"));
                byte[] data = fetch(st, link);
                if (data == null) failed.addProperty(id, "The image could not be loaded");
                else st.addPhoto(r.mUser, album, data);
            }
            int id = st.id();
            st.mSocialUploads.put(id, o("inProgress", false, "notUploadedImages", failed, "processedImagesCount", total,
                    "totalImagesCount", total, "uploadedImages", new JsonObject()));
            return o("requestId", id);
        });
        s.route("v5", "POST", "photos/upload_from_social_networks/request_info", false, r -> {
            JsonObject status = st.mSocialUploads.get(r.i("request_id", -1));
            if (status == null) throw notFound("No such upload request");
            return status.deepCopy();
        });
    }

    private static JsonObject albumForm(String name, Map<String, String> errors) {
        return Forms.form(errors, Forms.block("album", "New album", "", Forms.text("name", "Name", "text", name, 40)));
    }

    /** The bytes of an image link: our own photos directly, others over the network (null on failure). */
    private static byte[] fetch(State st, String link) {
        if (link.startsWith(BASE + "/img/")) {
            Photo p = st.mPhotos.get(Integer.parseInt(link.substring(BASE.length() + 5).split("/")[0]));
            return p == null ? null : p.mData;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            return c.getResponseCode() == 200 ? ApiStub.readAll(c.getInputStream()) : null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // ---- messaging

    /** The contact a typed id names: a contact of mine, or (for "users") my contact with that user, made on demand. */
    private static Contact typed(State st, User me, String kind, int id) throws ApiError {
        if (kind.equals("contacts")) {
            Contact c = st.mContacts.get(id);
            if (c == null || c.mOwner != me.mId) throw notFound("No such contact");
            return c;
        }
        return st.contact(me, st.user(id).mId, true);
    }

    private static Folder myFolder(State st, User u, int id) throws ApiError {
        Folder f = st.mFolders.get(id);
        if (f == null || f.mOwner != u.mId) throw notFound("No such folder");
        return f;
    }

    private static JsonArray folders(State st, User u) {
        JsonArray list = new JsonArray();
        for (Folder f : st.mFolders.values()) if (f.mOwner == u.mId) list.add(st.folder(f));
        return list;
    }

    private static JsonObject folderForm(String name, Map<String, String> errors) {
        return Forms.form(errors, Forms.block("folder", "Folder", "", Forms.text("name", "Name", "text", name, 30)));
    }

    private static String folderNameError(State st, User u, String name, Folder self) {
        if (name.isEmpty() || name.length() > 30) return "Enter a name up to 30 characters";
        for (Folder f : st.mFolders.values()) {
            if (f.mOwner == u.mId && f != self && f.mName.equalsIgnoreCase(name)) return "You have a folder with this name";
        }
        return null;
    }

    private static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv != null) for (String p : csv.split(",")) if (p.trim().matches("-?\\d+")) ids.add(Integer.parseInt(p.trim()));
        return ids;
    }

    private static void hide(State st, Contact c) {
        for (Msg m : st.messages(c)) c.mClearedTo = Math.max(c.mClearedTo, m.mId);
        c.mHidden = true;
    }

    private static void messaging(ApiStub s, State st) {
        s.route("v5", "GET", "folders", false, r -> o("folders", folders(st, r.mUser)));
        s.route("v5", "GET", "folders/new", false, r -> folderForm("", null));
        s.route("v5", "GET", "folders/(\\d+)", false, r -> o("folder", st.folder(myFolder(st, r.mUser, r.arg(0)))));
        s.route("v5", "GET", "folders/(\\d+)/edit", false, r -> folderForm(myFolder(st, r.mUser, r.arg(0)).mName, null));
        s.route("v5", "POST", "folders", false, r -> {
            String name = blank(Forms.flat(r.mBody).get("name"));
            String e = folderNameError(st, r.mUser, name, null);
            if (e != null) return folderForm(name, errors("name", e));
            return o("folder", st.folder(st.folder(r.mUser, name, "Custom", false)), "message", "The folder is created");
        });
        s.route("v5", "PUT", "folders/(\\d+)", false, r -> {
            Folder f = myFolder(st, r.mUser, r.arg(0));
            String name = blank(Forms.flat(r.mBody).get("name"));
            String e = f.mSystem ? "This folder cannot be renamed" : folderNameError(st, r.mUser, name, f);
            if (e != null) return folderForm(name, errors("name", e));
            f.mName = name;
            return o("folder", st.folder(f), "message", "The folder is renamed");
        });
        s.route("v5", "POST", "folders/(\\d+)/clear", false, r -> {
            for (Contact c : st.contactsIn(myFolder(st, r.mUser, r.arg(0)))) hide(st, c);
            return o("message", "The folder is cleared");
        });
        s.route("v5", "DELETE", "folders/(\\d+)", false, r -> {
            Folder f = myFolder(st, r.mUser, r.arg(0));
            if (f.mSystem) throw new ApiError(403, 403, "action_forbidden", "This folder cannot be deleted");
            for (Contact c : st.mContacts.values()) if (c.mFolder == f.mId) c.mFolder = st.folderOf(r.mUser, "Income").mId;
            st.mFolders.remove(f.mId);
            return o("message", "The folder is deleted");
        });
        s.route("v5", "GET", "folders/(\\d+)/contacts", false, r -> {
            Folder f = myFolder(st, r.mUser, r.arg(0));
            List<Contact> all = new ArrayList<>();
            for (Contact c : st.contactsIn(f)) if (!"online".equals(r.p("status")) || st.online(st.mUsers.get(c.mPartner))) all.add(c);
            int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 20);
            JsonArray page = new JsonArray();
            for (int i = offset; i < all.size() && i < offset + limit; i++) page.add(st.contact(all.get(i)));
            JsonObject folder = st.folder(f);
            folder.addProperty("count", all.size());
            return o("contacts", page, "folder", folder);
        });
        s.route("v5", "POST", "contacts/move", false, r -> {
            Folder f = myFolder(st, r.mUser, r.i("folderId", -1));
            for (int id : ids(r.p("contactIds"))) {
                Contact c = typed(st, r.mUser, "contacts", id);
                c.mFolder = f.mId;
                if (!f.mIcon.equals("Ignore")) r.mUser.mIgnored.remove(c.mPartner);
            }
            return o("message", "Moved to " + f.mName);
        });
        s.route("v5", "DELETE", "contacts", false, r -> {
            for (int id : ids(String.join(",", r.mQuery.getOrDefault("contactIds[]", new ArrayList<>())))) hide(st, typed(st, r.mUser, "contacts", id));
            return o("message", "The conversations are deleted");
        });
        s.route("v5", "POST", "contacts/ignore", false, r -> {
            for (int id : ids(r.p("contactIds"))) {
                Contact c = typed(st, r.mUser, "contacts", id);
                r.mUser.mIgnored.add(c.mPartner);
                c.mFolder = st.folderOf(r.mUser, "Ignore").mId;
            }
            return o("message", "Added to your ignore list");
        });
        s.route("v5", "GET", "contacts/stickers", false, r -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < STICKERS.length; i++) list.add(o("id", i + 1, "sort", i + 1, "name", STICKERS[i]));
            return o("stickers", list);
        });
        s.route("v5", "POST", "contacts/(\\d+)/stopchat", false, r -> {
            Contact c = typed(st, r.mUser, "contacts", r.arg(0));
            c.mStopped = true;
            st.send(r.mUser, st.mUsers.get(c.mPartner), "StopChat", r.mUser.mName + " has stopped the chat", null);
            return o("message", "The chat is stopped");
        });
        s.route("v5", "GET", "(contacts|users)/(\\d+)(?:/chat)?", false, r -> {
            if (r.mArgs.get(0).equals("users") && !r.mRel.endsWith("/chat")) throw notFound("No such method");
            Contact c = typed(st, r.mUser, r.mArgs.get(0), r.arg(1));
            List<Msg> all = st.messages(c);
            int offset = Math.max(0, r.i("offset", 0)), limit = r.i("limit", 30);
            JsonArray page = new JsonArray();
            List<Msg> shown = new ArrayList<>();
            for (int i = all.size() - 1 - offset; i >= 0 && shown.size() < limit; i--) shown.add(all.get(i));
            for (int i = shown.size() - 1; i >= 0; i--) page.add(st.message(shown.get(i), r.mUser.mId)); // a page reads oldest first
            JsonObject out = o("messages", page, "folders", folders(st, r.mUser), "folder", st.folder(st.mFolders.get(c.mFolder)),
                    "recipient", st.contact(c), "photoAttachmentsAllow", true);
            for (Msg m : shown) if (m.mTo == r.mUser.mId) m.mRead = true;
            return out;
        });
        s.route("v5", "GET", "(contacts|users)/(\\d+)/get-attach-photos", false, r -> {
            Contact c = typed(st, r.mUser, r.mArgs.get(0), r.arg(1));
            JsonArray photos = new JsonArray();
            for (Msg m : st.messages(c)) {
                if (m.mId != r.i("messageId", -1) || !"AttachPhoto".equals(m.mType)) continue;
                for (JsonElement p : m.mOptions.getAsJsonArray("photos")) {
                    Photo photo = st.mPhotos.get(p.getAsJsonObject().get("photoId").getAsInt());
                    if (photo != null) photos.add(st.photo(photo));
                }
            }
            return o("photos", photos);
        });
        s.route("v5", "POST", "(contacts|users)/(\\d+)/(post|locate|photoMessage|sticker|wink)", false, r -> send(st, r));
    }

    private static JsonObject send(State st, Req r) throws ApiError {
        User me = r.mUser;
        Contact c = typed(st, me, r.mArgs.get(0), r.arg(1));
        User to = st.user(c.mPartner);
        if (to.mId == me.mId) throw new ApiError(403, 8, "action_forbidden", "You cannot write to yourself");
        Contact theirs = st.contact(to, me.mId, false);
        if (c.mStopped || (theirs != null && theirs.mStopped)) throw new ApiError(403, 403, "action_forbidden", "This chat is stopped");
        if (to.mDeleted) throw new ApiError(403, 4, "user_deleted", "This profile is deleted");
        String text = blank(r.p("message"));
        switch (r.mArgs.get(2)) {
            case "post":
                if (text.isEmpty()) throw fail("Enter a message");
                st.send(me, to, "Message", text, null);
                break;
            case "locate":
                String lat = r.p("lat"), lng = r.p("lng");
                if (lat == null || lng == null) throw fail("No location");
                st.send(me, to, "LocationMessage", text.isEmpty() ? "My location" : text, o("title", text.isEmpty() ? "My location" : text,
                        "link", "https://www.openstreetmap.org/?mlat=" + lat + "&mlon=" + lng, "lat", Double.parseDouble(lat), "lng", Double.parseDouble(lng)));
                break;
            case "photoMessage":
                JsonArray photos = new JsonArray();
                for (int id : ids(r.p("photos"))) {
                    Photo p = myPhoto(st, me, id);
                    photos.add(o("photoId", p.mId, "hugePhotoUrl", State.url(p, "huge"), "mediumPhotoUrl", State.url(p, "medium")));
                }
                if (photos.size() == 0 || photos.size() > 5) throw fail("Choose 1 to 5 photos");
                st.send(me, to, "AttachPhoto", text, o("albumId", r.i("albumId", -1), "photos", photos));
                break;
            case "sticker":
                int id = r.i("stickerId", 0);
                if (id < 1 || id > STICKERS.length) throw fail("No such sticker");
                st.send(me, to, "Sticker", STICKERS[id - 1], o("sticker", o("id", id, "sort", id, "name", STICKERS[id - 1])));
                break;
            default:
                st.send(me, to, "Wink", me.mName + " winked at you", null);
        }
        return o("message", "Sent", "contactId", c.mId);
    }

    // ---- complaints, evaluation, push, geo and plain pages

    /** Adds (or removes) the posted push types of the user; the token stays while any type is on. */
    private static void subscribe(Req r, User u, boolean on) {
        JsonElement types = r.mBody.get("pushTypes");
        for (JsonElement t : types != null && types.isJsonArray() ? types.getAsJsonArray() : new JsonArray()) {
            if (on) u.mPushTypes.add(t.getAsString());
            else u.mPushTypes.remove(t.getAsString());
        }
        u.mPushToken = on || !u.mPushTypes.isEmpty() ? r.p("token") : null;
    }

    private static void misc(ApiStub s, State st) {
        s.route("v5", "GET", "complaint/causes/(\\d+)/([^/]+)/(\\d+)", false, r -> {
            if (r.arg(0) == r.mUser.mId) return o("type", "none");
            JsonArray causes = new JsonArray();
            for (String kv : CAUSES.split("\\|")) causes.add(o("causeId", Integer.parseInt(kv.split(":")[0]), "text", kv.split(":")[1]));
            return o("type", "complaint", "causes", causes);
        });
        s.route("v5", "POST", "complaint/add/(\\d+)", false, r -> {
            st.user(r.arg(0));
            st.mReports.add(o("type", "complaint", "from", r.mUser.mId, "on", r.arg(0), "complaint", r.mBody.get("complaint")));
            return o("message", "Thank you, we will look into it");
        });
        s.route("v5", "POST", "evaluation/add", false, r -> {
            int stars = r.i("evaluation", 0);
            if (stars < 1 || stars > 5) throw fail("Rate from 1 to 5");
            st.mReports.add(o("type", "evaluation", "from", r.mUser.mId, "evaluation", stars, "message", r.p("message")));
            return o("added", true, "successMessage", "Thank you for your feedback");
        });
        s.route("v5", "POST", "push/(subscribe|unsubscribe)", true, r -> {
            boolean on = r.mArgs.get(0).equals("subscribe");
            if (r.mUser != null) subscribe(r, r.mUser, on);
            return o("message", on ? "Subscribed" : "Unsubscribed");
        });
        s.route("v5", "GET", "geo_list", true, r -> {
            String key = blank(r.p("location"));
            List<String[]> children = Forms.geoChildren(key);
            if (children.isEmpty()) throw notFound("No locations under " + key);
            JsonArray list = new JsonArray();
            for (String[] g : children) list.add(o("key", g[0], "val", g[1], "last", Forms.geoIds(g[0])[2] != 0));
            int[] ids = Forms.geoIds(children.get(0)[0]);
            return o("name", ids[2] != 0 ? "City" : ids[1] != 0 ? "Region" : "Country", "locations", list);
        });
        s.route("", "GET", "oauth/page/(\\w+)", true, r -> {
            String code = State.token(8), uid = r.p("user") == null ? "web-user-1" : r.p("user");
            st.mOauthCodes.put(code, r.mArgs.get(0) + ":" + uid);
            return Res.redirect(BASE + "/oauth/callback/" + r.mArgs.get(0) + "/?code=" + code);
        });
        s.route("", "GET", "oauth/callback/(\\w+)", true, r -> page("Signed in", "You can return to the app."));
        s.route("", "GET", "confirm_email/(\\w+)", true, r -> {
            for (User u : st.mUsers.values()) {
                if (r.mArgs.get(0).equals(u.mEmailToken)) {
                    u.mEmailConfirmed = true;
                    u.mBlockers.remove(119);
                    return page("E-mail confirmed", u.mEmail + " is confirmed.");
                }
            }
            return page("Link expired", "This confirmation link is not valid.");
        });
        s.route("", "GET", "captcha_v2.phtml", true, r -> {
            User u = r.mUser != null ? r.mUser : st.mUsers.get(r.i("anketa_id", 0));
            if ("success".equals(r.p("action"))) return page("Thank you", "You can return to the app.");
            if (!"check".equals(r.p("action"))) {
                String next = "/captcha_v2.phtml?action=check" + (u == null ? "" : "&anketa_id=" + u.mId);
                return page("Are you a robot?", "<a href=\"" + next + "\">I am not a robot</a>");
            }
            // The answer is checked here; the app watches for the success page it redirects to.
            if (u != null) {
                u.mBlockers.remove(26);
                u.mTracker = State.token(8);
            }
            r.mSetCookies.add(ApiStub.cookie("mmbTracker", u == null ? State.token(8) : u.mTracker, true));
            return Res.redirect("http://captcha.example/captcha_v2.phtml?action=success");
        });
        s.route("", "GET", "stub/ping", true, r -> Res.json(200, o("stub", true)));
        s.route("", "GET", "stub/block", true, r -> {
            boolean ok = st.block(r.p("login"), r.i("code", 0), !"false".equals(r.p("on")));
            return Res.json(ok ? 200 : 404, o("ok", ok));
        });
    }

    private static Res page(String title, String body) {
        return Res.text(200, "text/html", "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>");
    }
}
