package blob.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * A subcommand: the command word and the options that only apply after it.
 */
public class Subcommand {
    public final Option.CommandOption option;
    public final List<Option> options = new ArrayList<>();
    /**
     * An exclusive subcommand cannot be combined with the parser's own options and arguments.
     */
    public boolean exclusive;

    public Subcommand(Option.CommandOption option) {
        this.option = option;
    }

    public final Option.IntOption addIntOption(String name, String description) {
        return ArgumentParser.add(options, new Option.IntOption(), name, description);
    }

    public final Option.StringOption addStringOption(String name, String description) {
        return ArgumentParser.add(options, new Option.StringOption(), name, description);
    }
}
