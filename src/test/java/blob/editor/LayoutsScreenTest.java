package blob.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.button.IndexedButton;
import blob.label.Label;
import blob.setup2.LayersScreen;
import blob.ui2.ToastManager;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings menu's LAYOUTS tab (screen 31) on the offline TF session without a licence: its
 * pro-licence check stays in force, so the tab says so and the layouts list is not shown.
 */
class LayoutsScreenTest {
	@TempDir
	Path home;

	@Test
	void theLayoutsTabWithoutALicenceSaysItIsProOnly() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				program.screens.showNow(program.screens.getScreen(19));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.root(), IndexedButton.class).stream()
					.filter(button -> "LAYOUTS".equals(button.label.getText())).findFirst().get()));
			program.waitFor(() -> program.screens.game.getStage().router.children.stream().anyMatch(ToastManager.TimedToast.class::isInstance));
			program.onUi(() -> {
				final ToastManager.Toast toast = (ToastManager.Toast) program.screens.game.getStage().router.children.stream()
						.filter(ToastManager.TimedToast.class::isInstance).findFirst().get();
				assertEquals("Only available in pro version", ((Label) ProgramWindow.field(toast, ToastManager.Toast.class, "label")).getText());
				assertInstanceOf(LayersScreen.class, program.screens.current);
				assertNull(ProgramWindow.find(program.root(), LayoutsScreen.LayoutList.class));
				return null;
			});
		});
	}
}
