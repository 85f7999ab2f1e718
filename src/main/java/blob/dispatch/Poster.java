/*
 * Declares one method that hands a Runnable to its implementation.
 */
package blob.dispatch;

public interface Poster {
    void post(Runnable runnable);
}
