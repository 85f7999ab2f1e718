package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layer setup (20) on the offline TF: the top row's Target Mix and Color Mode lie in the
 * window, and a tap on each opens its choices.
 */
class LayerSettingsTopRowTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTargetMixAndOnColorModeOpensTheirChoices() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final LayersScreen screen = program.onUi(() -> {
				final LayersScreen layers = program.screens.getScreen(19);
				program.screens.showNow(layers);
				return layers;
			});
			// The mixer screen, closed, saves the settings on the message queue, as the layer setup's
			// autosave does on the render thread: the two are not to write the file at once.
			program.app.app.msgQueue.awaitIdle(60000);
			final LayerSettings.LayerEditor editor = program.onUi(() -> {
				screen.accept(2, 0);
				return ProgramWindow.field(program.screens.current, LayerSettings.class, "editor");
			});
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.waitFor(() -> ProgramWindow.<Widget>field(editor.targetMix, LayerSettings.TargetMixPanel.class, "picker").boundsWidth > 0);
			program.onUi(() -> program.tap(ProgramWindow.field(editor.targetMix, LayerSettings.TargetMixPanel.class, "picker")));
			final ChoicePopup targets = program.onUi(() -> assertInstanceOf(ChoicePopup.class, cards.get(cards.size() - 1)));
			program.onUi(() -> {
				targets.hide();
				return null;
			});
			program.waitFor(() -> !cards.contains(targets));
			program.onUi(() -> program.tap(editor.colorMode.palette));
			assertNotSame(targets, program.onUi(() -> assertInstanceOf(ChoicePopup.class, cards.get(cards.size() - 1))));
		});
	}
}
