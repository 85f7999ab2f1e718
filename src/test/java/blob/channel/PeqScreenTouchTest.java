package blob.channel;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.chart.EqPanel;
import blob.model2.ValueModel;
import blob.stage.GameStage;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline TF session: the graph shows the bands of the channel's equaliser
 * section, so a band dragged up on it raises the band's gain in the channel's data tree.
 */
class PeqScreenTouchTest {
	@TempDir
	Path home;

	@Test
	void aBandDraggedUpOnThePeqScreenRaisesItsGain() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Number> gain = program.controller.connection.findChild("ch.0.peq.bands.0.gain").getValueProperty();
			final float before = gain.getValue().floatValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				final Widget graph = ProgramWindow.find(program.screens.game.getStage().router.rootCard, EqPanel.class).graph;
				final GameStage stage = program.screens.game.getStage();
				final int x = (int) (graph.boundsX + graph.boundsWidth / 2);
				final int y = (int) (graph.boundsY + graph.boundsHeight / 2);
				stage.touchDown(x, y, 0, 0);
				stage.touchDragged(x, y - 60, 0);
				stage.touchUp(x, y - 60, 0, 0);
				return null;
			});
			assertTrue(gain.getValue().floatValue() > before, () -> "gain " + gain.getValue());
		});
	}
}
