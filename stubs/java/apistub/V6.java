/*
 * Registers v6 request handlers on an ApiStub that read and change its in-memory State. They cover
 * question search filtered by per-user options kept on the User, and question and answer creation,
 * editing and deletion, with the day's count checked against fixed daily limits. Likes send a
 * message to the author only when the like is newly added, complaints return fixed causes and
 * store reports, and location chains are built from Forms. Questions are looked up by owner and id
 * through one shared helper, which reports not found for deleted or mismatched questions. Lists
 * are paged by paging[offset] and paging[limit], where a limit of zero or less becomes 20.
 */
package apistub;

import static apistub.ApiStub.fail;
import static apistub.ApiStub.notFound;
import static apistub.ApiStub.o;

import apistub.ApiStub.ApiError;
import apistub.ApiStub.Req;
import apistub.ApiStub.Res;
import apistub.State.Answer;
import apistub.State.Question;
import apistub.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The v6 methods of the API stand-in: questions, answers, likes, question complaints and locations. */
final class V6 {
    private static final int QUESTIONS_PER_DAY = 20, ANSWERS_PER_DAY = 50;
    private static final String CAUSES = "1:Spam|2:Insults|3:Adult content|4:Other";

    private V6() {
    }

    static Res error(int status, String code, String message, JsonObject data) {
        return Res.json(status, o("code", code, "message", message, "humanMessage", message, "data", data));
    }

    private static Question question(State st, Req r, int owner, int id) throws ApiError {
        Question q = st.mQuestions.get(id);
        if (q == null || q.mDeleted || q.mAuthor != owner) throw notFound("The question is not found");
        return q;
    }

    private static Answer answer(Question q, int id) throws ApiError {
        for (Answer a : q.mAnswers) if (a.mId == id && !a.mDeleted) return a;
        throw notFound("The answer is not found");
    }

    private static String text(Req r) throws ApiError {
        String t = r.p("text") == null ? "" : r.p("text").trim();
        if (t.isEmpty()) throw fail("Enter the text");
        if (t.length() > 1000) throw fail("The text is too long");
        return t;
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /** The question search options of a user, by default everyone aged 18–80 anywhere. */
    private static JsonObject options(User u) {
        if (u.mQuestionOptions == null) {
            u.mQuestionOptions = o("ageFrom", 18, "ageTo", 80, "gender", "N", "locationId", "0_0_0_0",
                    "country", 0, "region", 0, "city", 0, "metro", 0, "unreadOnly", false);
        }
        return u.mQuestionOptions;
    }

    /** A page of questions with pagingInfo, total and todayCount. */
    private static JsonObject page(State st, Req r, List<Question> list) {
        int offset = Math.max(0, r.i("paging[offset]", 0)), limit = r.i("paging[limit]", 20);
        if (limit <= 0) limit = 20;
        list.sort((x, y) -> Long.compare(y.mCreated, x.mCreated));
        JsonArray posts = new JsonArray();
        int today = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i >= offset && i < offset + limit) posts.add(st.question(list.get(i), r.mUser));
            if (list.get(i).mCreated >= today()) today++;
        }
        return o("posts", posts, "pagingInfo", o("total", list.size(), "limit", limit, "offset", offset),
                "total", list.size(), "todayCount", today);
    }

    private static boolean matches(State st, User me, Question q) {
        User a = st.mUsers.get(q.mAuthor);
        JsonObject opt = options(me);
        int age = State.age(a.mBirth);
        int[] at = Forms.geoIds(a.mLocation);
        String gender = opt.get("gender").getAsString();
        if (a == me || a.mDeleted || me.mIgnored.contains(a.mId)) return false;
        if ((gender.equals("M") || gender.equals("F")) && !gender.equals(a.mGender)) return false;
        if (age < opt.get("ageFrom").getAsInt() || (opt.get("ageTo").getAsInt() > 0 && age > opt.get("ageTo").getAsInt())) return false;
        String[] keys = {"country", "region", "city"};
        for (int i = 0; i < keys.length; i++) if (opt.get(keys[i]).getAsInt() != 0 && opt.get(keys[i]).getAsInt() != at[i]) return false;
        if (opt.get("unreadOnly").getAsBoolean()) for (Answer x : q.mAnswers) if (x.mAuthor == me.mId && !x.mDeleted) return false;
        return true;
    }

    static void routes(ApiStub s) {
        State st = s.mState;
        s.route("v6", "GET", "questions/search", false, r -> {
            List<Question> list = new ArrayList<>();
            for (Question q : st.mQuestions.values()) if (!q.mDeleted && matches(st, r.mUser, q)) list.add(q);
            return page(st, r, list);
        });
        s.route("v6", "GET", "questions/search/form", false, r -> o("formOptions", options(r.mUser)));
        s.route("v6", "POST", "questions/search/options", false, r -> {
            JsonElement q = r.mBody.get("query");
            if (q == null || !q.isJsonObject()) throw fail("No options");
            JsonObject opt = options(r.mUser);
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject().entrySet()) if (opt.has(e.getKey())) opt.add(e.getKey(), e.getValue());
            if (!opt.get("locationId").isJsonPrimitive() || opt.get("locationId").getAsString().isEmpty()) opt.addProperty("locationId", "0_0_0_0");
            int[] ids = Forms.geoIds(opt.get("locationId").getAsString());
            if (opt.get("country").getAsInt() == 0 && ids[0] != 0) {
                opt.addProperty("country", ids[0]);
                opt.addProperty("region", ids[1]);
                opt.addProperty("city", ids[2]);
            }
            return o();
        });
        s.route("v6", "GET", "users/(\\d+)/questions", false, r -> {
            User author = st.user(r.arg(0));
            List<Question> list = new ArrayList<>();
            for (Question q : st.mQuestions.values()) if (!q.mDeleted && q.mAuthor == author.mId) list.add(q);
            return page(st, r, list);
        });
        s.route("v6", "GET", "users/(\\d+)/question/(\\d+)", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            JsonObject out = st.question(q, r.mUser);
            if (q.mAuthor == r.mUser.mId) q.mSeen = System.currentTimeMillis();
            return out;
        });
        s.route("v6", "GET", "users/(\\d+)/question/(\\d+)/answers", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            List<Answer> list = st.active(q);
            int offset = Math.max(0, r.i("paging[offset]", 0)), limit = r.i("paging[limit]", 20);
            if (limit <= 0) limit = 20;
            JsonArray page = new JsonArray();
            for (int i = offset; i < list.size() && i < offset + limit; i++) page.add(st.answer(list.get(i), r.mUser));
            if (q.mAuthor == r.mUser.mId) q.mSeen = System.currentTimeMillis();
            return o("comments", page, "pagingInfo", o("total", list.size(), "limit", limit, "offset", offset));
        });
        s.route("v6", "GET", "users/(\\d+)/question/(\\d+)/answer/(\\d+)", false, r ->
                st.answer(answer(question(st, r, r.arg(0), r.arg(1)), r.arg(2)), r.mUser));
        s.route("v6", "POST", "question/create", false, r -> {
            String text = text(r);
            int today = 0;
            for (Question q : st.mQuestions.values()) if (q.mAuthor == r.mUser.mId && q.mCreated >= today()) today++;
            if (today >= QUESTIONS_PER_DAY) throw new ApiError(429, 429, "limit_exceeded", "You can ask " + QUESTIONS_PER_DAY + " questions a day");
            Question q = new Question();
            q.mId = st.id();
            q.mAuthor = r.mUser.mId;
            q.mText = text;
            q.mCreated = q.mUpdated = q.mSeen = System.currentTimeMillis();
            st.mQuestions.put(q.mId, q);
            return st.question(q, r.mUser);
        });
        s.route("v6", "POST", "question/(\\d+)", false, r -> {
            Question q = question(st, r, r.mUser.mId, r.arg(0));
            q.mText = text(r);
            q.mUpdated = System.currentTimeMillis();
            return st.question(q, r.mUser);
        });
        s.route("v6", "DELETE", "users/(\\d+)/question/(\\d+)", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            if (q.mAuthor != r.mUser.mId) throw new ApiError(403, 403, "action_forbidden", "This is not your question");
            q.mDeleted = true;
            return o();
        });
        s.route("v6", "POST", "users/(\\d+)/question/(\\d+)/answer", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            User me = r.mUser, author = st.mUsers.get(q.mAuthor);
            if (q.mAuthor == me.mId) throw new ApiError(403, 403, "action_forbidden", "You cannot answer your own question");
            String text = text(r);
            int today = 0;
            for (Question x : st.mQuestions.values()) for (Answer a : x.mAnswers) if (a.mAuthor == me.mId && a.mCreated >= today()) today++;
            if (today >= ANSWERS_PER_DAY) {
                ApiError e = new ApiError(429, 429, "question:answers_limit_reached", "You can give " + ANSWERS_PER_DAY + " answers a day");
                e.mData = o("limit", ANSWERS_PER_DAY);
                throw e;
            }
            Answer a = new Answer();
            a.mId = st.id();
            a.mQuestion = q.mId;
            a.mAuthor = me.mId;
            a.mText = text;
            a.mCreated = a.mUpdated = System.currentTimeMillis();
            q.mAnswers.add(a);
            st.send(me, author, "Answer", text, o("questionId", q.mId, "questionText", q.mText, "answer", text));
            return st.answer(a, me);
        });
        s.route("v6", "DELETE", "users/(\\d+)/question/(\\d+)/answer/(\\d+)", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            Answer a = answer(q, r.arg(2));
            if (a.mAuthor != r.mUser.mId && q.mAuthor != r.mUser.mId) throw new ApiError(403, 403, "action_forbidden", "You cannot delete this answer");
            a.mDeleted = true;
            return o();
        });
        s.route("v6", "PUT", "users/(\\d+)/question/(\\d+)/like", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            if (q.mAuthor == r.mUser.mId) throw new ApiError(403, 403, "action_forbidden", "You cannot like your own question");
            if (q.mLikes.add(r.mUser.mId)) {
                st.send(r.mUser, st.mUsers.get(q.mAuthor), "QuestionLike", r.mUser.mName + " likes your question",
                        o("questionId", q.mId, "questionText", q.mText));
            }
            return o();
        });
        s.route("v6", "DELETE", "users/(\\d+)/question/(\\d+)/like", false, r -> {
            question(st, r, r.arg(0), r.arg(1)).mLikes.remove(r.mUser.mId);
            return o();
        });
        s.route("v6", "PUT", "users/(\\d+)/question/(\\d+)/answer/(\\d+)/like", false, r -> {
            Question q = question(st, r, r.arg(0), r.arg(1));
            Answer a = answer(q, r.arg(2));
            if (a.mAuthor == r.mUser.mId) throw new ApiError(403, 403, "action_forbidden", "You cannot like your own answer");
            if (a.mLikes.add(r.mUser.mId)) {
                st.send(r.mUser, st.mUsers.get(a.mAuthor), "AnswerLike", r.mUser.mName + " likes your answer",
                        o("question", o("authorId", q.mAuthor, "id", q.mId), "answer", o("text", a.mText, "id", a.mId)));
            }
            return o();
        });
        s.route("v6", "DELETE", "users/(\\d+)/question/(\\d+)/answer/(\\d+)/like", false, r -> {
            answer(question(st, r, r.arg(0), r.arg(1)), r.arg(2)).mLikes.remove(r.mUser.mId);
            return o();
        });
        s.route("v6", "POST", "complaints/causes", false, r -> {
            if (r.i("violatorId", 0) == r.mUser.mId) return o("complaintType", "none");
            JsonArray causes = new JsonArray();
            for (String kv : CAUSES.split("\\|")) causes.add(o("id", Integer.parseInt(kv.split(":")[0]), "message", kv.split(":")[1]));
            return o("complaintType", r.p("typeOfEntity"), "causes", causes);
        });
        s.route("v6", "PUT", "complaints", false, r -> {
            question(st, r, r.i("violatorId", 0), r.i("entityId", 0));
            st.mReports.add(o("type", "complaint", "from", r.mUser.mId, "entity", r.p("typeOfEntity"),
                    "entityId", r.i("entityId", 0), "cause", r.i("cause", 0)));
            return o();
        });
        s.route("v6", "GET", "locations/([^/]*)/extended", false, r -> {
            String id = r.mArgs.get(0).isEmpty() ? "0_0_0_0" : r.mArgs.get(0);
            int[] ids = Forms.geoIds(id);
            if (ids[0] != 0 && Forms.geoName(ids[0] + "_0_0_0") == null) throw notFound("No such location");
            JsonObject out = new JsonObject();
            for (String key = id; !key.isEmpty(); key = Forms.geoParent(key)) out.add(key, location(key));
            out.add("0_0_0_0", location("0_0_0_0"));
            return out;
        });
        s.route("v6", "GET", "profiles/my", false, r -> st.profile(r.mUser, r.mUser));
    }

    private static JsonObject location(String key) {
        int[] i = Forms.geoIds(key);
        String[] n = Forms.geoNames(key);
        return o("country", i[0], "region", i[1], "city", i[2], "metro", i[3],
                "countryName", n[0], "regionName", i[1] == 0 ? null : n[1], "cityName", i[2] == 0 ? null : n[2], "metroName", null);
    }
}
