package blob.settings;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mix.MixService;
import blob.osc2.ArgumentWriter;
import blob.settingitems.CheckboxItem;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * App-Link on the program's window connected to the SD console stand-in: a channel select another
 * instance sends ("/state/ch/sel", the strip's index) reaches the selected channel as that strip,
 * not as the first one.
 */
class AppLinkChannelSelectTest {
	@TempDir
	Path home;

	@Test
	void aChannelSelectFromAnotherInstanceSelectsThatStrip() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService session = program.app.app;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "App-Link")));
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), CheckboxItem.class), blob.button.Button.class)));
			program.onUi(() -> {
				session.channelState.channelSelect.update(session.player.strips[5], null);
				return null;
			});
			final ArgumentWriter message = new ArgumentWriter(100);
			message.writeBlob("/state/ch/sel", 1);
			message.writeInt(3);
			final byte[] bytes = message.toBytes();
			try (DatagramSocket socket = new DatagramSocket()) {
				socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 5223));
			}
			for (int i = 0; i < 300 && session.channelState.channelSelect.getValue() == session.player.strips[5]; i++)
				Thread.sleep(100);
			assertSame(session.player.strips[3], session.channelState.channelSelect.getValue());
		});
	}
}
