package blob.api2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class WebApiTest extends ProgramWebTest {
	@Test
	void programStartedWithWebPortAnswersAppStateAndMixerModels() throws Exception {
		final String state = program.awaitGet(web, "/app/state");
		assertTrue(state.matches("(?s).*\"state\"\\s*:\\s*\"IDLE\".*"), state);
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"brand\"\\s*:\\s*\"Yamaha\".*"), mixers);
	}
}
