package blob.osc2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.message.KeyValue;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class MessageCodecTest {

    @Test
    void encodedMessagesParseBackToTheirAddressAndArguments() {
        final byte[] one = MessageCodec.encodeStringInt("/ch/01/mix/on", 1);
        final KeyValue single = new KeyValue();
        assertEquals(one.length, new MessageCodec().parseMessage(one, 0, one.length, single));
        assertEquals("/ch/01/mix/on", single.key);
        assertEquals(1, single.value);
        assertNull(single.args);

        final byte[] many = MessageCodec.encodeStringStringIntInt("/meters", "/meters/1", 2, 3);
        final KeyValue multi = new KeyValue();
        assertEquals(many.length, new MessageCodec().parseMessage(many, 0, many.length, multi));
        assertEquals("/meters", multi.key);
        assertArrayEquals(new Object[] {"/meters/1", 2, 3}, multi.args);
    }

    @Test
    void bundlesYieldTheirNestedMessagesAndBrokenInputIsRejected() {
        final byte[] inner = MessageCodec.encodeStringFloat("/ch/02/mix/fader", 0.75f);
        final ByteBuffer bundle = ByteBuffer.allocate(16 + 4 + inner.length);
        bundle.put("#bundle".getBytes()).put((byte) 0).putLong(1L).putInt(inner.length).put(inner);
        final KeyValue message = new KeyValue();
        assertEquals(bundle.capacity(), new MessageCodec().parseMessage(bundle.array(), 0, bundle.capacity(), message));
        final KeyValue nested = (KeyValue) message.args[0];
        assertEquals("/ch/02/mix/fader", nested.key);
        assertEquals(0.75f, nested.value);

        final KeyValue truncated = new KeyValue();
        assertEquals(0, new MessageCodec().parseMessage(inner, 0, inner.length - 2, truncated));
    }

    @Test
    void aBundleElementWithAnUnreadArgumentLeavesTheNextElementIntact() {
        final byte[] skipped = ByteBuffer.allocate(16).put("/a".getBytes()).put(new byte[2]).put(",h".getBytes()).put(new byte[2]).putLong(7L).array();
        final byte[] read = MessageCodec.encodeStringInt("/b", 5);
        final ByteBuffer bundle = ByteBuffer.allocate(16 + 8 + skipped.length + read.length);
        bundle.put("#bundle".getBytes()).put((byte) 0).putLong(1L).putInt(skipped.length).put(skipped).putInt(read.length).put(read);
        final KeyValue message = new KeyValue();
        assertEquals(bundle.capacity(), new MessageCodec().parseMessage(bundle.array(), 0, bundle.capacity(), message));
        assertEquals(5, ((KeyValue) message.args[1]).value);
    }
}
