package blob.qv;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import blob.aou.NamedFile;
import blob.mixer15.ConsoleController;
import blob.mixer15.ConsoleFirmware;

import org.junit.jupiter.api.Test;

class PresetManagerTest {

	@Test
	void storingOverASceneNoLongerListedDoesNothing() {
		PresetManager manager = new PresetManager(new ConsoleController(new ConsoleFirmware(null, 0)));
		NamedFile project = new NamedFile();
		project.fileName = "";
		manager.projects.add(project);
		assertDoesNotThrow(() -> manager.storePreset(5, "Show/Scene"));
	}
}
