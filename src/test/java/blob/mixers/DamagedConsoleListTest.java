package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.platform.DefaultPlatformSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A kept console list in the global settings that holds a number where a console stands: the
 * program starts on its start screen and lists the one console the list holds.
 */
class DamagedConsoleListTest {
	@TempDir
	Path home;

	@Test
	void aNumberInTheKeptConsoleListIsSkippedAndTheStartScreenListsTheOthers() throws Throwable {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.writeString(data.resolve("globalSettings.dson"), "{\"mixerHistory\": {\"entries\": [7, {\"id\": 21}]}}");
		ProgramWindow.run(home, -1, program -> {
			final List<MixerScreen.MixerItem> listed = program.onUi(() -> ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class));
			assertEquals(1, listed.size());
		});
	}
}
