package blob.display;

import blob.model2.ValueModel;

/**
 * Reads and stores the whole-number fields that select how a section is displayed.
 */
public final class DisplayModeField {
    private DisplayModeField() {
    }

    public static int modeOf(ValueModel<Integer> field) {
        return field.getValue().intValue();
    }

    public static void store(int value, ValueModel<Integer> field) {
        field.update(Integer.valueOf(value), null);
    }
}
