package blob.names;

import blob.options.Option;

/**
 * The mixes a console offers as choices, numbered from a first id on.
 */
public final class InputNameTable {
    private InputNameTable() {
    }

    @SuppressWarnings("unchecked")
    public static Option<String>[] create(int count, int firstId) {
        final Option<String>[] options = new Option[count];
        for (int i = 0; i < count; i++) {
            options[i] = Option.of("Mix " + (i + 1), firstId + i);
        }
        return options;
    }
}
