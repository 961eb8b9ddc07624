/*
 * Turns text emoticons into inline images. The Smile enum pairs each drawable with one or more
 * text codes, and its static block lowercases every code into a lookup map while joining them,
 * regex-quoted, into one case-insensitive alternation. replaceTextPatternsBySmiles walks that
 * pattern over the text and covers each match with an ImageSpan for the drawable mapped to the
 * matched code.
 */
package com.quabemex.android.sdk.view.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.quabemex.android.sdk.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmilesUtils {

    /**
     * Example: "hi :)" gets one span over indexes 3 to 5 showing smile_min_01;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the image.
     */
    public static Spannable replaceTextPatternsBySmiles(Context context, CharSequence text) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        final Matcher matcher = Smile.getPattern().matcher(text);
        while (matcher.find()) {
            // The matched text can differ in case from the stored code, such as ":d" for ":D";
            // getIconResId lowercases before lookup, so it still resolves.
            ssb.setSpan(new ImageSpan(context, Smile.getIconResId(matcher.group())),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private enum Smile {
        HAPPY(R.drawable.smile_min_01, ":)"),
        LAUGHING(R.drawable.smile_min_02, ":D"),
        SAD(R.drawable.smile_min_03, ";(", ":("),
        WINKING(R.drawable.smile_min_04, ";)"),
        TONGUE(R.drawable.smile_min_05, ":P"),
        YELLING(R.drawable.smile_min_06, ":O"),
        COOL(R.drawable.smile_min_07, "*cool*"),
        /**
         * Declaration order is the order of the alternation, and a regex alternation takes the
         * first alternative that matches, so ":*)" must stay above KISSING's ":*", or ":*)" would
         * match as ":*" and leave ")" as plain text.
         */
        LOVE_STRUCT(R.drawable.smile_min_09, ":*)", ";*)"),
        KISSING(R.drawable.smile_min_08, ":*"),
        LOVE(R.drawable.smile_min_10, "*love*"),
        CRAZY(R.drawable.smile_min_11, "*crazy*"),
        SLEEPY(R.drawable.smile_min_12, "|-)"),
        ANGRY(R.drawable.smile_min_13, "*angry*"),
        SURPRISE(R.drawable.smile_min_14, ":$"),
        CRYING(R.drawable.smile_min_15, ":'(", ";'("),
        CAT_SMILE(R.drawable.smile_min_16, "*cat-smile*"),
        CAT_TEAR(R.drawable.smile_min_17, "*cat-tear*"),
        CAT_INLOVE(R.drawable.smile_min_18, "*cat-inlove*"),
        CAT_KISS(R.drawable.smile_min_19, "*cat-kiss*"),
        KISS(R.drawable.smile_min_20, "*kiss*"),
        DEVIL(R.drawable.smile_min_21, "*devil*"),
        ANGEL(R.drawable.smile_min_22, "*angel*"),
        Y(R.drawable.smile_min_23, "*y*"),
        OK(R.drawable.smile_min_24, "*ok*"),
        N(R.drawable.smile_min_25, "*n*"),
        DRINK(R.drawable.smile_min_26, "*drink*"),
        STEPS(R.drawable.smile_min_27, "*steps*"),
        EYES(R.drawable.smile_min_28, "*eyes*"),
        TELEGRAM(R.drawable.smile_min_29, "*telegram*"),
        LIPS(R.drawable.smile_min_30, "*lips*"),
        HEART(R.drawable.smile_min_31, "*heart*"),
        GIFT(R.drawable.smile_min_32, "*gift*");

        /**
         * Keys are lowercased codes; a code listed twice would keep only the icon of the later
         * constant.
         */
        private static final Map<String, Integer> sTextToIconMap = new HashMap<String, Integer>();
        private static final Pattern sPattern;

        static {
            final StringBuilder ptnSb = new StringBuilder("(");
            for (Smile s : values()) {
                if (s.texts != null) {
                    for (String t : s.texts) {
                        // Lowercasing here matches the lowercase lookup in getIconResId, and
                        // Pattern.quote escapes characters such as ")", "*", "|" and "$" so each
                        // code matches literally.
                        t = t.toLowerCase();
                        sTextToIconMap.put(t, s.iconResId);

                        ptnSb.append(Pattern.quote(t)).append("|");
                    }
                }
            }
            // Every constant has at least one code, so the last character is always a trailing
            // "|", which becomes the closing parenthesis.
            ptnSb.replace(ptnSb.length() - 1, ptnSb.length(), ")");

            // Case-insensitive matching lets ":p" or "*COOL*" match as well.
            sPattern = Pattern.compile(ptnSb.toString(), Pattern.CASE_INSENSITIVE);
        }

        private int iconResId;
        private String[] texts;

        Smile(int iconResId, String... texts) {
            this.iconResId = iconResId;
            this.texts = texts;
        }

        public static int getIconResId(String text) {
            // Unboxing a missing key would throw, so this must only get text produced by the
            // pattern, whose lowercase form is always a key.
            return sTextToIconMap.get(text.toLowerCase());
        }

        public static Pattern getPattern() {
            return sPattern;
        }
    }
}
