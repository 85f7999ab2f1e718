package blob.series;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class TouchMixOfflineSessionTest extends ProgramWebTest {
	@Test
	void touchMixSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(19, "ch.9.rawDyn.lvl", "ch.7.rawDyn.lvl", "0.25", "0.25");
		set("ch.8.rawDyn.lvl", "0.5");
		set("ch.9.rawDyn.lvl", "0.75");
		final String stereoIn = get("ch.8.rawDyn.lvl", "val");
		assertTrue(stereoIn.matches(String.format(VALUE, "0\\.5", "val")), stereoIn);
	}
}
