package blob.strips;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.slider.Slider;
import blob.slider.SliderBase;
import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page's master strip (28) on the offline SD session: its fader's handle pressed at its
 * middle stays there, and dragged a pixel at a time to the track's start it keeps its middle under
 * the pointer.
 */
class SliderHandleFollowsTest {
	@TempDir
	Path home;

	@Test
	void theHandleKeepsItsMiddleUnderThePointer() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Slider fader = DcaMasterStripTest.openFirstDca(program).fader;
			program.onUi(() -> {
				final Widget handle = ProgramWindow.field(fader, SliderBase.class, "handle");
				final GameStage stage = program.screens.game.getStage();
				final int x = (int) (handle.boundsX + handle.boundsWidth / 2), y = (int) (handle.boundsY + handle.boundsHeight / 2);
				final int end = (int) (fader.boundsX + handle.boundsWidth / 2);
				stage.touchDown(x, y, 0, 0);
				assertEquals(x, handle.boundsX + handle.boundsWidth / 2, 1f, "pressed");
				for (int i = x - 1; i >= end; i--)
					stage.touchDragged(i, y, 0);
				stage.touchUp(end, y, 0, 0);
				assertEquals(end, handle.boundsX + handle.boundsWidth / 2, 1f, "at the start");
				return null;
			});
		});
	}
}
