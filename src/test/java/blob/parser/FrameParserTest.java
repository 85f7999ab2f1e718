package blob.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.bytes.BigEndianBuffer;
import blob.codec.Codecs;
import blob.message.Message;
import blob.message.ParameterList;
import blob.message.ParameterUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameParserTest {

    private static byte[] encode(final ParameterUpdate update) {
        final BigEndianBuffer buffer = update.encode();
        return Arrays.copyOf(buffer.getData(), buffer.getWriteOffset());
    }

    @Test
    void parameterUpdatesSurviveTheWireSplitAcrossReads() {
        final ParameterUpdate update = new ParameterUpdate();
        update.initialize();
        update.header.flags = 0x4;
        update.parameters.add(ParameterList.Parameter2.ofTyped(12, 0.5f, Codecs.floatCodec));
        update.parameters.add(ParameterList.Parameter2.ofTyped(13, "Vox", Codecs.stringCodec));
        final byte[] wire = encode(update);
        assertEquals(update.encodedLength(), wire.length);

        final List<Message> messages = new ArrayList<>();
        final FrameParser parser = new FrameParser();
        parser.listener = messages::add;
        final byte[] twice = new byte[wire.length * 2];
        System.arraycopy(wire, 0, twice, 0, wire.length);
        System.arraycopy(wire, 0, twice, wire.length, wire.length);
        for (int i = 0; i < twice.length; i += 10) {
            final byte[] chunk = Arrays.copyOfRange(twice, i, Math.min(twice.length, i + 10));
            parser.feed(chunk, 0, chunk.length);
        }

        assertEquals(2, messages.size());
        final ParameterUpdate parsed = assertInstanceOf(ParameterUpdate.class, messages.get(1));
        assertEquals(2, parsed.parameters.size());
        assertEquals(12, parsed.parameters.get(0).id);
        assertEquals(0.5f, parsed.parameters.get(0).value);
        assertEquals("Vox", parsed.parameters.get(1).value);
    }

    @Test
    void aHeaderShorterThanItselfIsRefused() {
        final byte[] wire = new byte[25];
        wire[0] = 2;
        wire[1] = 25;
        wire[5] = 10;
        assertThrows(IllegalStateException.class, () -> new FrameParser().feed(wire, 0, wire.length));
    }
}
