package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.button.Button;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The new-console popup of a model tapped on the start screen takes a tap on its connection mode.
 */
class AccessSettingsPanelTest {
	@TempDir
	Path home;

	@Test
	void theNewConsolePopupTakesATapOnItsConnectionMode() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "DiGiCo")));
			program.waitFor(() -> ProgramWindow.button(program.root(), "dc_sd") != null);
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "dc_sd")));
			program.waitFor(() -> !program.screens.game.getStage().router.cards.isEmpty());
			final Button search = program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				final PopupBase popup = cards.get(cards.size() - 1);
				program.tap(ProgramWindow.button(popup, "Direct connect"));
				return ProgramWindow.button(popup, "Search");
			});
			assertFalse(search.model.getValue());
		});
	}
}
