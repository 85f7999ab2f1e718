package blob.mixer17;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class ViOfflineSessionTest extends ProgramWebTest {
	@Test
	void viSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(3, "ch.146.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
