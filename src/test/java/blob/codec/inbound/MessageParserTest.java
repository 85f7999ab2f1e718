package blob.codec.inbound;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import blob.buffer.Context;
import blob.codec.message.Message;
import blob.codec.message.RemainderMessage;
import blob.codec.message.SubMessage;
import blob.codec.message.SubMessageRegistry;
import blob.codec.message.TimedIndexMessage;
import blob.protocol.Frame;
import blob.util.ObservableRegistry;

class MessageParserTest {

	private final List<Frame> frames = new ArrayList<>();

	@Test
	void aSubMessageCarriesItsLengthInFourBytesAndIsDecodedByItsRegisteredMessage() {
		final TimedIndexMessage sent = new TimedIndexMessage((byte) 5, 2);
		sent.flags = 3;
		sent.index = 300;
		sent.index2 = 70000;
		final Context content = new Context(10);
		sent.write(content);

		parser(TimedIndexMessage::new).feed(subMessage(content.toByteArray()), 0, 19);

		assertEquals(1, frames.size());
		final TimedIndexMessage read = (TimedIndexMessage) ((SubMessage) frames.get(0)).content;
		assertEquals(300, read.index);
		assertEquals(70000, read.index2);
	}

	@Test
	void aMessageReadsItsPositionFromTheStartOfTheSubMessage() {
		final byte[] content = {0, 0, 0, 0, 9, 8, 7};

		parser(RemainderMessage::new).feed(subMessage(content), 0, 16);

		assertEquals(1, frames.size());
		assertArrayEquals(new byte[] {9, 8, 7}, ((RemainderMessage) ((SubMessage) frames.get(0)).content).remainder);
	}

	private MessageParser parser(final ObservableRegistry.BiGetter<Message, Byte, Integer> message) {
		final SubMessageRegistry registry = new SubMessageRegistry();
		registry.register(40, 5, 2, message);
		final MessageParser parser = new MessageParser(kind -> new SubMessage(kind, registry));
		parser.listener = new MessageListener() {
			@Override
			public void onHeader(final Header header) {
			}

			@Override
			public void onSubMessage(final Frame frame) {
				frames.add(frame);
			}

			@Override
			public void onSubMessageDone(final Frame frame) {
			}
		};
		return parser;
	}

	private static byte[] subMessage(final byte[] content) {
		final Context frame = new Context(9 + content.length);
		frame.writeByte((byte) 127);
		frame.writeByte((byte) 1);
		frame.writeInt(3 + content.length);
		frame.writeByte((byte) 5);
		frame.writeByte((byte) 0);
		frame.writeByte((byte) 2);
		frame.writeBytes(content);
		return frame.toByteArray();
	}
}
