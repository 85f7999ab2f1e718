package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import blob.apw.ParsedRequest;
import blob.client.ClientListener;
import blob.client.WebSocketClient;
import blob.connection3.ConnectionState;
import blob.connection3.TopState;
import blob.executors.BackgroundExecutors;
import blob.net.AddressEntry;
import blob.packet.Packet;
import blob.packet.WelcomePacket;
import blob.platform.DefaultPlatformSupport;
import blob.state.StateChange;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class WebApiTest extends ProgramWebTest {
	/**
	 * The web API answers the app state and the mixer models; another instance, connected to the web
	 * socket as a remote instance connects, reads the app states that it pushes on "/app/state".
	 */
	@Test
	void programStartedWithWebPortAnswersAndPushesAppStates() throws Exception {
		final String state = program.awaitGet(web, "/app/state");
		assertTrue(state.matches("(?s).*\"state\"\\s*:\\s*\"IDLE\".*"), state);
		final String mixers = program.awaitGet(web, "/app/mixers/available");
		assertTrue(mixers.matches("(?s).*\"brand\"\\s*:\\s*\"Yamaha\".*"), mixers);
		assertTrue(mixers.matches("(?s).*\"SD / Quantum\"[^{}\\[\\]]*\"models\"\\s*:\\s*\\[.*"), mixers);

		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final BlockingQueue<StateChange> states = new LinkedBlockingQueue<>();
		final WebSocketClient remote = new WebSocketClient();
		remote.listener2 = new ClientListener() {
			public void onConnectionState(StateChange state) {
				states.add(state);
			}

			public void onServerInfo(WelcomePacket welcomePacket) {}

			public void onEvent(ParsedRequest response) {}

			public void onPacketParsed(Packet result) {}
		};
		remote.connect(new AddressEntry.UnresolvedAddress("ws://127.0.0.1:" + web + "/"));
		try {
			ProgramProcess.post(web, "/app/mixers/offline", "{\"consoleId\":15}");
			StateChange pushed;
			do {
				pushed = states.poll(30, TimeUnit.SECONDS);
			} while (pushed != null && pushed.top != TopState.CONNECTED);
			assertNotNull(pushed, program::output);
			assertEquals(ConnectionState.CONNECTED, pushed.connectionState);
		} finally {
			remote.invoke();
		}
	}
}
