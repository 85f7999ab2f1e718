package blob.descriptor;

/**
 * What a value model describes: a node of the parameter tree that has a name.
 */
public interface Descriptor {
    String getName();
}
