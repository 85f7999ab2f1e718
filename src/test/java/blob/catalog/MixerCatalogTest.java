package blob.catalog;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.imagebutton.ImageButton;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With launch option {@code rm=1} the start screen adds its own brand (id -1) to the catalogue's
 * brands and offers it.
 */
class MixerCatalogTest {
	@TempDir
	Path home;

	@Test
	void theStartScreensOwnBrandIsAdded() throws Throwable {
		System.setProperty("rm", "1");
		try {
			ProgramWindow.run(home, -1, program -> assertTrue(program.onUi(() -> ProgramWindow.findAll(program.root(), ImageButton.class)
					.stream().anyMatch(button -> button.index == -1))));
		} finally {
			System.clearProperty("rm");
		}
	}
}
