package blob.input;

/**
 * A widget that can tell whether it currently takes input.
 */
public interface Interactive {
    boolean isInteractive();
}
