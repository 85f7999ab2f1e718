package blob.model;

/**
 * An item shown and picked by its name.
 */
public interface NamedItem {
    String name();
}
