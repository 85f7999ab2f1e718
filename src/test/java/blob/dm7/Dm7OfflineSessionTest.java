package blob.dm7;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class Dm7OfflineSessionTest extends ProgramWebTest {
	@Test
	void dm7SessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		assertOfflineFaderReadsBack(9, "ch.207.mix.lvl", "ch.0.mix.lvl", "-10", "-10.0");
	}
}
