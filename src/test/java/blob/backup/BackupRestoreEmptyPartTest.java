package blob.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.editor2.Layout;
import blob.editor2.LayoutManager;
import blob.ui3.BackupExportSource;
import blob.ui3.RestorePanel;
import blob.ui3.SettingsImporter;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A backup made while the offline TF session held no layout, restored from the start screen after
 * a layout was made, gives the session no layout at the next start.
 */
class BackupRestoreEmptyPartTest {
	@TempDir
	Path home;

	@Test
	void aRestoredBackupWithoutLayoutsLeavesNoneMadeAfterIt() throws Throwable {
		final Path picked = home.resolve("picked.msz");
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			program.app.app.autoSave();
			// Setup > Backup / Restore Settings > Create Backup > Local storage, the archive then copied where the save dialog points.
			Files.copy(new BackupExportSource(new RestorePanel(program.screens)).createFile().toPath(), picked, StandardCopyOption.REPLACE_EXISTING);
			// A layout made after the backup, as the layouts page's Add makes one.
			final LayoutManager layouts = program.app.app.screen.layoutManager;
			final Constructor<Layout> layout = Layout.class.getDeclaredConstructor(LayoutManager.class, String.class, String.class);
			layout.setAccessible(true);
			layouts.addLayout(layout.newInstance(layouts, "after", "After"));
			program.app.app.autoSave();
			return null;
		}));
		ProgramWindow.run(home, -1, program -> program.onUi(() -> {
			// Setup > Backup / Restore Settings > Restore > Local storage, with the archive picked in the open dialog.
			final SettingsImporter importer = new SettingsImporter(program.screens, program.app.app);
			importer.cancelled = true;
			importer.importFile(picked.toFile(), null);
			return null;
		}));
		ProgramWindow.run(home, 15, program -> assertEquals(0, (int) program.onUi(() -> program.app.app.screen.layoutManager.layouts.size())));
	}
}
