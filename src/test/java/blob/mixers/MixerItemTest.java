package blob.mixers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.settings7.MixerEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start screen lists its kept consoles one card below the other, so the second console's
 * Offline takes a tap and starts its session.
 */
class MixerItemTest {
	@TempDir
	Path home;

	@Test
	void theSecondKeptConsoleTakesATap() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				for (int id : new int[] {21, 22}) {
					final MixerEntry entry = new MixerEntry();
					entry.id = id;
					program.app.app.device.mixerHistory.save(entry);
				}
				((blob.mixer5.MixerScreen) program.screens.current).onEvent(3, null, null);
				return null;
			});
			program.dismissLicenceErrors();
			program.onUi(() -> program.tap(ProgramWindow.button(ProgramWindow.findAll(program.root(), MixerScreen.MixerItem.class).get(1), "Offline")));
			for (int i = 0; i < 300 && program.app.app.player == null; i++)
				Thread.sleep(100);
			assertEquals("dsd", program.app.app.player.model.getId());
		});
	}
}
