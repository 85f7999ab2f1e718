package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.table.Table;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen's Setup > Network opens the interfaces page (43): its first listed interface,
 * pressed twice and confirmed, becomes the override, which is kept after the page is left and the
 * program started again.
 */
class InterfacesPageTest {
	@TempDir
	Path home;

	@Test
	void anInterfacePickedOnTheNetworkPageIsTheOverrideAfterARestart() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Setup")));
			program.onUi(() -> program.tap(ProgramWindow.menuItem(cards.get(cards.size() - 1), "Network")));
			program.onUi(() -> {
				final Widget first = ProgramWindow.find(program.root(), Table.class).children.get(0);
				program.tap(first);
				return program.tap(first);
			});
			for (int i = 0; i < 600 && program.onUi(() -> cards.isEmpty() || ProgramWindow.button(cards.get(cards.size() - 1), "Yes") == null); i++)
				Thread.sleep(100);
			program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Yes")));
			program.onUi(() -> program.screens.handleBack());
		});
		ProgramWindow.run(home, -1, program -> assertEquals("app-virtual", program.onUi(() -> program.app.app.device.nic)));
	}
}
