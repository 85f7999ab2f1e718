package blob.launcher;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.button.Button;
import blob.settings5.ProjectSettings;
import blob.settings5.RouteSettings;
import blob.stage.GameStage;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.dranevik.mixingstation.gdx.desktop.MainScreen;
import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.dranevik.mixingstation.gdx.desktop.UiScaler;
import org.dranevik.mixingstation.gdx.desktop.UrlHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher started with its web API (as {@code -web=PORT} sets it), left with Escape on the
 * start screen and Yes to the exit question, ends its web API with the program.
 */
class LauncherExitTest {
	@TempDir
	Path home;

	@Test
	void aConfirmedExitStopsTheWebApi() throws Throwable {
		final String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		final int web = ProgramProcess.freePort();
		final RouteSettings options = new RouteSettings();
		options.offset = web;
		final MsDesktopLauncher launcher = new MsDesktopLauncher(base -> new MainScreen(new UiScaler(), options, new UrlHandler()));
		final AtomicReference<Button> yes = new AtomicReference<>();
		final Thread user = new Thread(() -> {
			try {
				for (int i = 0; i < 600 && !answers(web); i++)
					Thread.sleep(100);
				Gdx.app.postRunnable(() -> launcher.app.view.getStage().keyDown(Input.Keys.ESCAPE));
				for (int i = 0; i < 600 && yes.get() == null; i++) {
					Thread.sleep(100);
					Gdx.app.postRunnable(() -> {
						for (PopupBase card : launcher.app.view.getStage().router.cards)
							if (yes.get() == null)
								yes.set(ProgramWindow.button(card, "Yes"));
						// Pressed on the button itself: the integrity check's dialog may lie over it.
						final Button button = yes.get();
						if (button != null) {
							button.touchDown((int) (button.boundsX + 1), (int) (button.boundsY + 1), 0, 0);
							button.touchUp((int) (button.boundsX + 1), (int) (button.boundsY + 1), 0, 0);
						}
					});
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				Gdx.app.postRunnable(() -> {
					((ProjectSettings) launcher.app.app.device).closeConfirm = false;
					Gdx.app.exit();
				});
			}
		}, "user");
		user.start();
		launcher.launch();
		user.join();
		System.setProperty("user.home", userHome);
		assertNotNull(yes.get());
		assertThrows(IOException.class, () -> new Socket("127.0.0.1", web).close());
	}

	private static boolean answers(int port) {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
