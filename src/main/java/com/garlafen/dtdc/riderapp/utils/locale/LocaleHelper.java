package com.garlafen.dtdc.riderapp.utils.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.garlafen.dtdc.riderapp.utils.Const;
import com.garlafen.dtdc.riderapp.utils.RiderUtils;

import java.util.Locale;

/**
 * Applies the rider's chosen language to a context. The stored "current_locale" is either a
 * language code ("en", "hi", "iw") or the display label LocaleActivity saves ("English",
 * "हिन्दी", "עברית"); both forms are accepted.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        // With nothing stored, the English code is used.
        return onAttach(context, RiderUtils.getSharedPrefs(context).getString(Const.SHARED_PREF_CURRENT_LOCALE, Const.LOCALE_ENGLISH_CODE));
    }

    public static Context onAttach(Context context, String language) {
        return setLocale(context, language);
    }

    /**
     * Updates the given context's resources in place and returns a context configured for the
     * language, so callers may use either.
     */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(toLanguageCode(language));
        // Also the default locale, so formatting through Locale.getDefault follows the rider's
        // choice, not only resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy, so the live configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Gives right-to-left layout for Hebrew.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // From N on, the returned context carries the configuration; below N the updated context
        // itself is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    private static String toLanguageCode(String language) {
        // Null or empty falls back to English.
        if (language == null || language.isEmpty() || language.equalsIgnoreCase(Const.LOCALE_ENGLISH)) {
            return Const.LOCALE_ENGLISH_CODE;
        }
        // One Hindi constant is matched exactly, the other ignoring case; Hebrew is matched
        // exactly only.
        if (language.equals(Const.LOCALE_HINDI) || language.equalsIgnoreCase(Const.HINDI_LOCALE)) {
            return Const.LOCALE_HINDI_CODE;
        }
        if (language.equals(Const.LOCALE_HEBREW)) {
            return Const.LOCALE_CODE_HEBREW;
        }
        // Anything else is taken to be a code already, so "iw" passes through unchanged.
        return language;
    }
}
