package blob.macro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.adt.OpenView;
import blob.button.Button;
import blob.button.IndexedSourcePanel;
import blob.buttons.IndexSelector;
import blob.color.ColorState;
import blob.hostbase.HostBase;
import blob.macro2.Macro;
import blob.macro2.MacroManager;
import blob.mix.MixService;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The macros page of a TF session: a macro added there takes an open-view action from the action
 * editor, whose form lists the pages, and the page shows the macro with its action on return; on an
 * SD session each action added is kept beside the ones before it; a new macro's target values lie
 * below its settings, across the page; an action's colour is the tint its button shows.
 */
class MacroEditorTest {
	@TempDir
	Path home;

	@Test
	void anActionAddedToANewMacroShowsItsFormAndIsListedOnThePage() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MixService service = program.app.app;
			final MacroEditor page = open(program, 15);
			click(program, ProgramWindow.field(page, MacroEditor.class, "macroList"), "Add Macro");
			final Macro macro = service.monitor.macros.get(0);
			click(program, ProgramWindow.field(page, MacroEditor.class, "macroList"), "Add Action");

			final ActionEditor editor = program.onUi(() -> (ActionEditor) program.screens.current);
			assertNotNull(ProgramWindow.button(ProgramWindow.field(editor, ActionEditor.class, "settingsPanel"), "Layers"));
			program.onUi(() -> {
				program.screens.navigateBack();
				return null;
			});
			assertSame(page, program.screens.current);
			assertEquals(OpenView.class, macro.getGroup("t").nodes.get(0).getClass());
		});
	}

	@Test
	void actionsAddedToAMacroOnAnSdSessionAreEachKept() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MixService service = program.app.app;
			final MacroEditor page = open(program, 21);
			click(program, ProgramWindow.field(page, MacroEditor.class, "macroList"), "Add Macro");
			final Macro macro = service.monitor.macros.get(0);
			for (int i = 0; i < 2; i++) {
				click(program, ProgramWindow.field(page, MacroEditor.class, "macroList"), "Add Action");
				program.onUi(() -> {
					program.screens.navigateBack();
					return null;
				});
			}
			assertEquals(2, macro.getGroup("t").nodes.size());
		});
	}

	@Test
	void theTargetValuesOfANewMacroSpanThePageBelowItsSettings() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final MacroEditor page = open(program, 15);
			final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
			click(program, list, "Add Macro");
			final Widget panel = ProgramWindow.field(list, MacroEditor.MacroListView.class, "settingsPanel");
			final Widget label = ProgramWindow.field(panel, MacroEditor.TargetValuesPanel.class, "targetsLabel");
			program.onUi(() -> {
				assertEquals(panel.boundsWidth, label.boundsWidth);
				assertTrue(label.boundsY > panel.boundsY);
				return null;
			});
		});
	}

	@Test
	void aColourPickedForAnActionIsTheColourTheActionShows() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final MacroEditor page = open(program, 21);
			final Widget list = ProgramWindow.field(page, MacroEditor.class, "macroList");
			click(program, list, "Add Macro");
			click(program, list, "Add Action");
			program.onUi(() -> {
				final IndexedSourcePanel swatch = ProgramWindow.field(ProgramWindow.find(program.root(), ActionEditor.ActionSettingsPanel.class),
						ActionEditor.ActionSettingsPanel.class, "colorSelector");
				swatch.clickListener.onClick(swatch.index, null);
				return null;
			});
			program.waitFor(() -> !program.screens.game.getStage().router.cards.isEmpty() && ProgramWindow.findAll(program.card(program.screens.game.getStage().router.cards.size() - 1),
					IndexedSourcePanel.class).stream().anyMatch(swatch -> swatch.index == 3));
			// The picker's fourth swatch: after "Inherit" (-1), the preset colour 3.
			program.onUi(() -> program.tap(ProgramWindow.findAll(program.card(program.screens.game.getStage().router.cards.size() - 1),
					IndexedSourcePanel.class).stream().filter(swatch -> swatch.index == 3).findFirst().get()));
			program.onUi(() -> {
				program.screens.navigateBack();
				return null;
			});
			assertEquals(ColorState.preset(3).name, program.onUi(() -> program.app.app.monitor.macros.get(0).getGroup("t").nodes.get(0).getMeta().get().name));
			// The action's button on the page takes the colour code's tint, not a near-black RGB of the code.
			program.onUi(() -> {
				final IndexSelector shown = ProgramWindow.find(ProgramWindow.field(page, MacroEditor.class, "macroList"), IndexSelector.class);
				final IndexSelector coded = new IndexSelector(program.screens, "");
				coded.bindIndex(3);
				assertEquals(coded.label.getTint(), shown.label.getTint());
				return null;
			});
		});
	}

	/**
	 * Opens the macros page (81). Macros are kept by online sessions: the manager is made as their
	 * start makes it, and the console's host is picked as the start screen picks it.
	 */
	static MacroEditor open(ProgramWindow program, int consoleId) throws Exception {
		return program.onUi(() -> {
			final MixService service = program.app.app;
			service.monitor = new MacroManager(service);
			program.app.getContext().setHost(HostBase.createForType(consoleId));
			final MacroEditor macros = program.screens.getScreen(81);
			program.screens.showNow(macros);
			return macros;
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
