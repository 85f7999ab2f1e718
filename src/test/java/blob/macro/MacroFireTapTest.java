package blob.macro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.button.Button;
import blob.hostbase.HostBase;
import blob.mix.MixService;
import blob.setup2.LayersScreen;
import blob.widget.Widget;

import java.io.File;
import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The macros page of an SD session on its stand-in: a macro's open-view action is kept through
 * macros.json as a restart reads it, and the page's Fire and Active are reached by a tap.
 */
class MacroFireTapTest {
	@TempDir
	Path home;

	@Test
	void aMacroReadBackFromItsFileOpensItsPageByATapOnFire() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService service = program.app.app;
			final Widget page = open(program);
			click(program, page, "Add Macro");
			click(program, page, "Add Action");
			click(program, ProgramWindow.field(program.onUi(() -> program.screens.current), ActionEditor.class, "settingsPanel"), "Layers");
			program.onUi(() -> {
				program.screens.navigateBack();
				final File file = home.resolve("macros.json").toFile();
				service.monitor.save(file);
				service.monitor.load(file);
				return null;
			});
			final Widget list = open(program);
			program.onUi(() -> program.tap(ProgramWindow.button(list, "Fire: On")));
			assertEquals(LayersScreen.class, program.onUi(() -> program.screens.current).getClass());
			final Widget again = open(program);
			program.onUi(() -> program.tap(ProgramWindow.button(again, "Active")));
			assertFalse(program.onUi(() -> service.monitor.macros.get(0).activeProperty.getValue()));
		});
	}

	/** Shows the macros page (81) anew, as the host the start screen picks, and gives its list. */
	private static Widget open(ProgramWindow program) throws Exception {
		return ProgramWindow.field(program.onUi(() -> {
			program.app.getContext().setHost(HostBase.createForType(21));
			final MacroEditor macros = program.screens.getScreen(81);
			program.screens.showNow(macros);
			return macros;
		}), MacroEditor.class, "macroList");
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
