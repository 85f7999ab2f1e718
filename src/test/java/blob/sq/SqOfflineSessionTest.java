package blob.sq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqOfflineSessionTest {
	private static final String VALUE = "(?s).*\"value\"\\s*:\\s*%s,\\s*\"format\"\\s*:\\s*\"val\".*";

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void offlineSessionBuildsEveryStripAndItsFaderIsSetThroughTheDataApi() throws Exception {
		final int web = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web);
		assertEquals("ch.87", program.startOffline(web, 5, Pattern.compile("\"(ch\\.87)\"")), program::output);
		assertFalse(program.awaitGet(web, "/console/data/paths").contains("\"ch.88\""));
		ProgramProcess.post(web, "/console/data/set/ch.47.mix.lvl/val", "{\"value\":-20}");
		final String level = program.awaitGet(web, "/console/data/get/ch.47.mix.lvl/val");
		assertTrue(level.matches(String.format(VALUE, "-20\\.0")), level);
	}
}
