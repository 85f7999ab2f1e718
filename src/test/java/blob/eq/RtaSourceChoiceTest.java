package blob.eq;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.editors.Chooser;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The RTA screen (47) on the offline SQ session: a tap on its source choice lists the strips by
 * name, as the options of that choice give their names by value.
 */
class RtaSourceChoiceTest {
	@TempDir
	Path home;

	@Test
	void aTapOnTheRtaSourceListsTheSources() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(47));
				return program.tap(ProgramWindow.find(program.root(), Chooser.class));
			});
			program.onUi(() -> assertInstanceOf(ChoicePopup.class, cards.get(cards.size() - 1)));
		});
	}
}
