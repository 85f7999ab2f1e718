package blob.xm32;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class Xm32OfflineSessionTest extends ProgramWebTest {
	@Test
	void x32SessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(1, "ch.79.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
