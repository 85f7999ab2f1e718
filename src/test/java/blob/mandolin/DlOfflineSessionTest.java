package blob.mandolin;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class DlOfflineSessionTest extends ProgramWebTest {
	@Test
	void dlSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(2, "ch.62.fader.level", "ch.0.fader.level", "-10", "-10.0");
	}
}
