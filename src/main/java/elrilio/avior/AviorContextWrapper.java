/*
 * Wraps a context so its resources use the app's chosen language instead of the system one. wrap
 * reads the system locale's language and asks LocaleUtils for an override. With an override it
 * sets the JVM default locale, the configuration locale and the layout direction, then builds a
 * new configuration context. Without one, the original context is wrapped unchanged.
 */
package elrilio.avior;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

public final class AviorContextWrapper extends ContextWrapper {
    public AviorContextWrapper(Context base) {
        super(base);
    }

    @SuppressWarnings("deprecation")
    private static Locale getSystemLocale(Configuration config)
    {
        return config.locale;
    }

    @SuppressWarnings("deprecation")
    private static void setSystemLocale(Configuration config, Locale locale)
    {
        config.locale = locale;
    }

    public static ContextWrapper wrap(Context context) {

        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = getSystemLocale(config);

        Locale appLocaleOverride = LocaleUtils.get(context, sysLocale.getLanguage());
        if (appLocaleOverride != null)
        {
            Locale.setDefault(appLocaleOverride);
            setSystemLocale(config, appLocaleOverride);
            // The layout direction follows the override, so a right-to-left language also mirrors
            // the layouts.
            config.setLayoutDirection(appLocaleOverride);
            context = context.createConfigurationContext(config);
        }

        return new AviorContextWrapper(context);
    }
}
