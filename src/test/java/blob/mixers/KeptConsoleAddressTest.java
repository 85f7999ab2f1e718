package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.act.TextLabel;
import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A kept console with an address and search off shows its address on its start screen card.
 */
class KeptConsoleAddressTest {
	@TempDir
	Path home;

	@Test
	void aKeptConsoleWithAnAddressShowsItsAddress() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final String info = program.onUi(() -> {
				final MixerEntry entry = new MixerEntry();
				entry.id = 21;
				entry.host = "127.0.0.1";
				program.app.app.device.mixerHistory.save(entry);
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				final MixerScreen.MixerItem item = ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class).get(0);
				return ProgramWindow.<TextLabel>field(item, MixerScreen.MixerItem.class, "infoLabel").getText();
			});
			assertEquals("127.0.0.1", info.substring(info.lastIndexOf('\n') + 1));
		});
	}
}
