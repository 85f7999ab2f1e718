package blob.properties;

/**
 * The properties that a settings model shows for editing.
 */
public final class PropertyList {
}
