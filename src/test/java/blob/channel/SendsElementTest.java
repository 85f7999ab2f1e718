package blob.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer.Mixer;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Sends layout element's view on the offline HD session: on a channel it shows a strip for
 * each of the channel's sends (its layers).
 */
class SendsElementTest {
	@TempDir
	Path home;

	@Test
	void theSendsElementShowsTheSendsOfItsChannel() throws Throwable {
		ProgramWindow.run(home, 22, program -> {
			final Channel channel = program.controller.strips[1];
			final Mixer mixer = program.onUi(() -> {
				final SplitChannel.SplitChannelModel view = new SplitChannel.SplitChannelModel(program.screens, false);
				view.update(channel, program.controller);
				return ProgramWindow.find(view, Mixer.class);
			});
			assertEquals(channel.sendSource.getSends(program.controller).length, mixer.sourceTracks.length);
			assertTrue(mixer.sourceTracks.length > 0);
		});
	}
}
