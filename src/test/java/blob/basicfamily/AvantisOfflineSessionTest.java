package blob.basicfamily;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class AvantisOfflineSessionTest extends ProgramWebTest {
	@Test
	void avantisSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(10, "ch.120.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
