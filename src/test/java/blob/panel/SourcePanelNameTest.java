package blob.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.effect.Effect;
import blob.mix.MixService;
import blob.nodes.LayoutWidget;
import blob.widget.Widget;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer on the offline TF session with the OSC server on: a channel name written through
 * OSC while the mixer screen shows is shown on the strip's channel button at once.
 */
class SourcePanelNameTest {
	@TempDir
	Path home;

	@Test
	void aNameWrittenThroughOscShowsOnTheShownChannelButton() throws Throwable {
		final int osc = ProgramProcess.freePort();
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final List<SourcePanel> buttons = program.onUi(() -> {
				service.device.apiOscEnable = true;
				service.device.apiOscPort = osc;
				service.bus.dispatch(9, service.device, null);
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.findAll(rack, SourcePanel.class);
			});
			final byte[] write = ByteBuffer.allocate(32).put(padded("/con/v/ch.1.name")).put(padded(",s")).put(padded("Kick")).array();
			try (DatagramSocket socket = new DatagramSocket()) {
				socket.send(new DatagramPacket(write, write.length, InetAddress.getLoopbackAddress(), osc));
			}
			for (int i = 0; i < 300 && !"Kick".equals(program.controller.connection.findChild("ch.1.name").getValueProperty().getValue()); i++)
				Thread.sleep(100);
			assertEquals("Kick", program.onUi(() -> buttons.get(1).label.getText()));
		});
	}

	/**
	 * The mixer screen shown again after the settings page (TF) leaves the channel's name to the
	 * buttons on show: a closed mixer's buttons stayed on it, holding the closed strips in memory.
	 */
	@Test
	void aClosedMixersChannelButtonsNoLongerFollowTheName() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<?> listeners = program.controller.getActiveStrip(0).header.labelModel.listeners;
			final int[] counts = new int[3];
			for (int i = 0; i < 3; i++) {
				program.onUi(() -> {
					program.screens.showNow(program.screens.getScreen(44));
					return null;
				});
				counts[i] = program.onUi(listeners::size);
				program.onUi(() -> {
					program.screens.showNow(program.screens.getScreen(6));
					return null;
				});
			}
			assertEquals(counts[0], counts[2], () -> Arrays.toString(counts));
		});
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}
