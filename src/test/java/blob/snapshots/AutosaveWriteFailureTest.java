package blob.snapshots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.setup2.LayersScreen;
import blob.ui3.PopupBase;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mixes' file cannot be written (here a folder stands in its place, as a full disk or a file
 * the user may not write fails it): the layer setup's autosave shows its error, and the Save/Load
 * tab's save fails as a failed write, where both ended the window.
 */
class AutosaveWriteFailureTest {
	@TempDir
	Path home;

	@Test
	void aMixesFileThatCannotBeWrittenIsReportedAsAFailedSave() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			assertTrue(new File(program.app.app.storageProvider.profileFolder.dir, "autosave/mixes.json").mkdirs());
			assertTrue(new File(program.app.presets.folderFor("Mine"), "mixes.json").mkdirs());
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.handleAction(37, null);
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			assertEquals("Error: Autosave", ProgramWindow.<TextLabel>field(cards.get(cards.size() - 1), PopupBase.class, "title").getText());
			return assertThrows(IOException.class, () -> program.app.presets.save("Mine", List.of(), null, false, true));
		}));
	}
}
