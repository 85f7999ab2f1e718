package blob.xair;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class XairOfflineSessionTest extends ProgramWebTest {
	@Test
	void xairSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(20, "ch.35.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
