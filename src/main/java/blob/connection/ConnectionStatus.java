package blob.connection;

import blob.connection3.ConnectionState;

/**
 * The step a console connection is in, with the detail that came with it (may be null).
 */
public final class ConnectionStatus {
    public final ConnectionState state;
    private final String detail;

    public ConnectionStatus(ConnectionState state, String detail) {
        this.state = state;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
