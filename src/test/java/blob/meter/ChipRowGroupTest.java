package blob.meter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.options.OptionButton;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A tap on an option button of a chip row picks that button's option.
 */
class ChipRowGroupTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTheSecondOptionSelectsIt() throws Throwable {
		ProgramWindow.run(home, -1, program -> assertEquals(11, (int) program.onUi(() -> {
			final ChipRowGroup.ChipRowPage page = new ChipRowGroup.ChipRowPage(program.screens);
			final int[] selected = {-1};
			page.listener = (source, option) -> selected[0] = option;
			place(page, 0, 200);
			for (int i = 0; i < 2; i++) {
				final OptionButton button = page.items.get(i);
				button.optionId = 10 + i;
				place(button, i * 100, 100);
				place(button.control, i * 100, 100);
			}
			page.touchDown(150, 25, 0, 0);
			page.touchUp(150, 25, 0, 0);
			return selected[0];
		})));
	}

	private static void place(Widget widget, float x, float width) {
		widget.boundsX = x;
		widget.boundsWidth = width;
		widget.boundsHeight = 50;
	}
}
