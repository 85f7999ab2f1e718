package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * An input's mute on offline HD: the fader section's state, set through the data API, goes to the
 * mute switch and is read back from the mute status that the switch is linked to.
 */
class HdStripMuteTest extends ProgramWebTest {
	@Test
	void aMuteSetThroughTheDataApiReadsBackFromTheMuteStatus() throws Exception {
		assertNotNull(program.startOffline(web, 22, Pattern.compile(Pattern.quote("\"ch.0.fader.mute\""))), program::output);
		final String before = get("ch.0.fader.mute", "val");
		assertTrue(before.matches(String.format(VALUE, "true", "val")), before);
		set("ch.0.fader.mute", "false");
		final String value = get("ch.0.fader.mute", "val");
		assertTrue(value.matches(String.format(VALUE, "false", "val")), value);
	}
}
