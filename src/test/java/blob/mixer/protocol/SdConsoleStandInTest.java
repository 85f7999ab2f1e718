package blob.mixer.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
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
import blob.message.KeyValue;
import blob.mixer.processor.ChannelProcessor;
import blob.model.MixerModel;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.osc2.MessageCodec;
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
		final ChannelProcessor controller = connect(ProgramProcess.freePort());
		final MixerModel model = (MixerModel) controller.model;
		assertEquals(32, model.inputChannels.length);
		assertEquals(8, model.auxOutputs.length);
	}

	@Test
	void aFaderMovedInTheProgramReachesTheStandInsStore() throws Exception {
		final int consolePort = ProgramProcess.freePort();
		final ChannelProcessor controller = connect(consolePort);
		final String address = "/Input_Channels/3/fader";
		final ValueModel<Float> fader = controller.createBindingFactory().bind(address, 0f);
		fader.update(-12.5f, this);
		try (DatagramSocket query = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
			query.setSoTimeout(1000);
			float stored = Float.NaN;
			for (int attempt = 0; attempt < 20 && stored != -12.5f; attempt++) {
				Thread.sleep(attempt * 100L);
				stored = storedFloat(query, consolePort, address);
			}
			assertEquals(-12.5f, stored);
		}
	}

	/**
	 * Asks the stand-in for the value under the address, as the program asks a console; updates it
	 * passes on for other addresses are skipped, an address it holds nothing for gives NaN.
	 */
	static float storedFloat(DatagramSocket query, int consolePort, String address) throws Exception {
		final byte[] ask = MessageCodec.encodeString(address + "/?");
		query.send(new DatagramPacket(ask, ask.length, InetAddress.getLoopbackAddress(), consolePort));
		final DatagramPacket reply = new DatagramPacket(new byte[512], 512);
		while (true) {
			try {
				query.receive(reply);
			} catch (SocketTimeoutException e) {
				return Float.NaN;
			}
			final KeyValue message = new KeyValue();
			new MessageCodec().parseMessage(reply.getData(), 0, reply.getLength(), message);
			if (address.equals(message.key) && message.value instanceof Float)
				return (Float) message.value;
		}
	}

	private ChannelProcessor connect(int consolePort) throws Exception {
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
		final ChannelProcessor controller = (ChannelProcessor) host.createChannelController(packet);
		controller.setDriver(packet.controller);
		return controller;
	}
}
