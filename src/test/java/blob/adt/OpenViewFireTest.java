package blob.adt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.hostbase.HostBase;
import blob.macro.ActionEditor;
import blob.macro.MacroEditor;
import blob.setup2.LayersScreen;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An open-view action on a macro of an SD session connected to its stand-in: the page picked in
 * the action editor's form is the page that the macro opens when it is fired.
 */
class OpenViewFireTest {
	@TempDir
	Path home;

	@Test
	void aFiredMacroOpensThePageItsOpenViewActionWasGiven() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			// Nothing in the menus opens the macros page (81); the host is picked as the start screen picks it.
			final Widget list = ProgramWindow.field(program.onUi(() -> {
				program.app.getContext().setHost(HostBase.createForType(21));
				final MacroEditor macros = program.screens.getScreen(81);
				program.screens.showNow(macros);
				return macros;
			}), MacroEditor.class, "macroList");
			click(program, list, "Add Macro");
			click(program, list, "Add Action");
			click(program, ProgramWindow.field(program.onUi(() -> program.screens.current), ActionEditor.class, "settingsPanel"), "Layers");
			program.onUi(() -> {
				program.screens.navigateBack();
				return null;
			});
			click(program, list, "Fire: On");
			assertEquals(LayersScreen.class, program.onUi(() -> program.screens.current).getClass());
		});
	}

	/** Clicks the button of that text under the widget, as a press on it does. */
	private static void click(ProgramWindow program, Widget widget, String text) throws Exception {
		program.onUi(() -> {
			final Button button = ProgramWindow.button(widget, text);
			button.onClick(button.index);
			return null;
		});
	}
}
