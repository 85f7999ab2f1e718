package blob.nodes;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.button.Button;
import blob.editor2.ArrangeCanvas;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mixer screen on the offline TF session: the fader section docked along the bottom is as tall
 * as its row of buttons, so a tap on its Fine button switches the fine fader mode.
 */
class FaderSectionTapTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTheFaderSectionsFineButtonSwitchesFineMode() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.onUi(() -> {
				final Button fine = ProgramWindow.button(((LayoutWidget<?, ?>) ((ArrangeCanvas) program.root()).children.get(1)).view, "Fine");
				final Boolean before = fine.model.getValue();
				program.tap(fine);
				assertNotEquals(before, fine.model.getValue());
				return null;
			});
		});
	}
}
