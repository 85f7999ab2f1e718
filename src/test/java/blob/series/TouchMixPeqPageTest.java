package blob.series;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.slot.BarBase;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The PEQ page (11) on the offline TouchMix session opens, its input view on the family's frequency
 * scale, and a tap on the bar's bypass switch switches the channel's EQ in or out.
 */
class TouchMixPeqPageTest {
	@TempDir
	Path home;

	@Test
	void aTapOnThePeqPagesBypassSwitchFlipsTheEqIn() throws Throwable {
		ProgramWindow.run(home, 19, program -> {
			final Channel channel = program.controller.strips[0];
			final ValueModel<Boolean> on = channel.peq.getBypass();
			final Boolean before = on.getValue();
			program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), BarBase.BypassSwitch.class)));
			assertNotEquals(before, on.getValue());
		});
	}
}
