/*
 * Immutable pair of a connection state and a message; the message defaults to an empty string.
 */
package blob.connection2;

public final class ConnectionStatus {
    public final ConnectionState state;
    public final String message;

    public ConnectionStatus(ConnectionState state) {
        this.state = state;
        message = "";
    }

    public ConnectionStatus(ConnectionState state, String message) {
        this.state = state;
        this.message = message;
    }
}
