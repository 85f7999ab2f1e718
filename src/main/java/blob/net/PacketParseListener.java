/*
 * Callback invoked with each parsed result of type T.
 */
package blob.net;

public interface PacketParseListener<T> {
	void onPacketParsed(T result);
}
