package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HdOfflineSessionTest {
	private static final String VALUE = "(?s).*\"value\"\\s*:\\s*%s,\\s*\"format\"\\s*:\\s*\"%s\".*";

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void hdSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
		final int web = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web);
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"consoleId\"\\s*:\\s*22\\b.*"), mixers);
		assertNotNull(program.startOffline(web, 22, Pattern.compile(Pattern.quote("\"ch.0.fader.level\""))), program::output);
		final String set = ProgramProcess.post(web, "/console/data/set/ch.0.fader.level/val", "{\"value\":-10}");
		assertTrue(set.matches(String.format(VALUE, "-10\\.0", "val")), set);
		final String value = program.awaitGet(web, "/console/data/get/ch.0.fader.level/val");
		assertTrue(value.matches(String.format(VALUE, "-10\\.0", "val")), value);
	}
}
