package blob.api2;

import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.license.MixerConfigurator;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;

import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A web socket client that unsubscribes while no session runs is sent nothing of that path by the
 * next session, which binds the client's other subscriptions again.
 */
class WebSocketApiTest {
	private static final String FADER = "/console/data/get/ch.0.mix.lvl\"";
	private static final String MUTE = "/console/data/get/ch.0.mix.on\"";

	@TempDir
	Path home;

	@Test
	void aPathUnsubscribedBetweenSessionsIsNotSentByTheNext() throws Throwable {
		final int web = ProgramProcess.freePort();
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				// The web API setting as the network settings page hands it on.
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				return null;
			});
			final WebSocket socket = ProgramProcess.openSocket(web, received);
			// Each send waits for the one before: the client refuses a second while one is pending.
			socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/subscribe\",\"body\":{\"path\":\"ch.0.mix.lvl\",\"format\":\"val\"}}", true).join();
			socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/subscribe\",\"body\":{\"path\":\"ch.0.mix.on\",\"format\":\"val\"}}", true).join();
			await(socket, received, MUTE);
			program.onUi(() -> {
				service.watcher.disconnect();
				return null;
			});
			// The idle state reaches the web API on the message queue.
			final CompletableFuture<Object> idle = new CompletableFuture<>();
			service.msgQueue.post(() -> idle.complete(null));
			idle.get(60, TimeUnit.SECONDS);
			socket.sendText("{\"method\":\"POST\",\"path\":\"/console/data/unsubscribe\",\"body\":{\"path\":\"ch.0.mix.lvl\",\"format\":\"val\"}}", true).join();
			// The socket's requests are taken in turn: once this one is answered the unsubscribe has been.
			socket.sendText("{\"method\":\"GET\",\"path\":\"/info\"}", true).join();
			await(socket, received, "\"/info\"");
			service.msgQueue.post(() -> {
				final MixerModel model = MixerModel.registry().find(15);
				final ControllerSettings settings = new ControllerSettings(new MixerEntry());
				service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
						new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
			});
			// The mute, still subscribed, is sent by the new session; the fader is not, nor its next value,
			// which is set before the mute's.
			final String bound = await(socket, received, MUTE);
			ProgramProcess.post(web, "/console/data/set/ch.0.mix.lvl/val", "{\"value\":-20}");
			ProgramProcess.post(web, "/console/data/set/ch.0.mix.on/val", "{\"value\":false}");
			final String set = await(socket, received, MUTE);
			socket.abort();
			assertFalse((bound + set).contains(FADER), bound + set);
		});
	}

	/** The messages up to the first holding the text; the socket is kept open by pings meanwhile. */
	private static String await(WebSocket socket, BlockingQueue<String> received, String text) throws Exception {
		final StringBuilder seen = new StringBuilder();
		for (int i = 0; i < 12; i++) {
			socket.sendPing(ByteBuffer.allocate(0)).join();
			for (String sent; (sent = received.poll(5, TimeUnit.SECONDS)) != null; ) {
				seen.append(sent);
				if (sent.contains(text))
					return seen.toString();
			}
		}
		throw new AssertionError("no " + text + " in " + seen);
	}
}
