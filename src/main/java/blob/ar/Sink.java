/*
 * Destination that accepts a whole byte array to send.
 */
package blob.ar;

public interface Sink {
	void send(byte[] data);
}
