package blob.mandolin;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class DlOfflineSessionTest extends ProgramWebTest {
	@Test
	void dlSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"consoleId\"\\s*:\\s*2\\b.*"), mixers);
		assertNotNull(program.startOffline(web, 2, Pattern.compile(Pattern.quote("\"ch.62.fader.level\""))), program::output);
		final String set = set("ch.0.fader.level", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = get("ch.0.fader.level", "val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
	}
}
