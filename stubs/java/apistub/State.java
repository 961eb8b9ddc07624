/*
 * Keeps accounts, sessions, albums, photos, questions, folders, contacts and messages in memory,
 * giving most records ids from one counter that starts at 101, and builds Gson JSON objects from
 * them. seeded() reads seed.json from the class path and creates each account with two albums and
 * four system folders and generated PNG portraits. It then adds questions whose answers are also
 * sent as Answer messages, then plain messages with staggered times. send() creates a contact on
 * both sides and moves contacts between folders, and blockerFor() checks an account's blockers in
 * BLOCKERS order against the request path.
 */
package apistub;

import static apistub.ApiStub.BASE;
import static apistub.ApiStub.a;
import static apistub.ApiStub.o;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * In-memory data of the API stand-in (users, sessions, albums and photos, questions and answers,
 * folders, contacts and messages) and the JSON shapes the SDK's models read. Seeded from
 * apistub/seed.json on the class path.
 */
public class State {
    /** The blockers an account can need (v5 error codes), in the order they are reported. */
    public static final int[] BLOCKERS = {30, 27, 131, 32, 33, 26, 2, 1, 119, 110};
    /** Paths (relative, v5 or v6) a blocker leaves open, so the user can do what clears it. */
    private static final Map<Integer, String> FREE = new HashMap<>();
    private static final String ALWAYS_FREE = "profile/mini|settings/push(/edit)?";

    static {
        FREE.put(1, "get_real");
        FREE.put(2, "settings/personal(/edit)?");
        FREE.put(30, "profile/restore");
        FREE.put(119, "registration/confirm_email");
    }

    private static final SecureRandom sRandom = new SecureRandom();

    final Map<Integer, User> mUsers = new LinkedHashMap<>();
    final Map<String, Session> mSessions = new HashMap<>();
    final Map<Integer, Album> mAlbums = new LinkedHashMap<>();
    final Map<Integer, Photo> mPhotos = new HashMap<>();
    final Map<Integer, Question> mQuestions = new LinkedHashMap<>();
    final Map<Integer, Folder> mFolders = new LinkedHashMap<>();
    final Map<Integer, Contact> mContacts = new LinkedHashMap<>();
    final List<Msg> mMessages = new ArrayList<>();
    final Map<String, Integer> mUploadTokens = new HashMap<>();
    final Map<String, String> mOauthCodes = new HashMap<>();
    final Map<Integer, JsonObject> mSocialUploads = new HashMap<>();
    /** Complaints, evaluations and password-restore requests, kept for tests to read. */
    public final List<JsonObject> mReports = new ArrayList<>();
    private int mNextId = 101;

    /** An account with its profile data, settings and the blockers it needs. */
    public static final class User {
        public int mId;
        public String mEmail, mPassword, mName, mGender, mBirth, mLocation, mPhone = "", mSecret, mTracker;
        public boolean mReal, mPhoneConfirmed, mEmailConfirmed = true, mDeleted, mOnline;
        public final Set<Integer> mBlockers = new TreeSet<>();
        /** Form values kept by key "block.field": question groups, push and search settings. */
        public final Map<String, String> mValues = new HashMap<>();
        final List<String> mInterests = new ArrayList<>();
        final Set<Integer> mFavorites = new HashSet<>(), mIgnored = new HashSet<>();
        final Set<String> mOauth = new HashSet<>();
        String mPendingPhone, mEmailToken;
        /** The push token and the push types subscribed with it. */
        public String mPushToken;
        public final Set<String> mPushTypes = new TreeSet<>();
        /** The device location the app last sent with a request (its lat and lng parameters). */
        public Double mLat, mLng;
        JsonObject mQuestionOptions;
        long mRegistered, mLastSeen;
        public int mDefaultPhoto;
    }

    /** A cookie session: its user (0 before login) and what a multi-step flow has collected. */
    static final class Session {
        String mToken, mPendingOauth;
        int mUser;
        final Map<String, String> mReg = new HashMap<>();
    }

    /** An album of a user: the default one, the chat one, or one the user made. */
    static final class Album {
        int mId, mOwner;
        String mName;
        boolean mSystem, mDefault, mChat;
        long mUpdated;
        final List<Integer> mPhotos = new ArrayList<>();
    }

    /** A photo with its image bytes (PNG or JPEG) and size. */
    static final class Photo {
        int mId, mOwner, mAlbum, mWidth, mHeight;
        byte[] mData;
    }

    /** A question with its likes and answers. */
    static final class Question {
        int mId, mAuthor;
        String mText;
        long mCreated, mUpdated, mSeen;
        boolean mDeleted;
        final Set<Integer> mLikes = new HashSet<>();
        final List<Answer> mAnswers = new ArrayList<>();
    }

    /** An answer to a question, with its likes. */
    static final class Answer {
        int mId, mQuestion, mAuthor;
        String mText;
        long mCreated, mUpdated;
        boolean mDeleted;
        final Set<Integer> mLikes = new HashSet<>();
    }

    /** A message folder of a user; system folders cannot be renamed or deleted. */
    static final class Folder {
        int mId, mOwner;
        String mName, mIcon;
        boolean mSystem;
    }

    /** One side of a conversation: the owner's view of the partner. */
    static final class Contact {
        int mId, mOwner, mPartner, mFolder, mClearedTo;
        boolean mStopped, mHidden;
    }

    /** A message between two users, typed as the SDK's MessagesFactory expects. */
    static final class Msg {
        int mId, mFrom, mTo;
        String mType, mText;
        JsonObject mOptions;
        long mCreated;
        boolean mRead;
    }

    int id() {
        return mNextId++;
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        sRandom.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    Session newSession(int user) {
        Session s = new Session();
        s.mToken = token(16);
        s.mUser = user;
        mSessions.put(s.mToken, s);
        return s;
    }

    public User byLogin(String login) {
        if (login == null) return null;
        String l = login.trim();
        for (User u : mUsers.values()) {
            if (u.mEmail.equalsIgnoreCase(l) || String.valueOf(u.mId).equals(l)) return u;
        }
        return null;
    }

    User user(int id) throws ApiStub.ApiError {
        User u = mUsers.get(id);
        if (u == null) throw ApiStub.notFound("No such user: " + id);
        return u;
    }

    /** A new account with its default and chat albums and its system folders. */
    User createUser(String email, String password, String name, String gender, String birth, String location) {
        User u = new User();
        u.mId = id();
        u.mEmail = email;
        u.mPassword = password;
        u.mName = name;
        u.mGender = gender;
        u.mBirth = birth;
        u.mLocation = location;
        u.mSecret = token(16);
        u.mTracker = token(8);
        u.mRegistered = u.mLastSeen = System.currentTimeMillis();
        mUsers.put(u.mId, u);
        album(u, "My photos", true, false);
        album(u, "Chat photos", false, true);
        folder(u, "General", "Income", true);
        folder(u, "Answers", "QuestionAnswer", true);
        folder(u, "Favorites", "Favorite", true);
        folder(u, "Ignored", "Ignore", true);
        return u;
    }

    /** For tests: a new account with a main photo and a photo in its chat album. */
    public synchronized User register(String email, String password, String name, String gender) {
        User u = createUser(email, password, name, gender, "1990-01-01", "1_10_101_0");
        addPhoto(u, albumOf(u, false), png(240, 0x607d8b));
        addPhoto(u, albumOf(u, true), png(240, 0xff9800));
        return u;
    }

    /** For tests: a message of any type (e.g. IncognitoRequest) from one account to another. */
    public synchronized void deliver(String fromLogin, String toLogin, String type, String text, JsonObject options) {
        send(byLogin(fromLogin), byLogin(toLogin), type, text, options);
    }

    /** For tests: an account's conversation with another, oldest first, as "type: text". */
    public synchronized List<String> chat(String login, String partnerLogin) {
        List<String> list = new ArrayList<>();
        Contact c = contact(byLogin(login), byLogin(partnerLogin).mId, false);
        if (c != null) for (Msg m : messages(c)) list.add(m.mType + ": " + m.mText);
        return list;
    }

    /** For tests: the folder holding an account's conversation with another, or null when none is listed. */
    public synchronized String folderOf(String login, String partnerLogin) {
        Contact c = contact(byLogin(login), byLogin(partnerLogin).mId, false);
        return c == null || c.mHidden ? null : mFolders.get(c.mFolder).mName;
    }

    Album album(User u, String name, boolean def, boolean chat) {
        Album a = new Album();
        a.mId = id();
        a.mOwner = u.mId;
        a.mName = name;
        a.mDefault = def;
        a.mChat = chat;
        a.mSystem = def || chat;
        a.mUpdated = System.currentTimeMillis();
        mAlbums.put(a.mId, a);
        return a;
    }

    Folder folder(User u, String name, String icon, boolean system) {
        Folder f = new Folder();
        f.mId = id();
        f.mOwner = u.mId;
        f.mName = name;
        f.mIcon = icon;
        f.mSystem = system;
        mFolders.put(f.mId, f);
        return f;
    }

    Album albumOf(User u, boolean chat) {
        for (Album a : mAlbums.values()) if (a.mOwner == u.mId && (chat ? a.mChat : a.mDefault)) return a;
        return null;
    }

    Folder folderOf(User u, String icon) {
        for (Folder f : mFolders.values()) if (f.mOwner == u.mId && f.mIcon.equals(icon)) return f;
        return null;
    }

    /** Stores a photo in an album of its owner; the first photo becomes the main one and clears blocker 110. */
    Photo addPhoto(User u, Album album, byte[] data) {
        Photo p = new Photo();
        p.mId = id();
        p.mOwner = u.mId;
        p.mAlbum = album.mId;
        p.mData = data;
        int[] size = imageSize(data);
        p.mWidth = size[0];
        p.mHeight = size[1];
        mPhotos.put(p.mId, p);
        album.mPhotos.add(p.mId);
        album.mUpdated = System.currentTimeMillis();
        if (u.mDefaultPhoto == 0 && !album.mChat) u.mDefaultPhoto = p.mId;
        if (!album.mChat) u.mBlockers.remove(110);
        return p;
    }

    void deletePhoto(Photo p) {
        mPhotos.remove(p.mId);
        Album a = mAlbums.get(p.mAlbum);
        if (a != null) a.mPhotos.remove((Integer) p.mId);
        User u = mUsers.get(p.mOwner);
        if (u != null && u.mDefaultPhoto == p.mId) {
            u.mDefaultPhoto = 0;
            for (Album x : mAlbums.values()) {
                if (x.mOwner == u.mId && !x.mChat && !x.mPhotos.isEmpty()) {
                    u.mDefaultPhoto = x.mPhotos.get(0);
                    break;
                }
            }
        }
    }

    // ---- blockers

    /** Sets or clears a blocker; 31 ends the account's sessions, 71 also renews its secret. */
    public boolean block(String login, int code, boolean on) {
        User u = byLogin(login);
        if (u == null) return false;
        if (code == 31 || code == 71) {
            if (on) {
                mSessions.values().removeIf(s -> s.mUser == u.mId);
                if (code == 71) u.mSecret = token(16);
            }
        } else if (on) {
            u.mBlockers.add(code);
        } else {
            u.mBlockers.remove(code);
        }
        if (code == 30) u.mDeleted = on;
        if (code == 119) u.mEmailConfirmed = !on;
        if (code == 1 && on) u.mReal = false;
        return true;
    }

    /** The blocker this request runs into, or 0. */
    int blockerFor(User u, String api, String verb, String rel) {
        for (int b : BLOCKERS) {
            if (!u.mBlockers.contains(b)) continue;
            if (b == 110) {
                String writes = api.equals("v6") ? "question/create|users/\\d+/question/\\d+/answer"
                        : "(contacts|users)/\\d+/(post|locate|photoMessage|sticker|wink)";
                if (rel.matches(writes)) return b;
                continue;
            }
            String free = FREE.get(b);
            if ((free != null && rel.matches(free)) || (api.equals("v5") && rel.matches(ALWAYS_FREE))) continue;
            return b;
        }
        return 0;
    }

    // ---- messaging

    Contact contact(User owner, int partner, boolean create) {
        for (Contact c : mContacts.values()) if (c.mOwner == owner.mId && c.mPartner == partner) return c;
        if (!create) return null;
        Contact c = new Contact();
        c.mId = id();
        c.mOwner = owner.mId;
        c.mPartner = partner;
        c.mFolder = folderOf(owner, "Income").mId;
        c.mHidden = true;
        mContacts.put(c.mId, c);
        return c;
    }

    List<Msg> messages(Contact c) {
        List<Msg> list = new ArrayList<>();
        for (Msg m : mMessages) {
            boolean pair = (m.mFrom == c.mOwner && m.mTo == c.mPartner) || (m.mFrom == c.mPartner && m.mTo == c.mOwner);
            if (pair && m.mId > c.mClearedTo) list.add(m);
        }
        return list;
    }

    /**
     * Sends a message: both sides get a contact. The recipient's new contact goes to the General
     * folder, or to Answers for question events; a real message moves both out of Answers. An
     * ignoring recipient's contact goes to Ignored.
     */
    Msg send(User from, User to, String type, String text, JsonObject options) {
        Msg m = new Msg();
        m.mId = id();
        m.mFrom = from.mId;
        m.mTo = to.mId;
        m.mType = type;
        m.mText = text;
        m.mOptions = options;
        m.mCreated = System.currentTimeMillis();
        mMessages.add(m);
        boolean event = type.equals("Answer") || type.equals("QuestionLike") || type.equals("AnswerLike");
        Contact mine = contact(from, to.mId, true), theirs = contact(to, from.mId, true);
        if (theirs.mHidden && event) theirs.mFolder = folderOf(to, "QuestionAnswer").mId;
        if (!event) {
            mine.mHidden = false;
            for (Contact c : new Contact[]{mine, theirs}) {
                if (c.mFolder == folderOf(mUsers.get(c.mOwner), "QuestionAnswer").mId) c.mFolder = folderOf(mUsers.get(c.mOwner), "Income").mId;
            }
        }
        theirs.mHidden = false;
        if (to.mIgnored.contains(from.mId)) theirs.mFolder = folderOf(to, "Ignore").mId;
        return m;
    }

    int unread(Contact c) {
        int n = 0;
        for (Msg m : messages(c)) if (m.mTo == c.mOwner && !m.mRead) n++;
        return n;
    }

    long lastActivity(Contact c) {
        long t = 0;
        for (Msg m : messages(c)) t = Math.max(t, m.mCreated);
        return t;
    }

    List<Contact> contactsIn(Folder f) {
        List<Contact> list = new ArrayList<>();
        for (Contact c : mContacts.values()) if (c.mFolder == f.mId && !c.mHidden && !messages(c).isEmpty()) list.add(c);
        list.sort((x, y) -> Long.compare(lastActivity(y), lastActivity(x)));
        return list;
    }

    // ---- JSON shapes

    static String url(Photo p, String size) {
        return p == null ? null : BASE + "/img/" + p.mId + "/" + size;
    }

    JsonObject photo(Photo p) {
        User u = mUsers.get(p.mOwner);
        boolean def = u != null && u.mDefaultPhoto == p.mId;
        return o("id", p.mId, "name", "", "status", "Approved", "erotic", false,
                "smallPhotoUrl", url(p, "small"), "mediumPhotoUrl", url(p, "medium"), "hugePhotoUrl", url(p, "huge"),
                "squarePhotoUrl", url(p, "square"), "canDefault", !def && !mAlbums.get(p.mAlbum).mChat, "commentsCount", 0,
                "ratingId", 0, "isReject", false, "albumId", p.mAlbum, "width", p.mWidth, "height", p.mHeight, "default", def);
    }

    JsonObject album(Album a, int photos, int offset) {
        Photo cover = a.mPhotos.isEmpty() ? null : mPhotos.get(a.mPhotos.get(0));
        JsonObject o = o("id", a.mId, "canDeleted", !a.mSystem, "isSystem", a.mSystem, "commentState", false,
                "visibleState", "all", "updated", date(a.mUpdated), "name", a.mName, "coverUrl", url(cover, "square"),
                "photoCounts", a.mPhotos.size(), "default", a.mDefault);
        if (photos > 0) {
            JsonArray list = new JsonArray();
            for (int i = offset; i < a.mPhotos.size() && i < offset + photos; i++) list.add(photo(mPhotos.get(a.mPhotos.get(i))));
            o.add("photos", list);
        }
        return o;
    }

    JsonObject folder(Folder f) {
        int unread = 0;
        List<Contact> cs = contactsIn(f);
        for (Contact c : cs) if (unread(c) > 0) unread++;
        return o("id", f.mId, "name", f.mName, "canDelete", !f.mSystem, "canEdit", !f.mSystem,
                "canClear", true, "count", cs.size(), "unread", unread, "iconName", f.mIcon);
    }

    JsonObject contact(Contact c) {
        User me = mUsers.get(c.mOwner), partner = mUsers.get(c.mPartner);
        Contact theirs = contact(partner, me.mId, false);
        boolean stoppedByThem = theirs != null && theirs.mStopped;
        return o("contactId", c.mId, "folderId", c.mFolder, "unread", unread(c), "messages", messages(c).size(),
                "canStopChat", !c.mStopped, "stopChat", stoppedByThem, "stoppedChat", c.mStopped,
                "isChatBlocked", false, "anketa", profile(partner, me));
    }

    JsonObject message(Msg m, int viewer) {
        boolean in = m.mTo == viewer;
        return o("id", m.mId, "incoming", in, "unread", in && !m.mRead, "type", m.mType, "created", m.mCreated / 1000,
                "message", m.mText, "options", m.mOptions == null ? new JsonObject() : m.mOptions);
    }

    /** The short profile of the v5 envelope's "profile" key. */
    JsonObject mini(User u) {
        Photo p = mPhotos.get(u.mDefaultPhoto);
        int unread = 0;
        for (Contact c : mContacts.values()) if (c.mOwner == u.mId && !c.mHidden) unread += unread(c);
        return o("id", u.mId, "userId", u.mId, "name", u.mName, "login", u.mEmail, "age", age(u.mBirth),
                "gender", u.mGender, "isReal", u.mReal, "isPhoneNumberConfirmed", u.mPhoneConfirmed, "isVip", false,
                "unreadMessages", unread, "deleted", u.mDeleted, "squarePhotoUrl", url(p, "square"),
                "smallPhotoUrl", url(p, "small"), "photo", p == null ? null : photo(p),
                "lookForWithAge", Forms.lookingFor(u), "location", location(u.mLocation));
    }

    static JsonObject location(String key) {
        String[] geo = Forms.geoNames(key);
        int[] ids = Forms.geoIds(key);
        return o("country", geo[0], "country_id", ids[0], "region", geo[1], "region_id", ids[1],
                "city", geo[2], "city_id", ids[2], "metro", "", "metro_id", 0, "name", Forms.geoLabel(key));
    }

    /** The full profile as the viewer sees it. */
    JsonObject profile(User u, User viewer) {
        JsonObject o = mini(u);
        boolean self = viewer != null && viewer.mId == u.mId;
        if (!self) o.addProperty("login", "");
        boolean online = online(u);
        o.add("onlineStatus", o("status", online ? "online" : "offline", "online", online));
        o.addProperty("isOnline", online);
        o.addProperty("isOnlineString", online ? "Online" : "Was online recently");
        o.addProperty("lastVisit", online ? "Online" : "Last visit " + date(u.mLastSeen));
        o.addProperty("isInIgnored", viewer != null && viewer.mIgnored.contains(u.mId));
        o.addProperty("isInFavorite", viewer != null && viewer.mFavorites.contains(u.mId));
        o.addProperty("zodiacName", zodiac(u.mBirth));
        int albums = 0, photos = 0;
        for (Album a : mAlbums.values()) {
            if (a.mOwner == u.mId && !a.mChat) {
                albums++;
                photos += a.mPhotos.size();
            }
        }
        o.addProperty("albumsCount", albums);
        o.addProperty("photosCount", photos);
        o.addProperty("distance", 0);
        o.add("lookFor", a(Forms.displayValues(u, "familiarity", "target")));
        o.add("aboutmeBlock", Forms.group(u, "aboutme"));
        JsonArray groups = new JsonArray();
        for (String tag : Forms.GROUPS) if (!tag.equals("aboutme")) groups.add(Forms.group(u, tag));
        o.add("questionGroups", groups);
        JsonArray interests = new JsonArray();
        for (String i : u.mInterests) {
            interests.add(o("title", i, "id", Math.abs(i.hashCode() % 10000), "iLike", viewer != null && viewer.mInterests.contains(i)));
        }
        o.add("interests", o("title", "Interests", "count", u.mInterests.size(), "items", interests));
        return o;
    }

    boolean online(User u) {
        return u.mOnline || System.currentTimeMillis() - u.mLastSeen < 10 * 60 * 1000L;
    }

    /** The author block of v6 questions and answers. */
    JsonObject author(User u) {
        Photo p = mPhotos.get(u.mDefaultPhoto);
        JsonObject pics = p == null ? null : o("small", url(p, "small"), "medium", url(p, "medium"), "huge", url(p, "huge"),
                "squareSmall", url(p, "square"), "square", url(p, "square"), "squareLarge", url(p, "huge"), "aid", u.mId, "id", p.mId);
        return o("name", u.mName, "age", String.valueOf(age(u.mBirth)), "gender", u.mGender, "login", "",
                "anketaId", u.mId, "isDirectAccessAllowed", !u.mDeleted, "locationName", Forms.geoLabel(u.mLocation),
                "photoUrls", pics);
    }

    List<Answer> active(Question q) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : q.mAnswers) if (!a.mDeleted) list.add(a);
        return list;
    }

    JsonObject question(Question q, User viewer) {
        User author = mUsers.get(q.mAuthor);
        List<Answer> answers = active(q);
        int fresh = 0;
        if (viewer.mId == q.mAuthor) for (Answer a : answers) if (a.mCreated > q.mSeen) fresh++;
        String title = q.mText.length() > 60 ? q.mText.substring(0, 60) + "…" : q.mText;
        return o("id", q.mId, "anketa_id", q.mAuthor, "title", title, "body", q.mText, "isBlocked", false,
                "isLiked", q.mLikes.contains(viewer.mId), "gender", author.mGender, "created", date(q.mCreated),
                "updated", date(q.mUpdated), "likes", q.mLikes.size(), "comments_main", answers.size(),
                "comments_new", fresh, "comments_all", answers.size(),
                "shareCounter", o("vkCount", 0, "fbCount", 0, "totalCount", 0), "user", author(author));
    }

    JsonObject answer(Answer a, User viewer) {
        return o("id", a.mId, "anketa_id", a.mAuthor, "post_id", a.mQuestion, "likes", a.mLikes.size(),
                "comments_count", 0, "shareCounter", o("vkCount", 0, "fbCount", 0, "totalCount", 0),
                "isLiked", a.mLikes.contains(viewer.mId), "created", date(a.mCreated), "updated", date(a.mUpdated),
                "text", a.mText, "user", author(mUsers.get(a.mAuthor)), "status", a.mDeleted ? "Deleted" : "Active");
    }

    // ---- dates

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static int age(String birth) {
        try {
            Calendar b = Calendar.getInstance(), now = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birth));
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.MONTH) * 100 + b.get(Calendar.DAY_OF_MONTH)) age--;
            return age;
        } catch (Exception e) {
            return 0;
        }
    }

    static String zodiac(String birth) {
        String[] signs = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo",
                "Libra", "Scorpio", "Sagittarius", "Capricorn"};
        int[] starts = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
        try {
            int m = Integer.parseInt(birth.substring(5, 7)), d = Integer.parseInt(birth.substring(8, 10));
            return d < starts[m - 1] ? signs[m - 1] : signs[m];
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- images

    /** Width and height of a PNG or JPEG, else 0x0. */
    static int[] imageSize(byte[] d) {
        if (d.length > 24 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return new int[]{readInt(d, 16), readInt(d, 20)};
        }
        for (int i = 2; i + 9 < d.length; ) {
            if ((d[i] & 0xff) != 0xff) break;
            int marker = d[i + 1] & 0xff, len = ((d[i + 2] & 0xff) << 8) | (d[i + 3] & 0xff);
            if (marker >= 0xc0 && marker <= 0xc3) {
                return new int[]{((d[i + 7] & 0xff) << 8) | (d[i + 8] & 0xff), ((d[i + 5] & 0xff) << 8) | (d[i + 6] & 0xff)};
            }
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    private static int readInt(byte[] d, int at) {
        return ((d[at] & 0xff) << 24) | ((d[at + 1] & 0xff) << 16) | ((d[at + 2] & 0xff) << 8) | (d[at + 3] & 0xff);
    }

    static String imageType(byte[] d) {
        return d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 ? "image/jpeg"
                : d.length > 3 && d[1] == 'P' && d[2] == 'N' ? "image/png" : "application/octet-stream";
    }

    /** A small portrait PNG: a head and shoulders in a lighter shade on a solid background. */
    static byte[] png(int size, int rgb) {
        try {
            int light = ((((rgb >> 16) & 255) + 255) / 2 << 16) | ((((rgb >> 8) & 255) + 255) / 2 << 8) | (((rgb & 255) + 255) / 2);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    int dx = x - size / 2, dy = y - size * 2 / 5, r = size / 5;
                    int by = y - size, br = size * 9 / 20;
                    boolean figure = dx * dx + dy * dy < r * r || dx * dx + by * by < br * br;
                    int c = figure ? light : rgb;
                    raw.write(c >> 16 & 255);
                    raw.write(c >> 8 & 255);
                    raw.write(c & 255);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(head);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", head.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- seed

    /** Seed file model (apistub/seed.json). */
    static final class Seed {
        List<SeedUser> users;
        List<SeedMsg> messages;
    }

    /** A seeded account. */
    static final class SeedUser {
        String login, password, name, gender, birth, location, phone, about;
        List<String> photos, interests;
        Map<String, String> values;
        List<Integer> blockers;
        List<SeedQuestion> questions;
        boolean online, real;
    }

    /** A seeded question with its answers and likes. */
    static final class SeedQuestion {
        String text;
        int hoursAgo;
        List<SeedMsg> answers;
        List<String> likes;
    }

    /** A seeded message or answer. */
    static final class SeedMsg {
        String from, to, by, text;
    }

    /** A state filled from apistub/seed.json. */
    static State seeded() {
        State s = new State();
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) return s;
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            long now = System.currentTimeMillis(), hour = 3600 * 1000L;
            for (SeedUser su : seed.users) {
                User u = s.createUser(su.login, su.password, su.name, su.gender, su.birth, su.location);
                u.mRegistered -= 30 * 24 * hour;
                u.mLastSeen = now - 5 * hour;
                u.mOnline = su.online;
                u.mReal = su.real;
                u.mPhoneConfirmed = su.real;
                if (su.phone != null) u.mPhone = su.phone;
                if (su.photos != null) for (String c : su.photos) s.addPhoto(u, s.albumOf(u, false), png(240, Integer.parseInt(c.substring(1), 16)));
                if (su.interests != null) u.mInterests.addAll(su.interests);
                if (su.values != null) u.mValues.putAll(su.values);
                if (su.about != null) u.mValues.put("aboutme.aboutme", su.about);
                if (su.blockers != null) for (int b : su.blockers) s.block(su.login, b, true);
            }
            for (SeedUser su : seed.users) {
                if (su.questions == null) continue;
                for (SeedQuestion sq : su.questions) {
                    Question q = new Question();
                    q.mId = s.id();
                    q.mAuthor = s.byLogin(su.login).mId;
                    q.mText = sq.text;
                    q.mCreated = q.mUpdated = now - sq.hoursAgo * hour;
                    s.mQuestions.put(q.mId, q);
                    if (sq.likes != null) for (String l : sq.likes) q.mLikes.add(s.byLogin(l).mId);
                    if (sq.answers == null) continue;
                    int i = 0;
                    for (SeedMsg sa : sq.answers) {
                        Answer a = new Answer();
                        a.mId = s.id();
                        a.mQuestion = q.mId;
                        a.mAuthor = s.byLogin(sa.by).mId;
                        a.mText = sa.text;
                        a.mCreated = a.mUpdated = q.mCreated + (++i) * hour / 2;
                        q.mAnswers.add(a);
                        s.send(s.mUsers.get(a.mAuthor), s.mUsers.get(q.mAuthor), "Answer", a.mText,
                                o("questionId", q.mId, "questionText", q.mText, "answer", a.mText)).mCreated = a.mCreated;
                    }
                    q.mSeen = now;
                }
            }
            if (seed.messages != null) {
                int i = seed.messages.size();
                for (SeedMsg sm : seed.messages) {
                    Msg m = s.send(s.byLogin(sm.from), s.byLogin(sm.to), "Message", sm.text, null);
                    m.mCreated = now - (i--) * hour / 4;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }
}
