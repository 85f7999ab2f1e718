package blob.add;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.chart.BypassControl;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The PEQ screen on the offline TF session: the bypass switch under the graph shows its own
 * colour, with no frequency grid of the bar's input view drawn over it.
 */
class PeqInputViewPlaceTest {
	@TempDir
	Path home;

	@Test
	void noGridLinesCrossTheBypassSwitch() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			final Set<Integer> colours = program.onUi(() -> {
				program.app.render();
				final BypassControl bypass = ProgramWindow.find(program.root(), BypassControl.class);
				final int x = (int) bypass.boundsX + 4;
				final int y = Gdx.graphics.getBackBufferHeight() - (int) (bypass.boundsY + bypass.boundsHeight / 2);
				final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, (int) bypass.boundsWidth / 4, 1, false);
				final Set<Integer> found = new HashSet<>();
				for (int i = 0; i < rgba.length; i += 4)
					found.add((rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | rgba[i + 2] & 0xff);
				return found;
			});
			assertEquals(1, colours.size(), "colours along the bypass switch " + colours);
		});
	}
}
