package blob.reset;

/**
 * Something that can be set back to its starting state.
 */
public interface Resettable {
    void reset();
}
