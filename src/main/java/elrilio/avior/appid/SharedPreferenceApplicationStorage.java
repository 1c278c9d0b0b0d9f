package elrilio.avior.appid;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPreferenceApplicationStorage extends IApplicationIdStorage {

    @Override
    public long getOrCreate(final Context context) {

        final String sharedPrefName = "elrilio.avior.preferences";
        final String appIdPrefKey = sharedPrefName + ".appid";
        final String unixTimePrefKey = appIdPrefKey + ".unix_time";
        final String bootTimePrefKey = appIdPrefKey + ".boot_time";

        final SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

        final long appId;
        // The first call computes an id and stores it with its unix and boot times. Later calls
        // return the stored id unchanged.
        if (!preferences.contains(appIdPrefKey)) {
            final ApplicationId applicationId = ApplicationId.calculate();

            appId = applicationId.getAppId();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(appIdPrefKey, appId);
            editor.putLong(unixTimePrefKey, applicationId.getUnixTimeMs());
            editor.putLong(bootTimePrefKey, applicationId.getBootTimeMs());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } else {
            // The -1 default is never returned, because contains() was checked first.
            appId = preferences.getLong(appIdPrefKey, -1);
        }

        return appId;
    }

    @Override
    public long get(final Context context) {

        // These names must match the keys written by getOrCreate.
        final String sharedPrefName = "elrilio.avior.preferences";
        final String appIdPrefKey = sharedPrefName + ".appid";
        final SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);

        // Throws until getOrCreate has stored an id.
        if (!preferences.contains(appIdPrefKey)) {
            throw new RuntimeException("App must have an application id");
        }

        return preferences.getLong(appIdPrefKey, -1);
    }
}
