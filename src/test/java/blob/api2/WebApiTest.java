package blob.api2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebApiTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void programStartedWithWebPortAnswersAppStateAndMixerModels() throws Exception {
		final int port = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + port);
		final String state = program.awaitGet(port, "/app/state");
		assertTrue(state.matches("(?s).*\"state\"\\s*:\\s*\"IDLE\".*"), state);
		final String mixers = program.awaitGet(port, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"brand\"\\s*:\\s*\"Yamaha\".*"), mixers);
	}
}
