package blob.macro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.probe.ActionBoard;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A macro's action board shows the macro's name above its row of actions, where the board lays
 * them out, not over them.
 */
class MacroBoardLayoutTest {
	@TempDir
	Path home;

	@Test
	void theMacroNameStandsAboveItsActions() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MacroEditor page = MacroEditorTest.open(program, 21);
			final ActionBoard board = program.onUi(() -> {
				final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
				final Button add = ProgramWindow.button(list, "Add Macro");
				add.onClick(add.index);
				return ProgramWindow.find(list, ActionBoard.class);
			});
			final Widget name = ProgramWindow.field(board, ActionBoard.class, "rootView");
			for (int i = 0; i < 50 && name.boundsHeight == 0; i++)
				program.onUi(() -> null);
			program.onUi(() -> {
				final Widget row = board.rows.get(0);
				assertTrue(name.boundsY + name.boundsHeight <= row.boundsY, () -> name.boundsY + "+" + name.boundsHeight + " > " + row.boundsY);
				return null;
			});
		});
	}
}
