/*
 * Base for application id stores. getFormatted renders get()'s value in uppercase base 32,
 * zero-padded to ten characters; ids below 10^10 use at most seven digits.
 */
package elrilio.avior.appid;

import android.content.Context;

import com.google.common.base.Strings;

public abstract class IApplicationIdStorage {

    abstract public long get(final Context context);
    abstract public long getOrCreate(final Context context);

    public String getFormatted(final Context context) {
        long appId = get(context);

        String base32String = Long.toString(appId, 32);
        base32String = base32String.toUpperCase();

        return Strings.padStart(base32String, 10, '0');
    }
}
