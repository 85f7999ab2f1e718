package blob.tree3;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Pattern;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChannelProcessingTest {
	private static final String VALUE = "(?s).*\"value\"\\s*:\\s*%s,\\s*\"format\"\\s*:\\s*\"%s\".*";

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void eqBandGainSetThroughTheDataApiIsReadBackByGet() throws Exception {
		final int web = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web);
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"ch.0.peq.bands.1.gain\""))), program::output);
		final String set = ProgramProcess.post(web, "/console/data/set/ch.0.peq.bands.1.gain/val", "{\"value\":-6}");
		assertTrue(set.matches(String.format(VALUE, "-6\\.0", "val")), set);
		final String value = program.awaitGet(web, "/console/data/get/ch.0.peq.bands.1.gain/val");
		assertTrue(value.matches(String.format(VALUE, "-6\\.0", "val")), value);
	}
}
