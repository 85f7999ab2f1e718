package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import blob.eqlabel.PathCodec;
import blob.executors.BackgroundExecutors;
import blob.net.AddressEntry;
import blob.net.NetworkUtils;
import blob.platform.DefaultPlatformSupport;
import blob.zl.ControlHandle;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.EventOuterClass.Event;
import serialisation.ParameterEventOuterClass.ParameterEvent;
import serialisation.ParameterOuterClass.Parameter;

/**
 * The program started with the web API connects to the HD console stand-in on the family's default
 * port (the connect body names only the family and the host), reads the first input's fader that
 * the stand-in holds through the data API and sets it there. The test's own client of the
 * stand-in is the family's connection, subscribed to that fader. First the family's driver, on a
 * connection of its own, syncs that fader while the stand-in holds no value yet: its sync task ends
 * finished.
 */
class HdConsoleConnectTest extends ProgramWebTest {
	private static final String FADER = PathCodec.encodeParams("enPPCFaderMessage", PathCodec.keyFor(0, 0), "enFaderLevel");

	private final StandIn standIn = new StandIn();

	@AfterEach
	void stop() throws Exception {
		standIn.stop();
	}

	@Test
	void firstInputFaderOfTheConnectedStandInIsReadAndSetThroughTheDataApi() throws Exception {
		standIn.start();
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MidasHdConnection console = standIn.connect(FADER);
		final MidasHdConnection driver = new MidasHdConnection(NetworkUtils.findByName(null));
		driver.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
		final CompletableFuture<String> end = new CompletableFuture<>();
		final ControlHandle sync = new MeterSession(driver).getOutput();
		sync.listener = new ControlHandle.Listener() {
			@Override
			public void onProgress(ControlHandle handle, int percent) {
			}

			@Override
			public void onFinished(ControlHandle handle) {
				end.complete("finished");
			}

			@Override
			public void onFailed(ControlHandle handle, String message) {
				end.complete(message);
			}
		};
		((SubscriptionRequester) sync).onIdentify(FADER);
		assertEquals("finished", end.get(30, TimeUnit.SECONDS));
		driver.invoke();
		console.sendEvent(Event.newBuilder().setParameterEvent(ParameterEvent.newBuilder().addParameters(
				Parameter.newBuilder().setKey(FADER).setValue(ConsoleValue.newBuilder().setFloat(-20f)))).build());
		new SubscriptionRequester(console).onIdentify(FADER);
		await(-20f);

		program.awaitGet(web, "/app/state");
		ProgramProcess.post(web, "/app/mixers/connect", "{\"consoleId\":22,\"ip\":\"127.0.0.1\"}");
		final String held = String.format(VALUE, "-20\\.0", "val");
		String value = "";
		for (int i = 0; i < 120 && !value.matches(held); i++) {
			Thread.sleep(250);
			value = get("ch.0.fader.level", "val");
		}
		assertTrue(value.matches(held), program::output);
		assertTrue(program.awaitGet(web, "/app/mixers/current").contains("\"consoleId\": 22"), program::output);

		final String set = set("ch.0.fader.level", "-12.5");
		assertTrue(set.matches(String.format(VALUE, "-12\\.5", "val")), set);
		assertEquals(-12.5f, await(-12.5f));
	}

	/** The HD console stand-in and the test's own client of it, which keeps what it hears under one key. */
	static final class StandIn {
		final Map<String, Float> heard = new ConcurrentHashMap<>();
		private Process stub;
		private MidasHdConnection console;

		/** Starts the stand-in, its output dropped. */
		void start() throws IOException {
			stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
					"stubs/HdConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		}

		/**
		 * Connects the family's connection to the stand-in once it listens; what the stand-in sends
		 * as a number under the key is kept.
		 */
		MidasHdConnection connect(String key) throws Exception {
			for (int attempt = 0; ; attempt++) {
				final MidasHdConnection connection = new MidasHdConnection(NetworkUtils.findByName(null));
				connection.listener = new MessageListener() {
					@Override
					public void onParameter(Parameter parameter) {
						if (parameter.getKey().equals(key) && parameter.getValue().hasFloat()) {
							heard.put(key, parameter.getValue().getFloat());
						}
					}

					@Override
					public void onBytes(byte[] data) {
					}
				};
				try {
					connection.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
					console = connection;
					return connection;
				} catch (Exception e) {
					connection.invoke();
					if (attempt == 240) {
						throw e;
					}
					Thread.sleep(250);
				}
			}
		}

		/** Closes the client, if it connected, and ends the stand-in. */
		void stop() throws Exception {
			if (console != null) {
				console.invoke();
			}
			stub.destroyForcibly().waitFor();
		}
	}

	private float await(float expected) throws InterruptedException {
		for (int i = 0; i < 300 && !Float.valueOf(expected).equals(standIn.heard.get(FADER)); i++) {
			Thread.sleep(100);
		}
		return standIn.heard.getOrDefault(FADER, Float.NaN);
	}
}
