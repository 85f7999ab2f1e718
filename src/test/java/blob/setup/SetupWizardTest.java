package blob.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.model.ModelProvider;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The general page's setup wizard (screen 15, System > "Setup wizard", TF offline): the channels
 * per layer of the screen size picked there split the console's strips into layers at once.
 */
class SetupWizardTest {
	@TempDir
	Path home;

	@Test
	void theWizardsChannelsPerLayerSplitTheStripsIntoLayersAtOnce() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return program.tap(ProgramWindow.button(program.root(), "Open"));
			});
			// "Large" presets 24 channels per layer; then Next through the steps, and Done.
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Large (> 20\")")));
			for (String step : new String[]{"Next", "Next", "Next", "Done"})
				program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), step)));
			program.onUi(() -> {
				final ModelProvider engine = program.app.app.engine;
				assertEquals(24, program.app.app.device.userAppSettings.getDefaultChannelsPerLayer());
				// TF's 32 strips: one layer of 24 and one of 8, where 4 layers of 8 stayed.
				assertEquals(2, engine.count());
				return null;
			});
		});
	}
}
