package blob.mixer.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;

import blob.act.TextLabel;
import blob.buttons.SourcePanel;
import blob.buttons.ToggleMuteButton;
import blob.model2.ValueModel;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sends page (13) of the SD console's first input, connected to its stand-in: the head of the
 * first send's strip shows the name the console gives the aux the send feeds, and a tap on the
 * strip's mute button switches the send off at the console.
 */
class SdSendsPageTest {
	@TempDir
	Path home;

	@Test
	void theFirstSendsStripShowsTheNameOfItsAux() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> name = program.controller.connection.findChild("ch.32.name").getValueProperty();
			for (int i = 0; i < 600 && !"Aux 1".equals(name.getValue()); i++)
				Thread.sleep(100);
			final String shown = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				final SourcePanel head = ProgramWindow.find(program.root(), SourcePanel.class);
				return ProgramWindow.<TextLabel>field(head, SourcePanel.class, "title").getText();
			});
			assertEquals("Aux 1", shown);
		});
	}

	@Test
	void aTapOnTheFirstSendsMuteSwitchesTheSendOff() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), ToggleMuteButton.class)));
			try (DatagramSocket osc = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
				osc.setSoTimeout(1000);
				float on = Float.NaN;
				for (int attempt = 0; attempt < 30 && on != 0f; attempt++) {
					Thread.sleep(attempt * 100L);
					on = SdConsoleStandInTest.storedFloat(osc, port, "/Input_Channels/1/Aux_Send/1/send_on");
				}
				assertEquals(0f, on);
			}
		});
	}
}
