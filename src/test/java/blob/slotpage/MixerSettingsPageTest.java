package blob.slotpage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The detail page of a mixer slot: its settings panel is laid out under the slot's text.
 */
class MixerSettingsPageTest {
	@TempDir
	Path home;

	@Test
	void thePageLaysOutItsSettingsPanel() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final MixerSettingsPage page = new MixerSettingsPage(program.screens);
			page.buildPageLayout().layout(0f, 0f, 400f, 300f);
			final MixerSettingsPage.MixerSettingsPanel panel = ProgramWindow.field(page, MixerSettingsPage.class, "settingsPanel");
			assertEquals(400f, panel.boundsWidth);
			return null;
		}));
	}
}
