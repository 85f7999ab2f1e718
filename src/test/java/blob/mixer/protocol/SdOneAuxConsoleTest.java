package blob.mixer.protocol;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;

import blob.message.KeyValue;
import blob.osc2.MessageCodec;
import blob.settings7.MixerEntry;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A console of the SD family with one input, one aux and one group connects: each of its mode
 * lists is a reply of one value, a float, and the first input's send to the one aux is there after
 * the connect. The console is a plain answerer of the connect exchange on a free port.
 */
class SdOneAuxConsoleTest {
	private static final String[] COUNTS = {"Input_Channels", "Aux_Outputs", "Group_Outputs", "Control_Groups",
			"Matrix_Inputs", "Matrix_Outputs", "Talkback_Outputs"};

	@TempDir
	Path home;

	@Test
	void aConsoleWithOneAuxOutputConnects() throws Throwable {
		try (DatagramSocket console = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			final Thread answers = new Thread(() -> answer(console));
			answers.setDaemon(true);
			answers.start();
			ProgramWindow.run(home, -1, program -> {
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				entry.options.put("txP", console.getLocalPort());
				entry.options.put("rxP", ProgramProcess.freePort());
				program.connect(21, entry);
				assertNotNull(program.controller.connection.findChild("ch.0.mix.sends.1.level"));
			});
		}
	}

	/** Answers the name probe, a count of one for each kind of channel and a mode of each channel, as a float. */
	private static void answer(DatagramSocket console) {
		final KeyValue message = new KeyValue();
		try {
			while (true) {
				final DatagramPacket packet = new DatagramPacket(new byte[512], 512);
				console.receive(packet);
				new MessageCodec().parseMessage(packet.getData(), 0, packet.getLength(), message);
				if ("/Console/Name/?".equals(message.key)) {
					reply(console, packet, MessageCodec.encodeStringString("/Console/Name", "SD"));
				} else if ("/Console/Channels/?".equals(message.key)) {
					for (String count : COUNTS)
						reply(console, packet, MessageCodec.encodeStringInt("/Console/" + count, 1));
				} else if (message.key != null && message.key.endsWith("/modes/?")) {
					final String modes = message.key.substring(0, message.key.length() - 2);
					reply(console, packet, MessageCodec.encodeStringFloat(modes, modes.contains("Group") ? 2 : 1));
				}
			}
		} catch (IOException closed) {
		}
	}

	private static void reply(DatagramSocket console, DatagramPacket to, byte[] reply) throws IOException {
		console.send(new DatagramPacket(reply, reply.length, to.getSocketAddress()));
	}
}
