/*
 * Lifecycle states that connections publish inside a ConnectionStatus.
 */
package blob.connection2;

public enum ConnectionState {
    SEARCHING, CONNECTING, CONNECTED, DISCONNECTED, ERROR
}
