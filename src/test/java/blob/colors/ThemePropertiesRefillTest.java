package blob.colors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.Button;
import blob.lists.ListPanel;
import blob.lists.MapAdapter;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * The theme editor's properties list (App > General > UI Settings > Theme "Edit", TF session, an
 * 800x480 window), wheeled to the end of the fader's ten properties and filled again, by a colour
 * edited and closed and by the class "fader enabled": no shown property lies above the list.
 */
class ThemePropertiesRefillTest {
	@TempDir
	Path home;

	@Test
	void aPropertiesListFilledAgainAfterTheWheelShowsNoRowAboveItself() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.setWindowSize(800, 480);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(15));
				program.tap(ProgramWindow.button(program.root(), "Edit"));
				final ListPanel<?, ?> properties = ProgramWindow.field(ProgramWindow.find(program.root(), ModuleEditor.class), ModuleEditor.class, "propertiesList");
				// The wheel first brings "fader" and "fader enabled" into the two rows of the style
				// classes, then moves the fader's properties, which now reach past their list.
				for (int i = 0; i < 25; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				program.tap(ProgramWindow.button(program.root(), "fader"));
				for (int i = 0; i < 10; i++)
					program.screens.game.getStage().scrolled(0f, 1f);
				program.tap(properties.list.getItems().get(properties.list.getItems().size() - 1));
				final var cards = program.screens.game.getStage().router.cards;
				cards.get(cards.size() - 1).hide();
				assertNoShownRowAbove(properties.list);
				program.tap(ProgramWindow.button(program.root(), "fader enabled"));
				assertNoShownRowAbove(properties.list);
				return null;
			});
		});
	}

	private static void assertNoShownRowAbove(MapAdapter<?, ?> list) {
		for (Widget row : list.getItems())
			assertTrue(!row.isVisible() || row.boundsY >= list.boundsY, ((Button) row).label.getText() + " at " + row.boundsY + ", list at " + list.boundsY);
	}
}
