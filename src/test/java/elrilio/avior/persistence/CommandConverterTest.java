/*
 * Round-trip tests for CommandConverter. A predefined command is stored as its "##" id and reads
 * back as the very same CommandModel instance. A custom command is stored as its text and reads
 * back as custom with that text, even when the text itself begins with "##".
 */
package elrilio.avior.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How a device's command is stored in its column and read back. */
public class CommandConverterTest {
    @Test
    public void predefinedCommandStoresItsIdAndReadsBackAsTheSameCommand() {
        CommandModel command = CommandModel.GetFromId("##CMD3");
        assertEquals("##CMD3", CommandConverter.toString(command));
        assertEquals("out3=ON,3", command.getCommand());
        // assertSame rather than assertEquals, because fromString must hand back the shared
        // predefined instance and not a copy.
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
    public void customTextStartingWithTheIdMarkerReadsBackAsCustom() {
        // The stored form is not asserted here, only that the round trip keeps the text as a
        // custom command.
        String stored = CommandConverter.toString(CommandModel.createCustomCommand("##out9"));
        CommandModel read = CommandConverter.fromString(stored);
        assertTrue(read.isCustomCommand());
        assertEquals("##out9", read.getCommand());
    }
}
