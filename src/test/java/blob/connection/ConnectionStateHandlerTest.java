package blob.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.button.Button;
import blob.connection3.ConnectionState;
import blob.handler.Handler;
import blob.hostbase.HostBase;
import blob.license.MixerConfigurator;
import blob.mixer.MixerModel;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * From the start screen, a session shows the screens that the connection state handler picks: an
 * offline TF session and a connect to the SD stand-in the sync screen (5), then the mixer (6); the HD stand-in stopped mid-session brings up the lost connection's dialog, whose
 * Disconnect goes back to the start screen (1).
 */
class ConnectionStateHandlerTest {
	@TempDir
	Path home;

	@Test
	void anOfflineSessionShowsTheSyncScreenThenTheMixer() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			final List<Integer> shown = shown(program);
			program.onUi(() -> {
				program.app.getContext().setHost(HostBase.createForType(15));
				final MixerModel model = MixerModel.registry().find(15);
				final ControllerSettings settings = new ControllerSettings(new MixerEntry());
				program.app.app.msgQueue.post(() -> program.app.app.watcher.connectToIndex(model, model.getOutputs().get(0).number, settings,
						new MixerConfigurator(program.screens, program.app, program.app.getContext(), settings), (player, resume) -> { }));
				return null;
			});
			for (int i = 0; i < 600 && !shown.contains(6); i++)
				Thread.sleep(100);
			assertEquals(List.of(5, 6), shown);
		});
	}

	@Test
	void aConnectToTheSdStandInShowsTheSyncScreenThenTheMixer() throws Throwable {
		final int port = ProgramProcess.freePort();
		final Process stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SdConsole.java", String.valueOf(port)).redirectErrorStream(true).start();
		try {
			ProgramWindow.run(home, -1, program -> {
				final List<Integer> shown = shown(program);
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				entry.options.put("txP", port);
				entry.options.put("rxP", ProgramProcess.freePort());
				// The console's family, as the start screen's card sets it before it connects.
				program.onUi(() -> {
					program.app.getContext().setHost(HostBase.createForType(21));
					return null;
				});
				program.connect(21, entry);
				assertEquals(List.of(5, 6), shown.subList(0, 2));
			});
		} finally {
			stub.destroyForcibly().waitFor();
		}
	}

	@Test
	void theHdStandInStoppedMidSessionBringsUpTheLostConnectionDialog() throws Throwable {
		final Process stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/HdConsole.java").redirectErrorStream(true).start();
		try {
			for (int i = 0; i < 600 && !listens(9990); i++)
				Thread.sleep(100);
			ProgramWindow.run(home, -1, program -> {
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				program.connect(22, entry);
				stub.destroyForcibly().waitFor();
				Button disconnect = null;
				for (int i = 0; i < 300 && disconnect == null; i++) {
					Thread.sleep(100);
					disconnect = program.onUi(() -> {
						for (PopupBase card : program.screens.game.getStage().router.cards)
							if (card instanceof MessageDialog && ProgramWindow.button(card, "Disconnect") != null)
								return ProgramWindow.button(card, "Disconnect");
						return null;
					});
				}
				assertNotNull(disconnect);
				final Button tapped = disconnect;
				program.onUi(() -> program.tap(tapped));
				for (int i = 0; i < 300 && program.app.app.watcher.status.state != ConnectionState.IDLE; i++)
					Thread.sleep(100);
				assertEquals(1, (int) program.onUi(() -> program.screens.current.handlerId));
			});
		} finally {
			stub.destroyForcibly().waitFor();
		}
	}

	/** The ids of the screens shown from now on, in their order. */
	private static List<Integer> shown(ProgramWindow program) throws Exception {
		final List<Integer> shown = Collections.synchronizedList(new ArrayList<>());
		program.onUi(() -> {
			program.screens.listeners.addListener((Handler<?, ?, ?> screen, Object source) -> shown.add(screen.handlerId));
			return null;
		});
		return shown;
	}

	private static boolean listens(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
