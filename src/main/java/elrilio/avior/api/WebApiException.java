/*
 * Carries a string resource id instead of a message; getWebApiError resolves it in the given
 * context's language.
 */
package elrilio.avior.api;

import android.content.Context;

public class WebApiException extends Exception {
    private final int _resourceErrorId;

    public WebApiException(int resourceErrorId) {
        this._resourceErrorId = resourceErrorId;
    }

    public String getWebApiError(Context context) {
        return context.getString(_resourceErrorId);
    }
}
