package blob.mixer.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.executors.BackgroundExecutors;
import blob.hostbase.HostBase;
import blob.model.MixerModel;
import blob.net.AddressEntry;
import blob.platform.DefaultPlatformSupport;
import blob.settings.ControllerSettings;

class SdConsoleStandInTest {
	private Process stub;

	@AfterEach
	void stop() {
		stub.destroyForcibly();
	}

	@Test
	void consoleFamilyConnectsToTheStandInAndTakesItsChannelLayout() throws Exception {
		final int consolePort = ProgramProcess.freePort();
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(consolePort)).redirectErrorStream(true).start();
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final HostBase host = HostBase.createForType(21);
		final BaseDiscovery discovery = host.createController(
				new ApplicationContext().set("txP", consolePort).set("rxP", ProgramProcess.freePort()), new ControllerSettings());
		final CompletableFuture<ConnectionPacket> connected = new CompletableFuture<>();
		discovery.setListener(new BaseDiscovery.Listener() {
			public void onDiscovered(BaseDiscovery source, ConnectionPacket packet) {}

			public void onConnected(BaseDiscovery source, ConnectionPacket packet) {
				connected.complete(packet);
			}

			public void onError(BaseDiscovery source, String message) {
				connected.completeExceptionally(new AssertionError(message));
			}
		});
		discovery.connect(new AddressEntry(InetAddress.getLoopbackAddress()));
		final ConnectionPacket packet = connected.get(30, TimeUnit.SECONDS);
		final var controller = host.createChannelController(packet);
		controller.setDriver(packet.controller);
		final MixerModel model = (MixerModel) controller.model;
		assertEquals(32, model.inputChannels.length);
		assertEquals(8, model.auxOutputs.length);
	}
}
