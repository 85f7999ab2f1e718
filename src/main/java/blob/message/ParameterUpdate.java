/*
 * A type-269 message of parameter entries, with the same layout as ParameterList after the header.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;
import java.util.ArrayList;
import java.util.List;

public final class ParameterUpdate extends Message {
    public List<ParameterList.ParameterEntry> parameters = new ArrayList<>();

    @Override
    public BigEndianBuffer encode() {
        header.type = 269;

        final BigEndianBuffer buffer = super.encode();
        buffer.putShort(parameters.size());

        for (ParameterList.ParameterEntry parameter : parameters) {
            parameter.write(buffer);
        }

        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);

        final int count = buffer.readUInt16();

        // Whether each entry carries a type byte and value depends on header flag 0x4; encode
        // writes them whenever an entry has a codec, regardless of the flag.
        final boolean ackRequired = header.isAckRequired();
        final ParameterList.ParameterEntry[] param = new ParameterList.ParameterEntry[1];

        for (int i = 0; i < count; i++) {
            param[0] = new ParameterList.ParameterEntry();
            param[0].read(buffer, ackRequired);
            parameters.add(param[0]);
        }
    }

    @Override
    public int encodedLength() {
        // Starts at 2 for the entry count that follows the header.
        int paramLen = 2;
        for (ParameterList.ParameterEntry parameter : parameters) {
            paramLen += parameter.encodedLength();
        }
        return super.encodedLength() + paramLen;
    }
}
