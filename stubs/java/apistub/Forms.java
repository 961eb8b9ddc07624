package apistub;

import static apistub.ApiStub.a;
import static apistub.ApiStub.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The form-builder forms of the API stand-in (the JSON the SDK's FormBuilder parses, with field
 * errors), reading posted forms back, the question groups and the small geo tree.
 */
final class Forms {
    static final String[] GROUPS = {"aboutme", "familiarity", "type", "favour"};
    static final String GENDERS = "M:Man|F:Woman";

    /** Question group fields: tag, field, name, inputType, variants ("key:name|..."). */
    private static final String[][] GROUP_FIELDS = {
            {"aboutme", "aboutme", "About me", "textarea", null},
            {"familiarity", "lookfor", "I am looking for", "singleselect", "M:a man|F:a woman|N:anyone"},
            {"familiarity", "age", "Aged", "rangeselect", null},
            {"familiarity", "target", "Goals", "multiselect", "friendship:Friendship|love:Love|chat:Chat|travel:Travel"},
            {"familiarity", "waitingfor", "I want to find", "textarea", null},
            {"type", "marital", "Relationship", "singleselect", "single:Single|relationship:In a relationship|married:Married"},
            {"type", "children", "Children", "singleselect", "none:No children|want:Want children|have:Have children"},
            {"type", "education", "Education", "singleselect", "school:Secondary|college:College|university:University"},
            {"type", "smoke", "Smoking", "singleselect", "no:Don't smoke|sometimes:Sometimes|yes:Smoke"},
            {"type", "drink", "Alcohol", "singleselect", "no:Don't drink|sometimes:Sometimes|yes:Drink"},
            {"type", "height", "Height, cm", "heightinput", null},
            {"type", "weight", "Weight, kg", "weightinput", null},
            {"favour", "sexoften", "How often", "singleselect", "rarely:Rarely|weekly:Weekly|daily:Daily"},
            {"favour", "sexexcitation_descr", "What excites me", "textarea", null},
    };
    private static final Map<String, String> GROUP_NAMES = new LinkedHashMap<>();
    static final String PUSH_TYPES = "message_text:Messages|message_wink:Winks|message_question_answer:Answers to my questions"
            + "|message_question_like:Likes of my questions|message_question_matching:Question matchings|visit:Profile visits";

    /** Locations: key "country_region_city_metro" and name. */
    private static final String[][] GEO = {
            {"1_0_0_0", "United States"}, {"1_10_0_0", "California"}, {"1_10_100_0", "Los Angeles"},
            {"1_10_101_0", "San Francisco"}, {"1_11_0_0", "New York State"}, {"1_11_110_0", "New York"},
            {"2_0_0_0", "Germany"}, {"2_20_0_0", "Berlin"}, {"2_20_200_0", "Berlin"}, {"2_21_0_0", "Bavaria"},
            {"2_21_210_0", "Munich"}, {"3_0_0_0", "United Kingdom"}, {"3_30_0_0", "England"},
            {"3_30_300_0", "London"}, {"3_30_301_0", "Manchester"}};

    static {
        GROUP_NAMES.put("aboutme", "Greeting");
        GROUP_NAMES.put("familiarity", "Looking for");
        GROUP_NAMES.put("type", "About me");
        GROUP_NAMES.put("favour", "Preferences");
    }

    private Forms() {
    }

    // ---- building

    /** A field; variants "key:name|..." become SingleSelect/MultiSelect variants selected by the value. */
    static JsonObject field(String field, String name, String type, Object value, String variants) {
        JsonObject f = o("field", field, "name", name, "inputType", type, "enable", true, "desc", "",
                "value", value == null ? "" : value);
        if (variants != null) {
            Set<String> selected = new HashSet<>(Arrays.asList(String.valueOf(value).split(",")));
            JsonArray vs = new JsonArray();
            for (String kv : variants.split("\\|")) {
                String[] p = kv.split(":", 2);
                vs.add(o("key", p[0], "name", p[1], "selected", selected.contains(p[0])));
            }
            f.add("variants", vs);
        }
        return f;
    }

    static JsonObject text(String field, String name, String type, String value, int max) {
        JsonObject f = field(field, name, type, value, null);
        f.addProperty("maxLength", max);
        return f;
    }

    static JsonObject range(String field, String name, String value, int min, int max) {
        JsonObject f = field(field, name, "rangeselect", "[" + (value == null || value.isEmpty() ? min + "," + max : value) + "]", null);
        f.addProperty("min", min);
        f.addProperty("max", max);
        f.addProperty("step", 1);
        return f;
    }

    /** A birth date field bounded to ages 18 to 80. */
    static JsonObject birth(String value) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        String end = d.format(c.getTime());
        c.add(Calendar.YEAR, -62);
        JsonObject f = field("birth", "Date of birth", "calendar", value == null || value.isEmpty() ? end : value, null);
        f.addProperty("startDate", d.format(c.getTime()));
        f.addProperty("endDate", end);
        return f;
    }

    static JsonObject geo(String field, String name, String key) {
        JsonObject f = field(field, name, "geoselect", key == null ? "" : key, null);
        f.addProperty("level", 3);
        JsonArray vs = new JsonArray();
        if (key != null && !key.isEmpty()) {
            f.addProperty("displayName", geoLabel(key));
            vs.add(o("key", key, "name", geoLabel(key), "selected", true));
        }
        vs.add(o("key", "other", "name", "Other location", "selected", false));
        f.add("variants", vs);
        return f;
    }

    /** A phone with country prefix; the value is {country, phone}. */
    static JsonObject phone(String json) {
        JsonObject v = parse(json);
        if (!v.has("country")) v.addProperty("country", "US");
        if (!v.has("phone")) v.addProperty("phone", "");
        JsonObject f = field("phone", "Phone", "phonewithprefix", v, null);
        f.add("countryPrefixDictionary", o("US", a(Arrays.asList("1", "United States")),
                "DE", a(Arrays.asList("49", "Germany")), "GB", a(Arrays.asList("44", "United Kingdom"))));
        return f;
    }

    /** The full phone number (prefix and digits) of a posted {country, phone} value. */
    static String phoneNumber(String json) {
        JsonObject v = parse(json);
        String digits = v.has("phone") ? v.get("phone").getAsString().replaceAll("\\D", "") : json.replaceAll("\\D", "");
        String c = v.has("country") ? v.get("country").getAsString() : "";
        String prefix = c.equals("DE") ? "49" : c.equals("GB") ? "44" : c.isEmpty() ? "" : "1";
        return digits.isEmpty() ? "" : "+" + prefix + digits;
    }

    static JsonObject block(String field, String name, String desc, JsonObject... fields) {
        return o("field", field, "name", name, "showVipStatus", false, "desc", desc, "fields", a(Arrays.asList(fields)));
    }

    /** {"formBuilder": ...} with the errors (by field name; "" for the whole form) put on the fields. */
    static JsonObject form(Map<String, String> errors, JsonObject... blocks) {
        JsonObject fb = o("blocks", a(Arrays.asList(blocks)));
        if (errors != null) {
            for (JsonObject b : blocks) {
                for (JsonElement f : b.getAsJsonArray("fields")) {
                    String e = errors.get(f.getAsJsonObject().get("field").getAsString());
                    if (e != null) f.getAsJsonObject().addProperty("error", e);
                }
            }
            if (errors.containsKey("")) fb.addProperty("error", errors.get(""));
        }
        return o("formBuilder", fb);
    }

    // ---- reading posted forms

    /** The posted fields of every block, by field name. */
    static Map<String, String> flat(JsonObject body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> b : body.entrySet()) {
            if (!b.getValue().isJsonObject()) continue;
            for (Map.Entry<String, JsonElement> f : b.getValue().getAsJsonObject().entrySet()) m.put(f.getKey(), str(f.getValue()));
        }
        return m;
    }

    /** A JSON value as text: arrays join with ",", objects stay JSON. */
    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) parts.add(str(x));
            return String.join(",", parts);
        }
        return e.toString();
    }

    static JsonObject parse(String json) {
        try {
            JsonElement e = new JsonParser().parse(json == null || json.isEmpty() ? "{}" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- question groups

    static List<String[]> groupFields(String tag) {
        List<String[]> list = new ArrayList<>();
        for (String[] f : GROUP_FIELDS) if (tag == null || f[0].equals(tag)) list.add(f);
        return list;
    }

    /** The edit form of one question group, or of all of them. */
    static JsonObject groupsForm(State.User u, String tag, Map<String, String> errors) {
        List<JsonObject> blocks = new ArrayList<>();
        for (String g : GROUPS) {
            if (tag != null && !tag.isEmpty() && !g.equals(tag)) continue;
            List<JsonObject> fields = new ArrayList<>();
            for (String[] f : groupFields(g)) {
                String v = u.mValues.get(g + "." + f[1]);
                if (f[3].equals("rangeselect")) fields.add(range(f[1], f[2], v, 18, 80));
                else if (f[4] != null) fields.add(field(f[1], f[2], f[3], v, f[4]));
                else fields.add(text(f[1], f[2], f[3], v, f[3].equals("textarea") ? 2000 : 3));
            }
            blocks.add(block(g, GROUP_NAMES.get(g), "", fields.toArray(new JsonObject[0])));
        }
        return form(errors, blocks.toArray(new JsonObject[0]));
    }

    /** A group as the profile shows it: filled fields with their display values. */
    static JsonObject group(State.User u, String tag) {
        JsonArray fields = new JsonArray();
        for (String[] f : groupFields(tag)) {
            List<String> values = displayValues(u, tag, f[1]);
            if (values.isEmpty()) continue;
            fields.add(o("name", f[2], "key", f[1], "value", String.join(", ", values), "values", a(values),
                    "valueIsUserDefined", f[4] == null));
        }
        return o("name", GROUP_NAMES.get(tag), "type", tag, "error", "", "fields", fields);
    }

    static List<String> displayValues(State.User u, String tag, String field) {
        String v = u.mValues.get(tag + "." + field);
        if (v == null || v.isEmpty()) return Collections.emptyList();
        for (String[] f : GROUP_FIELDS) {
            if (!f[0].equals(tag) || !f[1].equals(field)) continue;
            if (f[3].equals("rangeselect")) return Collections.singletonList(v.replace(",", "–"));
            if (f[4] == null) return Collections.singletonList(v);
            List<String> names = new ArrayList<>();
            Set<String> keys = new HashSet<>(Arrays.asList(v.split(",")));
            for (String kv : f[4].split("\\|")) if (keys.contains(kv.split(":")[0])) names.add(kv.split(":", 2)[1]);
            return names;
        }
        return Collections.singletonList(v);
    }

    static String lookingFor(State.User u) {
        List<String> who = displayValues(u, "familiarity", "lookfor");
        String age = u.mValues.get("familiarity.age");
        if (who.isEmpty()) return "";
        return "Looking for " + who.get(0) + (age == null || age.isEmpty() ? "" : ", " + age.replace(",", "–"));
    }

    /** Checks posted group values: texts up to 2000 characters, height 100–250, weight 30–250. */
    static Map<String, String> checkGroups(Map<String, String> in) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (String[] f : GROUP_FIELDS) {
            String v = in.get(f[1]);
            if (v == null || v.isEmpty()) continue;
            if (f[3].equals("textarea") && v.length() > 2000) errors.put(f[1], "The text is too long");
            if (f[3].endsWith("input") && !inRange(v, f[3].startsWith("height") ? 100 : 30, 250)) errors.put(f[1], "Enter a number from the list");
        }
        return errors;
    }

    private static boolean inRange(String v, int min, int max) {
        try {
            int n = Integer.parseInt(v.trim());
            return n >= min && n <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- geo

    static String geoName(String key) {
        for (String[] g : GEO) if (g[0].equals(key)) return g[1];
        return null;
    }

    static int[] geoIds(String key) {
        int[] ids = new int[4];
        String[] p = key == null ? new String[0] : key.split("_");
        for (int i = 0; i < 4 && i < p.length; i++) {
            try {
                ids[i] = Integer.parseInt(p[i]);
            } catch (NumberFormatException ignored) {
                // not a location key
            }
        }
        return ids;
    }

    /** Country, region and city names of a location key. */
    static String[] geoNames(String key) {
        int[] i = geoIds(key);
        return new String[]{geoName(i[0] + "_0_0_0"), geoName(i[0] + "_" + i[1] + "_0_0"), geoName(i[0] + "_" + i[1] + "_" + i[2] + "_0")};
    }

    static String geoLabel(String key) {
        String[] n = geoNames(key);
        List<String> parts = new ArrayList<>();
        for (int i = n.length - 1; i >= 0; i--) if (n[i] != null && !parts.contains(n[i])) parts.add(n[i]);
        return parts.isEmpty() ? "Anywhere" : String.join(", ", parts);
    }

    /** The key one level up: city → region → country → "" (the root). */
    static String geoParent(String key) {
        int[] i = geoIds(key);
        if (i[2] != 0) return i[0] + "_" + i[1] + "_0_0";
        if (i[1] != 0) return i[0] + "_0_0_0";
        return "";
    }

    /** The locations under a key ("" or "other": the countries). */
    static List<String[]> geoChildren(String key) {
        String parent = key == null || key.equals("other") ? "" : key;
        List<String[]> list = new ArrayList<>();
        for (String[] g : GEO) if (geoParent(g[0]).equals(parent) && !g[0].equals(parent)) list.add(g);
        return list;
    }
}
