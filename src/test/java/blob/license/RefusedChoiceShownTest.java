package blob.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.act.TextLabel;
import blob.buttons.IndexSelector;
import blob.button.Button;
import blob.editors.Chooser;
import blob.mixer.FaderSection;
import blob.mixer.SendRow;
import blob.model.ModelProvider;
import blob.setup2.LayerSettings;
import blob.ui3.ChoicePopup;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pro-only choices refused without a licence on the offline TF session: the layer setup's Target
 * Mix "Level" and the layer screen's Level output are put back, and the picker and the button show
 * the choice put back, not the one refused.
 */
class RefusedChoiceShownTest {
	@TempDir
	Path home;

	@Test
	void aRefusedChoiceIsNotShownAsPicked() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Chooser picker = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				program.screens.showNow(program.screens.getScreen(20));
				return ProgramWindow.find(ProgramWindow.find(program.root(), LayerSettings.TargetMixPanel.class), Chooser.class);
			});
			program.onUi(() -> program.tap(picker));
			program.onUi(() -> {
				final List<?> items = ((ChoicePopup) program.card(program.screens.game.getStage().router.cards.size() - 1)).content.getItems();
				return program.tap((blob.widget.Widget) items.get(items.size() - 1));
			});
			assertEquals("", program.onUi(() -> ((TextLabel) ProgramWindow.field(picker, Chooser.class, "label")).getText()));
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(52));
				final List<IndexSelector> outputs = ProgramWindow.findAll(ProgramWindow.find(program.root(), SendRow.class), IndexSelector.class);
				final IndexSelector level = outputs.get(outputs.size() - 1);
				program.tap(level);
				assertEquals(-1, ((ModelProvider) ProgramWindow.field(ProgramWindow.find(program.root(), FaderSection.class), FaderSection.class, "track")).getOutput().getValue());
				assertFalse((Boolean) ProgramWindow.field(level, Button.class, "shownState"));
				return null;
			});
		});
	}
}
