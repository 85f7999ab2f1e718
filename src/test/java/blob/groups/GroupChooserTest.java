package blob.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.choice.OptionList;
import blob.model2.ValueModel;
import blob.selector.SelectorBar;
import blob.screen.Screen;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA page's group chooser, beside the master strip in the page's top row, takes a tap: the
 * group picked from its list is the page's group (SQ).
 */
class GroupChooserTest {
	@TempDir
	Path home;

	@Test
	void aDcaPickedFromTheChooserIsThePagesGroup() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final Screen dcas = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(28);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return screen;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), SelectorBar.class) != null);
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), SelectorBar.class)));
			program.waitFor(() -> !program.screens.game.getStage().router.cards.isEmpty()
					&& ProgramWindow.find(program.card(program.screens.game.getStage().router.cards.size() - 1), OptionList.class) != null);
			program.onUi(() -> {
				final List<Button> options = ProgramWindow.findAll(ProgramWindow.find(program.card(program.screens.game.getStage().router.cards.size() - 1), OptionList.class), Button.class);
				return program.tap(options.get(1));
			});
			final ValueModel<Integer> group = ProgramWindow.field(dcas, GroupAction.class, "groupIndex");
			assertEquals(1, program.onUi(group::getValue));
		});
	}
}
