package blob.slotpage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.control.FreezableBinding;
import blob.param.ParamFactory;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The detail page of a mixer slot: its settings panel is laid out under the slot's text, and its
 * Apply button shows, ready to press, once a value is changed.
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

	@Test
	void applyCanBePressedOnceTheTrimIsChanged() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final MixerSettingsPage.MixerSettingsPanel panel = new MixerSettingsPage.MixerSettingsPanel(program.screens);
			panel.gainValue = new FreezableBinding<>(ParamFactory.create(1));
			panel.trimValue = new FreezableBinding<>(ParamFactory.create(1));
			panel.trimValue.addListener(panel.syncListener);
			panel.trimValue.update(2, panel);
			final Button apply = ProgramWindow.findAll(panel, Button.class).stream()
					.filter(button -> "Apply".equals(button.label.getText())).findFirst().get();
			assertTrue(apply.isVisible() && apply.isEnabled());
			return null;
		}));
	}
}
