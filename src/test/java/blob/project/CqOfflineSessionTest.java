package blob.project;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class CqOfflineSessionTest extends ProgramWebTest {
	@Test
	void cqSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"consoleId\"\\s*:\\s*8\\b.*"), mixers);
		assertNotNull(program.startOffline(web, 8, Pattern.compile(Pattern.quote("\"ch.35.fader.level\""))), program::output);
		final String set = set("ch.0.fader.level", "-10");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = get("ch.0.fader.level", "val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
	}
}
