package blob.project;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class CqOfflineSessionTest extends ProgramWebTest {
	@Test
	void cqSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(8, "ch.35.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
