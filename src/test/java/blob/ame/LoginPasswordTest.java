package blob.ame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.settings.UserSettingsPage;
import blob.textinput.TextPrompt;
import blob.ui3.PopupBase;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save/Load > Import > Share Hub, answered "not signed in" by the account server, opens the login
 * popup; the password typed there shows masked.
 */
class LoginPasswordTest {
	@TempDir
	Path home;

	@Test
	void thePasswordShowsMasked() throws Throwable {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			final byte[] body = "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(401, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("backendUrl", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			ProgramWindow.run(home, 15, program -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				program.onUi(() -> {
					program.screens.showNow(program.screens.getScreen(18));
					return ((UserSettingsPage) program.screens.current).handleAction(2, null);
				});
				program.waitFor(() -> !cards.isEmpty() && ProgramWindow.button(cards.get(cards.size() - 1), "Share Hub") != null);
				program.onUi(() -> program.tap(ProgramWindow.button(cards.get(cards.size() - 1), "Share Hub")));
				LoginPanel login = null;
				for (int i = 0; i < 100 && login == null; i++) {
					Thread.sleep(100);
					login = program.onUi(() -> cards.isEmpty() || !(cards.get(cards.size() - 1) instanceof LoginPanel) ? null : (LoginPanel) cards.get(cards.size() - 1));
				}
				final TextPrompt password = ProgramWindow.field(login, LoginPanel.class, "passwordField");
				program.onUi(() -> password.onTextEntered("secret"));
				assertEquals("******", program.onUi(() -> password.label.getText()));
			});
		} finally {
			System.clearProperty("backendUrl");
			server.stop(0);
		}
	}
}
