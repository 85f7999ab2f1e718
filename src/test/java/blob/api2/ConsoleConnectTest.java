package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import blob.apw.ParsedRequest;
import blob.client.ClientListener;
import blob.client.WebSocketClient;
import blob.executors.BackgroundExecutors;
import blob.message.KeyValue;
import blob.net.AddressEntry;
import blob.osc2.MessageCodec;
import blob.packet.NamedValuePacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.RequestPacket;
import blob.packet.WelcomePacket;
import blob.platform.DefaultPlatformSupport;
import blob.state.StateChange;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program started with the web API connects to the SD console stand-in on the console's
 * default port (the connect body names only the family and the host), reads the channel fader
 * that the stand-in holds through the data API and sets it there; the RF connectors include QLX-D's
 * models; an RF device added through the web API by its search id, host name and connector is
 * listed and removed under the uid the add answers; a remote instance on the web socket that asks
 * for the values (packet type 4) gets the fader's value and then its changes.
 */
class ConsoleConnectTest {
	private static final int CONSOLE_PORT = 8000;
	private static final String FADER = "/Input_Channels/1/fader";
	private static final String VALUE = "(?s).*\"value\"\\s*:\\s*%s,\\s*\"format\"\\s*:\\s*\"val\".*";

	@TempDir
	Path home;
	private Process stub;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		if (program != null) {
			program.stop();
		}
		stub.destroyForcibly().waitFor();
	}

	@Test
	void channelFaderOfTheConnectedStandInIsReadAndSetThroughTheDataApi() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(CONSOLE_PORT)).redirectErrorStream(true).start();
		try (DatagramSocket osc = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			osc.setSoTimeout(1000);
			float held = Float.NaN;
			for (int attempt = 0; attempt < 40 && held != -20f; attempt++) {
				Thread.sleep(250);
				send(osc, MessageCodec.encodeStringFloat(FADER, -20f));
				held = storedFloat(osc, FADER);
			}
			assertEquals(-20f, held);

			final int web = ProgramProcess.freePort();
			program = new ProgramProcess(home, "-web=" + web);
			program.awaitGet(web, "/app/state");
			ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":21,\"ip\":\"127.0.0.1\"}");
			boolean connected = false;
			for (int i = 0; i < 60 && !connected; i++) {
				Thread.sleep(500);
				connected = program.awaitGet(web, "/app/state").matches("(?s).*\"connectionState\"\\s*:\\s*\"CONNECTED\".*");
			}
			assertTrue(connected, program::output);
			assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 21"), program::output);

			String value = "";
			for (int i = 0; i < 40 && !value.matches(String.format(VALUE, "-20\\.0")); i++) {
				Thread.sleep(250);
				value = program.awaitGet(web, "/console/data/get/ch.0.mix.lvl/val");
			}
			assertTrue(value.matches(String.format(VALUE, "-20\\.0")), value);

			final String set = ProgramProcess.post(web, "/console/data/set/ch.0.mix.lvl/val", "{\"value\":-12.5}");
			assertTrue(set.matches(String.format(VALUE, "-12\\.5")), set);
			float stored = Float.NaN;
			for (int attempt = 0; attempt < 20 && stored != -12.5f; attempt++) {
				Thread.sleep(attempt * 100L);
				stored = storedFloat(osc, FADER);
			}
			assertEquals(-12.5f, stored);

			assertTrue(program.awaitGet(web, "/rf/connectors").matches("(?s).*\"models\"\\s*:\\s*\\[\\s*\"QLX-D\".*"), program::output);
			final Matcher added = Pattern.compile("\"uid\"\\s*:\\s*(\\d+)").matcher(
					ProgramProcess.post(web, "/rf/devices/add", "{\"searchId\":\"rf1\",\"hostname\":\"127.0.0.1\",\"connectorId\":4}"));
			assertTrue(added.find());
			assertTrue(program.awaitGet(web, "/rf/devices").matches("(?s).*\"searchId\"\\s*:\\s*\"rf1\".*\"uid\"\\s*:\\s*" + added.group(1) + "\\s*}.*"), program::output);
			ProgramProcess.post(web, "/rf/devices/remove/" + added.group(1), "");
			assertTrue(program.awaitGet(web, "/rf/devices").matches("(?s)\\{\\s*\"devices\"\\s*:\\s*\\[\\s*]\\s*}"), program::output);

			BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
			final BlockingQueue<Packet> packets = new LinkedBlockingQueue<>();
			final WebSocketClient remote = new WebSocketClient();
			remote.listener2 = new ClientListener() {
				public void onConnectionState(StateChange state) {}

				public void onServerInfo(WelcomePacket welcomePacket) {}

				public void onEvent(ParsedRequest response) {}

				public void onPacketParsed(Packet result) {
					packets.add(result);
				}
			};
			remote.connect(new AddressEntry.UnresolvedAddress("ws://127.0.0.1:" + web + "/"));
			try {
				final RequestPacket values = new RequestPacket(new PacketHeader());
				values.header.type = 4;
				remote.send(values);
				assertEquals(-12.5f, mirrored(packets));
				ProgramProcess.post(web, "/console/data/set/ch.0.mix.lvl/val", "{\"value\":-6}");
				assertEquals(-6f, mirrored(packets));
			} finally {
				remote.invoke();
			}
		}
	}

	/** The fader's value in the next value packet for it that the program pushes to the remote. */
	private static Object mirrored(BlockingQueue<Packet> packets) throws Exception {
		Packet packet;
		do {
			packet = packets.poll(10, TimeUnit.SECONDS);
		} while (packet != null && !(packet instanceof NamedValuePacket && FADER.equals(((NamedValuePacket) packet).name)));
		return packet == null ? null : ((NamedValuePacket) packet).values.value;
	}

	/**
	 * Asks the stand-in for the value under the address, as the program asks a console; updates
	 * that the stand-in passes on for other addresses are skipped.
	 */
	private static float storedFloat(DatagramSocket osc, String address) throws Exception {
		send(osc, MessageCodec.encodeString(address + "/?"));
		final DatagramPacket reply = new DatagramPacket(new byte[512], 512);
		while (true) {
			try {
				osc.receive(reply);
			} catch (SocketTimeoutException e) {
				return Float.NaN;
			}
			final KeyValue message = new KeyValue();
			new MessageCodec().parseMessage(reply.getData(), 0, reply.getLength(), message);
			if (address.equals(message.key) && message.value instanceof Float) {
				return (Float) message.value;
			}
		}
	}

	private static void send(DatagramSocket osc, byte[] message) throws Exception {
		osc.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), CONSOLE_PORT));
	}
}
