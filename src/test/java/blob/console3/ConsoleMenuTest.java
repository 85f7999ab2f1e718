package blob.console3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.menu.Handles;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's main menu, built while no console is connected, still gets its Mixer Setup entry.
 */
class ConsoleMenuTest {
	@TempDir
	Path home;

	@Test
	void theMenuBuiltWithNoConsoleConnectedEndsWithMixerSetup() throws Throwable {
		final Handles menu = new Handles();
		ProgramWindow.run(home, -1, program -> program.onUi(() -> {
			new ConsoleMenu(program.screens).addAutomix(menu);
			return null;
		}));
		assertEquals("Mixer Setup", menu.children.get(menu.children.size() - 1).title);
	}
}
