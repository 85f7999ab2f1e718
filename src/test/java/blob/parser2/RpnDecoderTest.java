package blob.parser2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer25.MixerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RpnDecoderTest {

	private final List<String> events = new ArrayList<>();

	private final MixerListener sink = new MixerListener() {
		@Override public void onNoteOn(int port, int channel, int note) {}
		@Override public void onControlChange(int port, int cc, int value) {}
		@Override public void onPitchBend(int port, int channel, int value) {}
		@Override public void onAftertouch(int port, int channel, int value) {}
		@Override public void onParamChange(int sender, int param) {}
		@Override public void onSend(int sender, int bus) {}
		@Override public void onSelect(int sender, int state) {}
		@Override public void onTick(int position) {}
		@Override public void onSysex(int a, int b, int c) { events.add("rpn " + a + " " + b + " " + c); }
		@Override public void onChannelMessage(int a, int b, int c) { events.add("nrpn " + a + " " + b + " " + c); }
	};

	private final RpnDecoder decoder = new RpnDecoder(sink);

	@Test
	void rpnAndNrpnReportFourteenBitNumbersOnTheLowDataByte() {
		decoder.onControlChange(3, 0x65, 0x01); // RPN high
		decoder.onControlChange(3, 0x64, 0x02); // RPN low
		decoder.onControlChange(3, 0x06, 0x05); // data high: stored only
		assertTrue(events.isEmpty());
		decoder.onControlChange(3, 0x26, 0x7F);
		assertEquals(List.of("rpn 3 130 767"), events);

		events.clear();
		decoder.onControlChange(4, 0x62, 0x10); // NRPN low first
		decoder.onControlChange(4, 0x63, 0x02); // then high: low part kept
		decoder.onControlChange(4, 0x26, 0x00); // data high 5 from before stays
		assertEquals(List.of("nrpn 4 272 640"), events);
	}

	@Test
	void dataEntryBeforeAnyParameterSelectionIsIgnored() {
		decoder.onControlChange(1, 0x06, 0x10);
		decoder.onControlChange(1, 0x26, 0x10);
		decoder.onControlChange(1, 0x07, 0x10); // unrelated controller
		assertTrue(events.isEmpty());
	}
}
