package blob.ui2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.toast.Toast;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A toast is on the stage while its time runs and leaves it when its time is over.
 */
class ToastManagerTest {
	@TempDir
	Path home;

	@Test
	void aShortToastStaysOnTheStageUntilItsTimeIsOver() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				Toast.show(program.screens, "saved", 0);
				return null;
			});
			// Looked at well inside its 1.5 s, which count from its first frame.
			Thread.sleep(500);
			assertTrue(program.onUi(() -> shown(program)));
			for (int i = 0; i < 50 && program.onUi(() -> shown(program)); i++)
				Thread.sleep(100);
			assertFalse(program.onUi(() -> shown(program)));
		});
	}

	private static boolean shown(ProgramWindow program) {
		return program.screens.game.getStage().router.children.stream()
				.anyMatch(ToastManager.TimedToast.class::isInstance);
	}
}
