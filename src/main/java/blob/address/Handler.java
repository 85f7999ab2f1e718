package blob.address;

import blob.zf.Connection;

/**
 * Told when a console connection opens and when it closes, with the reason.
 */
public interface Handler {
    void onOpened(Connection connection);

    void onClosed(Connection connection, String message);
}
