package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.act.TextLabel;
import blob.button.Button;
import blob.message.KeyValue;
import blob.osc2.MessageCodec;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The global page's (44, start screen Setup > Global) OSC API switch and port: left with Back, the
 * OSC server answers on the port at once and after a close and a start; a port another program
 * holds is reported once the page is left.
 */
class ApiOptionsTest {
	@TempDir
	Path home;

	@Test
	void oscSwitchedOnOnTheGlobalPageAnswersAtOnceAndAfterARestart() throws Throwable {
		final int osc = ProgramProcess.freePort();
		ProgramWindow.run(home, 15, program -> {
			enableOsc(program, osc);
			assertEquals("/con/v/ch.0.mix.lvl", query(osc));
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> {
			// The server of the second start may answer a little later on a loaded machine.
			String key = null;
			for (int i = 0; i < 12 && key == null; i++)
				key = query(osc);
			assertEquals("/con/v/ch.0.mix.lvl", key);
		});
	}

	@Test
	void anOscPortInUseIsReportedWhenTheGlobalPageIsLeft() throws Throwable {
		try (DatagramSocket taken = new DatagramSocket(0)) {
			ProgramWindow.run(home, -1, program -> {
				enableOsc(program, taken.getLocalPort());
				List<PopupBase> cards = List.of();
				for (int i = 0; i < 300 && cards.isEmpty(); i++) {
					Thread.sleep(100);
					// The start's "License restore" error may stand beside it; it is not the port's.
					cards = program.onUi(() -> program.screens.game.getStage().router.cards.stream().filter(card -> ProgramWindow.findAll(card, TextLabel.class)
							.stream().noneMatch(label -> "Error: License restore".equals(label.getText()))).toList());
				}
				assertEquals(1, cards.size());
				assertInstanceOf(MessageDialog.class, cards.get(0));
			});
		}
	}

	/** Opens the global page (44), taps the OSC Enable, types the port, goes back. */
	private static void enableOsc(ProgramWindow program, int port) throws Exception {
		program.onUi(() -> {
			program.screens.showNow(program.screens.getScreen(44));
			final ConfigGroup items = (ConfigGroup) ProgramWindow.field(ProgramWindow.field(program.screens.current, NetworkSettingsPage.class, "settingsView"), blob.mixers.FlowLayout.class, "group");
			final ConfigSection api = items.get(3);
			for (Button button : ProgramWindow.findAll(program.root(), Button.class))
				if (button.model == api.items.get(0).binding)
					program.tap(button);
			// What the port's input box hands on.
			api.items.get(1).binding.update(port, null);
			program.screens.handleBack();
			return null;
		});
	}

	private static String query(int port) throws Exception {
		final byte[] query = (padded("/con/v/ch.0.mix.lvl") + padded(",")).getBytes(StandardCharsets.US_ASCII);
		final KeyValue reply = new KeyValue();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(5000);
			socket.send(new DatagramPacket(query, query.length, InetAddress.getLoopbackAddress(), port));
			final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
			socket.receive(answer);
			new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
		} catch (SocketTimeoutException e) {
			return null;
		}
		return reply.key;
	}

	private static String padded(String text) {
		return text + "\0".repeat(4 - text.length() % 4);
	}
}
