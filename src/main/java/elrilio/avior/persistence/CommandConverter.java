package elrilio.avior.persistence;

import androidx.room.TypeConverter;

import java.util.NoSuchElementException;

class CommandConverter {

    @TypeConverter
    public static CommandModel fromString(final String commandString) {
        CommandModel command;

        // A "##" prefix marks a predefined command id, and any other text becomes a custom
        // command. Custom text that itself starts with "##" is read back as an id only if it
        // matches one.
        if (commandString.startsWith("##")) {
            try {
                command = CommandModel.GetFromId(commandString);
            } catch (NoSuchElementException e) {
                command = CommandModel.createCustomCommand(commandString);
            }
        } else {
            command = CommandModel.createCustomCommand(commandString);
        }

        return command;
    }

    @TypeConverter
    public static String toString(final CommandModel command) {
        String commandString;

        // Custom commands store their text, while predefined ones store only their id.
        if (command.isCustomCommand()) {
            commandString = command.getCommand();
        } else {
            commandString = command.getId();
        }

        return commandString;
    }

}
