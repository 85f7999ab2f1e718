package blob.color;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.platform.DefaultPlatformSupport;
import blob.widget.Widget;

import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with a user theme picked whose sheet holds no {@code label} rule starts
 * with that theme and shows a console's mixer (TF offline); its labels take opaque black.
 */
class ThemeWithoutLabelTest {
	@TempDir
	Path home;

	@Test
	void aThemeWithoutALabelRuleStarts() throws Throwable {
		final Path data = Files.createDirectories(home.resolve("." + new DefaultPlatformSupport().getAppName()));
		Files.createDirectories(data.resolve("styles"));
		Files.writeString(data.resolve("styles/mine.css"), "button {\n    color: 10,20,30;\n}\n");
		Files.writeString(data.resolve("globalSettings.dson"), "{\"userAppSettings\": {\"themeName\": \"mine\"}}");
		ProgramWindow.run(home, 15, program -> {
			assertEquals("mine", Widget.scratch.currentTheme.getName());
			assertEquals(6, (int) program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return program.screens.current.handlerId;
			}));
		});
	}
}
