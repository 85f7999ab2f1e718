package blob.settings7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.config.ApplicationContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UserSettingsTest {
	@AfterEach
	void restore() {
		UserSettings.meteringStyle = 1;
	}

	@Test
	void theMeterStyleIsKeptThroughASaveAndALoad() throws Exception {
		final UserSettings settings = new UserSettings();
		UserSettings.meteringStyle = 2;
		final ApplicationContext saved = settings.saveSettings();
		UserSettings.meteringStyle = 1;
		settings.loadSettings(saved, true);
		assertEquals(2, UserSettings.meteringStyle);
	}

	@Test
	void aLayerSavedInOneRunLeavesAutosaveDueInTheNext() throws Exception {
		final UserSettings settings = new UserSettings();
		settings.markLayerSavedState();
		final UserSettings next = new UserSettings();
		next.loadSettings(settings.saveSettings(), true);
		assertTrue(next.isAutosaveDue());
	}
}
