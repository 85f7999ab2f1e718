/*
 * Receives models through dispatch by type, and through onRemoved.
 */
package blob.handler2;

import blob.model2.ValueModel;

public interface HandlerSink {
	void onRemoved(ValueModel<?> handler);

	void dispatch(ValueModel<?> handler, int type);
}
