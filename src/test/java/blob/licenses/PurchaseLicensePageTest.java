package blob.licenses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.act.BoundPanel;
import blob.button.IndexedButton;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence page (53) without a licence: the start screen's Setup > Licenses opens it, its Active
 * tab says that there is no active licence, and its Restore offers the account and a licence file.
 */
class PurchaseLicensePageTest {
	@TempDir
	Path home;

	@Test
	void withoutALicenceTheActiveTabSaysSoAndRestoreOffersAFile() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Setup")));
			program.onUi(() -> program.tap(ProgramWindow.menuItem(cards.get(cards.size() - 1), "Licenses")));
			program.waitFor(() -> ProgramWindow.findAll(program.root(), IndexedButton.class).stream().anyMatch(button -> "Active".equals(button.label.getText())));
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.root(), IndexedButton.class).stream()
					.filter(button -> "Active".equals(button.label.getText())).findFirst().get()));
			program.waitFor(() -> ProgramWindow.find(program.root(), BoundPanel.class) != null);
			program.onUi(() -> {
				final BoundPanel empty = ProgramWindow.find(program.root(), BoundPanel.class);
				assertEquals("No active licenses.\nPress the restore button in the menu to import", empty.label.getText());
				return program.tap(ProgramWindow.menuItem(program.screens.game.getStage().pageState, "Restore"));
			});
			assertNotNull(program.onUi(() -> ProgramWindow.button(cards.get(cards.size() - 1), "from file")));
		});
	}
}
