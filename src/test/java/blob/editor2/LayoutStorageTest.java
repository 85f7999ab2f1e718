package blob.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutStorageTest {
	@TempDir
	Path home;

	@Test
	void aLayoutMadeInASessionIsAutosavedWithItAndBackAtTheNextStart() throws Throwable {
		final String[] id = new String[1];
		ProgramWindow.run(home, 15, program -> {
			id[0] = program.onUi(() -> {
				final Layout made = new PanelBuilder(program.app.layoutManager).createElement("Kept");
				program.app.layoutManager.addLayout(made);
				program.app.app.autoSave();
				return made.layoutId;
			});
			final File saved = new File(program.app.storage.profileFolder.file("autosave"), "layouts.json");
			assertTrue(saved.isFile() && Files.readString(saved.toPath()).contains(id[0]));
		});
		ProgramWindow.run(home, 15, program ->
				assertEquals("Kept", program.onUi(() -> program.app.layoutManager.findById(id[0]).settings.name)));
	}
}
