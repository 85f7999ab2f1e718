package blob.listener;

import blob.packet.ControlMessage;
import blob.protocol.Acknowledgement;
import blob.protocol.Packet;

/**
 * Told about what a console sends over its connection: value packets, control messages, the model
 * id, commands and acknowledgements. A listener overrides the ones it acts on.
 */
public interface ConsoleListener {
    default void onPacket(Packet packet) {
    }

    default void onControl(ControlMessage control) {
    }

    default void onModelId(int modelId) {
    }

    default void onCommand(String command) {
    }

    default void onAck(Acknowledgement acknowledgement) {
    }
}
