package blob.catalog;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With launch option {@code rm=1} the start screen adds the "Mixing Station" brand to the
 * catalogue's brands and offers its model.
 */
class MixerCatalogTest {
	@TempDir
	Path home;

	@Test
	void theMixingStationBrandIsAddedWithItsModel() throws Throwable {
		System.setProperty("rm", "1");
		try {
			ProgramWindow.run(home, -1, program -> {
				program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Mixing Station")));
				Thread.sleep(500);
				assertNotNull(program.onUi(() -> ProgramWindow.button(program.root(), "Mixing Station Anywhere")));
			});
		} finally {
			System.clearProperty("rm");
		}
	}
}
