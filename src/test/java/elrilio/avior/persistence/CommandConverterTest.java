package elrilio.avior.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.NoSuchElementException;

/** How a device's command is stored in its column and read back. */
public class CommandConverterTest {
    @Test
    public void predefinedCommandStoresItsIdAndReadsBackAsTheSameCommand() {
        CommandModel command = CommandModel.GetFromId("##CMD3");
        assertEquals("##CMD3", CommandConverter.toString(command));
        assertEquals("out3=ON,3", command.getCommand());
        assertSame(command, CommandConverter.fromString("##CMD3"));
    }

    @Test
    public void customCommandStoresItsText() {
        assertEquals("out9=OFF", CommandConverter.toString(CommandModel.createCustomCommand("out9=OFF")));
        CommandModel read = CommandConverter.fromString("out9=OFF");
        assertTrue(read.isCustomCommand());
        assertEquals("out9=OFF", read.getCommand());
    }

    @Test
    public void unknownIdThrows() {
        assertThrows(NoSuchElementException.class, () -> CommandConverter.fromString("##CMD5"));
        assertThrows(NoSuchElementException.class, () -> CommandConverter.fromString(CommandModel.CustomCommandId));
    }
}
