package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.presets.SettingsEntry;
import blob.textinput.TextInputDialog;
import blob.ui3.PopupBase;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the Save/Load page (18, TF offline), an entry "A" renamed to the name of the entry "B" fails
 * and keeps its name: the store lists "A" and "B", not "B" twice.
 */
class SettingsRenameOntoNameTest {
	@TempDir
	Path home;

	@Test
	void aRenameOntoAListedNameKeepsTheEntrysName() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(18));
				return null;
			});
			final UserSettingsPage.ScopeSection section = program.onUi(() -> ProgramWindow.find(program.root(), UserSettingsPage.ScopeSection.class));
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				new UserSettingsPage.SaveAction(program.screens, program.app, section, true, "A").onClick(0);
				new UserSettingsPage.SaveAction(program.screens, program.app, section, true, "B").onClick(0);
				final SettingsEntry a = program.app.presets.entries().stream().filter(e -> e.name.equals("A")).findFirst().get();
				final Method rename = UserSettingsPage.ScopeSection.class.getDeclaredMethod("handleMenuAction", int.class, UserSettingsPage.ScopeItem.class);
				rename.setAccessible(true);
				rename.invoke(section, 4, new UserSettingsPage.ScopeItem(a, program.app.presets.session, true));
				final TextInputDialog dialog = (TextInputDialog) cards.get(cards.size() - 1);
				dialog.input.setText("B");
				return program.tap(ProgramWindow.button(dialog, "Ok"));
			});
			assertEquals(List.of("A", "B"), program.onUi(() -> program.app.presets.entries().stream().map(e -> e.name).sorted().toList()));
		});
	}
}
