package blob.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.platform.DefaultPlatformSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with a theme in the user settings whose file cannot be applied (an old-format
 * theme holding a number where its settings stand) starts all the same: its web API answers.
 */
class DamagedThemeStartTest {
	@TempDir
	Path home;

	@Test
	void aThemeThatCannotBeAppliedLeavesTheProgramStarting() throws Exception {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.createDirectories(data.resolve("themes"));
		Files.writeString(data.resolve("themes").resolve("old.json"), "{\"name\": \"old\", \"theme\": 5}");
		Files.writeString(data.resolve("globalSettings.dson"), "{\"userAppSettings\": {\"themeName\": \"old\"}}");
		final int web = ProgramProcess.freePort();
		final ProgramProcess program = new ProgramProcess(home, "-web=" + web);
		try {
			assertTrue(program.awaitGet(web, "/app/state").contains("\"state\""), program::output);
		} finally {
			program.stop();
		}
	}
}
