package blob.settings;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.mix.MixService;
import blob.osc2.ArgumentWriter;
import blob.settingitems.CheckboxItem;
import blob.table.Table;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * App-Link's "Online apps" on the program's window connected to the SD console stand-in: another
 * app whose "/hi" comes while the tab is open and its list shown is listed at once, and with more
 * apps than the list shows the wheel scrolls the tab past the list's end.
 */
class AppLinkOnlineAppsTest {
	@TempDir
	Path home;

	@Test
	void anAppSayingHiWhileTheTabIsOpenIsListed() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService session = program.app.app;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "App-Link")));
			program.onUi(() -> program.tap(ProgramWindow.find(ProgramWindow.find(program.root(), CheckboxItem.class), blob.button.Button.class)));
			final Table<?> table = program.onUi(() -> ProgramWindow.find(program.root(), Table.class));
			for (int i = 0; i < 50 && !program.onUi(table::isVisible); i++)
				Thread.sleep(100);
			for (int peer = 0; peer < 6; peer++) {
				final ArgumentWriter message = new ArgumentWriter(100);
				message.writeBlob("/hi", 4);
				message.writeString("Stage");
				message.writeString("Peer " + (char) ('B' + peer));
				message.writeInt(0);
				message.writeInt(0);
				final byte[] bytes = message.toBytes();
				try (DatagramSocket socket = new DatagramSocket()) {
					socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 5223));
				}
			}
			for (int i = 0; i < 50 && session.appLink.channels.size() < 6; i++)
				Thread.sleep(100);
			program.onUi(() -> null);
			assertTrue(program.onUi(() -> ProgramWindow.findAll(table, TextLabel.class).stream()
					.anyMatch(label -> "Peer B".equals(label.getText()))));
			// More apps than its four rows hold: the wheel goes on to the tab once the list is at its end.
			program.setWindowSize(800, 600);
			final float top = program.onUi(() -> table.boundsY);
			program.onUi(() -> {
				for (int i = 0; i < 60; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				return null;
			});
			assertTrue(program.onUi(() -> table.boundsY) < top);
		});
	}
}
