package blob.launcher;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.platform.DefaultPlatformSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with a theme in the user settings whose file cannot be applied starts all the
 * same: its web API answers. The file is an old-format theme holding a number where its settings
 * stand, or a user css cut in a number (a padding of "-").
 */
class DamagedThemeStartTest {
	@TempDir
	Path home;

	@Test
	void aThemeThatCannotBeAppliedLeavesTheProgramStarting() throws Exception {
		assertStarts("themes/old.json", "{\"name\": \"old\", \"theme\": 5}", "old");
	}

	@Test
	void aCssThemeCutInANumberLeavesTheProgramStarting() throws Exception {
		assertStarts("styles/mine.css", "label {\n    padding: -", "mine");
	}

	private void assertStarts(String file, String text, String themeName) throws Exception {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.createDirectories(data.resolve(file).getParent());
		Files.writeString(data.resolve(file), text);
		Files.writeString(data.resolve("globalSettings.dson"), "{\"userAppSettings\": {\"themeName\": \"" + themeName + "\"}}");
		final int web = ProgramProcess.freePort();
		final ProgramProcess program = new ProgramProcess(home, "-web=" + web);
		try {
			assertTrue(program.awaitGet(web, "/app/state").contains("\"state\""), program::output);
		} finally {
			program.stop();
		}
	}
}
