package blob.mandolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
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
import blob.resource.ChunkHeader;
import blob.resource.HeaderBuilder;
import blob.resource.Record;
import blob.zi.Settings;
import blob.zl.ControlHandle;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The program started with the web API connects by address to the DL console stand-in, which
 * answers as a DL32S on firmware 1.0, and the first input's fader set through the data API reaches
 * the stand-in's store: the test asks the stand-in for its store through the family's connection,
 * as the program asks a console, and reads the fader's parameter (8 in the DL32S layout). That
 * connection then sets the fader as another client (the stand-in passes the set on), and the
 * program reads the word as the fader's float. First the family's own session of the stand-in, begun
 * as the program begins it, with the fader bound, finishes its value sync on the stand-in's dump.
 */
class DlConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = "8";

	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void faderSetThroughTheDataApiReachesTheStandIn() throws Exception {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/DlConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		for (int i = 0; i < 240 && !listens(); i++) {
			Thread.sleep(250);
		}
		assertTrue(synced());
		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":2,\"ip\":\"127.0.0.1\"}");
		String set = "";
		for (int i = 0; i < 120 && !set.matches(String.format(VALUE, "-12\\.5", "val")); i++) {
			Thread.sleep(250);
			set = set("ch.0.fader.level", "-12.5");
		}
		assertTrue(set.matches(String.format(VALUE, "-12\\.5", "val")), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 2"), program::output);
		assertEquals(-12.5f, storedFader());
		String got = "";
		for (int i = 0; i < 40 && !got.matches(String.format(VALUE, "-20\\.0", "val")); i++) {
			Thread.sleep(250);
			got = get("ch.0.fader.level", "val");
		}
		assertTrue(got.matches(String.format(VALUE, "-20\\.0", "val")), got);
	}

	private static boolean listens() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 50001)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Connects the family's session to the stand-in, binds the fader and begins it: whether its value sync reports its end as finished. */
	private static boolean synced() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final CompletableFuture<ConnectionPacket> connected = new CompletableFuture<>();
		final MandolinDiscovery discovery = new MandolinDiscovery(new ApplicationContext());
		discovery.setListener(new BaseDiscovery.Listener() {
			@Override
			public void onDiscovered(BaseDiscovery source, ConnectionPacket packet) { }
			@Override
			public void onConnected(BaseDiscovery source, ConnectionPacket packet) { connected.complete(packet); }
			@Override
			public void onError(BaseDiscovery source, String message) { connected.completeExceptionally(new IOException(message)); }
		});
		discovery.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
		final ConnectionPacket packet = connected.get(30, TimeUnit.SECONDS);
		final ChannelController<?> controller = new MandolinFamily().createChannelController(packet);
		controller.setDriver(packet.controller);
		new ParamBuilder(controller.getRenderContext()).bind(FADER, 0);
		final CompletableFuture<Boolean> end = new CompletableFuture<>();
		packet.controller.getOutput().listener = new ControlHandle.Listener() {
			@Override
			public void onProgress(ControlHandle handle, int percent) { }
			@Override
			public void onFinished(ControlHandle handle) { end.complete(true); }
			@Override
			public void onFailed(ControlHandle handle, String message) { end.complete(false); }
		};
		try {
			packet.controller.applySettings(new Settings(true, false));
			return end.completeOnTimeout(false, 30, TimeUnit.SECONDS).get();
		} finally {
			discovery.shutdown();
		}
	}

	/** The fader's word in the stand-in's store as a float, read from the dump it answers the program's dump request with; then the fader set to -20 dB as another client. */
	private static float storedFader() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MandolinRegistry registry = new MandolinRegistry();
		final ValueModel<Integer> fader = new ParamBuilder(registry).bind(FADER, 0);
		final MandolinConnection connection = new MandolinConnection();
		connection.controller = new MandolinConnection.ConnectionListener() {
			@Override
			public void onPacket(Record packet) {
				if (packet.header.marker == 19 && (packet.getTableSize() >> 8 & 0xFF) == 5) {
					registry.applyRecord(packet, "");
				}
			}

			@Override
			public void onResult(blob.zf.Connection result) {
			}

			@Override
			public void onSessionClosed(blob.zf.Connection error, String message) {
			}
		};
		try {
			connection.state.sendToAll(InetAddress.getLoopbackAddress());
			awaitStored(connection, fader, -12.5f);
			final HeaderBuilder other = new HeaderBuilder();
			other.header = new ChunkHeader();
			other.header.marker = 19;
			other.version = Integer.parseInt(FADER);
			other.fallback = Float.floatToIntBits(-20f);
			final float stored = Float.intBitsToFloat(fader.getValue());
			connection.send(other.build().getData());
			awaitStored(connection, fader, -20f);
			return stored;
		} finally {
			connection.invoke();
		}
	}

	/** Asks the stand-in for its dump until the fader's word in it holds the value. */
	private static void awaitStored(MandolinConnection connection, ValueModel<Integer> fader, float value) throws Exception {
		for (int i = 0; i < 100 && fader.getValue() != Float.floatToIntBits(value); i++) {
			final Record dump = Record.create((byte) 6);
			dump.body = new byte[] {0, 0, 0, 6};
			connection.send(dump.build().getData());
			Thread.sleep(100);
		}
	}
}
