/*
 * Single-method callback that the timers in this package invoke when their interval or deadline
 * elapses.
 */
package blob.timeout;

public interface TimeoutListener {
    void timeout();
}
