package blob.panel5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.detail.GroupHeader;
import blob.editor.LayoutEditor;
import blob.editor.LayoutScreen;
import blob.editor2.LayoutGroupTest;
import blob.nodes.LayoutWidget;
import blob.sliders.VerticalWidget;
import blob.ui3.ChoicePopup;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout slider's Orientation picked in its settings (the editor's item Edit, screen 33) on the
 * offline TF session: the layout screen (30) draws it vertical, also after the window was closed
 * and the program started again.
 */
class LayoutItemSettingsTest {
	@TempDir
	Path home;

	@Test
	void aSlidersOrientationPickedInItsSettingsIsDrawnAndKeptThroughARestart() throws Throwable {
		final String[] id = new String[1];
		ProgramWindow.run(home, 15, program -> {
			LayoutGroupTest.editNewItem(program, "Slider");
			// A drag up on the settings' second section title brings the Orientation choice, below the window, into sight.
			program.onUi(() -> {
				program.drag(ProgramWindow.findAll(program.root(), GroupHeader.class).get(1), 300);
				return program.tap(ProgramWindow.button(program.root(), "Auto"));
			});
			program.onUi(() -> {
				final List<?> cards = program.screens.game.getStage().router.cards;
				((ChoicePopup) cards.get(cards.size() - 1)).onClick(2);
				program.screens.navigateBack();
				return null;
			});
			program.waitFor(() -> program.screens.current instanceof LayoutEditor);
			id[0] = program.onUi(() -> program.app.layoutManager.layouts.get(program.app.layoutManager.layouts.size() - 1).layoutId);
			assertEquals(VerticalWidget.class, shownSlider(program, id[0]));
			program.onUi(() -> {
				program.app.pause();
				program.app.dispose();
				return null;
			});
		});
		ProgramWindow.run(home, 15, program -> assertEquals(VerticalWidget.class, shownSlider(program, id[0])));
	}

	/** The class of the slider widget the layout screen (30) draws for the layout. */
	private static Class<?> shownSlider(ProgramWindow program, String layoutId) throws Exception {
		program.onUi(() -> {
			final LayoutScreen screen = program.screens.getScreen(30);
			screen.layoutId = layoutId;
			program.screens.showNow(screen);
			return null;
		});
		program.waitFor(() -> ProgramWindow.find(program.root(), LayoutWidget.class) != null);
		return program.onUi(() -> ProgramWindow.field(ProgramWindow.find(program.root(), LayoutWidget.class), LayoutWidget.class, "view").getClass());
	}
}
