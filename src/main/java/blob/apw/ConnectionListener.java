/*
 * Callbacks told when a SocketClient connects and when it disconnects.
 */
package blob.apw;

public interface ConnectionListener
{
    void onConnect(SocketClient connection);
    void onDisconnect(SocketClient connection);
}
