package blob.cli;

/**
 * A command-line option: its name (null for a positional argument), description and parse state.
 */
public abstract class Option {
    public String name;
    public String description;
    public boolean required;
    /**
     * A standalone option is only accepted as the first argument.
     */
    public boolean standalone;
    public boolean present;

    /**
     * Options that take no value are set by their name alone.
     */
    boolean takesValue() {
        return true;
    }

    abstract void parseValue(String text) throws ArgumentParseException;

    final String displayName() {
        return name != null ? name : "<" + description + ">";
    }

    public static class IntOption extends Option {
        public int value;

        /**
         * Returns 0 when the option was not given, whatever default the value holds.
         */
        public final int getIfPresent() {
            return present ? value : 0;
        }

        @Override
        void parseValue(String text) throws ArgumentParseException {
            try {
                value = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                throw new ArgumentParseException("Invalid number for " + displayName() + ": " + text);
            }
        }
    }

    public static class StringOption extends Option {
        public String value;

        @Override
        void parseValue(String text) {
            value = text;
        }
    }

    /**
     * A comma separated list of numbers.
     */
    public static class IntListOption extends Option {
        public int[] value;

        @Override
        void parseValue(String text) throws ArgumentParseException {
            String[] parts = text.split(",");
            int[] parsed = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    parsed[i] = Integer.parseInt(parts[i].trim());
                } catch (NumberFormatException e) {
                    throw new ArgumentParseException("Invalid number list for " + displayName() + ": " + text);
                }
            }
            value = parsed;
        }
    }

    public static class PositionalOption extends Option {
        public String value;

        @Override
        void parseValue(String text) {
            value = text;
        }
    }

    /**
     * The word that starts a subcommand; its value tells whether it was given.
     */
    public static class CommandOption extends Option {
        public boolean value;

        @Override
        boolean takesValue() {
            return false;
        }

        @Override
        void parseValue(String text) {
            value = true;
        }
    }
}
