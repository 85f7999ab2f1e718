package blob.subscription2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.license.MixerConfigurator;
import blob.message.KeyValue;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.osc2.MessageCodec;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.sync.DataSink;
import blob.sync.SyncManager;
import blob.tree4.RootNode;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.MainScreen;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An OSC client kept through new sessions of the SQ is sent each new session's state as often
 * as the one before: the peer's subscriptions listen to the data tree once, whatever the
 * number of sessions they were opened on. A subscriber is sent last the value that two web clients
 * setting one fader at once leave it at.
 */
class DataSubscriptionHandlerTest {
	private static final String ADDRESS = "/con/v/ch.0.mix.lvl";

	@TempDir
	Path home;

	@Test
	void aPeerIsSentEachNewSessionsStateAsOftenAsThePreviousOne() throws Throwable {
		final int osc = ProgramProcess.freePort();
		final int[] copies = new int[2];
		ProgramWindow.run(home, 5, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				service.device.apiOscEnable = true;
				service.device.apiOscPort = osc;
				service.bus.dispatch(9, service.device, null);
				return null;
			});
			try (DatagramSocket peer = new DatagramSocket()) {
				peer.setReceiveBufferSize(1 << 20);
				copies(peer, osc);
				for (int i = 0; i < copies.length; i++) {
					program.onUi(() -> {
						service.watcher.disconnect();
						return null;
					});
					for (int wait = 0; wait < 100 && service.player != null; wait++)
						Thread.sleep(100);
					program.onUi(() -> {
						final MixerModel model = MixerModel.registry().find(5);
						final ControllerSettings settings = new ControllerSettings(new MixerEntry());
						service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
								new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
						return null;
					});
					copies[i] = copies(peer, osc);
				}
			}
		});
		assertEquals(copies[0], copies[1]);
	}

	/**
	 * A data subscription (the web API's socket and each OSC peer hold one) on the TF's first fader,
	 * set by two web clients at once: the first set's push, its value read before the second set,
	 * is held back until the second set's push has gone out (up to 2 s). The first went out last, so
	 * the subscriber kept the older value; the handler now reads and sends each push under its lock.
	 */
	@Test
	void aSubscriberIsSentLastTheValueTwoSetsAtOnceLeave() throws Throwable {
		final int web = ProgramProcess.freePort();
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				return null;
			});
			for (int i = 0; set(web, -30) == null; i++) {
				if (i == 40)
					throw new AssertionError("no web API");
				Thread.sleep(250);
			}
			final CountDownLatch held = new CountDownLatch(1);
			final CountDownLatch second = new CountDownLatch(1);
			final List<Object> pushed = Collections.synchronizedList(new ArrayList<>());
			final DataSubscriptionHandler subscriber = new DataSubscriptionHandler(new DataSink() {
				public void publish(String path, String tag, Object value) {
					if (Float.valueOf(-40f).equals(value)) {
						held.countDown();
						try {
							second.await(2, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
						}
					} else if (Float.valueOf(-20f).equals(value))
						second.countDown();
					pushed.add(value);
				}

				public void publish(ApplicationContext message) { }
			});
			final RootNode tree = ProgramWindow.field(((MainScreen) program.app.getContext()).syncManager, SyncManager.class, "connectionState");
			subscriber.attach(tree, program.controller);
			subscriber.subscribe("ch.0.mix.lvl", "val");
			service.msgQueue.awaitIdle(5000);
			final Thread first = new Thread(() -> set(web, -40));
			first.start();
			held.await(10, TimeUnit.SECONDS);
			set(web, -20);
			first.join();
			assertEquals(new FieldAccessor().getValue(program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty(), "val"),
					pushed.get(pushed.size() - 1));
		});
	}

	/** Sets the first fader through the data API; null where the web API does not answer yet. */
	private static String set(int web, int value) {
		try {
			return ProgramProcess.post(web, "/console/data/set/ch.0.mix.lvl/val", "{\"value\":" + value + "}");
		} catch (Exception e) {
			return null;
		}
	}

	/** Greets the server until 2 s pass without a message; the number of messages for the address. */
	private static int copies(DatagramSocket peer, int osc) throws Exception {
		final DatagramPacket answer = new DatagramPacket(new byte[1024], 1024);
		final KeyValue message = new KeyValue();
		peer.setSoTimeout(500);
		int count = 0;
		for (int quiet = 0; quiet < 4;) {
			peer.send(new DatagramPacket(padded("/hi/v"), 8, InetAddress.getLoopbackAddress(), osc));
			try {
				for (int i = 0; i < 200; i++) {
					peer.receive(answer);
					new MessageCodec().parseMessage(answer.getData(), 0, answer.getLength(), message);
					if (ADDRESS.equals(message.key))
						count++;
					quiet = 0;
				}
			} catch (SocketTimeoutException e) {
				quiet++;
			}
		}
		return count;
	}

	private static byte[] padded(String text) {
		return (text + "\0".repeat(4 - text.length() % 4)).getBytes(StandardCharsets.US_ASCII);
	}
}
