package blob.tree3;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class ChannelProcessingTest extends ProgramWebTest {
	@Test
	void channelsListTheirDynamicsAndAnEqBandGainSetThroughTheDataApiIsReadBack() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.dyn.mix\""))), program::output);
		final String set = set("ch.0.peq.bands.1.gain", "-6");
		assertTrue(set.matches(String.format(VALUE, "-6\\.0", "val")), set);
		final String value = get("ch.0.peq.bands.1.gain", "val");
		assertTrue(value.matches(String.format(VALUE, "-6\\.0", "val")), value);
	}
}
