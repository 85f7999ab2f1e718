package blob.framing2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

/**
 * Ends the values of one node, named by its hash, after the action byte 0xDF; a sync waits for
 * one of these per requested node.
 */
public final class NodeMessage extends Message {
    public static final byte CODE = (byte) 0xDF;

    public int nodeId;

    public NodeMessage() {
        super(CODE, CODE);
    }

    @Override
    public void readHeader(ExtendedBuffer buffer) {
        payloadLength = 4;
    }

    @Override
    public void readPayload(ExtendedBuffer buffer) {
        nodeId = BinaryBuffer.BigEndian.readInt(buffer);
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(ExtendedBuffer buffer) {
        buffer.writeByte(CODE);
        BinaryBuffer.BigEndian.writeInt(buffer, nodeId);
    }

    @Override
    public Object getValue() {
        return nodeId;
    }
}
