package blob.cli;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the arguments in order: a subcommand word switches to its options, a name (with its value
 * after the separator) sets an option, anything else fills the next positional argument.
 */
public class DefaultArgumentParser extends ArgumentParser {

    @Override
    public void parse(String[] args) throws ArgumentParseException {
        List<Option> positionals = new ArrayList<>();
        for (Option option : options) {
            if (option.name == null) {
                positionals.add(option);
            }
        }
        if (positional != null) {
            positionals.add(positional);
        }

        int nextPositional = 0;
        Subcommand active = null;
        Option firstOwn = null;

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];

            Subcommand command = active == null ? findSubcommand(arg) : null;
            if (command != null) {
                checkStandalone(command.option, i);
                command.option.parseValue(arg);
                command.option.present = true;
                active = command;
                continue;
            }

            String name = arg;
            String value = null;
            if (separator != ' ') {
                int at = arg.indexOf(separator);
                if (at > 0) {
                    name = arg.substring(0, at);
                    value = arg.substring(at + 1);
                }
            }

            Option option = active != null ? find(active.options, name) : null;
            boolean own = false;
            if (option == null) {
                option = find(options, name);
                own = option != null;
            }

            if (option == null) {
                if (arg.startsWith("-")) {
                    throw new ArgumentParseException("Unknown option: " + name);
                }
                if (nextPositional >= positionals.size()) {
                    throw new ArgumentParseException("Unexpected argument: " + arg);
                }
                option = positionals.get(nextPositional++);
                own = true;
                value = arg;
            } else {
                checkStandalone(option, i);
                if (!option.takesValue()) {
                    if (value != null) {
                        throw new ArgumentParseException("Option " + name + " takes no value");
                    }
                } else if (value == null) {
                    if (separator != ' ') {
                        throw new ArgumentParseException("Missing value for " + name + ", expected " + name + separator + "<value>");
                    }
                    if (i + 1 >= args.length) {
                        throw new ArgumentParseException("Missing value for " + name);
                    }
                    value = args[++i];
                }
            }

            option.parseValue(value);
            option.present = true;
            if (own && firstOwn == null) {
                firstOwn = option;
            }
        }

        if (active != null && active.exclusive && firstOwn != null) {
            throw new ArgumentParseException(active.option.name + " cannot be combined with " + firstOwn.displayName());
        }

        checkRequired(options);
        if (positional != null) {
            checkRequired(List.of(positional));
        }
        if (active != null) {
            checkRequired(active.options);
        }
    }

    @Override
    public void printUsage() {
        StringBuilder usage = new StringBuilder("Usage:");
        if (!options.isEmpty()) {
            usage.append(" [options]");
        }
        if (positional != null) {
            usage.append(' ').append(positional.required ? positional.displayName() : "[" + positional.displayName() + "]");
        }
        usage.append('\n');
        for (Option option : options) {
            appendOption(usage, option, "  ");
        }

        for (Subcommand command : subcommands) {
            usage.append('\n').append("Usage: ").append(command.option.name);
            if (!command.options.isEmpty()) {
                usage.append(" [options]");
            }
            if (command.option.description != null) {
                usage.append("\n  ").append(command.option.description);
            }
            usage.append('\n');
            for (Option option : command.options) {
                appendOption(usage, option, "    ");
            }
        }

        System.out.print(usage);
    }

    private void appendOption(StringBuilder usage, Option option, String indent) {
        usage.append(indent);
        if (option.name == null) {
            usage.append(option.displayName());
        } else {
            usage.append(option.name);
            if (option.takesValue()) {
                usage.append(separator).append("<value>");
            }
        }
        if (option.description != null) {
            usage.append("  ").append(option.description);
        }
        if (option.required) {
            usage.append(" (required)");
        }
        usage.append('\n');
    }

    private Subcommand findSubcommand(String arg) {
        for (Subcommand command : subcommands) {
            if (arg.equals(command.option.name)) {
                return command;
            }
        }
        return null;
    }

    private static Option find(List<Option> list, String name) {
        for (Option option : list) {
            if (option.name != null && option.name.equals(name)) {
                return option;
            }
        }
        return null;
    }

    private static void checkStandalone(Option option, int index) throws ArgumentParseException {
        if (option.standalone && index != 0) {
            throw new ArgumentParseException(option.displayName() + " must be the first argument");
        }
    }

    private static void checkRequired(List<? extends Option> list) throws ArgumentParseException {
        for (Option option : list) {
            if (option.required && !option.present) {
                throw new ArgumentParseException("Missing required option: " + option.displayName());
            }
        }
    }
}
