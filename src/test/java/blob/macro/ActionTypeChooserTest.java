package blob.macro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.ui3.ListSelector;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The action editor of a macro's new action (TF): a tap on its action type opens the list of the
 * types it takes ("openView"). The first commit's chooser takes the type list's items as groups of
 * described types, which the session's list gave flat, so the tap threw and opened nothing.
 */
class ActionTypeChooserTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTheActionTypeListsTheTypes() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MacroEditor page = MacroEditorTest.open(program, 15);
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
			for (String text : List.of("Add Macro", "Add Action"))
				program.onUi(() -> {
					final Button button = ProgramWindow.button(list, text);
					button.onClick(button.index);
					return null;
				});
			final List<String> shown = program.onUi(() -> {
				program.app.render();
				final Object panel = ProgramWindow.field(program.screens.current, ActionEditor.class, "settingsPanel");
				program.tap(ProgramWindow.field(panel, panel.getClass(), "typeSelector"));
				final ListSelector<?> types = (ListSelector<?>) cards.get(cards.size() - 1);
				return ProgramWindow.findAll(types.listView, Button.class).stream().map(button -> button.label.getText()).toList();
			});
			assertEquals(List.of("openView"), shown);
		});
	}
}
