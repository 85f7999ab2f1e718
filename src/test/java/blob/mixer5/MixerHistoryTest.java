package blob.mixer5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.settings7.MixerConfig;
import blob.settings7.MixerEntry;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MixerHistoryTest {
	@TempDir
	Path home;

	@Test
	void aSavedConsoleStaysInTheStartListWhenItIsBuiltAgain() throws Throwable {
		ProgramWindow.run(home, -1, program -> program.onUi(() -> {
			final MixerScreen start = assertInstanceOf(MixerScreen.class, program.screens.current);
			final MixerConfig history = program.app.app.device.mixerHistory;
			final MixerEntry entry = new MixerEntry();
			entry.id = 15;
			entry.name = "FOH";
			history.save(entry);
			start.onEvent(3, null, null);
			assertEquals(List.of(entry), history.entries);
			return null;
		}));
	}
}
