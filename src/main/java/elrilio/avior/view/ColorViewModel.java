/*
 * Immutable pairing of an ARGB colour int with its display name; toString returns the name, so
 * adapters that print items show it.
 */
package elrilio.avior.view;

import androidx.annotation.NonNull;

public class ColorViewModel {
    private final int _argbColor;
    private final String _displayName;

    public ColorViewModel(int argbColor, String displayName) {
        _argbColor = argbColor;
        _displayName = displayName;
    }

    public int getArgbColor() {
        return _argbColor;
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
