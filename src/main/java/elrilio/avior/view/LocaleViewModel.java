/*
 * Immutable pairing of a Locale with its display name; toString returns the name, so lists of
 * these items show the name.
 */
package elrilio.avior.view;

import androidx.annotation.NonNull;

import java.util.Locale;

public class LocaleViewModel {
    private final Locale _locale;
    private final String _displayName;

    public LocaleViewModel(Locale locale, String displayName) {
        _locale = locale;
        _displayName = displayName;
    }

    public Locale getLocale() {
        return _locale;
    }

    public String getDisplayName() {
        return _displayName;
    }

    @Override
    @NonNull
    public String toString() {
        return _displayName;
    }
}
