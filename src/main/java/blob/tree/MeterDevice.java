package blob.tree;

import blob.framing.PacketHeader;
import blob.net.PacketParseListener;

/**
 * Receives the framed packets that a framing parser has reassembled.
 */
public interface MeterDevice extends PacketParseListener<PacketHeader> {
}
