package blob.panel5;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.editor2.LayoutGroupTest;
import blob.label.Label;
import blob.stage.GameStage;
import blob.ui2.ToastManager;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout fader's settings on the offline TF session: its Maximum value field, beside the Minimum
 * one in the settings column, takes a tap and, with no action assigned, says so.
 */
class ValueRangeFieldsTest {
	@TempDir
	Path home;

	@Test
	void theMaximumFieldOfAFadersSettingsTakesATap() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final GameStage stage = program.screens.game.getStage();
			LayoutGroupTest.editNewItem(program, "Fader");
			program.onUi(() -> program.tap(ProgramWindow.find(program.root(), ValueRangePanel.class).maxField));
			program.waitFor(() -> stage.router.children.stream().anyMatch(ToastManager.TimedToast.class::isInstance));
			final ToastManager.Toast toast = (ToastManager.Toast) program.onUi(() -> stage.router.children.stream()
					.filter(ToastManager.TimedToast.class::isInstance).findFirst().orElse(null));
			assertNotNull(toast, "the tap showed no toast");
			final Label label = ProgramWindow.field(toast, ToastManager.Toast.class, "label");
			assertEquals("Assign an action first", label.getText());
		});
	}
}
