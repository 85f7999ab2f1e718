package blob.packet2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.boxes.BoxHandler;
import blob.boxes.BoxParser;
import blob.buffer.Uint32Buffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A text set, as a TouchMix session sends a strip name, reaches the console's side of the framing
 * whole when the name holds a letter that UTF-8 writes in two bytes.
 */
class StringPacketTest {

	@Test
	void aNameWithAnUmlautIsFramedAndReadBackWhole() {
		final StringPacket sent = new StringPacket(new PacketHeader());
		sent.id = 3;
		sent.text = "Bühne";
		final byte[] frame = sent.encode();

		final List<Packet> received = new ArrayList<>();
		final BoxParser parser = new BoxParser(new Uint32Buffer(64));
		parser.listener = new BoxHandler() {
			@Override
			public void accept(Packet p) {
				received.add(p);
			}

			@Override
			public void accept(FloatArrayPacket box) {
				received.add(box);
			}
		};
		parser.process(frame, 0, frame.length);

		assertEquals(1, received.size());
		assertEquals("Bühne", ((StringPacket) received.get(0)).text);
	}
}
