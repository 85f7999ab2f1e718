package blob.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import com.badlogic.gdx.Input;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Escape on the main mixer asks once whether to exit: the launcher's exit asks, so the mixer's
 * back hands the exit on without a question of its own.
 */
class ExitQuestionTest {
	@TempDir
	Path home;

	@Test
	void escapeOnTheMixerAsksOnceAndYesEnds() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final MessageDialog question = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				program.screens.game.getStage().keyDown(Input.Keys.ESCAPE);
				assertEquals(1, cards.size());
				return assertInstanceOf(MessageDialog.class, cards.get(0));
			});
			assertEquals(0, (int) program.onUi(() -> {
				program.tap(ProgramWindow.button(question, "Yes"));
				return cards.size();
			}));
		});
	}
}
