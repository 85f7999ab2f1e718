package blob.library;

/**
 * A stored preset as a library lists it: its name, number, type and scope, and whether the user
 * saved it.
 */
public interface Preset extends PresetEntry {
    String getName();

    int getNumber();

    int getTypeId();

    String getTypeName();

    String getScope();

    boolean isUser();

    /**
     * The preset's place in its store: its number.
     */
    @Override
    default int getIndex() {
        return getNumber();
    }

    /**
     * The preset's type: its type id.
     */
    @Override
    default int getType() {
        return getTypeId();
    }
}
