package blob.parser2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer25.MixerListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MidiParserTest {

	private final List<String> events = new ArrayList<>();

	private final MixerListener sink = (MixerListener)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {MixerListener.class}, (proxy, method, args) -> {
				events.add(method.getName() + Arrays.toString(args));
				return null;
			});

	@Test
	void clockPulseInAStreamTicksAndLeavesTheNextMessageWhole() {
		MidiParser parser = new MidiParser(sink, () -> events.add("tick"));
		byte[] data = {(byte)0xF8, (byte)0xB0, 0x07, 0x7F};
		parser.feed(data, data.length);
		assertEquals(List.of("tick", "onAftertouch[0, 7, 127]"), events);
	}
}
