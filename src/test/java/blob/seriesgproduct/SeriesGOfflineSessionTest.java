package blob.seriesgproduct;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class SeriesGOfflineSessionTest extends ProgramWebTest {
	@Test
	void type24SessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(24, "ch.69.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
