package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import blob.apw.ParsedRequest;
import blob.buffer.ByteSlice;
import blob.client.ClientListener;
import blob.client.WebSocketClient;
import blob.connection3.ConnectionState;
import blob.connection3.TopState;
import blob.executors.BackgroundExecutors;
import blob.net.AddressEntry;
import blob.packet.ConnectPacket;
import blob.packet.DataPacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.StatusPacket;
import blob.packet.WelcomePacket;
import blob.platform.DefaultPlatformSupport;
import blob.state.StateChange;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class WebApiTest extends ProgramWebTest {
	/**
	 * The web API answers the app state, the mixer models, the version, the network interfaces (the
	 * primary one as set), its API description (every route, by the path the spec names), a GET or
	 * POST to no route as not found and the crash test as a server error; another instance, connected to
	 * the web socket as a remote instance connects, has the program open TCP and UDP connections for
	 * it (`server.ConServer`) and relay data both ways, and reads the app states that it pushes on
	 * "/app/state".
	 */
	@Test
	void programStartedWithWebPortAnswersAndPushesAppStates() throws Exception {
		final String state = program.awaitGet(web, "/app/state");
		assertTrue(state.matches("(?s).*\"state\"\\s*:\\s*\"IDLE\".*"), state);
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"brand\"\\s*:\\s*\"Yamaha\".*"), mixers);
		assertTrue(mixers.matches("(?s).*\"SD / Quantum\"[^{}\\[\\]]*\"models\"\\s*:\\s*\\[.*"), mixers);
		final String spec = program.awaitGet(web, "/openapi.json");
		assertTrue(spec.matches("(?s)\\{\\s*\"openapi\".*\"/console/data/get/\\{path}/\\{format}\"\\s*:\\s*\\{\\s*\"get\".*"
				+ "\"/rf/devices/remove/\\{uid}\"\\s*:\\s*\\{\\s*\"post\".*\\}\\s*"), spec);
		assertTrue(program.awaitGet(web, "/info").matches("(?s)\\{\\s*\"version\"\\s*:\\s*\".+\",\\s*\"versionCode\"\\s*:\\s*\\d+\\s*}"));
		final String primary = ProgramProcess.post(web, "/app/network/interfaces/primary", "{\"name\":\"lo\"}");
		assertTrue(primary.matches("(?s)\\{\\s*\"interfaces\"\\s*:\\s*\\[.*\"primaryInterface\"\\s*:\\s*\"lo\"\\s*}"), primary);
		assertTrue(program.awaitGet(web, "/app/network/interfaces").contains("\"primaryInterface\": \"lo\""));
		assertEquals(404, status(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web + "/app/idcas/x")).POST(HttpRequest.BodyPublishers.ofString("{}"))));
		assertEquals(404, status(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web + "/app/idcas/x"))));
		assertEquals(500, status(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + web + "/development/crashTest"))));

		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final BlockingQueue<StateChange> states = new LinkedBlockingQueue<>();
		final BlockingQueue<Packet> packets = new LinkedBlockingQueue<>();
		final WebSocketClient remote = new WebSocketClient();
		remote.listener2 = new ClientListener() {
			public void onConnectionState(StateChange state) {
				states.add(state);
			}

			public void onServerInfo(WelcomePacket welcomePacket) {}

			public void onEvent(ParsedRequest response) {}

			public void onPacketParsed(Packet result) {
				packets.add(result);
			}
		};
		remote.connect(new AddressEntry.UnresolvedAddress("ws://127.0.0.1:" + web + "/"));
		try (ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			final int listen = ProgramProcess.freePort();
			remote.send(open(2, 1, listen));
			assertEquals(1, ((StatusPacket) packets.poll(10, TimeUnit.SECONDS)).status);
			remote.send(data(2, udp.getLocalPort(), "to udp"));
			final DatagramPacket received = new DatagramPacket(new byte[64], 64);
			udp.setSoTimeout(10000);
			udp.receive(received);
			assertEquals("to udp", new String(received.getData(), 0, received.getLength()));
			udp.send(new DatagramPacket("from udp".getBytes(), 8, InetAddress.getLoopbackAddress(), listen));
			assertEquals("from udp", text((DataPacket) packets.poll(10, TimeUnit.SECONDS)));
			tcp.setSoTimeout(10000);
			remote.send(open(1, 0, tcp.getLocalPort()));
			try (Socket relayed = tcp.accept()) {
				assertEquals(1, ((StatusPacket) packets.poll(10, TimeUnit.SECONDS)).status);
				remote.send(data(1, tcp.getLocalPort(), "to tcp"));
				final InputStream in = relayed.getInputStream();
				assertEquals("to tcp", new String(in.readNBytes(6)));
				relayed.getOutputStream().write("from tcp".getBytes());
				assertEquals("from tcp", text((DataPacket) packets.poll(10, TimeUnit.SECONDS)));
			}

			ProgramProcess.post(web, "/app/mixers/offline", "{\"consoleId\":15}");
			StateChange pushed;
			do {
				pushed = states.poll(30, TimeUnit.SECONDS);
			} while (pushed != null && pushed.top != TopState.CONNECTED);
			assertNotNull(pushed, program::output);
			assertEquals(ConnectionState.CONNECTED, pushed.connectionState);
		} finally {
			remote.invoke();
		}
	}

	private static int status(HttpRequest.Builder request) throws Exception {
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).statusCode();
	}

	private static ConnectPacket open(int id, int mode, int port) {
		final ConnectPacket open = new ConnectPacket(new PacketHeader());
		open.header.type = 11;
		open.connId = id;
		open.mode = mode;
		open.port = port;
		open.address = InetAddress.getLoopbackAddress().getAddress();
		return open;
	}

	private static DataPacket data(int id, int port, String text) {
		final DataPacket data = new DataPacket(new PacketHeader());
		data.connId = id;
		data.port = port;
		data.setPayload(new ByteSlice(text.getBytes(), text.length()));
		return data;
	}

	private static String text(DataPacket data) {
		return new String(data.payload.data, 0, data.payload.offset);
	}
}
