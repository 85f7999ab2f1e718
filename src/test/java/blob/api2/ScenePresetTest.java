package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScenePresetTest {
	private static final String FADER = "ch.0.mix.lvl";
	private static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"");
	private static final Pattern VALUE = Pattern.compile("\"value\"\\s*:\\s*(-?[0-9.]+)");

	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void sceneOfTheOfflineConsoleRestoresTheFaderItWasCreatedWith() throws Exception {
		final int web = ProgramProcess.freePort();
		final int osc = ProgramProcess.freePort();
		program = new ProgramProcess(home, "-web=" + web, "-osc=" + osc);
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/offline", "{\"consoleId\":15}");
		boolean listed = false;
		for (int i = 0; i < 60 && !listed; i++) {
			Thread.sleep(1000);
			listed = program.awaitGet(web, "/console/data/paths").contains("\"" + FADER + "\"");
		}
		assertTrue(listed, program::output);

		assertEquals(-10f, setFader(web, -10f), program::output);
		final Matcher scene = NAME.matcher(ProgramProcess.post(web, "/app/presets/scenes/create", "{}"));
		assertTrue(scene.find(), program::output);
		try (Stream<Path> files = Files.walk(home)) {
			assertTrue(files.anyMatch(f -> f.getFileName().toString().equals(scene.group(1) + ".scene")), program::output);
		}

		assertEquals(-30f, setFader(web, -30f), program::output);
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"name\":\"" + scene.group(1) + "\"}");
		float restored = -30f;
		for (int i = 0; i < 20 && restored != -10f; i++) {
			Thread.sleep(500);
			restored = readFader(web);
		}
		assertEquals(-10f, restored, program::output);
		assertTrue(program.awaitGet(web, "/app/presets/lastError").contains("null"), program::output);
	}

	/** Writes the fader of ch.0 through the web API and returns the value it reads afterwards. */
	private float setFader(int web, float value) throws Exception {
		ProgramProcess.post(web, "/console/data/set/" + FADER + "/val", "{\"value\":" + value + ",\"format\":\"val\"}");
		Thread.sleep(500);
		return readFader(web);
	}

	private float readFader(int web) throws Exception {
		final Matcher value = VALUE.matcher(program.awaitGet(web, "/console/data/get/" + FADER + "/val"));
		assertTrue(value.find(), program::output);
		return Float.parseFloat(value.group(1));
	}
}
