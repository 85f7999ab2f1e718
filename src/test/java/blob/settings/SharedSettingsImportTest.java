package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.presets.SettingsEntry;
import blob.storage.ZipUtil;
import blob.ui3.SettingsImporter;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings saved on the Save/Load page (18) of the offline TF session and shared as a package are
 * listed with their console model after the package is imported in another data folder: the
 * importer dropped the settings' info file, so the model they were saved from was gone.
 */
class SharedSettingsImportTest {
	@TempDir
	Path home;

	@Test
	void sharedSettingsImportedElsewhereKeepTheirConsoleModel() throws Throwable {
		final Path zip = home.resolve("Show.msz");
		ProgramWindow.run(Files.createDirectories(home.resolve("a")), 15, program -> program.onUi(() -> {
			// As the page's Save and Share do: the settings saved for the connected console, their folder zipped.
			program.app.presets.save("Show", new ArrayList<>(), program.app.network.current(), false, false);
			ZipUtil.zipTo(program.app.presets.entries().get(0).folder.dir, new FileOutputStream(zip.toFile()), null, null);
			return null;
		}));
		ProgramWindow.run(Files.createDirectories(home.resolve("b")), 15, program -> {
			final SettingsEntry imported = program.onUi(() -> {
				// What the desktop's open dialog does with the picked file, as in the preset import test.
				final SettingsImporter importer = new SettingsImporter(program.screens, program.app.app);
				importer.cancelled = true;
				importer.importFile(zip.toFile(), null);
				return program.app.presets.entries().get(0);
			});
			assertEquals("Show", imported.name);
			assertEquals(15, imported.mixerId);
		});
	}
}
