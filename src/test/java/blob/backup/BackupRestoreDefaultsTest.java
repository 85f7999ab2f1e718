package blob.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ConfigFileWriter;
import blob.fontcache.FontLibrary;
import blob.fontcache.TextRenderer;
import blob.texcache.LocaleEntry;
import blob.ui3.BackupExportSource;
import blob.ui3.RestorePanel;
import blob.ui3.SettingsImporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A backup made while the global settings held the program's font, restored after another font
 * was picked on the global page, gives the program's font back at the next start.
 */
class BackupRestoreDefaultsTest {
	@TempDir
	Path home;

	@Test
	void aRestoredBackupGivesBackTheDefaultFontItWasMadeWith() throws Throwable {
		final LocaleEntry[] fonts = FontLibrary.listFonts();
		final Path picked = home.resolve("picked.msz");
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				program.app.app.device.save();
				// Setup > Backup / Restore Settings > Create Backup > Local storage, the archive then copied where the save dialog points.
				Files.copy(new BackupExportSource(new RestorePanel(program.screens)).createFile().toPath(), picked, StandardCopyOption.REPLACE_EXISTING);
				program.screens.showNow(program.screens.getScreen(44));
				return program.tap(ProgramWindow.button(program.root(), fonts[0].name));
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(program.screens.game.getStage().router.cards.size() - 1), fonts[1].toString())));
			program.onUi(() -> program.screens.handleBack());
			// Leaving the global page saves the pick on the message queue: the restore comes after it, as a user's does.
			final File saved = program.app.app.storageProvider.getStorage().file(program.app.app.device.getFileName());
			program.waitFor(() -> fonts[1].id.equals(savedFont(saved)));
			program.onUi(() -> {
				// Setup > Backup / Restore Settings > Restore > Local storage, with the archive picked in the open dialog.
				final SettingsImporter importer = new SettingsImporter(program.screens, program.app.app);
				importer.cancelled = true;
				importer.importFile(picked.toFile(), null);
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, -1, program -> {
			final TextRenderer renderer = program.onUi(() -> program.screens.game.getTextRenderer());
			final FontLibrary library = ProgramWindow.field(renderer, TextRenderer.class, "glyphSource");
			assertEquals(fonts[0].id, ProgramWindow.<LocaleEntry>field(library, FontLibrary.class, "fontSpec").id);
		});
	}

	/** The font that the settings file names; none while the file is being replaced. */
	private static String savedFont(File file) {
		try {
			return new ConfigFileWriter().read(file).getString("font", "");
		} catch (IOException e) {
			return null;
		}
	}
}
