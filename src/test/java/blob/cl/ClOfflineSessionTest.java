package blob.cl;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * An offline session of each of the CL, QL and Sonicview families answers, builds its strips and
 * reads back a fader level set through the data API.
 */
class ClOfflineSessionTest extends ProgramWebTest {
	@Test
	void clSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(25);
	}

	@Test
	void qlSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(26);
	}

	@Test
	void sonicviewSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(23);
	}

	private void readsBackAFaderLevel(int consoleId) throws Exception {
		assertNotNull(program.startOffline(web, consoleId, Pattern.compile(Pattern.quote("\"ch.0.rawDyn.lvl\""))), program::output);
		final String set = set("ch.0.rawDyn.lvl", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = get("ch.0.rawDyn.lvl", "val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
	}
}
