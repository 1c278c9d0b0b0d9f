/*
 * Keeps the application id in a private SharedPreferences container. The first getOrCreate
 * computes and saves an id with its two source times, and later calls return the saved one. get
 * only reads and throws when nothing is saved, so getOrCreate must run first.
 */
package elrilio.avior.appid;

import android.content.Context;
import android.content.SharedPreferences;

import elrilio.avior.persistence.PreferencesStrings;

class SharedPreferenceApplicationStorage extends IApplicationIdStorage {

    @Override
    public long getOrCreate(final Context context) {

        final SharedPreferences preferences = context.getSharedPreferences(PreferencesStrings.App.Container, Context.MODE_PRIVATE);

        final long appId;
        if (!preferences.contains(PreferencesStrings.App.AppId)) {
            final ApplicationId applicationId = ApplicationId.calculate();

            appId = applicationId.getAppId();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(PreferencesStrings.App.AppId, appId);
            editor.putLong(PreferencesStrings.App.AppIdUnixTime, applicationId.getUnixTimeMs());
            editor.putLong(PreferencesStrings.App.AppIdBootTime, applicationId.getBootTimeMs());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate get already finds the id.
            editor.apply();
        } else {
            appId = preferences.getLong(PreferencesStrings.App.AppId, -1);
        }

        return appId;
    }

    @Override
    public long get(final Context context) {

        final SharedPreferences preferences = context.getSharedPreferences(PreferencesStrings.App.Container, Context.MODE_PRIVATE);

        if (!preferences.contains(PreferencesStrings.App.AppId)) {
            throw new RuntimeException("App must have an application id");
        }

        // The -1 default is not returned, because contains was checked above.
        return preferences.getLong(PreferencesStrings.App.AppId, -1);
    }
}
