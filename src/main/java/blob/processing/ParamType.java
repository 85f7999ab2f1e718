package blob.processing;

/**
 * The kind of value a parameter holds, as automation keys name it.
 */
public enum ParamType {
    LEVEL
}
