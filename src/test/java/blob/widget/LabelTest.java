package blob.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.imagebutton.ImageButton;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A brand tapped on the start screen shows its models while their images load.
 */
class LabelTest {
	@TempDir
	Path home;

	@Test
	void aBrandsModelsAreDrawnWhileTheirImagesLoad() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "DiGiCo")));
			program.waitFor(() -> ProgramWindow.button(program.root(), "dc_sd") != null);
			final ImageButton model = (ImageButton) program.onUi(() -> ProgramWindow.button(program.root(), "dc_sd"));
			assertEquals(21, model.index);
		});
	}
}
