package blob.multiplexer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.device2.AudioDevice;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A source the console reports for an FX rack slot lands as that slot's source kind and id.
 */
class SignalSourceMultiplexerTest {
	@TempDir
	Path home;

	@Test
	void aStripEventSetsTheSlotsSourceKindAndId() throws Throwable {
		ProgramWindow.run(home, 24, program -> {
			final AudioDevice device = (AudioDevice) program.controller;
			final SignalSourceMultiplexer multiplexer = device.lock.get(SignalSourceMultiplexer.class);
			program.onUi(() -> {
				multiplexer.new EventHandler().handleEvent(3, 5, 22, 2);
				return null;
			});
			assertEquals(5, device.sqMixer.blocks[1].primarySetting.getValue());
			assertEquals(3, device.sqMixer.blocks[1].secondarySetting.getValue());
		});
	}
}
