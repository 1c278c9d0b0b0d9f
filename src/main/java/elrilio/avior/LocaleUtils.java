/*
 * Stores and reads the app language code in the private preferences container named in
 * PreferencesStrings. get returns a Locale for the stored code, or for defaultLanguage when none
 * is stored.
 */
package elrilio.avior;

import android.content.Context;
import android.content.SharedPreferences;

import elrilio.avior.persistence.PreferencesStrings;

import java.util.Locale;

public class LocaleUtils {
    private LocaleUtils() { }

    public static void change(String locale, Context c) {
        SharedPreferences preferences = c.getSharedPreferences(PreferencesStrings.App.Container, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PreferencesStrings.App.Language, locale);
        // apply writes to disk in the background, but the in-memory value is updated at once, so a
        // following get sees it.
        edit.apply();
    }

    public static Locale get(Context c, String defaultLanguage) {
        SharedPreferences preferences = c.getSharedPreferences(PreferencesStrings.App.Container, Context.MODE_PRIVATE);
        String language = preferences.getString(PreferencesStrings.App.Language, defaultLanguage);
        Locale toSet = null;
        try {
            // An empty code returns null, and any exception while building the Locale is logged
            // and also yields null.
            if (!language.equals("")){
                toSet = new Locale(language);
            }
        } catch (Exception e) {
            Logging.error("Unable to get locale " + language, e);
        }
        return toSet;
    }
}
