package blob.mixerparts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.console.Console;
import blob.mixer22.MixerModule;
import blob.mixer22.PanelFactory;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TouchMix EQ in shelf mode leaves the high cut out even where it is asked for: two bands make
 * three rows, the low cut and the two bands.
 */
class BandBuilderTest {
	@Test
	void aShelfEqAskedForAHighCutHasOnlyTheCutAndItsBands(@TempDir Path home) throws Throwable {
		ProgramWindow.run(home, 19, program -> assertEquals(3, (int) program.onUi(() -> {
			final PanelFactory panels = new PanelFactory((Console) program.controller, program.controller.config);
			final MixerModule module = (MixerModule) panels.createElement(program.controller.strips[0]);
			return new BandBuilder(module, 2, true, true).buildBand().getUnits().length;
		})));
	}
}
