/*
 * Supplies the socket clients that Router sends route updates to.
 */
package blob.apr;

import blob.apw.SocketClient;

import java.util.List;

public interface SerializerProvider {
	List<SocketClient> getSerializers ();
}
