package blob.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.Test;

import blob.core.AppBuilder;
import blob.executors.BackgroundExecutors;
import blob.hostbase.HostBase;
import blob.mix.MixService;
import blob.message.KeyValue;
import blob.mixer.FirmwareInfo;
import blob.mixer.ModelMismatchException;
import blob.net.AddressEntry;
import blob.osc2.MessageCodec;
import blob.platform.DefaultPlatformSupport;
import blob.settings7.MixerEntry;

class ConsoleModelTest {
	@Test
	void aPickedConsoleIsAskedAtTheAddressItWasFoundAt() throws Exception {
		final InetAddress found = InetAddress.getByName("127.0.0.2");
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MixService service = new AppBuilder().build();
		try (DatagramSocket console = new DatagramSocket(new InetSocketAddress(found, 0))) {
			console.setSoTimeout(5000);
			final ConsoleModel consoles = new ConsoleModel();
			consoles.attach(service.watcher);
			final MixerEntry entry = new MixerEntry();
			entry.options.put("txP", console.getLocalPort());
			entry.options.put("rxP", ProgramProcess.freePort());
			consoles.connectDirect(HostBase.createForType(21), entry, new Quiet());
			consoles.connect(new ConnectionPacket(0, "SD", "1.0", new AddressEntry(found, 0), null));
			final DatagramPacket probe = new DatagramPacket(new byte[512], 512);
			console.receive(probe);
			final KeyValue message = new KeyValue();
			new MessageCodec().parseMessage(probe.getData(), 0, probe.getLength(), message);
			assertEquals("/Console/Name/?", message.key);
		} finally {
			service.watcher.stop();
		}
	}

	private static final class Quiet implements ConsoleModel.Listener {
		public void onSearchError(String message, Runnable retry) {}

		public void onFirmwareWarning(ConnectionPacket console, Runnable resume) {}

		public void onFirmwareTooNew(ConnectionPacket console, Runnable retry) {}

		public void onFirmwareTooOld(FirmwareInfo info, ConnectionPacket console) {}

		public void onModelMismatch(ModelMismatchException e) {}

		public void onIoError(IOException e) {}
	}
}
