package blob.codec.inbound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.protocol.Frame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MessageParserTest {
	@Test
	void aHeaderIsReadWholeAndTheNextSubMessageAfterIt() {
		final List<Object> got = new ArrayList<>();
		final MessageParser parser = new MessageParser(kind -> null);
		parser.listener = new MessageListener() {
			@Override
			public void onHeader(Header header) {
				got.add(header.code);
			}

			@Override
			public void onSubMessage(Frame frame) {
				got.add(frame);
			}

			@Override
			public void onSubMessageDone(Frame frame) {
			}
		};
		final byte[] stream = {-9, 1, 0, 2, 3, 4, 0x44, 0x33, 0x22, 0x11, -9, 5, 0, 6, 7, 8, 1, 0, 0, 0};
		parser.feed(stream, 0, stream.length);
		assertEquals(List.of(0x11223344, 1), got);
	}
}
