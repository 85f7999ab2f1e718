package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.choice.OptionList;
import blob.editor2.ArrangeCanvas;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.nodes.LayoutWidget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layers screen's (19) "Restore Default" > "Layers" on the offline TF session, the sixth layer
 * selected: the five default layers (its 32 inputs and 8 DCAs) come back with the first selected, as
 * at a new session's start; the selection stayed on the sixth, past the last layer, so no layer was lit. In the automatic
 * mode (channels per layer 200), which makes the layers by the width, the first is selected too.
 */
class LayersRestoreDefaultTest {
	@TempDir
	Path home;

	@Test
	void restoreDefaultSelectsTheFirstLayer() throws Throwable {
		restoreDefault(8);
	}

	@Test
	void restoreDefaultInTheAutomaticModeSelectsTheFirstLayer() throws Throwable {
		restoreDefault(200);
	}

	private void restoreDefault(int perLayer) throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				final LayersScreen screen = program.screens.getScreen(19);
				program.screens.showNow(screen);
				((ValueModel<Integer>) ProgramWindow.field(screen, LayersScreen.class, "channelsPerLayer")).update(perLayer, null);
				screen.handleAction(37, null);
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.field(((ArrangeCanvas) program.root()).children.get(2), LayoutWidget.class, "view"), "Layer 6")));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				return program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Restore Default"));
			});
			program.onUi(() -> program.tap(((Effect) ProgramWindow.find(program.card(0), OptionList.class)).children.get(0)));
			program.onUi(() -> {
				if (perLayer == 8) assertEquals(5, program.app.app.engine.count());
				assertEquals(0, program.app.app.engine.selection().getValue());
				return null;
			});
		});
	}
}
