package blob.channel;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.model2.ValueModel;
import blob.slot.BarBase;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ screen on the offline HD session: the bar's bypass switch shows the equaliser section's
 * in switch, so a tap on it switches the channel's EQ in or out.
 */
class PeqBypassSwitchTest {
	@TempDir
	Path home;

	@Test
	void aTapOnThePeqScreensBypassSwitchFlipsTheEqIn() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.0.peq.on").getValueProperty();
			final Boolean before = on.getValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), BarBase.BypassSwitch.class)));
			assertNotEquals(before, on.getValue());
		});
	}
}
