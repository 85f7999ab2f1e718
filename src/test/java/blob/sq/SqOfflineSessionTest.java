package blob.sq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class SqOfflineSessionTest extends ProgramWebTest {
	@Test
	void offlineSessionBuildsEveryStripAndItsFaderIsSetThroughTheDataApi() throws Exception {
		assertEquals("ch.87", program.startOffline(web, 5, Pattern.compile("\"(ch\\.87)\"")), program::output);
		assertFalse(program.awaitGet(web, "/console/data/paths").contains("\"ch.88\""));
		set("ch.47.mix.lvl", "-20");
		final String level = get("ch.47.mix.lvl", "val");
		assertTrue(level.matches(String.format(VALUE, "-20\\.0", "val")), level);
	}
}
