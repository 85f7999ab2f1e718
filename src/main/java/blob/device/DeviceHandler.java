package blob.device;

import blob.message.Event;
import blob.message.Message;
import blob.packets.RecordMessage;

/**
 * Receives what a console's connection decodes: parameter records, messages and events.
 */
public interface DeviceHandler
{
	void handleRecord(RecordMessage record);

	void handleMessage(Message message);

	void processEvent(Event event);
}
