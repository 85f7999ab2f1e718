package blob.mixui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.taps.TapSlot;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "Mix copy/reset" (screen 13, offline HD session), by touch, from an input channel to a strip whose
 * sends start at another bus: each send goes to the target's send to the same bus.
 */
class CopyResetSendTargetTest {
	@TempDir
	Path home;

	@Test
	void copyWritesEachSendToTheTargetsSendToTheSameBus() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Channel[] strips = program.controller.strips;
			final int to = 264;
			final ValueModel<Float> aux = level(program, strips[0], 144);
			final ValueModel<Float> matrix = level(program, strips[0], 240);
			final ValueModel<Float> target = level(program, strips[to], 240);
			program.onUi(() -> {
				aux.update(-20f, null);
				matrix.update(-5f, null);
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			CopyResetPanelTest.copyOrReset(program, "Copy", to);
			// The input's first send (to the first aux) was written into the strip's first send (to the first matrix).
			assertEquals(-5f, target.getValue().floatValue());
		});
	}

	@SuppressWarnings("unchecked")
	private static ValueModel<Float> level(ProgramWindow program, Channel channel, int bus) {
		for (Option<?> send : channel.sendSource.getSends(program.controller))
			if (((TapSlot) send.value).channelIndex == bus)
				return ((TapSlot) send.value).level;
		throw new AssertionError(bus);
	}
}
