package blob.subscription2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.midashd.MeterDecoder;
import blob.mix.MixService;

import java.net.http.WebSocket;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the offline HD session, a metering subscription over the web socket pushes the level that a
 * meter frame gives the first input, as its strip shows it.
 */
class WebMeterLevelTest {
	@TempDir
	Path home;

	@Test
	void aMeteringSubscriptionPushesTheLevelOfAMeterFrame() throws Throwable {
		final int web = ProgramProcess.freePort();
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		ProgramWindow.run(home, 22, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				// The web API setting as the network settings page hands it on.
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				// The first input's level byte follows the 4 byte header; 160 reads 0 dB.
				final byte[] frame = new byte[65536];
				frame[4] = (byte) 160;
				((MeterDecoder) program.controller.getMeter()).decode(frame);
				return null;
			});
			final WebSocket socket = ProgramProcess.openSocket(web, received);
			socket.sendText("{\"method\":\"POST\",\"path\":\"/console/metering/subscribe\",\"body\":{\"id\":3,\"interval\":100,\"channels\":[0]}}", true).join();
			String update = "";
			while (update != null && !update.contains("/console/metering/3"))
				update = received.poll(10, TimeUnit.SECONDS);
			socket.abort();
			assertTrue(update != null && update.matches("(?s).*\"v\"\\s*:\\s*\\[\\s*\\[\\s*0\\.0\\s*]\\s*].*"), update);
		});
	}
}
