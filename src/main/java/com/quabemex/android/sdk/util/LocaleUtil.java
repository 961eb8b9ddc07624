package com.quabemex.android.sdk.util;

import java.util.Locale;

public class LocaleUtil {

    private static final String INDONESIA_OLD_LANGUAGE_CODE = "in";
    private static final String INDONESIA_NEW_LANGUAGE_CODE = "id";
    private static final String CHINESE_LANGUAGE_CODE = "zh";
    private static final String CHINESE_SIMPLE_LANGUAGE_CODE = "zn";
    private static final String CHINESE_TRADITIONAL_LANGUAGE_CODE = "zh-tw";
    private static final String CHINESE_TRADITIONAL_COUNTRY = "TW";
    private static final String CHINESE_SIMPLE_COUNTRY = "CN";

    /**
     * Function for getting language from user locale settings. (two symbols language code)
     *
     * @return language code of current user locale
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        // Java reports Indonesian with the legacy code "in", which is mapped to "id".
        if (INDONESIA_OLD_LANGUAGE_CODE.equals(locale.getLanguage())) {
            return INDONESIA_NEW_LANGUAGE_CODE;
        } else if (locale.getLanguage().equals(CHINESE_LANGUAGE_CODE)) {
            if (locale.getCountry().equals(CHINESE_TRADITIONAL_COUNTRY)) {
                return CHINESE_TRADITIONAL_LANGUAGE_CODE;
            } else if (locale.getCountry().equals(CHINESE_SIMPLE_COUNTRY)) {
                return CHINESE_SIMPLE_LANGUAGE_CODE;
            }
        }
        return locale.getLanguage();
    }

    /**
     * Function for getting language from user locale settings. (five symbols language code. [Two for language and two for country])
     *
     * @return language with country code of current user locale
     */
    public static String getLanguageWithCountryCode() {
        Locale locale = Locale.getDefault();
        // Built from getLanguageCode, so the Indonesian mapping applies, e.g. "id_ID". The two
        // special Chinese codes are turned back into zh_CN and zh_TW.
        String language = getLanguageCode();
        switch (language) {
            case CHINESE_SIMPLE_LANGUAGE_CODE:
                return "zh_CN";
            case CHINESE_TRADITIONAL_LANGUAGE_CODE:
                return "zh_TW";
            default:
                // A locale without a country yields a trailing underscore, e.g. "en_".
                return language + "_" + locale.getCountry();
        }
    }

    /**
     * Function for getting country from user locale settings. (two symbols country code)
     *
     * @return country code of current user locale
     */
    public static String getCountryCode() {
        Locale locale = Locale.getDefault();
        // Empty when the default locale has no country.
        return locale.getCountry();
    }

    /**
     * Function for getting language display name from user locale settings.
     *
     * @return display name of current user locale language
     */
    public static String getDisplayLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }
}
