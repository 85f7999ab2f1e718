package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import blob.eqlabel.PathCodec;
import blob.mixer.Strip;
import blob.net.AddressEntry;
import blob.net.NetworkUtils;
import blob.settings7.MixerEntry;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import serialisation.ParameterOuterClass.Parameter;

/**
 * The sends page (13) of the program's window connected to the HD console stand-in: the first
 * input's sends are the send slots of its fader section, a strip each, so a drag up on the first
 * strip sends the level of the first aux send to the console, which passes it on to the test's own
 * client of the stand-in.
 */
class HdSendsPageTest {
	private static final String SEND = PathCodec.encodeParams("enPPCRotaryMessage", PathCodec.keyFor(0, 0), "enSubSendLevel/0");

	@TempDir
	Path home;
	private Process stub;
	private MidasHdConnection console;
	private final Map<String, Float> heard = new ConcurrentHashMap<>();

	@AfterEach
	void stop() throws Exception {
		if (console != null) {
			console.invoke();
		}
		stub.destroyForcibly().waitFor();
	}

	@Test
	void aDragOnTheFirstSendStripSendsTheSendLevel() throws Throwable {
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/HdConsole.java").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		ProgramWindow.run(home, -1, program -> {
			console = connect();
			new SubscriptionRequester(console).onIdentify(SEND);
			final MixerEntry entry = new MixerEntry();
			entry.host = "127.0.0.1";
			program.connect(22, entry);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> {
				program.drag(ProgramWindow.find(program.root(), Strip.class).fader, 100);
				return null;
			});
			for (int i = 0; i < 40 && !heard.containsKey(SEND); i++)
				Thread.sleep(100);
			assertTrue(heard.containsKey(SEND), "stand-in's first send level");
		});
	}

	/** Connects the test's own client of the stand-in once it listens; what it hears of the send is kept. */
	private MidasHdConnection connect() throws Exception {
		for (int attempt = 0; ; attempt++) {
			final MidasHdConnection connection = new MidasHdConnection(NetworkUtils.findByName(null));
			connection.listener = new MessageListener() {
				@Override
				public void onParameter(Parameter parameter) {
					if (parameter.getKey().equals(SEND) && parameter.getValue().hasFloat())
						heard.put(SEND, parameter.getValue().getFloat());
				}

				@Override
				public void onBytes(byte[] data) {
				}
			};
			try {
				connection.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
				return connection;
			} catch (Exception e) {
				connection.invoke();
				if (attempt == 40)
					throw e;
				Thread.sleep(250);
			}
		}
	}
}
