package blob.macro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.menu.ConfirmDialog;
import blob.mix.MixService;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A long press on a macro in the macros page's list offers its Delete, which removes the macro.
 */
class MacroDeleteTest {
	@TempDir
	Path home;

	@Test
	void aLongPressOnAMacroDeletesIt() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MacroEditor page = MacroEditorTest.open(program, 21);
			program.onUi(() -> {
				final MixService service = program.app.app;
				final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
				final Button add = ProgramWindow.button(list, "Add Macro");
				add.onClick(add.index);
				final Button macro = ProgramWindow.button(list, "Macro");
				// A press held past the long-press time, as a release does then.
				macro.onLongClick(macro.index);
				final List<?> cards = program.screens.game.getStage().router.cards;
				((ConfirmDialog) cards.get(cards.size() - 1)).menuItemSelected(0, null);
				assertTrue(service.monitor.macros.isEmpty());
				return null;
			});
		});
	}
}
