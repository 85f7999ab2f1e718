package blob.dynamics4;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DynamicsBindingsTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void sdInputChannelsGetTheCompressorTheirRuleTableNames() throws Exception {
		final int web = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web);
		assertNotNull(program.startOffline(web, 21, Pattern.compile(Pattern.quote("\"ch.0.rawGate\""))), program::output);
	}
}
