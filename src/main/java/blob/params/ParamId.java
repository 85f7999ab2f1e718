package blob.params;

/**
 * The values of a module that are found by their role rather than by a field: its output level and
 * its mode.
 */
public enum ParamId {
    LEVEL,
    MODE
}
