package blob.library;

/**
 * A stored preset as a library lists it: its name, number, type and scope, and whether the user
 * saved it.
 */
public interface Preset {
    String getName();

    int getNumber();

    int getTypeId();

    String getTypeName();

    String getScope();

    boolean isUser();
}
