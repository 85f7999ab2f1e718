package blob.series;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class TouchMixOfflineSessionTest extends ProgramWebTest {
	@Test
	void touchMixSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"consoleId\"\\s*:\\s*19\\b.*"), mixers);
		assertNotNull(program.startOffline(web, 19, Pattern.compile(Pattern.quote("\"ch.7.rawDyn.lvl\""))), program::output);
		final String set = set("ch.7.rawDyn.lvl", "0.25");
		assertTrue(set.matches(String.format(VALUE, "0\\.25", "val")), set);
		final String value = get("ch.7.rawDyn.lvl", "val");
		assertTrue(value.matches(String.format(VALUE, "0\\.25", "val")), value);
	}
}
