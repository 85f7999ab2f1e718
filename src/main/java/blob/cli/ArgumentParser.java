package blob.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the declared options, the positional argument and the subcommands of a command line.
 */
public abstract class ArgumentParser {
    /**
     * Separates an option's name from its value; a space means the value is the next argument.
     */
    public char separator = ' ';
    public final List<Option> options = new ArrayList<>();
    public final List<Subcommand> subcommands = new ArrayList<>();
    public Option.PositionalOption positional;

    public final Option.IntOption addIntOption(String name, String description) {
        return add(options, new Option.IntOption(), name, description);
    }

    /**
     * A null name declares a positional argument, filled in the order of declaration.
     */
    public final Option.StringOption addStringOption(String name, String description) {
        return add(options, new Option.StringOption(), name, description);
    }

    public abstract void parse(String[] args) throws ArgumentParseException;

    public abstract void printUsage();

    static <T extends Option> T add(List<Option> list, T option, String name, String description) {
        option.name = name;
        option.description = description;
        list.add(option);
        return option;
    }
}
