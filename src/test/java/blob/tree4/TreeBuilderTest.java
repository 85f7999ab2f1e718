package blob.tree4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.license.MixerConfigurator;
import blob.message.KeyValue;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.osc2.MessageCodec;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeBuilderTest {
	@TempDir
	Path home;

	@Test
	void theOscServerAnswersTheNextSessionAfterADisconnect() throws Throwable {
		final int osc = ProgramProcess.freePort();
		// A send of the SD's first input; the TF's tree has no such node.
		final String address = "/con/v/ch.0.mix.sends.96.level";
		final KeyValue reply = new KeyValue();
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				// The OSC setting as the network settings page hands it on; then a disconnect.
				service.device.apiOscEnable = true;
				service.device.apiOscPort = osc;
				service.bus.dispatch(9, service.device, null);
				service.watcher.disconnect();
				return null;
			});
			for (int i = 0; i < 300 && service.player != null; i++)
				Thread.sleep(100);
			program.onUi(() -> {
				final MixerModel model = MixerModel.registry().find(21);
				final ControllerSettings settings = new ControllerSettings(new MixerEntry());
				service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
						new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
				return null;
			});
			service.msgQueue.awaitIdle(30000);
			final byte[] query = ByteBuffer.allocate(64).put(padded(address)).put(padded(",")).array();
			try (DatagramSocket socket = new DatagramSocket()) {
				socket.setSoTimeout(10000);
				socket.send(new DatagramPacket(query, padded(address).length + 4, InetAddress.getLoopbackAddress(), osc));
				final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
				socket.receive(answer);
				new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), reply);
			} catch (SocketTimeoutException e) {
			}
		});
		assertEquals(address, reply.key);
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}
