package blob.mixer15;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class UcOfflineSessionTest extends ProgramWebTest {
	@Test
	void type18SessionListsItsTracksAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(18, "ch.60.fader.level", "ch.0.fader.level", "0.25", "0.25");
	}
}
