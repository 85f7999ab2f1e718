package blob.knob;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.metering.ColorSlotModel;
import blob.stage.GameStage;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mix page (14) on the offline TF session: a level knob dragged onto the channel strip's
 * fader, where a right click comes before the knob is let go, is no longer left held, so it shows
 * the level the fader is dragged to next.
 */
class KnobSecondPressTest {
	@TempDir
	Path home;

	@Test
	void aKnobGivenASecondPressWhileDraggedFollowsTheFaderAfter() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			final AbstractKnob knob = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(14));
				return ProgramWindow.find(program.root(), AbstractKnob.class);
			});
			final ColorSlotModel fader = ProgramWindow.find(program.root(), ColorSlotModel.class);
			program.onUi(() -> {
				final int x = (int) (knob.boundsX + knob.boundsWidth / 2), y = (int) (knob.boundsY + knob.boundsHeight / 2);
				final int fx = (int) (fader.boundsX + fader.boundsWidth / 2), fy = (int) (fader.boundsY + fader.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchDragged(x, y - 30, 0);
				stage.touchDragged(fx, fy, 0);
				stage.touchDown(fx, fy, 0, 1);
				stage.touchUp(fx, fy, 0, 1);
				return stage.touchUp(fx, fy, 0, 0);
			});
			program.onUi(() -> {
				program.drag(fader, -200);
				return null;
			});
			assertEquals(knob.range.normalize(knob.valueSource.getValue()), (float) program.onUi(() -> ProgramWindow.<Float>field(knob, AbstractKnob.class, "angle")), 0.001f);
		});
	}
}
