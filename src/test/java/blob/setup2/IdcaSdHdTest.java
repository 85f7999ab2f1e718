package blob.setup2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.slot.ChannelSlot;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layer setup's Add > IDCA on SD and HD offline: the IDCA's level takes the console's fader
 * scale, so the IDCA is made, put on the layer, and is there again after a restart.
 */
class IdcaSdHdTest {
	@TempDir
	Path home;

	@Test
	void addIdcaOnSd() throws Throwable {
		addAndRestart(21);
	}

	@Test
	void addIdcaOnHd() throws Throwable {
		addAndRestart(22);
	}

	private void addAndRestart(int consoleId) throws Throwable {
		ProgramWindow.run(home, consoleId, program -> program.onUi(() -> {
			final LayersScreen screen = program.screens.getScreen(19);
			program.screens.showNow(screen);
			screen.accept(2, 0);
			((LayerSettings) program.screens.current).handleAction(8, null);
			assertEquals(ChannelSendsScreen.class, program.screens.current.getClass());
			final List<ChannelSlot> items = program.app.app.engine.layerAt(0).getItems();
			assertSame(program.app.app.linker.channels.get(0), items.get(items.size() - 1).channel);
			program.app.pause();
			program.app.dispose();
			return null;
		}));
		ProgramWindow.run(home, consoleId, program -> assertEquals(1, program.app.app.linker.channels.size()));
	}
}
