package blob.css;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.platform.DefaultPlatformSupport;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with a user theme whose css is cut in a number (a padding of "-") still
 * starts: the theme is not applied, and its web API answers.
 */
class DamagedCssThemeStartTest {
	@TempDir
	Path home;

	@Test
	void aCssThemeCutInANumberLeavesTheProgramStarting() throws Exception {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.createDirectories(data.resolve("styles"));
		Files.writeString(data.resolve("styles").resolve("mine.css"), "label {\n    padding: -");
		Files.writeString(data.resolve("globalSettings.dson"), "{\"userAppSettings\": {\"themeName\": \"mine\"}}");
		final int web = ProgramProcess.freePort();
		final ProgramProcess program = new ProgramProcess(home, "-web=" + web);
		try {
			assertTrue(program.awaitGet(web, "/app/state").contains("\"state\""), program::output);
		} finally {
			program.stop();
		}
	}
}
