package blob.mixer.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;

import blob.chart.EqPanel;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.nodes.LayoutWidget;
import blob.osc2.MessageCodec;
import blob.panel.SourcePanel;
import blob.widget.Widget;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's window connected to the SD console stand-in: the PEQ screen, whose filter bar
 * subscribes to the driver's stats decoder, opens on the live session, a band dragged there
 * reaches the stand-in, and the mixer screen opens again after it; a mute that another client
 * sets, which the console sends as a number, switches the channel's on switch off; the channel
 * button of the mixer screen's first strip shows the name the console gives the channel.
 */
class SdOnlineScreensTest {
	private static final String GAIN = "/Input_Channels/1/EQ/eq_gain_1";

	@TempDir
	Path home;

	@Test
	void thePeqScreenOfTheConnectedConsoleSendsABandDraggedThere() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.onUi(() -> {
				program.drag(ProgramWindow.find(program.root(), EqPanel.class).graph, 60);
				return null;
			});
			try (DatagramSocket osc = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
				osc.setSoTimeout(1000);
				float gain = Float.NaN;
				for (int attempt = 0; attempt < 20 && !(gain > 0); attempt++) {
					Thread.sleep(attempt * 100L);
					gain = SdConsoleStandInTest.storedFloat(osc, port, GAIN);
				}
				assertTrue(gain > 0, () -> "stand-in's band gain");
			}
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				assertSame(program.screens.getScreen(6), program.screens.current);
				return null;
			});
		});
	}

	@Test
	void aMuteThatAnotherClientSetsOnTheStandInSwitchesTheChannelOff() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.1.mix.on").getValueProperty();
			assertEquals(true, on.getValue());
			try (DatagramSocket osc = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
				final byte[] mute = MessageCodec.encodeStringFloat("/Input_Channels/2/mute", 1f);
				osc.send(new DatagramPacket(mute, mute.length, InetAddress.getLoopbackAddress(), port));
			}
			for (int i = 0; i < 600 && on.getValue(); i++)
				Thread.sleep(100);
			assertEquals(false, on.getValue());
		});
	}

	@Test
	void theFirstStripsChannelButtonOnTheMixerScreenShowsTheConsolesChannelName() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> name = program.controller.connection.findChild("ch.0.name").getValueProperty();
			for (int i = 0; i < 600 && !"Ch 1".equals(name.getValue()); i++)
				Thread.sleep(100);
			final String shown = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.find(rack, SourcePanel.class).label.getText();
			});
			assertEquals("Ch 1", shown);
		});
	}
}
