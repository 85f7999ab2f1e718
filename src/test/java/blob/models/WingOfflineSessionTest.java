package blob.models;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class WingOfflineSessionTest extends ProgramWebTest {
	@Test
	void sessionOfTypeSixListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(6, "ch.0.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
