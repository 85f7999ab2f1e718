package blob.subscription2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.license.MixerConfigurator;
import blob.message.KeyValue;
import blob.mix.MixService;
import blob.mixer.MixerModel;
import blob.osc2.MessageCodec;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;

import blob.config.ApplicationContext;
import blob.param.ParamFactory;
import blob.sync.DataSink;
import blob.tree4.ControlBase;
import blob.tree4.RootNode;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An OSC client kept through new sessions of the SQ is sent each new session's state as often
 * as the one before: the peer's subscriptions listen to the data tree once, whatever the
 * number of sessions they were opened on.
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
					for (int wait = 0; wait < 600 && service.player != null; wait++)
						Thread.sleep(100);
					program.onUi(() -> {
						final MixerModel model = MixerModel.registry().find(5);
						final ControllerSettings settings = new ControllerSettings(new MixerEntry());
						service.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
								new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { });
						return null;
					});
					// The quiet that ends the count is waited for only once the new session is there.
					for (int wait = 0; wait < 600 && service.player == null; wait++)
						Thread.sleep(100);
					copies[i] = copies(peer, osc);
				}
			}
		});
		assertEquals(copies[0], copies[1]);
	}

	@Test
	void aDeepSubscriptionPublishesNoValueOfTheNodesAboveIt() {
		assertEquals(List.of("ch.lvl"), published("ch.lvl"));
	}

	@Test
	void theWildcardOfTheOscPeerPublishesTheNodesAtEveryDepth() {
		assertEquals(List.of("ch", "ch.lvl"), published("*"));
	}

	/** The paths a new subscription to the pattern publishes in a tree of "ch" and "ch.lvl", both with values. */
	private static List<String> published(String pattern) {
		final List<String> published = new ArrayList<>();
		final DataSubscriptionHandler handler = new DataSubscriptionHandler(new DataSink() {
			public void publish(ApplicationContext message) {}
			public void publish(String identity, String tag, Object value) { published.add(identity); }
		});
		final RootNode root = new RootNode(null);
		final ControlBase ch = root.createNode("ch");
		ch.setAttribute("", ParamFactory.create(1f));
		ch.setAttribute("lvl", ParamFactory.create(2f));
		handler.connectionState = root;
		handler.subscribe(pattern, "val");
		return published;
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
