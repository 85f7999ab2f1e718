package blob.cli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ArgumentParserTest {

    private final ArgumentParser parser = new DefaultArgumentParser();
    private final Option.IntOption web;
    private final Option.StringOption ip;
    private final Option.IntListOption mixTarget = new Option.IntListOption();
    private final Option.PositionalOption scheme = new Option.PositionalOption();
    private final Subcommand screenshot;
    private final Option.StringOption format;
    private final Option.StringOption settings;
    private final Option.StringOption output;

    ArgumentParserTest() {
        parser.separator = '=';
        web = parser.addIntOption("-web", "Port for the web server");
        ip = parser.addStringOption("-ip", "Console IP");
        mixTarget.name = "-mixTarget";
        parser.options.add(mixTarget);
        parser.positional = scheme;

        Option.CommandOption command = new Option.CommandOption();
        command.name = "screenshot";
        screenshot = new Subcommand(command);
        parser.subcommands.add(screenshot);
        screenshot.exclusive = true;
        screenshot.option.standalone = true;
        format = screenshot.addStringOption("-format", "png or jpg");
        format.value = "png";
        settings = screenshot.addStringOption("-settings", "Settings folder");
        settings.required = true;
        output = screenshot.addStringOption("-output", "Output directory");
        output.required = true;
    }

    @Test
    void valuesFollowTheEqualsSeparator() throws ArgumentParseException {
        parser.parse(new String[] {"-web=8080", "-ip=10.0.0.5", "-mixTarget=1, 3", "mixingstation://open"});

        assertEquals(8080, web.getIfPresent());
        assertEquals("10.0.0.5", ip.value);
        assertArrayEquals(new int[] {1, 3}, mixTarget.value);
        assertTrue(scheme.present);
        assertEquals("mixingstation://open", scheme.value);
        assertFalse(screenshot.option.value);
    }

    @Test
    void valueWithoutSeparatorOrUnknownNameIsRejected() {
        assertThrows(ArgumentParseException.class, () -> parser.parse(new String[] {"-web", "8080"}));
        assertThrows(ArgumentParseException.class, () -> parser.parse(new String[] {"-osc=9000"}));
        assertThrows(ArgumentParseException.class, () -> parser.parse(new String[] {"-web=port"}));
    }

    @Test
    void absentIntOptionGivesZero() throws ArgumentParseException {
        web.value = 5;
        parser.parse(new String[0]);

        assertFalse(web.present);
        assertEquals(0, web.getIfPresent());
    }

    @Test
    void subcommandRequiresItsRequiredOptions() throws ArgumentParseException {
        ArgumentParseException missing = assertThrows(ArgumentParseException.class,
            () -> parser.parse(new String[] {"screenshot", "-output=out"}));
        assertTrue(missing.getMessage().contains("-settings"));

        parser.parse(new String[] {"screenshot", "-settings=in", "-output=out"});
        assertTrue(screenshot.option.value);
        assertEquals("in", settings.value);
        assertEquals("out", output.value);
        assertEquals("png", format.value);
    }

    @Test
    void exclusiveSubcommandTakesNoLaunchOptionsAndComesFirst() {
        assertThrows(ArgumentParseException.class,
            () -> parser.parse(new String[] {"screenshot", "-settings=in", "-output=out", "-web=80"}));
        assertThrows(ArgumentParseException.class,
            () -> parser.parse(new String[] {"screenshot", "-settings=in", "-output=out", "mixingstation://x"}));
        assertThrows(ArgumentParseException.class,
            () -> parser.parse(new String[] {"-web=80", "screenshot", "-settings=in", "-output=out"}));
    }

    @Test
    void requiredPositionalsFillInOrder() throws ArgumentParseException {
        ArgumentParser updater = new DefaultArgumentParser();
        Option.StringOption source = updater.addStringOption(null, "Source folder");
        source.required = true;
        Option.StringOption dest = updater.addStringOption(null, "Destination folder");
        dest.required = true;

        assertThrows(ArgumentParseException.class, () -> updater.parse(new String[] {"/tmp/a"}));

        updater.parse(new String[] {"/tmp/a", "/tmp/b"});
        assertEquals("/tmp/a", source.value);
        assertEquals("/tmp/b", dest.value);
    }
}
