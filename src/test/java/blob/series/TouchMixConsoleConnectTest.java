package blob.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.executors.BackgroundExecutors;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.platform.DefaultPlatformSupport;
import blob.remote.Discovery;
import blob.zi.Settings;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Two sessions of the family connect to the TouchMix console stand-in as its discovery does once a
 * console is found (by address and port); each builds the family's controller for the model and
 * version the console reports. A fader set in the first session reaches the stand-in, which passes
 * it on to the second session, where it reaches the fader's value.
 */
class TouchMixConsoleConnectTest {
	private static final String FADER = "In 1.Control.0.Fader";

	private Process stub;

	@AfterEach
	void stop() throws Exception {
		stub.destroyForcibly().waitFor();
	}

	@Test
	void faderSetInOneSessionReachesTheOtherThroughTheStandIn() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final int port = ProgramProcess.freePort();
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/TouchMixConsole.java", String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		final ValueModel<Float> sent = session(port).bind(FADER, 0f);
		final ValueModel<Float> heard = session(port).bind(FADER, 0f);

		sent.update(0.75f, this);
		for (int i = 0; i < 100 && heard.getValue() != 0.75f; i++) {
			Thread.sleep(100);
		}
		assertEquals(0.75f, heard.getValue());
	}

	/** Connects a session once the stand-in listens, and binds values in its controller's registry. */
	private ParamBuilder session(int port) throws Exception {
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
			final ConnectionPacket found = new ConnectionPacket(1, "MicroX16");
			found.address = InetAddress.getLoopbackAddress();
			found.port = port;
			discovery.connect(found);
			packet = connected.poll(250, TimeUnit.MILLISECONDS);
		}
		final ChannelController<?> controller = new QscSeries().createChannelController(packet);
		assertInstanceOf(TouchMixController.class, controller);
		controller.setDriver(packet.controller);
		packet.controller.applySettings(new Settings(true, false));
		return new ParamBuilder(controller.getRenderContext());
	}
}
