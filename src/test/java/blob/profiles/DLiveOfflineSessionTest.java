package blob.profiles;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class DLiveOfflineSessionTest extends ProgramWebTest {
	@Test
	void dLiveSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(11, "ch.127.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
