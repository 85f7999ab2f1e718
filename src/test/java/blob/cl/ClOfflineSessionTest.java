package blob.cl;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

/**
 * An offline session of each of the CL, QL and Sonicview families answers, builds its strips and
 * reads back a fader level set through the data API.
 */
class ClOfflineSessionTest extends ProgramWebTest {
	@Test
	void clSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(25);
	}

	@Test
	void qlSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(26);
	}

	@Test
	void sonicviewSessionReadsBackAFaderLevel() throws Exception {
		readsBackAFaderLevel(23);
	}

	private void readsBackAFaderLevel(int consoleId) throws Exception {
		assertOfflineFaderReadsBack(consoleId, "ch.0.rawDyn.lvl", "ch.0.rawDyn.lvl", "-10", "-10.0");
	}
}
