package blob.mixerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.factory.FactoryEntry;
import blob.options.Option;

import org.junit.jupiter.api.Test;

class MixerHostTest {

	private final MixerHost host = new MixerHost(null);

	private static Option<String> type(int id) {
		return Option.of("slot", id);
	}

	@Test
	void gateSlotsPickTheirProcessorByTypeAndIndex() {
		assertEquals("expander", host.createGateFilter(type(14), 3).icon);
		assertEquals("ducker", host.createGateFilter(type(7), 0).icon);
		assertEquals("expander", host.createGateFilter(type(13), 0).icon);
		assertNull(host.createGateFilter(type(12), 0).icon);
		// other indexes fall back to the console's diagram-based gate, opened expanded
		final FactoryEntry<?> other = host.createGateFilter(type(7), 2);
		assertEquals("gate", other.icon);
		assertTrue(other.expanded);
	}

	@Test
	void duckerAndGateTypesInACompressorSlotAreServedAsGates() {
		assertEquals("ducker", host.createCompressor(type(7), 0).icon);
		assertNull(host.createCompressor(type(12), 0).icon);
		assertEquals("ah_fx_opto_sm", host.createCompressor(type(6), 1).icon);
		final FactoryEntry<?> plain = host.createCompressor(type(3), 0);
		assertEquals("comp", plain.icon);
		assertFalse(plain.expanded);
		assertTrue(host.createCompressor(type(3), 1).expanded);
	}
}
