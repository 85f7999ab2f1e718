package blob.framing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameCodecTest {

	private final List<byte[]> received = new ArrayList<>();

	private final FrameDecoder decoder = new FrameDecoder(new PacketParser(packet ->
			received.add(packet.payload.readBytes(packet.offset))));

	private void feed(final byte[] stream, final int chunk) {
		for (int i = 0; i < stream.length; i += chunk) {
			final byte[] part = Arrays.copyOfRange(stream, i, Math.min(stream.length, i + chunk));
			decoder.feed(part, part.length);
		}
	}

	@Test
	void aLongPayloadIsSplitIntoPartsAndReassembledAcrossFeeds() {
		final byte[] payload = new byte[2500];
		for (int i = 0; i < payload.length; i++) {
			payload[i] = (byte) (i * 7);
		}
		feed(FrameEncoder.encode(new PacketHeader(), payload), 7);
		assertEquals(1, received.size());
		assertArrayEquals(payload, received.get(0));
	}

	@Test
	void aFrameWithABadChecksumIsDropped() {
		final byte[] frame = FrameEncoder.encode(new PacketHeader(), new byte[] {1, 2, 3});
		frame[frame.length - 4] ^= 0x01;
		feed(frame, frame.length);
		assertEquals(0, received.size());

		feed(FrameEncoder.encode(new PacketHeader(), new byte[] {1, 2, 3}), 3);
		assertArrayEquals(new byte[] {1, 2, 3}, received.get(0));
	}
}
