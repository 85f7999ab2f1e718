package blob.mixer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/**
 * The sends page (13) of the offline SD session, its window made as narrow as it goes and back to
 * 1280x800: the page buttons beside the strips fill their column again, as before.
 */
class SendsPageButtonsResizeTest {
	@TempDir
	Path home;

	@Test
	void thePageButtonsFillTheirColumnAfterANarrowWindow() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final Button first = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return ProgramWindow.find(ProgramWindow.find(program.root(), Mixer.StripGroup.class), Button.class);
			});
			final float height = program.onUi(() -> first.boundsHeight);
			for (int[] size : new int[][] {{640, 480}, {1280, 800}}) {
				final float before = program.onUi(() -> program.screens.game.getStage().router.boundsWidth);
				program.onUi(() -> {
					GLFW.glfwSetWindowSize(program.app.getWindow().window.getWindowHandle(), size[0], size[1]);
					return null;
				});
				for (int i = 0; i < 600 && program.onUi(() -> program.screens.game.getStage().router.boundsWidth) == before; i++)
					Thread.sleep(100);
			}
			for (int i = 0; i < 600 && Math.abs(program.onUi(() -> first.boundsHeight) - height) > 0.5f; i++)
				Thread.sleep(100);
			assertEquals(height, program.onUi(() -> first.boundsHeight), 0.5f);
		});
	}
}
