/*
 * Models a device command as an id plus command text. There are four predefined commands with ids
 * "##CMD1" to "##CMD4", and custom commands that all carry CustomCommandId with user text.
 * GetFromId maps a predefined id to its shared instance in DeviceCommands, and GetNameForCommand
 * maps it to a localized string resource.
 */
package elrilio.avior.persistence;

import android.content.Context;

import elrilio.avior.R;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class CommandModel {

    //--------------------------------------------------------------------------------------------
    // Public interface
    //--------------------------------------------------------------------------------------------

    public static final String CustomCommandId = "##CUSTOM";
    /**
     * GetFromId reads indexes 0 to 3, so this list must keep the order built in GetCommandList;
     * the field is public and not final, so reassigning or changing it changes what the ids
     * resolve to.
     */
    public static List<CommandModel>   DeviceCommands = CommandModel.GetCommandList();


    //--------------------------------------------------------------------------------------------

    private final String _id;
    private final String _command;

    //--------------------------------------------------------------------------------------------

    private CommandModel(final String id, final String command) {
        _id = id;
        _command = command;
    }

    //--------------------------------------------------------------------------------------------

    public String getId() {
        return _id;
    }

    //--------------------------------------------------------------------------------------------

    public String getCommand() {
        return _command;
    }

    //--------------------------------------------------------------------------------------------

    public boolean isCustomCommand() {
        // True only for ids equal to CustomCommandId; the four predefined ids never match.
        return getId().equals(CustomCommandId);
    }

    //--------------------------------------------------------------------------------------------

    public static CommandModel createCustomCommand(final String customCommand) {
        // Every custom command shares one id, so only the text tells two of them apart.
        return new CommandModel(CustomCommandId, customCommand);
    }

    //--------------------------------------------------------------------------------------------

    private static List<CommandModel> GetCommandList() {
        List<CommandModel> commands = new ArrayList<>();
        commands.add(new CommandModel("##CMD1", "out1=ON,3"));
        commands.add(new CommandModel("##CMD2", "out2=ON,3"));
        commands.add(new CommandModel("##CMD3", "out3=ON,3"));
        commands.add(new CommandModel("##CMD4", "out4=ON,3"));

        return commands;
    }

    //--------------------------------------------------------------------------------------------

    public static CommandModel GetFromId(final String id) {
        CommandModel command;

        // An unknown id throws NoSuchElementException, which CommandConverter catches to fall back
        // to a custom command; a null id throws NullPointerException from the string switch.
        switch (id) {
            // Example: "##CMD3" gives index 2, the command "out3=ON,3".
            case "##CMD1": command = DeviceCommands.get(0); break;
            case "##CMD2": command = DeviceCommands.get(1); break;
            case "##CMD3": command = DeviceCommands.get(2); break;
            case "##CMD4": command = DeviceCommands.get(3); break;
            default: throw new NoSuchElementException("Unable to find the command");
        }

        return command;
    }

    //--------------------------------------------------------------------------------------------

    public static String GetNameForCommand(final CommandModel command, final Context context) {
        final String commandId = command.getId();
        String internalName = "";

        // Custom commands reach the default branch and throw, so call this only for predefined
        // commands.
        switch (commandId) {
            case "##CMD1": internalName = context.getString(R.string.command_1); break;
            case "##CMD2": internalName = context.getString(R.string.command_2); break;
            case "##CMD3": internalName = context.getString(R.string.command_3); break;
            case "##CMD4": internalName = context.getString(R.string.command_4); break;
            default: throw new NoSuchElementException("Unable to find the command");
        }

        return internalName;
    }
}
