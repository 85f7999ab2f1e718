package blob.stream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.aou.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameDecoderTest {
	@Test
	void aDatagramOfTwoFramesGivesBothMessages() {
		final List<String> codes = new ArrayList<>();
		final FrameDecoder parser = new FrameDecoder.StreamParser();
		parser.listener = new Listener() {
			@Override
			public void onStart(Message block) {
				codes.add(block.header.code);
			}

			@Override
			public void onFinish(Message block) {
			}
		};
		// Each frame: "UC", version, length 8 (code, ids, two payload bytes), code, ids, payload.
		final byte[] datagram = {
				'U', 'C', 0, 1, 8, 0, 'X', 'A', 1, 0, 2, 0, 5, 6,
				'U', 'C', 0, 1, 8, 0, 'X', 'B', 1, 0, 2, 0, 7, 8};
		parser.feed(datagram, 0, datagram.length);
		assertEquals(List.of("XA", "XB"), codes);
	}
}
