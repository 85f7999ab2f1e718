package blob.series;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class TouchMixOfflineSessionTest extends ProgramWebTest {
	@Test
	void touchMixSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(19, "ch.7.rawDyn.lvl", "ch.7.rawDyn.lvl", "0.25", "0.25");
	}
}
