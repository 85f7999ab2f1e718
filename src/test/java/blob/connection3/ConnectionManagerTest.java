package blob.connection3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.Test;

import blob.connection.ConnectionPacket;
import blob.console.FirmwareTooOldException;
import blob.core.AppBuilder;
import blob.executors.BackgroundExecutors;
import blob.hostbase.HostBase;
import blob.message.KeyValue;
import blob.mix.MixService;
import blob.model.UnknownModelException;
import blob.osc2.MessageCodec;
import blob.platform.DefaultPlatformSupport;
import blob.settings7.MixerEntry;

class ConnectionManagerTest {
	@Test
	void theConsoleIsAskedOnThePortsSetForItsEntry() throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MixService service = new AppBuilder().build();
		final InetAddress loopback = InetAddress.getLoopbackAddress();
		try (DatagramSocket console = new DatagramSocket(new InetSocketAddress(loopback, 0))) {
			console.setSoTimeout(5000);
			final MixerEntry entry = new MixerEntry();
			entry.host = loopback.getHostAddress();
			entry.options.put("txP", console.getLocalPort());
			entry.options.put("rxP", ProgramProcess.freePort());
			service.watcher.connectToHost(HostBase.createForType(21), entry, new Quiet());
			final DatagramPacket probe = new DatagramPacket(new byte[512], 512);
			console.receive(probe);
			final KeyValue message = new KeyValue();
			new MessageCodec().parseMessage(probe.getData(), 0, probe.getLength(), message);
			assertEquals("/Console/Name/?", message.key);
		} finally {
			service.watcher.stop();
		}
	}

	private static final class Quiet implements ConnectionManager.ConnectionListener {
		public void askThenRun(String action, Runnable next) {}

		public void askBeforeConnect(ConnectionPacket response, Runnable next) {}

		public void askBeforeSync(ConnectionPacket info, Runnable next) {}

		public void onProtocolError(FirmwareTooOldException detected, ConnectionPacket info) {}

		public void onRequestError(UnknownModelException e) {}

		public void onIoError(IOException e) {}
	}
}
