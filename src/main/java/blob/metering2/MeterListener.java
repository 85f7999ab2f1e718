/*
 * Extends Decoder with queue setup and packet delivery, both implemented by MeterController.
 */
package blob.metering2;

import blob.wu.Decoder;
import blob.message.KeyValue;
import blob.zh.SendQueue;

public interface MeterListener extends Decoder {
    void setSendQueue(SendQueue q);

    void handlePacket(KeyValue v);
}
