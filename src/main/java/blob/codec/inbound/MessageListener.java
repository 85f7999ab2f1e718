package blob.codec.inbound;

import blob.protocol.Frame;
import blob.protocol.Header;

public interface MessageListener
{
	void onHeader(Header header);

	void onSubMessage(Frame frame);

	void onSubMessageDone(Frame frame);
}
