package blob.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.executors.BackgroundExecutors;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.param.ParamBuilder;
import blob.platform.DefaultPlatformSupport;
import blob.remote.Discovery;
import blob.zi.Settings;
import blob.zl.ControlHandle;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects to the TouchMix console stand-in by address, on the
 * family's default port (the connect body names only the family and the host). The first input's
 * fader and name, set in the test's own session of the family before the program connects, are read
 * through the data API once the program's value sync has applied the stand-in's parameter list; the
 * session's own sync, begun as the program's is, gives the session's name the list's and finishes
 * before its timer runs out. The fader set through the data API reaches the stand-in, which passes
 * it on to the test's session; a fader set in that session is passed on to the program and reaches
 * its data API. The program's state, as the web socket is sent it, passes the synchronizing state
 * and is connected once the sync has applied the list, not before. A CL5 that answers the
 * model query but no value request of the sync (the test's own listener on the family's port) ends
 * in a sync error, never connected.
 */
class TouchMixConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = "In 1.Control.0.Fader";
	private static final String PATH = "ch.0.rawDyn.lvl";
	private static final String NAME = "In 1.Control.0.Name";

	private Process stub;
	private ControlHandle sync;
	private ValueModel<String> name;

	@AfterEach
	void stop() throws Exception {
		if (stub != null) {
			stub.destroyForcibly().waitFor();
		}
	}

	@Test
	void faderSetThroughTheDataApiReachesTheStandInAndAnotherClientsSetReachesTheProgram() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/TouchMixConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		final ParamBuilder session = session();
		for (int i = 0; i < 100 && sync.isActive(); i++) {
			Thread.sleep(100);
		}
		assertFalse(sync.isActive());
		assertNull(sync.error);
		assertEquals("In 1", name.getValue());
		final ValueModel<Float> other = session.bind(FADER, 0f);
		other.update(0.3f, this);
		name.update("Kick", this);

		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final WebSocket socket = ProgramProcess.openSocket(web, received);
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":19,\"ip\":\"127.0.0.1\"}");
		final String states = states(socket, received, "CONNECTED");
		assertTrue(states.contains("\"SYNCHRONIZING\""), states);
		final String held = get(PATH, "val");
		assertTrue(held.matches(String.format(VALUE, "0\\.3", "val")), held);
		final String named = get("ch.0.name", "val");
		assertTrue(named.matches(String.format(VALUE, "\"Kick\"", "val")), named);

		final String set = set(PATH, "0.5");
		assertTrue(set.matches(String.format(VALUE, "0\\.5", "val")), set);
		for (int i = 0; i < 100 && other.getValue() != 0.5f; i++) {
			Thread.sleep(100);
		}
		assertEquals(0.5f, other.getValue());

		other.update(0.75f, this);
		String value = "";
		for (int i = 0; i < 100 && !value.matches(String.format(VALUE, "0\\.75", "val")); i++) {
			Thread.sleep(100);
			value = get(PATH, "val");
		}
		assertTrue(value.matches(String.format(VALUE, "0\\.75", "val")), value);
	}

	@Test
	void aConsoleThatAnswersNoValueRequestOfTheSyncEndsInASyncError() throws Exception {
		try (ServerSocket console = new ServerSocket(50176, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket client = console.accept()) {
					final InputStream in = client.getInputStream();
					for (int b = 0; b >= 0 && b != 0xF7; b = in.read()) {
					}
					// the model query answered as the family's stand-in answers it for a CL5
					client.getOutputStream().write(new byte[] {(byte) 0xF0, 0x43, 0x10, 0x3E, 0x19, 0x31,
							0, 'V', '5', '.', '9', '0', ' ', ' ', ' ', 0, (byte) 0xF7});
					while (in.read() >= 0) {
					}
				} catch (Exception e) {
					// the program has gone
				}
			}, "silent console").start();
			final BlockingQueue<String> received = new LinkedBlockingQueue<>();
			final WebSocket socket = ProgramProcess.openSocket(web, received);
			ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":25,\"ip\":\"127.0.0.1\"}");
			final String states = states(socket, received, "SYNC_ERROR");
			assertFalse(states.contains("\"CONNECTED\""), states);
		}
	}

	/**
	 * What the web socket is sent up to the first app state in the connection state; pings keep the
	 * socket open meanwhile.
	 */
	private static String states(WebSocket socket, BlockingQueue<String> received, String state) throws Exception {
		final StringBuilder seen = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			socket.sendPing(ByteBuffer.allocate(0)).join();
			for (String sent; (sent = received.poll(5, TimeUnit.SECONDS)) != null; ) {
				seen.append(sent);
				if (sent.matches("(?s).*\"connectionState\"\\s*:\\s*\"" + state + "\".*"))
					return seen.toString();
			}
		}
		throw new AssertionError("no " + state + " in " + seen);
	}

	/**
	 * Connects the family's session to the stand-in by address once it listens, binds the first
	 * input's name in its controller and begins the session; binds values in its controller.
	 */
	private ParamBuilder session() throws Exception {
		final BlockingQueue<ConnectionPacket> connected = new ArrayBlockingQueue<>(1);
		final Discovery discovery = new Discovery(new ApplicationContext());
		discovery.setListener(new BaseDiscovery.Listener() {
			@Override
			public void onDiscovered(BaseDiscovery source, ConnectionPacket packet) {
			}

			@Override
			public void onConnected(BaseDiscovery source, ConnectionPacket packet) {
				connected.add(packet);
			}

			@Override
			public void onError(BaseDiscovery source, String message) {
			}
		});
		ConnectionPacket packet = null;
		for (int attempt = 0; attempt < 120 && packet == null; attempt++) {
			discovery.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
			packet = connected.poll(250, TimeUnit.MILLISECONDS);
		}
		final ChannelController<?> controller = new QscSeries().createChannelController(packet);
		controller.setDriver(packet.controller);
		final ParamBuilder session = new ParamBuilder(controller.getRenderContext());
		name = session.bind(NAME, "");
		packet.controller.applySettings(new Settings(true, false));
		sync = packet.controller.getOutput();
		return session;
	}
}
