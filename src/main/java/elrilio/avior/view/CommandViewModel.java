/*
 * Immutable pairing of a CommandModel with the name shown for it. toString returns that name for
 * list display, and _command is protected so subclasses can read it.
 */
package elrilio.avior.view;

import androidx.annotation.NonNull;

import elrilio.avior.persistence.CommandModel;

public class CommandViewModel {
    protected final CommandModel _command;
    private final String _displayName;

    public CommandViewModel(CommandModel command, String displayName) {
        _command = command;
        _displayName = displayName;
    }

    public CommandModel getCommand() {
        return _command;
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
