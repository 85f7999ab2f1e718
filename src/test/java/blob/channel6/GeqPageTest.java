package blob.channel6;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.slot.BarBase;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GEQ page (40) on the offline X-Air session: a bus, whose equaliser has a graphic mode, opens
 * its graphic equaliser there, and a tap on the bar's bypass switch switches the bus's EQ in or out.
 */
class GeqPageTest {
	@TempDir
	Path home;

	@Test
	void theGeqPageOfABusSwitchesItsEqIn() throws Throwable {
		ProgramWindow.run(home, 20, program -> {
			final Channel bus = Arrays.stream(program.controller.strips).filter(ch -> ch.geq != null).findFirst().orElseThrow();
			final ValueModel<Boolean> on = bus.geq.getBypass();
			final Boolean before = on.getValue();
			program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(bus, null);
				program.screens.showNow(program.screens.getScreen(40));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), BarBase.BypassSwitch.class)));
			assertNotEquals(before, on.getValue());
		});
	}
}
