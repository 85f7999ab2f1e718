package blob.eq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.act.TextPanel;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The auto EQ's measuring screen (47), opened from the start screen and left unmeasured: Next step asks whether
 * to go on with dummy data and stays, as the first commit's measuring screen does when nothing was measured.
 */
class NextStepUnmeasuredTest {
	@TempDir
	Path home;

	@Test
	void nextStepWithoutMeasurementAsksForDummyData() throws Throwable {
		ProgramWindow.run(home, 5, program -> {
			final List<PopupBase> cards = program.screens.game.getStage().router.cards;
			final RtaEffect measure = program.onUi(() -> program.screens.getScreen(47));
			final MessageDialog question = program.onUi(() -> {
				program.screens.showNow(measure);
				program.tap(ProgramWindow.button(program.root(), "Next step"));
				assertSame(measure, program.screens.current);
				return assertInstanceOf(MessageDialog.class, cards.get(cards.size() - 1));
			});
			final TextPanel message = ProgramWindow.field(question, MessageDialog.class, "messageField");
			assertEquals("No measurement started. Continue with dummy data?", message.getText());
		});
	}
}
