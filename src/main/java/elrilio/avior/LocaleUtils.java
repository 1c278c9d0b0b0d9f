package elrilio.avior;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LocaleUtils {
    private LocaleUtils() { }

    /**
     * apply() writes asynchronously. get reads the same preferences file and key.
     */
    public static void change(String locale, Context c) {
        SharedPreferences preferences = c.getSharedPreferences("elrilio.avior.preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("elrilio.avior.preferences.language", locale);
        edit.apply();
    }

    /**
     * Returns null when the stored language, or the default if none is stored, is an empty string.
     * Null means no locale override.
     */
    public static Locale get(Context c, String defaultLanguage) {
        SharedPreferences preferences = c.getSharedPreferences("elrilio.avior.preferences", Context.MODE_PRIVATE);
        String language = preferences.getString("elrilio.avior.preferences.language", defaultLanguage);
        Locale toSet = null;
        try {
            if (!language.equals("")){
                toSet = new Locale(language);
            }
        } catch (Exception e) {
            Logging.error("Unable to get locale " + language, e);
        }
        return toSet;
    }
}
