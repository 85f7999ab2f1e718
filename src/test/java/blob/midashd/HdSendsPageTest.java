package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import blob.eqlabel.PathCodec;
import blob.mixer.Strip;
import blob.settings7.MixerEntry;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sends page (13) of the program's window connected to the HD console stand-in: the first
 * input's sends are the send slots of its fader section, a strip each, so a drag up on the first
 * strip sends the level of the first aux send to the console, which passes it on to the test's own
 * client of the stand-in.
 */
class HdSendsPageTest {
	private static final String SEND = PathCodec.encodeParams("enPPCRotaryMessage", PathCodec.keyFor(0, 0), "enSubSendLevel/0");

	@TempDir
	Path home;
	private final HdConsoleConnectTest.StandIn standIn = new HdConsoleConnectTest.StandIn();

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void aDragOnTheFirstSendStripSendsTheSendLevel() throws Throwable {
		standIn.start();
		ProgramWindow.run(home, -1, program -> {
			final MidasHdConnection console = standIn.connect(SEND);
			new SubscriptionRequester(console).onIdentify(SEND);
			final MixerEntry entry = new MixerEntry();
			entry.host = "127.0.0.1";
			program.connect(22, entry);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> {
				program.drag(ProgramWindow.find(program.root(), Strip.class).fader, 100);
				return null;
			});
			for (int i = 0; i < 300 && !standIn.heard.containsKey(SEND); i++)
				Thread.sleep(100);
			assertTrue(standIn.heard.containsKey(SEND), "stand-in's first send level");
		});
	}
}
