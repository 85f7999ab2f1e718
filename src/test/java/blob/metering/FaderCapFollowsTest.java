package blob.metering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.nodes.LayoutWidget;
import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer on the offline SD session: the first strip's fader knob dragged down by 200 px,
 * a pixel at a time as a mouse gives it, moves down by as much, so it stays under the pointer.
 */
class FaderCapFollowsTest {
	@TempDir
	Path home;

	@Test
	void aFaderKnobDraggedDownStaysUnderThePointer() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final ColorSlotModel fader = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.find(rack, ColorSlotModel.class);
			});
			final float before = fader.knob.boundsY;
			program.onUi(() -> {
				final GameStage stage = program.screens.game.getStage();
				final int x = (int) (fader.knob.boundsX + fader.knob.boundsWidth / 2), y = (int) (fader.knob.boundsY + fader.knob.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				for (int i = 1; i <= 200; i++)
					stage.touchDragged(x, y + i, 0);
				stage.touchUp(x, y + 200, 0, 0);
				return null;
			});
			assertEquals(before + 200, fader.knob.boundsY, 1f);
		});
	}
}
