package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.button.Button;
import blob.editor2.ArrangeCanvas;
import blob.nodes.LayoutWidget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mixer screen on the offline TF session: the fader section's Mixes button, bound to the send
 * slot being -1 and with the section as its target, turns the slot to its saved value and back.
 */
class FaderSectionMixesTapTest {
	@TempDir
	Path home;

	@Test
	void twoTapsOnTheMixesButtonBringTheSendSlotBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.onUi(() -> {
				final FaderSection section = ProgramWindow.field(((ArrangeCanvas) program.root()).children.get(1), LayoutWidget.class, "view");
				final Button mixes = ProgramWindow.field(section, FaderSection.class, "sendControl");
				final Boolean before = mixes.model.getValue();
				program.tap(mixes);
				assertNotEquals(before, mixes.model.getValue());
				program.tap(mixes);
				assertEquals(before, mixes.model.getValue());
				return null;
			});
		});
	}
}
