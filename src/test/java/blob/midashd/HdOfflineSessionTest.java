package blob.midashd;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class HdOfflineSessionTest extends ProgramWebTest {
	@Test
	void hdSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(22, "ch.0.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
