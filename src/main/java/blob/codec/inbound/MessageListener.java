/*
 * Callbacks the parser invokes when it has decoded a header or a sub-message.
 */
package blob.codec.inbound;

import blob.protocol.Frame;

public interface MessageListener
{
	void onHeader(Header header);

	void onSubMessage(Frame frame);

	void onSubMessageDone(Frame frame);
}
