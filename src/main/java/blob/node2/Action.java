/*
 * A no-argument callback that automation views keep and run as bindings.
 */
package blob.node2;

public interface Action {
    void run();
}
