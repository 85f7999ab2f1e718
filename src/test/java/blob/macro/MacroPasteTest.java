package blob.macro;

import static org.junit.jupiter.api.Assertions.assertSame;

import blob.button.Button;
import blob.clrouting.LongClickListener;
import blob.control.ControlNode;
import blob.macro2.Macro;
import blob.menu.ConfirmDialog;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An action copied and pasted on the macros page is an action of its own: a tap on the one it was
 * copied from still opens the action editor on that one, not on the pasted copy.
 */
class MacroPasteTest {
	@TempDir
	Path home;

	@Test
	void aTapOnACopiedActionEditsItAfterAPaste() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MacroEditor page = MacroEditorTest.open(program, 21);
			program.onUi(() -> {
				final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
				final Button add = ProgramWindow.button(list, "Add Macro");
				add.onClick(add.index);
				final Button action = ProgramWindow.button(list, "Add Action");
				action.onClick(action.index);
				return null;
			});
			program.onUi(() -> {
				program.screens.navigateBack();
				return null;
			});
			final Macro macro = program.app.app.monitor.macros.get(0);
			final Class<?> actionButton = Class.forName("blob.probe.ActionBoard$ActionButton");
			program.onUi(() -> {
				final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
				((LongClickListener) ProgramWindow.findAll(list, actionButton).get(0)).onLongClick(0);
				final List<?> cards = program.screens.game.getStage().router.cards;
				// The action's menu: Copy.
				((ConfirmDialog) cards.get(cards.size() - 1)).menuItemSelected(3, null);
				return null;
			});
			program.onUi(() -> {
				final Button paste = ProgramWindow.button(ProgramWindow.field(page, MacroEditor.class, "macroList"), "Paste");
				paste.onClick(paste.index);
				return null;
			});
			final ControlNode copied = program.onUi(() -> {
				final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
				((blob.clrouting.Attachable) ProgramWindow.findAll(list, actionButton).get(0)).onClick(0);
				return macro.getGroup("t").nodes.get(0);
			});
			assertSame(copied, program.onUi(() -> ProgramWindow.field(program.screens.current, ActionEditor.class, "action")));
		});
	}
}
