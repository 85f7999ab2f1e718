package blob.ui3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.clrouting.Attachable;
import blob.mixer.MixerSettings;
import blob.stage.ScreenManager;
import blob.textinput.TextInputDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A text dialog whose caller hands its callback to setOnConfirm (a card slot's session rename, as
 * a preset's save and a snapshot's save do) opens: a name typed and confirmed with Ok reaches the
 * callback.
 */
class PopupBuilderTest {
	@TempDir
	Path home;

	@Test
	void aSessionsRenameOpensItsDialogAndTheNameTypedReachesTheCard() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final CompletableFuture<String> renamed = new CompletableFuture<>();
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final TextInputDialog dialog = program.onUi(() -> {
				final MixerSettings.SettingsState card = new MixerSettings.SettingsState();
				card.sessions.add(new MixerSettings.SettingsSlot("Show", ""));
				card.selectedSession.update(0, null);
				card.renameSessionListener = (name, state) -> renamed.complete(name);
				final Constructor<?> sessions = Class.forName("blob.wlive.WLivePage$SessionListPage").getConstructor(ScreenManager.class);
				sessions.setAccessible(true);
				final Object page = sessions.newInstance(program.screens);
				final Field settings = page.getClass().getDeclaredField("settings");
				settings.setAccessible(true);
				settings.set(page, card);
				((Attachable) page).onClick(0);
				return assertInstanceOf(TextInputDialog.class, cards.get(cards.size() - 1));
			});
			program.onUi(() -> {
				for (char c : "Gig".toCharArray())
					program.screens.game.getStage().keyTyped(c);
				return program.tap(ProgramWindow.button(dialog, "Ok"));
			});
			assertEquals("Gig", renamed.getNow(null));
		});
	}
}
