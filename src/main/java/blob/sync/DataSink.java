/*
 * Receives outgoing data, either as a whole prepared message or as an identity, tag and value.
 */
package blob.sync;

import blob.config.ApplicationContext;

public interface DataSink
{
	void publish(ApplicationContext message);

	void publish(String identity, String tag, Object value);
}
