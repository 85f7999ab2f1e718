package blob.block;

import blob.aou.MessageHeader;
import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.LittleEndian;

/**
 * One part of a file sent in parts: the id, the part count (0 for a file sent whole), the
 * offset of the part and the length of the whole file as little-endian ints, then the part's
 * bytes. The parts are copied into {@link #data} at their offsets.
 */
public class Data extends Assembly {
    public int id;
    public int sequence;
    public long offset;
    public int size;
    public long length;
    public BinaryBuffer data = new BinaryBuffer(0);

    protected Data(MessageHeader header, String code) {
        super(header, code);
    }

    @Override
    public void read(BinaryBuffer buffer) {
        id = LittleEndian.readUnsignedShort(buffer);
        sequence = LittleEndian.readUnsignedShort(buffer);
        offset = LittleEndian.readInt(buffer) & 0xffffffffL;
        length = LittleEndian.readInt(buffer) & 0xffffffffL;
        size = header.length - 12;
        byte[] part = buffer.readBytes(size);
        data = new BinaryBuffer((int) Math.max(length, offset + size));
        System.arraycopy(part, 0, data.getData(), (int) offset, size);
    }

    @Override
    public void append(Data part) {
        System.arraycopy(part.data.getData(), (int) part.offset, data.getData(), (int) part.offset,
                Math.min(part.size, data.getCapacity() - (int) part.offset));
        offset = part.offset;
        size = part.size;
    }

    @Override
    public boolean isComplete() {
        return offset + size >= length;
    }
}
