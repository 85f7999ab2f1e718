package blob.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameDecoderTest {
	@Test
	void aPingWithoutContextAndAnEmptyFrameLeaveTheNextFrameRead() {
		final List<byte[]> frames = new ArrayList<>();
		final FrameDecoder decoder = new FrameDecoder(new FrameListener() {
			@Override
			public void onHandshake() {
			}

			@Override
			public void onReady() {
			}

			@Override
			public void onData(DataFrame frame) {
				frames.add(frame.data);
			}

			@Override
			public void onPong() {
			}
		});
		// PING with its two-byte ttl and no context, an empty frame, then a frame of two bytes
		final byte[] feed = {4, 7, 4, 'P', 'I', 'N', 'G', 0, 0, 0, 0, 0, 2, 1, 2};
		decoder.feed(feed, 0, feed.length);
		assertEquals(2, frames.size());
		assertArrayEquals(new byte[] {1, 2}, frames.get(1));
	}
}
