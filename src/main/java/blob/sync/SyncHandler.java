/*
 * A keyed, labelled sync endpoint that is opened, attached to a session and state tree, then
 * detached and closed.
 */
package blob.sync;

import blob.mixer20.ChannelController;
import blob.tree4.RootNode;

import java.io.IOException;

public interface SyncHandler
{
	String getKey();

	String getLabel();

	void open() throws IOException;

	void attach(ChannelController<?> device, RootNode state);

	void detach();

	void close();
}
