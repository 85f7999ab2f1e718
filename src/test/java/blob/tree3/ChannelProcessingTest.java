package blob.tree3;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class ChannelProcessingTest extends ProgramWebTest {
	@Test
	void eqBandGainAndDynamicsMixSetThroughTheDataApiAreReadBackByGet() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.dyn.mix\""))), program::output);
		assertSetIsReadBack("ch.0.peq.bands.1.gain", "-6", "-6\\.0");
		assertSetIsReadBack("ch.0.dyn.mix", "40", "40\\.0");
	}

	private void assertSetIsReadBack(String path, String sent, String shown) throws Exception {
		final String set = set(path, sent);
		assertTrue(set.matches(String.format(VALUE, shown, "val")), set);
		final String value = get(path, "val");
		assertTrue(value.matches(String.format(VALUE, shown, "val")), value);
	}
}
