package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.imagebutton.ImageButton;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen with no kept console: its brand grid puts several brands on a row, a tapped
 * brand shows its models on a row too, and a TF added with Offline is listed at once.
 */
class StartScreenGridTest {
	@TempDir
	Path home;

	@Test
	void theBrandAndModelGridsHaveRowsAndAnOfflineConsoleIsListedAtOnce() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.waitFor(() -> ProgramWindow.findAll(ProgramWindow.find(program.root(), MixerScreen.MixerGrid.class), ImageButton.class).size() > 1);
			program.dismissLicenceErrors();
			final MixerScreen.MixerGrid brands = program.onUi(() -> ProgramWindow.find(program.root(), MixerScreen.MixerGrid.class));
			final List<ImageButton> shown = program.onUi(() -> ProgramWindow.findAll(brands, ImageButton.class));
			assertEquals(shown.get(0).boundsY, shown.get(1).boundsY);
			program.onUi(() -> program.tap(shown.get(0)));
			boolean rows = false;
			for (int i = 0; i < 50 && !rows; i++) {
				Thread.sleep(100);
				rows = program.onUi(() -> {
					final List<ImageButton> models = ProgramWindow.findAll(ProgramWindow.find(program.root(), MixerScreen.ModelGrid.class), ImageButton.class);
					return models.size() > 1 && models.get(0).boundsY == models.get(1).boundsY;
				});
			}
			assertTrue(rows);
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.dismissLicenceErrors();
			program.onUi(() -> {
				((blob.mixer5.MixerScreen) program.screens.current).openEditor(15);
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.findAll(cards.get(cards.size() - 1), TextLabel.class).stream().filter(label -> "Full".equals(label.getText())).findFirst().get()));
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Offline")));
			assertEquals(1, (int) program.onUi(() -> ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class).size()));
		});
	}
}
